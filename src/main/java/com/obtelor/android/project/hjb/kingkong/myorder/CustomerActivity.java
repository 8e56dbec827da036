/*
 * Shows the feedback screen for one order, fetching its details and the list of feedback types
 * from the server, then posting the user's chosen type and note. The order id, mobile, password
 * and group come from the launching intent, and the group ("jingang" or "hunche") chooses both the
 * endpoints and how the order details are laid out. GetData fills two parallel lists of type keys
 * and labels, the spinner popup reports a chosen index through onItemClick, which sets gType, and
 * the submit button sends the data only once gType is set. A connectivity receiver is registered
 * in InitViews and unregistered in onDestroy.
 */
package com.obtelor.android.project.hjb.kingkong.myorder;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.NetReceiver;
import com.obtelor.android.project.hjb.view.SpinerAdapter;
import com.obtelor.android.project.hjb.view.SpinerPopWindow;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 我的订单，反馈界面
 */

public class CustomerActivity extends Activity implements View.OnClickListener,
		SpinerAdapter.IOnItemSelectListener
{
	/**
	 * Registered for CONNECTIVITY_ACTION while the activity exists.
	 */
	NetReceiver mReceiver;
	IntentFilter mFilter;
    private TextView mTView;     // 设置反馈问题类型头
    LinearLayout llayoutDropDwon;		// 整个控件外包
    private SpinerPopWindow mSpinerPopWindow;
    private SpinerAdapter mAdapter;
   
    private TextView txtOrderNo;				// 订单编号
    private TextView txtOrderName;				// 订单名称
    private TextView txtCarCategory;			// 车辆类别
    private TextView txtSrvContent;				// 服务内容
    private TextView txtCarPriceCount;			// 车辆销售价格及数量
    private Button	 btnSubmit;					// 提交按钮
    private EditText etNotes;					// 反馈提交内容	
    
    /**
     * Labels shown in the spinner, kept in the same order as mProblemListKey so one index picks
     * the label and its key.
     */
    private List<String> mProblemListValue;	// 反馈问题类型
    private List<Integer> mProblemListKey;	// 反馈问题类型KEY值
    
    private String gMobile = "";
    private String gPassword = "";
    private String gOrderID = "";
    /**
     * Key of the chosen feedback type as a string; it stays empty until a type is picked, and
     * submit is refused while it is empty.
     */
    private String gType = "";
    /**
     * Group from the intent, compared with "jingang" and "hunche" to pick the endpoints and the
     * detail layout.
     */
    private String gGroupID="";
    
    
    /**
     * Lists and receiver are created here so they already exist when onCreate runs and GetData
     * adds to the lists.
     */
    public CustomerActivity()
    {
    	mReceiver = new NetReceiver();
    	mFilter = new IntentFilter();
        
        mProblemListValue = new ArrayList<String>();
        mProblemListKey = new ArrayList<Integer>();
       
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must be called before setContentView; Android rejects window features requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_customer);
		
		ImageView img_back = (ImageView)findViewById(R.id.imgBack);
		img_back.setOnClickListener(new View.OnClickListener()
	 	{	
			@Override
			public void onClick(View v)
			{			    
					CustomerActivity.this.finish();
				
			}
	 	});
		
		InitViews();

		
		
	}
	
	
	private void InitViews()
	{	
		
		
		mFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
		// Pairs with unregisterReceiver in onDestroy; InitViews runs once per onCreate, so the
		// receiver is registered once per instance.
		registerReceiver(mReceiver, mFilter);
		
		Intent intent = getIntent(); 
		String strOrderID = intent.getStringExtra("orderid");
		gOrderID = strOrderID;
		String strMobile = intent.getStringExtra("mobile");
		gMobile = strMobile;
		String strPassword = intent.getStringExtra("password");
		gPassword = strPassword;
		String strGroupId = intent.getStringExtra("group");
		gGroupID = strGroupId;
		
		
		
		mTView = (TextView) findViewById(R.id.tv_value);
		llayoutDropDwon = (LinearLayout)findViewById(R.id.layout_drop_down);
		llayoutDropDwon.setOnClickListener(this);
		mSpinerPopWindow = new SpinerPopWindow(CustomerActivity.this);
		mSpinerPopWindow.setItemListener(this);
		
		txtOrderNo = (TextView)findViewById(R.id.txt_order_no); // 订单号
		txtOrderName = (TextView)findViewById(R.id.txt_order_name);  // 订单名称
		txtCarCategory = (TextView)findViewById(R.id.car_flag);  // 汽车类型
		txtSrvContent = (TextView)findViewById(R.id.txt_server_content);  // 订单内容
		txtCarPriceCount = (TextView)findViewById(R.id.txt_server_content_price_count);  // 车辆价格及数量
		
		etNotes = (EditText)findViewById(R.id.et_notes);  // 反馈内容
		    
		 btnSubmit = (Button)findViewById(R.id.btn_submit);  // 提交按钮
		 btnSubmit.setOnClickListener(this);
		 
		 
		 // Loads order details and feedback types asynchronously; until the response arrives the
		 // spinner has no adapter and no type can be chosen.
		 GetData(strOrderID,strMobile,strPassword,strGroupId);
		 
		 
    	
    }
	
	
	@Override
	protected void onResume()
	{
	 	super.onResume();
		// Umeng analytics session tracking, paired with onPause.
		MobclickAgent.onResume(this);
    }
 
	@Override
    protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
    }
	
	@Override
	protected void onDestroy()
	{
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	
	@Override
	public void onClick(View v)
	{
		
		switch (v.getId())
		{
			case R.id.layout_drop_down:
			{
				// Sizes the dropdown to the header's width and opens it directly below the header.
				mSpinerPopWindow.setWidth(mTView.getWidth());
				mSpinerPopWindow.showAsDropDown(mTView);
			}
			break;
			
			case R.id.btn_submit:
			{
				// A type must be chosen first; otherwise a toast is shown and nothing is sent.
				if(gType.equalsIgnoreCase(""))
				{
					Toast.makeText(this, "请选择反馈问题的类型", Toast.LENGTH_SHORT).show();
					return;
				}
				
				PostData(gOrderID,gMobile,gPassword);		

			}

			default:
			break;

		} 
	} 

	
	@Override
	public void onItemClick(int pos)
	{
			
		// pos indexes both parallel lists, so the label fills the header and the matching key
		// becomes gType.
		if (pos >= 0 && pos <= mProblemListValue.size())
		{	
			//** 填充反馈类型标题
			String value = mProblemListValue.get(pos);	
			mTView.setText(value.toString());
			
			//** 获取反馈类型KEY值
			gType = "" + String.valueOf(mProblemListKey.get(pos));
		}
		
	}
	
	
	
	//** 获取订单反馈信息AND反馈类型
	public void GetData(String parmOrderID,String parmMobile,String parmPwd,String parmGroupID)
	{
		
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		String url = "";
		// "jingang" and "hunche" select different order endpoints with the same "lianxikf" action
		// and the same orderid, mobile and pwd parameters.
		if (parmGroupID.equalsIgnoreCase("jingang"))
		{
			url = ContentLink.URL_PATH + "/wap/index.php?ctl=jingangorder&act_2=lianxikf&post_type=json&api_version=1.0";
		}
		else if (parmGroupID.equalsIgnoreCase("hunche"))
		{
			url = ContentLink.URL_PATH + "/wap/index.php?ctl=huncheorder&act_2=lianxikf&post_type=json&api_version=1.0";
		}
		RequestParams params=new RequestParams();
		params.put("orderid", parmOrderID);
		params.put("mobile", parmMobile);
		params.put("pwd", parmPwd);
		client.post(url, params, new AsyncHttpResponseHandler()
			{

				@Override
				public void onFailure(int statusCode,Header[] headers, byte[] responseBody, Throwable error)
				{
					error.printStackTrace();
					Toast.makeText(CustomerActivity.this, "加载失败,请稍后再试!", Toast.LENGTH_SHORT).show();
					
				}

				@Override
				public void onSuccess(int statusCode,Header[] headers, byte[] responseBody)
				{
					// Only a 200 response is parsed; other success codes leave the views
					// untouched.
					if (statusCode == 200) 
					{
						String result = new String(responseBody);
						try
						{
							JSONObject jsonObject = new JSONObject(result);
							JSONObject jsonItemObject = jsonObject.getJSONObject("item");

							// 1.订单号订单名称不变
							String strOrderNo = jsonItemObject.getString("orderno");
							txtOrderNo.setText(strOrderNo);
							
							String strOrderName = jsonItemObject.getString("ordername");
							
							// 2.根据订单类型显示服务内容
							if (parmGroupID.equalsIgnoreCase("jingang"))
							{
								// 服务内容,车辆类型隐藏
								txtCarCategory.setVisibility(View.GONE);
								txtOrderName.setText(strOrderName);
								
								txtCarPriceCount.setVisibility(View.GONE);
								
								String strSrvContent = jsonItemObject.getString("ordercontent");
								txtSrvContent.setText(strSrvContent);
							}
							else if (parmGroupID.equalsIgnoreCase("hunche"))
							{
								String strCarName = jsonItemObject.getString("name");
								String strCarCategory = jsonItemObject.getString("stype");
								
								String strServerContent = "";
								String strPriceAndCount = "";
								
								String strDangqi = jsonItemObject.getString("dangqi");
								String strCarColor = jsonItemObject.getString("ctype");
								String strCarPrice = jsonItemObject.getString("price");
								String strCarCount = jsonItemObject.getString("count");
								
								// Service content reads dangqi, a line break, then car name, five
								// spaces and car colour.
								strServerContent = strServerContent + strDangqi;
								strServerContent = strServerContent + "\n";
								strServerContent = strServerContent + strCarName;
								strServerContent = strServerContent + "     ";
								strServerContent = strServerContent + strCarColor;
								// With price 800 and count 2 this gives a line break followed by
								// "¥800 × 2".
								strPriceAndCount = strPriceAndCount + "\n¥";
								strPriceAndCount = strPriceAndCount + strCarPrice;
								strPriceAndCount = strPriceAndCount + " × ";
								strPriceAndCount = strPriceAndCount + strCarCount;
								
								// 服务内容,车辆类型显示
								txtCarCategory.setVisibility(View.VISIBLE);
								txtOrderName.setText(strCarName);
								txtCarCategory.setText(strCarCategory);
								txtSrvContent.setText(strServerContent);
								txtCarPriceCount.setVisibility(View.VISIBLE);
								txtCarPriceCount.setText(strPriceAndCount);
								
							}
							
							
							// 3.显示反馈问题的类型
							JSONObject jsonTypeObject =jsonItemObject.getJSONObject("type");
								
									
							// The keys of the "type" object are the numeric type ids, parsed with
							// parseInt and paired with their labels.
							JSONArray jsonTypeArray = jsonTypeObject.names();
								
							int itemLengs = jsonTypeArray.length();
								
								
							List<ProblemModel> listProblem = new ArrayList<ProblemModel>();
							for (int i = 0; i < itemLengs; i++)
							{
									
								String strKeys = jsonTypeArray.getString(i);
								int iKeys = Integer.parseInt(strKeys);
								String strValue = jsonTypeObject.getString(strKeys);
								ProblemModel pm = new ProblemModel(iKeys,strValue);
									
									
								listProblem.add(pm);
									
							}
								
								
							// Sorting uses ProblemModel's own ordering, so the spinner order does
							// not depend on the key order in the JSON.
							Collections.sort(listProblem);
								
							for (int i = 0; i < itemLengs; i++)
							{
								// Copies keys and labels in the same sorted order, keeping both
								// lists aligned by index.
								mProblemListKey.add(listProblem.get(i).GetKey());
								mProblemListValue.add(listProblem.get(i).GetValue());
							}
								
								
							mAdapter = new SpinerAdapter(CustomerActivity.this,mProblemListValue);
							// Refreshes the adapter with the labels, using 0 as the selected
							// index, before it is handed to the popup.
							mAdapter.refreshData(mProblemListValue, 0);
								
							mSpinerPopWindow.setAdatper(mAdapter);	
								
								
							
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
							
						
					}
					
				}
			});
		
			
	}
	
	
	// **反馈信息提交
	public void PostData(String parmOrderID,String parmMobile,String parmPwd)
	{
		AsyncHttpUtils client1 = new AsyncHttpUtils(this);
		String url = "";
		// Uses the same group switch as GetData, with the "kfsave" action for submitting feedback.
		if (gGroupID.equalsIgnoreCase("jingang"))
		{
			url = ContentLink.URL_PATH + "/wap/index.php?ctl=jingangorder&act_2=kfsave&post_type=json&api_version=1.0";
		}
		else if (gGroupID.equalsIgnoreCase("hunche"))
		{
			url = ContentLink.URL_PATH + "/wap/index.php?ctl=huncheorder&act_2=kfsave&post_type=json&api_version=1.0";
		}
		RequestParams params=new RequestParams();
		params.put("orderid", parmOrderID);
		params.put("type", gType);
		// The note text is sent as typed and may be empty; only the type is required.
		params.put("notes", etNotes.getText().toString());
		params.put("mobile", parmMobile);
		params.put("pwd", parmPwd);
		client1.post(url, params, new AsyncHttpResponseHandler()
			{

				@Override
				public void onFailure(int statusCode,Header[] headers, byte[] responseBody, Throwable error)
				{
					error.printStackTrace();
					Toast.makeText(CustomerActivity.this, "提交失败,请稍后再试!", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,byte[] responseBody)
				{
					if (statusCode == 200)
					{
						String result = new String(responseBody);
						try
						{
							JSONObject jsonObject = new JSONObject(result);
							
														
							String stauts = jsonObject.getString("status");
							// Status "1" means the server accepted the feedback, and the screen
							// closes; any other value shows the failure toast and keeps the screen
							// open for another try.
							if(Integer.parseInt(stauts) == 1)
							{
								CustomerActivity.this.finish();
								
							}
							else
							{
								Toast.makeText(CustomerActivity.this, "提交失败,请稍后再试!", Toast.LENGTH_SHORT).show();
								return;
							}
														
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
						
					}
					
				}
			});
		
	}
	
	
}
