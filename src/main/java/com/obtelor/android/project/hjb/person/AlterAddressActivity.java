/*
 * Edits the user's delivery address: a province, city and county chosen from server-supplied
 * region lists, plus a free-text street address, saved to the server and handed back to the
 * caller. Chosen region ids live in region_lv2, region_lv3 and region_lv4, where 0 means not
 * chosen. onCreate looks up display names for ids passed in through GetData. Tapping a region row
 * calls GetData3, which fetches that level's list and opens AreaActivity with the level as request
 * code. onActivityResult stores the pick and clears lower levels, and saving goes through
 * GetData2.
 */
package com.obtelor.android.project.hjb.person;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.AndroidUtils;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlterAddressActivity extends Activity implements View.OnClickListener
{
	private EditText details_address_edit;
	private LinearLayout back;
	private String address ;
	
	private LinearLayout save_address;
	private String password,mobile;
	private TextView province_name,city_name,county_name;
	private RelativeLayout province_layout,city_layout,county_layout;
	/**
	 * Comma-separated municipality names; GetData2 drops the province from the display address
	 * when this string contains the province name, using a plain substring match.
	 */
	private String zhixia_city = "北京,天津,香港,澳门,重庆,上海";
	/**
	 * The top level is fixed at 1; it is also the parent id sent when listing provinces.
	 */
	private int region_lv1 =1;
	/**
	 * Ids for province, city and county; 0 means nothing chosen and blocks the lower rows and
	 * saving.
	 */
	private int region_lv2,region_lv3,region_lv4;
	
	String retStr ="";
	public static String area_data_json = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alter_address_layout);
		
		//获取单独页面传递过来的数据
		Intent intent = getIntent();
		password = intent.getStringExtra("password");
		mobile = intent.getStringExtra("mobile");
		address = intent.getStringExtra("address");
 		// These locals shadow the int fields; each present value is parsed into its field, and a
 		// non-numeric extra throws NumberFormatException.
 		String region_lv2 = intent.getStringExtra("region_lv2");
 		String region_lv3 = intent.getStringExtra("region_lv3");
 		String region_lv4= intent.getStringExtra("region_lv4");
		
		//判断传递数据的省 市  区的id与名称是否有效
		province_name = (TextView)findViewById(R.id.province_name);
		city_name = (TextView)findViewById(R.id.city_name);
		county_name = (TextView)findViewById(R.id.county_name);
		if(region_lv2 != null)
		{
			this.region_lv2 = Integer.parseInt(region_lv2);
			// Each GetData call is asynchronous, so the three name lookups may finish in any
			// order; each sends the parent id and looks for the child id in the returned list.
			// Example: region_lv2 "5" lists the children of 1 and shows the name whose id is "5".
			GetData("1",region_lv2,1);
		}
		if(region_lv3 != null)
		{
			this.region_lv3 = Integer.parseInt(region_lv3);
			GetData(region_lv2,region_lv3,2);
		}
		if(region_lv4 != null)
		{
			this.region_lv4 = Integer.parseInt(region_lv4);
			GetData(region_lv3,region_lv4,3);
		}
		
		//当前用户的收获地址
		details_address_edit = (EditText)findViewById(R.id.details_address);
		details_address_edit.setText(address);
		// Places the cursor after the existing text, or at 0 when no address was passed.
		int length = address !=null && !address.equals("") ? address.length() : 0;
		details_address_edit.setSelection(length);
		
		save_address = (LinearLayout)findViewById(R.id.save_address);
		save_address.setOnClickListener(this);
		
		//返回事件
		back = (LinearLayout)findViewById(R.id.address_back);
		back.setOnClickListener(this);
		
		//选择 省布局
		province_layout = (RelativeLayout)findViewById(R.id.province_layout);
		province_layout.setOnClickListener(this);
		
		//选择城市布局
		city_layout = (RelativeLayout)findViewById(R.id.city_layout);
		city_layout.setOnClickListener(this);
		
		county_layout = (RelativeLayout)findViewById(R.id.county_layout);
		county_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.address_back:
				finish();
				break;
		
			case R.id.save_address:
				//判断收获地址是否填写完整
				//保存数据
				String details_address = details_address_edit.getText().toString().trim();
				// The trimmed text is what goes back to the caller, while this URL-encoded copy is
				// what is posted.
				String details_address_temp = to_utf8(details_address);
				// Province and city are required; the county may stay 0 and is then sent as 0.
				if(region_lv2 == 0 || region_lv3 == 0)
				{
					AndroidUtils.setToast(AlterAddressActivity.this,"所在区域不能为空!");
					return;
				}
				if(details_address == null || details_address.equalsIgnoreCase(""))
				{
					AndroidUtils.setToast(AlterAddressActivity.this,"详细地址不能为空!");
				}else
				{
					GetData2(details_address_temp,details_address);
					
				}
				break;
			case R.id.province_layout:
				// The request code follows the level (1 province, 2 city, 3 county), matching the
				// cases in onActivityResult.
				GetData3("1",1);
				break;

			case R.id.city_layout:
				if(region_lv2 == 0)
				{
					AndroidUtils.setToast(AlterAddressActivity.this,"请先选择省份!");
					return;
				}
				// The chosen province id is the parent used to list its cities.
				GetData3(region_lv2+"",2);
				break;
			case R.id.county_layout:
				if(region_lv2 == 0)
				{
					AndroidUtils.setToast(AlterAddressActivity.this,"请先选择省份!");
					return;
				}
				if(region_lv3 == 0)
				{
					AndroidUtils.setToast(AlterAddressActivity.this,"请先选择城市!");
					return;
				}
				GetData3(region_lv3+"",3);
				break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result, such as leaving the picker without choosing, changes nothing; only result
		// code 10 is taken as a pick.
		if(data!=null){
			String name = data.getStringExtra("name");
			String id = data.getStringExtra("pid");
			switch (requestCode) {
			case 1:
				if(resultCode ==10){
					region_lv2 = Integer.parseInt(id);
					province_name.setText(name);
					province_name.setTextColor(getResources().
							getColor(R.color.word_color));
					// A new province invalidates the old city and county, so they are reset to 0
					// and their labels go back to grey placeholders; otherwise a stale child id
					// could be saved under the new parent.
					if(region_lv3 != 0)
					{
						region_lv3 = 0;
						city_name.setText("城市");
						city_name.setTextColor(getResources().
								getColor(R.color.gray));
					}
					if(region_lv4 != 0)
					{
						region_lv4 = 0;
						county_name.setText("区/县");
						county_name.setTextColor(getResources().
								getColor(R.color.gray));
					}
				}
				break;
			case 2:
				if(resultCode ==10)
				{
					region_lv3 = Integer.parseInt(id);
					city_name.setText(name);
					city_name.setTextColor(getResources().
							getColor(R.color.word_color));
					if(region_lv4 != 0)
					{
						region_lv4 = 0;
						county_name.setText("区/县");
						county_name.setTextColor(getResources().
								getColor(R.color.gray));
					}
				}
				break;
			case 3:
				if(resultCode ==10)
				{
					region_lv4 = Integer.parseInt(id);
					county_name.setText(name);
					county_name.setTextColor(getResources().
							getColor(R.color.word_color));
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * URL-encodes the text as UTF-8, so a space becomes + and Chinese characters become %XX
	 * sequences; if the encoding were refused, the input is returned unchanged.
	 */
	public String to_utf8(String addr)
	{
		try 
		{
			addr = URLEncoder.encode(addr,"utf-8");
		}
		catch (UnsupportedEncodingException e1) 
		{
			e1.printStackTrace();
		}
		return addr;
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// Reports resume and pause to Umeng analytics in pairs so the page's session is recorded.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Fetches the child regions of pid and writes the name whose id equals value into the label
	 * chosen by flag (1 province, 2 city, 3 county); if no id matches, the label is set to an
	 * empty name.
	 */
	public void GetData(String pid,final String value,
			final int flag)
	{
		AsyncHttpUtils client = new AsyncHttpUtils(AlterAddressActivity.this);
		String url = ContentLink.URL_PATH + "/mapi/index.php?act=jdyd_get_region&is_debug=1&r_type=1&api_version=1.0";

		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("pwd", password);
		params.put("pid", pid);

		client.post(url, params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error)
			{
				// Network failures are only logged and the label is left as it is.
				error.printStackTrace();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody)
			{
				if (statusCode == 200)
				{
					String result = new String(responseBody);
					try
					{
						String strRetValue = "";
						JSONObject json = new JSONObject(result);
						JSONArray jsonArray = json.getJSONArray("data");

						int arrLen = jsonArray.length();
						for (int i = 0; i < arrLen; i++)
						{
							JSONObject jj = (JSONObject) jsonArray.get(i);
							if (jj.getString("id").equals(value))
							{
								strRetValue = jj.getString("name");
								break;
							}
						}

						if (flag == 1)
						{
							province_name.setText(strRetValue);
						} else if (flag == 2)
						{
							city_name.setText(strRetValue);
						} else if (flag == 3)
						{
							county_name.setText(strRetValue);
						}
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * Posts the mobile, password, all four region levels and the encoded address; the unencoded
	 * text is passed in only to be returned to the caller.
	 */
	public void GetData2(final String details_address_temp,
			final String details_address)
	{
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		String url = ContentLink.URL_PATH + "/mapi/index.php?act=jdyd_edit_address&is_debug=1&r_type=1&api_version=1.0";

		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("pwd", password);
		params.put("region_lv1", region_lv1);
		params.put("region_lv2", region_lv2);
		params.put("region_lv3", region_lv3);
		params.put("region_lv4", region_lv4);
		params.put("address", details_address_temp);

		client.post(url, params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error)
			{
				error.printStackTrace();
				AndroidUtils.setToast(AlterAddressActivity.this,"保存失败,请检查网络!");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody)
			{
				if (statusCode == 200)
				{
					String result = new String(responseBody);
					try
					{
						JSONObject jsonObject = new JSONObject(result);
						String strStauts = jsonObject.getString("return");
						String strInfo = jsonObject.getString("info");
						// The "return" field is parsed as an integer: 0 shows the server's info
						// message and keeps the page open, and any other value counts as success.
						int iStatus = Integer.parseInt(strStauts);
						if (iStatus == 0)
						{
							Toast.makeText(getBaseContext(), strInfo, Toast.LENGTH_SHORT)
									.show();
						} else
						{
							Intent back_home = new Intent(getBaseContext(),
									PersonDetialActivity.class);

							// Example: a province name found in zhixia_city gives city plus county
							// only. Any other province gives province plus city plus county, or
							// province plus city when the county still shows its placeholder.
							String province = province_name.getText().toString();
							String city = city_name.getText().toString();
							String county = county_name.getText().toString();
							// 判断直辖市是否有区/县
							if (zhixia_city.contains(province))
							{
								province = "";
							}
							String address = province + city;

							if (!county.equals("区/县"))
							{
								address = province + city + county;
							}

							back_home.putExtra("details_address",
									details_address);
							back_home.putExtra("address", address);
							// Ids are returned as strings, so an unset county comes back as "0".
							back_home.putExtra("region_lv2", region_lv2 + "");
							back_home.putExtra("region_lv3", region_lv3 + "");
							back_home.putExtra("region_lv4", region_lv4 + "");
							setResult(RESULT_OK, back_home);
							finish();
						}

					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * Fetches the children of pid and passes the raw "data" JSON text to AreaActivity; flag
	 * becomes the request code so onActivityResult knows which level was picked. Failures and
	 * non-200 replies open nothing.
	 */
	public void GetData3(String pid, final int flag)
	{
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		String url = ContentLink.URL_PATH + "/mapi/index.php?act=jdyd_get_region&is_debug=1&r_type=1&api_version=1.0";

		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("pwd", password);
		params.put("pid", pid);

		client.post(url, params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error)
			{
				error.printStackTrace();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody)
			{
				if (statusCode == 200)
				{

					String result = new String(responseBody);
					try
					{
						JSONObject jsonObject = new JSONObject(result);
						String strData = jsonObject.getString("data");

						if (flag == 1)
						{
							Intent area_intent = new Intent(
									AlterAddressActivity.this,
									AreaActivity.class);
							area_intent.putExtra("data", strData);
							startActivityForResult(area_intent, 1);
						} else if (flag == 2)
						{
							Intent city_intent = new Intent(
									AlterAddressActivity.this,
									AreaActivity.class);
							city_intent.putExtra("data", strData);
							startActivityForResult(city_intent, 2);
						} else if (flag == 3)
						{
							Intent county_intent = new Intent(
									AlterAddressActivity.this,
									AreaActivity.class);
							county_intent.putExtra("data", strData);
							startActivityForResult(county_intent, 3);
						}
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
		});
	}
}
