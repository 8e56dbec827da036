/*
 * Shows a vertical list of photo albums for one item, loaded from a server endpoint chosen by the
 * imageType argument. newInstance stores the id, image type and name as arguments. onCreateView
 * turns the type into the request url and the type field, sets up the RecyclerView, then posts the
 * id. The response handler parses each album into a map and wraps the list in
 * RecycleImageListAdapter; a row click opens ImagesDetailActivity with the album id plus the
 * stored name, id and type.
 */
package com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail.image;

import com.obtelor.android.project.hjb.ContentLink;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.home.recycle.MidMenuDecoration;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImagesFragment extends Fragment{
	private LinearLayoutManager mLinearLayoutManagerItemlist;
	private RecyclerView mRecyclerViewMidMenu;
	private RecycleImageListAdapter gvMidMenuAdapter;
	private ImagesActivity mContext;
	/**
	 * Rebuilt on every GetData call; the adapter and the click handler both read this same list,
	 * so click positions index into it.
	 */
	List<Map<String,Object>> images_data_list;
	/**
	 * Empty until onCreateView picks an endpoint; GetData posts to whatever it holds at call time.
	 */
	private String url = "";
	/**
	 * Sent to the detail screen as sjtype; after onCreateView it is one of yanhuiting, hotel,
	 * fanli or kingkong.
	 */
	String type;

	/**
	 * The jg_id, imageType and sjname keys written here are the ones onCreateView reads back.
	 */
	public static Fragment newInstance(String jgId,String imageType,String ename){
		ImagesFragment f=new ImagesFragment();
		Bundle bundle = new Bundle();
		bundle.putString("jg_id",jgId);
		bundle.putString("imageType",imageType);
		bundle.putString("sjname",ename);
		f.setArguments(bundle);
		return f;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The host must be an ImagesActivity, or this cast throws ClassCastException; mContext is
		// later used for the HTTP client and the toast.
		mContext = ((ImagesActivity) getActivity());
		View view= LayoutInflater.from(getActivity()).inflate(R.layout.video_and_image_f, null);

		String stringImageType = getArguments().getString("imageType");
		// The null check is needed because switching on a null String throws NullPointerException;
		// null falls back to the same kingkong endpoint as an unknown type.
		if(stringImageType!=null)
		{
			switch (stringImageType)
			{
				// Each case sets both the sjtype value and the ctl of the request; for example
				// HotelImage gives type hotel and ctl=merchantitem.
				case "YanhuitingImage":
					type = "yanhuiting";
					url = ContentLink.URL_PATH + "/wap/index.php?ctl=yanhuiting&act_2=tuji&post_type=json&api_version=1.0";
					break;
				case "HotelImage":
					type = "hotel";
					url = ContentLink.URL_PATH + "/wap/index.php?ctl=merchantitem&act_2=tuji&post_type=json&api_version=1.0";
					break;
				case "FanliImage":
					type = "fanli";
					url = ContentLink.URL_PATH + "/wap/index.php?ctl=fanlimerchantitem&act_2=tuji&post_type=json&api_version=1.0";
					break;
				default:
					type = "kingkong";
					url = ContentLink.URL_PATH + "/wap/index.php?ctl=jingangitem&act_2=tuji&post_type=json&api_version=1.0";
					break;
			}
		}else{
			type = "kingkong";
			url = ContentLink.URL_PATH + "/wap/index.php?ctl=jingangitem&act_2=tuji&post_type=json&api_version=1.0";
		}
		// initView runs before the request, so the RecyclerView field is set before the response
		// handler assigns the adapter.
		initView(view);
		String strHotelID = getArguments().getString("jg_id");
		// Kept in fields so the click handler can pass them to the detail screen.
		sjid = strHotelID;
		sjname = getArguments().getString("sjname");
		initData(strHotelID);
		return view;
		
	}
	private void initView(View view ){
		mLinearLayoutManagerItemlist = new LinearLayoutManager(getActivity());
		mLinearLayoutManagerItemlist.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerViewMidMenu = (RecyclerView) view.findViewById(R.id.item_list);
		mRecyclerViewMidMenu.setLayoutManager(mLinearLayoutManagerItemlist);
		mRecyclerViewMidMenu.setHasFixedSize(true);
		mRecyclerViewMidMenu.setItemAnimator(new DefaultItemAnimator());
	}

	private void initData(String parmHotelID){
		GetData(parmHotelID);
	}

	String sjname;
	String sjid;
	public void GetData(String parmHotelID){
		images_data_list = new ArrayList<Map<String, Object>>();
		AsyncHttpUtils client  = new AsyncHttpUtils(mContext);
		RequestParams params = new RequestParams();
		params.put("id", parmHotelID);

		client.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
								   byte[] responseBody, Throwable error) {
				// On failure the error is only printed; no adapter is set, so the list stays
				// blank.
				error.printStackTrace();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				// Only status 200 is parsed; any other success code leaves the list blank.
				if(statusCode == 200){
					String result = new String(responseBody);
					try {
						JSONObject jsonObject = new JSONObject(result);
						// A missing tuji array, or a missing tujiid, name, fengmian or addr in any
						// element, throws JSONException; the catch below then skips the adapter
						// setup, so nothing is shown even if earlier albums parsed.
						JSONArray jsonImagesArr = jsonObject.getJSONArray("tuji");
						int itemNums = jsonImagesArr.length();
  						for(int i=0;i<itemNums;i++)
						{
							JSONObject jsonItemsObject = jsonImagesArr.getJSONObject(i);
							String item_ImageId = jsonItemsObject.getString("tujiid");
							String item_ImagesName = jsonItemsObject.getString("name");
							String item_ImagesPicUrl = jsonItemsObject.getString("fengmian");
							String item_ImagesAddr = jsonItemsObject.getString("addr");

							Map<String, Object> map = new HashMap<String, Object>();
							// isNull is true both when item is absent and when it is JSON null;
							// either way the else branch builds a one-element array holding only
							// the cover.
							if(!jsonItemsObject.isNull("item"))
							{
								JSONArray jsonImgArray = jsonItemsObject.getJSONArray("item");
								int itemNums2 = jsonImgArray.length();
								// cover image first, then the album's images
								String [] tmp = new String[itemNums2+1];
								tmp[0] = item_ImagesPicUrl;
								// Index j goes to slot j + 1, so an item array of 3 URLs yields 4
								// slots: the cover at 0, then the 3 album URLs at 1 to 3.
								for(int j = 0;j<itemNums2;j++)
								{
									String item_Imageurl = jsonImgArray.getString(j);
									tmp[j+1] = item_Imageurl;
								}
								//列表
								map.put("images_id",item_ImageId);
								map.put("images_name", item_ImagesName);
								map.put("images_pic_url", item_ImagesPicUrl);
								map.put("images_addr", item_ImagesAddr);
								map.put("images_url_array",tmp);
								images_data_list.add(map);
							}
							else {
								//列表
								String [] tmp = new String[1];
								// Same keys as the other branch, so images_url_array always has at
								// least one entry.
								tmp[0] = item_ImagesPicUrl;
								map.put("images_id",item_ImageId);
								map.put("images_name", item_ImagesName);
								map.put("images_pic_url", item_ImagesPicUrl);
								map.put("images_addr", item_ImagesAddr);
								map.put("images_url_array",tmp);
								images_data_list.add(map);
							}
						}
						// The adapter gets the same list reference that the click handler reads.
						gvMidMenuAdapter = new RecycleImageListAdapter(getActivity(),images_data_list);
						mRecyclerViewMidMenu.setAdapter(gvMidMenuAdapter);
						RecyclerView.ItemDecoration decoration = new MidMenuDecoration(getActivity());
						mRecyclerViewMidMenu.addItemDecoration(decoration);
						gvMidMenuAdapter.setOnItemClickListener(new ImageMenuItemClickListener() {
							@Override
							public void onItemClick(View view, int postion) {
								String strTujid = (String)images_data_list.get(postion).get("images_id");
								if(images_data_list.size()==0){
									Toast.makeText(mContext,"暂时没有图片!",Toast.LENGTH_SHORT).show();
								}else
								{
									// The detail screen receives the album id plus sjname, sjid
									// and the type chosen in onCreateView.
									Intent intent = new Intent(getActivity(),ImagesDetailActivity.class);
									intent.putExtra("id", strTujid);
									intent.putExtra("sjname", sjname);
									intent.putExtra("sjid",sjid);
									intent.putExtra("sjtype", type);
									startActivity(intent);
								}
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		});
	}
}
