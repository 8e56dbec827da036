/*
 * Shows a list of regions handed in as a JSON array string in the "data" extra and returns the
 * tapped one to the caller. Each array element becomes a map with its "name" and "id" strings,
 * which a SimpleAdapter binds to two text views per row. A tap finishes the activity with result
 * code 10, the region's id under "pid" and its name under "name".
 */
package com.obtelor.android.project.hjb.person;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.AndroidUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaActivity extends Activity {
	private int pid;
	private ListView area_listview;
	//根据pid获取区域信息链接
	public static final String GET_PROVINCE_LINK = ContentLink.URL_PATH + "/mapi/index.php?act=jdyd_get_region&is_debug=1&r_type=1&api_version=1.0";
	
	private String password,mobile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.area_dialog);
		
		area_listview = (ListView) findViewById(R.id.area_listview);
		ViewGroup.LayoutParams lp = area_listview.getLayoutParams();
		// Sets the list to half the device width, e.g. 540 pixels on a 1080-pixel-wide screen.
		lp.width = AndroidUtils.getDeviceWidth(getResources())/2;
		
		Intent intent = getIntent();
		String data = intent.getStringExtra("data");
		try {
			JSONArray ja = new JSONArray(data);
			// If data is not a valid JSON array, the constructor above throws before this line and
			// list stays null; an element missing "name" or "id" throws mid-loop and leaves only
			// the earlier rows.
			list = new ArrayList<HashMap<String,String>>();
			for(int i=0;i<ja.length();i++){
				JSONObject item = (JSONObject)ja.get(i);
				HashMap<String,String> map = new HashMap<String, String>();
				map.put("name", item.getString("name"));
				map.put("id", item.getString("id"));
				list.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SimpleAdapter listAdapter = new SimpleAdapter(getBaseContext(), list, R.layout.area_show_layout,
				new String[]{"name" , "id"},
				new int[]{R.id.area_data,R.id.area_id});
		area_listview.setAdapter(listAdapter);
		area_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getBaseContext(),AlterAddressActivity.class);
				 intent.putExtra("pid", list.get(position).get("id"));
				 intent.putExtra("name", list.get(position).get("name"));
				 setResult(10, intent);
				finish();
			}
		});
	}
	
	/**
	 * Filled in onCreate; the click listener indexes it by row position, which lines up because
	 * the adapter shows this same list in the same order.
	 */
	List<HashMap<String,String>> list;
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);		                //统计时长
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
