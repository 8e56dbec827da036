/*
 * Shows a refund request screen for one order. The launching intent supplies the order id, mobile,
 * password and group. GetData posts these to a group-specific endpoint and fills the order fields
 * and the reason drop-down from the JSON reply. Reason keys and labels are kept in two parallel
 * lists sorted by key, and picking an entry stores its key in gType. Submitting is refused until
 * gType is set; PostData then sends the order id, reason key, notes and credentials, and closes
 * the screen when the reply status is 1. A connectivity receiver is registered during setup and
 * unregistered in onDestroy.
 */
package com.obtelor.android.project.hjb.kingkong.myorder;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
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

public class RefundActivity extends Activity implements View.OnClickListener, SpinerAdapter.IOnItemSelectListener {

    /**
     * Receives connectivity-change broadcasts; it is registered in InitViews and unregistered in
     * onDestroy, so the two calls must stay paired.
     */
    NetReceiver mReceiver = new NetReceiver();
    IntentFilter mFilter = new IntentFilter();
    private SpinerPopWindow mSpinerPopWindow;
    private SpinerAdapter mAdapter;
    /**
     * Reason labels, index-aligned with mProblemListKey; GetData fills both in ascending key order
     * and onItemClick reads both by the same position.
     */
    private List<String> mProblemListValue = new ArrayList<String>();
    /**
     * Reason keys, at the same positions as the labels in mProblemListValue.
     */
    private List<Integer> mProblemListKey = new ArrayList<Integer>();
    /**
     * Anchor and display for the drop-down: its width sizes the popup and it shows the chosen
     * label.
     */
    private TextView mTView;
    LinearLayout llayoutDropDwon;

    private TextView txtOrderNo;
    private TextView txtOrderName;
    private TextView txtCarCategory;
    private TextView txtSrvContent;
    private TextView txtPriceCount;
    private EditText etNotes;
    private Button btnSubmit;

    /**
     * Request values copied from the launching intent in InitViews and reused by PostData.
     */
    private String gMobile = "";
    private String gPassword = "";
    private String gOrderID = "";
    /**
     * Key of the chosen reason as a decimal string; it stays empty until onItemClick sets it, and
     * onClick will not submit while it is empty.
     */
    private String gType = "";
    private String gGroupID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView for the no-title window feature to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_refund_application);

        // 按钮事件，关闭当前页面
        ImageView img_back = (ImageView) findViewById(R.id.imgBack);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RefundActivity.this.finish();
            }
        });

        // Binds the views and starts loading the order; this needs the layout set above.
        InitViews();
    }

    private void InitViews() {
        // Register broadcast receiver
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, mFilter);

        // Reads the extras orderid, mobile, password and group; the group value selects the
        // endpoint in GetData and PostData and is compared with equalsIgnoreCase, so it has to be
        // present.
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
        llayoutDropDwon = (LinearLayout) findViewById(R.id.layout_drop_down);
        llayoutDropDwon.setOnClickListener(this);
        // 初始化菜单
        mSpinerPopWindow = new SpinerPopWindow(this);
        // The popup reports the picked row back through onItemClick.
        mSpinerPopWindow.setItemListener(this);

        txtOrderNo = (TextView) findViewById(R.id.txt_order_no);
        txtOrderName = (TextView) findViewById(R.id.txt_order_name);
        txtCarCategory = (TextView) findViewById(R.id.car_flag);
        txtSrvContent = (TextView) findViewById(R.id.txt_server_content);
        txtPriceCount = (TextView) findViewById(R.id.txt_server_content_price_count);
        etNotes = (EditText) findViewById(R.id.et_notes);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);

        // Loading starts only after every view field is bound, because the reply handler writes to
        // those fields.
        GetData(strOrderID, strMobile, strPassword, strGroupId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call so the analytics agent can track time spent on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Releases the receiver registered in InitViews before the activity is torn down.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_drop_down:
                // Matches the popup width to the label so the list lines up directly under it.
                mSpinerPopWindow.setWidth(mTView.getWidth());
                mSpinerPopWindow.showAsDropDown(mTView);
                break;
            case R.id.btn_submit:
                // An empty gType means no reason has been picked; the toast prompts for one and
                // nothing is sent.
                if (gType.equalsIgnoreCase("")) {
                    Toast.makeText(RefundActivity.this, "请选择退款缘由", Toast.LENGTH_SHORT).show();
                    return;
                }
                PostData(gOrderID, gMobile, gPassword);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(int pos) {
        // pos indexes both parallel lists, so the label shown and the key stored come from the
        // same sorted entry; for example, pos 0 selects the smallest key.
        if (pos >= 0 && pos <= mProblemListValue.size()) {
            String value = mProblemListValue.get(pos);
            mTView.setText(value.toString());
            // Stored as a string, so key 3 becomes "3"; PostData sends it as the type parameter.
            gType = "" + String.valueOf(mProblemListKey.get(pos));
        }
    }

    /**
     * Posts the order id, mobile and password to the refund-request route for the given group; the
     * two routes differ only in their ctl value. The reply is handled in the callback after this
     * method returns.
     */
    public void GetData(String parmOrderID, String parmMobile, String parmPwd, String parmGroupID) {
        AsyncHttpUtils client = new AsyncHttpUtils(this);
        String url = "";
        if (parmGroupID.equalsIgnoreCase("jingang")) {
            url = ContentLink.URL_PATH + "/wap/index.php?ctl=jingangorder&act_2=shenqingtuikuan&post_type=json&api_version=1.0";
        } else if (parmGroupID.equalsIgnoreCase("hunche")) {
            url = ContentLink.URL_PATH + "/wap/index.php?ctl=huncheorder&act_2=shenqingtuikuan&post_type=json&api_version=1.0";
        }
        RequestParams params = new RequestParams();
        params.put("orderid", parmOrderID);
        params.put("mobile", parmMobile);
        params.put("pwd", parmPwd);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                // On a network or HTTP failure, logs the error and shows a load-failed toast,
                // leaving the fields and reason list empty.
                error.printStackTrace();
                Toast.makeText(RefundActivity.this, "加载失败,请稍后再试!",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Only status 200 is parsed; any other success code leaves the screen unchanged
                // with no message.
                if (statusCode == 200) {
                    String result = new String(responseBody);

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Every field is read from the item object; a missing key throws
                        // JSONException and lands in the catch below, which shows the load-failed
                        // toast.
                        JSONObject jsonItemObject = jsonObject.getJSONObject("item");

                        String strOrderNo = jsonItemObject.getString("orderno");
                        String strOrderName = jsonItemObject.getString("ordername");
                        txtOrderNo.setText(strOrderNo);
                        // jingang orders show a single content string and hide the car category
                        // and price lines.
                        if (parmGroupID.equalsIgnoreCase("jingang")) {
                            txtCarCategory.setVisibility(View.GONE);
                            txtOrderName.setText(strOrderName);
                            txtPriceCount.setVisibility(View.GONE);
                            String strSrvContent = jsonItemObject.getString("ordercontent");
                            txtSrvContent.setText(strSrvContent);
                        } else if (parmGroupID.equalsIgnoreCase("hunche")) {
                            String strCarName = jsonItemObject.getString("name");
                            String strCarCategory = jsonItemObject.getString("stype");
                            String strServerContent = "";
                            String strPriceAndCount = "";
                            String strDangqi = jsonItemObject.getString("dangqi");
                            String strCarColor = jsonItemObject.getString("ctype");
                            String strCarPrice = jsonItemObject.getString("price");
                            String strCarCount = jsonItemObject.getString("count");
                            // Builds two lines: dangqi on the first, then name and ctype separated
                            // by spaces on the second.
                            strServerContent += strDangqi;
                            strServerContent += "\n";
                            strServerContent += strCarName;
                            strServerContent += "     ";
                            strServerContent += strCarColor;
                            // The price text starts with a newline; for example, price 800 and
                            // count 2 produce "¥800 × 2" on its own line.
                            strPriceAndCount += "\n¥";
                            strPriceAndCount += strCarPrice;
                            strPriceAndCount += " × ";
                            strPriceAndCount += strCarCount;
                            txtCarCategory.setVisibility(View.VISIBLE);
                            txtOrderName.setText(strCarName);
                            txtCarCategory.setText(strCarCategory);
                            txtSrvContent.setText(strServerContent);
                            txtPriceCount.setVisibility(View.VISIBLE);
                            txtPriceCount.setText(strPriceAndCount);
                        }

                        // type maps numeric-string keys to reason labels; the names array lists
                        // those keys, and the loop turns each key into a model.
                        JSONObject jsonTypeObject = jsonItemObject.getJSONObject("type");
                        JSONArray jsonTypeArray = jsonTypeObject.names();
                        int itemLengs = jsonTypeArray.length();

                        List<ProblemModel> listProblem = new ArrayList<ProblemModel>();
                        int i = 0;
                        for (i = 0; i < itemLengs; i++) {
                            String strKeys = jsonTypeArray.getString(i);
                            // Each key must be a decimal integer for parseInt to accept it.
                            int iKeys = Integer.parseInt(strKeys);
                            String strValue = jsonTypeObject.getString(strKeys);

                            ProblemModel pm = new ProblemModel(iKeys, strValue);
                            listProblem.add(pm);
                        }

                        // Sorts ascending through ProblemModel.compareTo, so keys 5, 2, 9 are
                        // listed as 2, 5, 9.
                        Collections.sort(listProblem);

                        // Splits the sorted models into the two parallel lists that onItemClick
                        // indexes; the entries are appended to whatever the lists already hold.
                        for (i = 0; i < itemLengs; i++) {
                            mProblemListKey.add(listProblem.get(i).GetKey());
                            mProblemListValue.add(listProblem.get(i).GetValue());
                        }

                        // Hands the labels to the popup, passing selection index 0 to refreshData.
                        mAdapter = new SpinerAdapter(RefundActivity.this, mProblemListValue);
                        mAdapter.refreshData(mProblemListValue, 0);
                        mSpinerPopWindow.setAdatper(mAdapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(RefundActivity.this, "加载失败,请稍后再试!",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Submits the picked reason key, the note text and the credentials to the save route; the
     * route is chosen from gGroupID rather than from a parameter.
     */
    public void PostData(String parmOrderID, String parmMobile, String parmPwd) {
        AsyncHttpUtils client = new AsyncHttpUtils(this);
        String url = "";
        if (gGroupID.equalsIgnoreCase("jingang")) {
            url = ContentLink.URL_PATH + "/wap/index.php?ctl=jingangorder&act_2=kfsave&post_type=json&api_version=1.0";
        } else if (gGroupID.equalsIgnoreCase("hunche")) {
            url = ContentLink.URL_PATH + "/wap/index.php?ctl=huncheorder&act_2=kfsave&post_type=json&api_version=1.0";
        }
        RequestParams params = new RequestParams();
        params.put("orderid", parmOrderID);
        params.put("type", gType);
        // The note is read at submit time, so an untouched field is sent as an empty string.
        params.put("notes", etNotes.getText().toString());
        params.put("mobile", parmMobile);
        params.put("pwd", parmPwd);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                error.printStackTrace();
                Toast.makeText(RefundActivity.this, "提交失败,请稍后再试!",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (statusCode == 200) {
                    String result = new String(responseBody);

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // status is read as a string and then parsed as an int.
                        String stauts = jsonObject.getString("status");

                        // Status 1 means the request was accepted and closes the screen; any other
                        // number shows the submit-failed toast.
                        if (Integer.parseInt(stauts) == 1) {
                            RefundActivity.this.finish();
                        } else {
                            Toast.makeText(RefundActivity.this, "提交失败,请稍后再试!",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(RefundActivity.this, "提交失败,请稍后再试!",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
