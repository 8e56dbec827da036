/*
 * Shows a list of entries fetched from the server for one of seven categories, and opens an
 * entry's wap address in WebViewActivity when it is tapped. onCreate wires the views and loads
 * category 0. The header item opens a radio dialog whose OK button stores the chosen index in
 * tempChoose, sets the title and reloads. GetListView posts the category, parses the reply into
 * TanDianModel items, swaps in a new list and adapter, and ends the pull-to-refresh animation.
 * Pulling down reloads whatever category tempChoose holds.
 */
package com.obtelor.android.project.hjb.marrycommunity;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.WebViewActivity;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InspectorActivity extends Activity implements
        android.view.View.OnClickListener ,PullToRefreshBase.OnRefreshListener2<ScrollView>{

    private LinearLayout layout;
    private ListView listView;
    private ListViewAdapter listViewAdapter;
    private PullToRefreshScrollView mPullRefreshScrollView;
    TextView titleView;
    RelativeLayout itemChoose;
    /**
     * Points at the radio group of the most recently opened dialog; each header click builds a new
     * dialog and replaces it.
     */
    RadioGroup radiogroup;
    Button CancelBtn;
    Button OkBtn;
    /**
     * Entries of the last successful load; null until the first reply parses, and the item click
     * listener ignores taps while it is null.
     */
    List<TanDianModel> tandian;
    /**
     * Index of the current category, 0 to 6. It picks which radio button the dialog pre-checks, is
     * sent as stype, and is reused by pull-down refresh; it changes only when OK is pressed with a
     * button checked.
     */
    int tempChoose = 0;
    public TextView txtTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_inspector);
        layout = (LinearLayout)findViewById(R.id.listlayout);
        // Making the container focusable and requesting focus puts the first focus on it rather
        // than on a child view.
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);
        layout.requestFocus();
        listView = (ListView)findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // position indexes the same list the adapter was built from. Entries whose wap was
                // empty in the reply keep a null wap, so tapping them does nothing.
                if(tandian != null)
                {
                    String urlString = tandian.get(position).getWap();
                    if(urlString != null)
                    {
                        Intent intent = new Intent(InspectorActivity.this, WebViewActivity.class);
                        intent.putExtra("path", urlString);
                        startActivity(intent);
                    }
                }
            }
        });
        mPullRefreshScrollView = (PullToRefreshScrollView)findViewById(R.id.pull_refresh_scrollview);

        // Only pull-down from the top is enabled, and that gesture calls onPullDownToRefresh.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshScrollView.setOnRefreshListener(this);

        // The first load uses category 0, which matches the dialog's first radio button.
        GetListView(tempChoose);
        ImageView img_back =(ImageView) findViewById(R.id.imgBack);
        img_back.setOnClickListener(this);

        titleView = (TextView)findViewById(R.id.txt_titles);
        itemChoose = (RelativeLayout)findViewById(R.id.choose_item);
        itemChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every click, so its radio state starts fresh and is
                // restored from tempChoose below.
                final Dialog dialog = new Dialog(InspectorActivity.this,R.style.mydialog);  //创建Dialog并设置样式主题
                dialog.setContentView(R.layout.item_dialog_listview);
                radiogroup = ((RadioGroup) dialog.getWindow().findViewById(R.id.radiobutton));
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                dialogWindow.setGravity(Gravity.CENTER);

                lp.x = 0; // 新位置X坐标
                lp.y = 0; // 新位置Y坐标
                dialog.show();
                // Pre-checks the button for the current category. For example, after btn_3 is
                // chosen and OK pressed, tempChoose is 3 and btn_3 shows checked the next time.
                // Other values leave nothing checked.
                switch (tempChoose){
                    case 0:
                        RadioButton radioButton0 = (RadioButton)dialog.getWindow().findViewById(R.id.btn_0);
                        radioButton0.setChecked(true);
                        break;
                    case 1:
                        RadioButton radioButton1 = (RadioButton)dialog.getWindow().findViewById(R.id.btn_1);
                        radioButton1.setChecked(true);
                        break;
                    case 2:
                        RadioButton radioButton2 = (RadioButton)dialog.getWindow().findViewById(R.id.btn_2);
                        radioButton2.setChecked(true);
                        break;
                    case 3:
                        RadioButton radioButton3 = (RadioButton)dialog.getWindow().findViewById(R.id.btn_3);
                        radioButton3.setChecked(true);
                        break;
                    case 4:
                        RadioButton radioButton4 = (RadioButton)dialog.getWindow().findViewById(R.id.btn_4);
                        radioButton4.setChecked(true);
                        break;
                    case 5:
                        RadioButton radioButton5 = (RadioButton)dialog.getWindow().findViewById(R.id.btn_5);
                        radioButton5.setChecked(true);
                        break;
                    case 6:
                        RadioButton radioButton6 = (RadioButton)dialog.getWindow().findViewById(R.id.btn_6);
                        radioButton6.setChecked(true);
                        break;
                }
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
                CancelBtn=((Button) dialog.getWindow().findViewById(R.id.btn_cancel));
                CancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                OkBtn=((Button) dialog.getWindow().findViewById(R.id.btn_ok));
                OkBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Returns -1 when no button is checked. That matches no case, so the
                        // dialog just closes with category and title unchanged.
                        int selected = radiogroup.getCheckedRadioButtonId();
                        switch (selected){
                            // Each case keeps tempChoose, the title and the requested stype in
                            // step. Adding a category means adding a radio button, a case here and
                            // a case in the pre-check switch above.
                            case R.id.btn_0:
                                tempChoose = 0;
                                GetListView(0);
                                titleView.setText("全部探店");
                                break;
                            case R.id.btn_1:

                                titleView.setText("酒店探店");
                                tempChoose = 1;
                                GetListView(1);
                                break;
                            case R.id.btn_2:
                                titleView.setText("婚车探店");
                                tempChoose = 2;
                                GetListView(2);
                                break;
                            case R.id.btn_3:
                                titleView.setText("婚庆探店");
                                tempChoose = 3;
                                GetListView(3);
                                break;
                            case R.id.btn_4:
                                titleView.setText("四大金刚");
                                tempChoose = 4;
                                GetListView(4);
                                break;
                            case R.id.btn_5:
                                titleView.setText("婚纱摄影");
                                tempChoose = 5;
                                GetListView(5);
                                break;
                            case R.id.btn_6:
                                titleView.setText("婚品探店");
                                tempChoose = 6;
                                GetListView(6);
                                break;
                        }
                        dialog.dismiss();
                    }
                });

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.imgBack:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Starts an asynchronous POST and returns at once; the handler later replaces tandian and the
     * adapter. When several calls are in flight, such as an OK press followed quickly by a pull,
     * each reply overwrites the list, so the last one to arrive wins.
     */
    protected void  GetListView (Integer type){
        AsyncHttpUtils client = new AsyncHttpUtils(this);
        String url = ContentLink.URL_PATH + "/wap/index.php?ctl=tabs&act_2=tandianbaogao&post_type=json&api_version=1.0";

        RequestParams params = new RequestParams();
        // The category index travels as the stype form field.
        params.put("stype" , type);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                if(i == 200){
                    String result = new String(bytes);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getJSONArray throws if "tuji" is absent or not an array. Control then
                        // jumps to the catch and the previous list stays on screen.
                        JSONArray jsonArray = jsonObject.getJSONArray("tuji");
                        List<TanDianModel> parsed = new ArrayList<TanDianModel>();
                        for (int index = 0; index < jsonArray.length(); index++) {
                            TanDianModel item = new TanDianModel();
                            JSONObject jsonItemsObject = jsonArray.getJSONObject(index);
                            // An absent key yields an empty string here. The checks below leave
                            // such fields null in the model rather than empty.
                            String name = jsonItemsObject.optString("name");
                            String sj_name = jsonItemsObject.optString("sj_name");
                            String img = jsonItemsObject.optString("img");
                            String wap = jsonItemsObject.optString("wap");

                            if(!img.equalsIgnoreCase("")){
                                item.setImg(img);
                            }
                            if (!name.equalsIgnoreCase("")) {
                                item.setName(name);
                            }
                            if (!sj_name.equalsIgnoreCase("")) {
                                item.setSj_name(sj_name);
                            }
                            if (!wap.equalsIgnoreCase("")) {
                                item.setWap(wap);
                            }
                            parsed.add(item);
                        }
                        // The list is built locally and swapped in whole, so a failure partway
                        // through parsing leaves tandian and the adapter unchanged.
                        tandian = parsed;
                        listViewAdapter = new ListViewAdapter(InspectorActivity.this, tandian);
                        listView.setAdapter(listViewAdapter);
                        // Called after setAdapter so it works on the new rows.
                        ListScrollUtil.setListViewHeightBasedOnChildren(listView);

                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Stops the refresh indicator whether or not parsing succeeded.
                    mPullRefreshScrollView.onRefreshComplete();
                }
            }
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                throwable.printStackTrace();
                // A failed request keeps the old list but still ends the refresh animation.
                mPullRefreshScrollView.onRefreshComplete();
            }

        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Reloads the category currently shown.
        GetListView(tempChoose);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics tracking, paired with MobclickAgent.onPause below.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
