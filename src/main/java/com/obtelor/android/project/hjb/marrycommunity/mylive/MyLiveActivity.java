/*
 * Hosts the screens for one user's live stream in a single container and picks which one to show
 * from the "page_which" intent extra: 1 is the application form, 2 is the application result and 3
 * is the management screen. InitViews copies the intent extras into dataArr1 (result screen) or
 * into dataArr2, nameArr and cntArr (management screen), then calls setTabSelect. setTabSelect
 * builds a new fragment and hands those values back to it as arguments, mostly under the same
 * keys. A connectivity broadcast receiver is registered in InitViews and unregistered in
 * onDestroy. The public To… methods let fragments switch screens through the same setTabSelect
 * path.
 */
package com.obtelor.android.project.hjb.marrycommunity.mylive;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.NetReceiver;
import com.umeng.analytics.MobclickAgent;

/**
 * 个人中心-我的直播：申请直播、查看申请结果、直播管理
 *
 * @see FragmentActivity
 * @see #setTabSelect(int)
 * @see #ToLiveApplyFragment()
 * @see #ToLiveApplyResultFragment()
 * @see #ToLiveManageFragment()
 */
public class MyLiveActivity extends FragmentActivity {

    /**
     * Registered once per onCreate through InitViews and unregistered in onDestroy, so each
     * activity instance pairs one registration with one unregistration.
     */
    NetReceiver mReceiver = new NetReceiver();
    IntentFilter mFilter = new IntentFilter();
    /**
     * Fixed-index holders: dataArr1 runs from 0 = status to 12 = date_time, and dataArr2 from 0 =
     * cover URL to 10 = theme. setTabSelect reads the same indexes, so the order must match in
     * both methods.
     */
    String[] dataArr1, dataArr2;

    /**
     * Passed through unchanged to the management fragment; these stay null unless page 3 was
     * chosen and the extra was present, because getStringArrayExtra returns null for a missing
     * key.
     */
    String[] nameArr;

    String[] cntArr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_live);
        ImageView img_back = (ImageView) findViewById(R.id.imgBack);
        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MyLiveActivity.this.finish();
            }
        });
        // Runs after setContentView because setTabSelect puts fragments into R.id.content, which
        // exists only once the layout is inflated.
        InitViews();
    }

    /**
     * 初始化界面，接收跳转传递过来的数据，调用setTabSelect方法。
     */
    private void InitViews() {
        // 注册网络监听广播
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, mFilter);

        // Both arrays are sized to the number of extras read in their branch and are always
        // allocated, so a later setTabSelect(1) or setTabSelect(2) from the To… methods reads null
        // entries instead of failing on a null array.
        dataArr1 = new String[13];
        dataArr2 = new String[11];
        Intent intent = getIntent();
        // A missing extra gives 0. That value, or any value other than 1 to 3, matches no branch,
        // so no fragment is added and the container stays empty.
        int iWhichPage = intent.getIntExtra("page_which", 0);
        if (iWhichPage == 1) {// 直播申请界面
            setTabSelect(0);
        } else if (iWhichPage == 2) {// 直播申请结果界面
            String status = intent.getStringExtra("live_status");
            String theme = intent.getStringExtra("live_theme");
            String tmp_date = intent.getStringExtra("live_date");
            String place = intent.getStringExtra("live_place");
            String view_permission = intent
                    .getStringExtra("live_view_permission");
            String view_pwd = intent.getStringExtra("live_view_pwd");
            String contact_pson = intent.getStringExtra("live_contact_pson");
            String contact_way = intent.getStringExtra("live_contact_way");
            String weddeclation = intent.getStringExtra("live_weddeclation");
            String coverimgurl = intent.getStringExtra("live_coverimgurl");
            String status_name = intent.getStringExtra("live_status_name");
            String share_id = intent.getStringExtra("live_share_id");
            String date_time = intent.getStringExtra("live_date_time");
            // The slot order here is the contract with case 1 of setTabSelect; moving a value
            // breaks the key it is sent under.
            dataArr1[0] = status;
            dataArr1[1] = theme;
            dataArr1[2] = tmp_date;
            dataArr1[3] = place;
            dataArr1[4] = view_permission;
            dataArr1[5] = view_pwd;
            dataArr1[6] = contact_pson;
            dataArr1[7] = contact_way;
            dataArr1[8] = weddeclation;
            dataArr1[9] = coverimgurl;
            dataArr1[10] = status_name;
            dataArr1[11] = share_id;
            dataArr1[12] = date_time;
            setTabSelect(1);
        } else if (iWhichPage == 3) {// 直播管理界面
            String coverimgurl = intent.getStringExtra("live_coverimgurl");
            String avatar = intent.getStringExtra("live_avatar");
            String nickname = intent.getStringExtra("live_nick_name");
            String room_number = intent.getStringExtra("live_room_number");
            String date = intent.getStringExtra("live_date");
            String place = intent.getStringExtra("live_place");
            String viewpwd = intent.getStringExtra("live_view_pwd");
            String status = intent.getStringExtra("live_status_name");
            String declation = intent.getStringExtra("live_weddeclation");
            String share_id = intent.getStringExtra("live_share_id");
            String live_theme = intent.getStringExtra("live_theme");
            // The slot order here is the contract with case 2 of setTabSelect.
            dataArr2[0] = coverimgurl;
            dataArr2[1] = avatar;
            dataArr2[2] = nickname;
            dataArr2[3] = room_number;
            dataArr2[4] = date;
            dataArr2[5] = place;
            dataArr2[6] = viewpwd;
            dataArr2[7] = status;
            dataArr2[8] = declation;
            dataArr2[9] = share_id;
            dataArr2[10] = live_theme;
            nameArr = intent.getStringArrayExtra("live_bless_name");
            cntArr = intent.getStringArrayExtra("live_bless_content");
            setTabSelect(2);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts analytics session tracking; it is paired with the MobclickAgent.onPause call in
        // onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Balances the registerReceiver call in InitViews before the activity is torn down.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 管理当前所显示的Fragment。
     *
     * @param i 管理fragment的选择项。
     * @see MyLiveApply_F
     * @see MyLiveApplyResult_F
     * @see MyLiveManage_F
     * @see FragmentManager
     * @see FragmentTransaction
     */
    public void setTabSelect(int i) {
        // Each call creates a new fragment that replaces whatever is in R.id.content. Its data
        // comes only from the arrays filled in InitViews, not from the intent.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // 0 is the form, 1 the result and 2 the management screen; any other value commits an
        // empty transaction.
        switch (i) {
            case 0:
                MyLiveApply_F myliveapplyfragment = new MyLiveApply_F();
                ft.replace(R.id.content, myliveapplyfragment);
                break;
            case 1:
                MyLiveApplyResult_F myliveapplyresultfragment = new MyLiveApplyResult_F();
                Bundle result_bundle = new Bundle();
                result_bundle.putString("live_status", dataArr1[0]);
                result_bundle.putString("live_theme", dataArr1[1]);
                result_bundle.putString("live_date", dataArr1[2]);
                result_bundle.putString("live_place", dataArr1[3]);
                result_bundle.putString("live_view_permission", dataArr1[4]);
                result_bundle.putString("live_view_pwd", dataArr1[5]);
                result_bundle.putString("live_contact_pson", dataArr1[6]);
                result_bundle.putString("live_contact_way", dataArr1[7]);
                result_bundle.putString("live_weddeclation", dataArr1[8]);
                result_bundle.putString("live_coverimgurl", dataArr1[9]);
                result_bundle.putString("live_status_name", dataArr1[10]);
                result_bundle.putString("live_share_id", dataArr1[11]);
                result_bundle.putString("live_date_time", dataArr1[12]);
                myliveapplyresultfragment.setArguments(result_bundle);
                ft.replace(R.id.content, myliveapplyresultfragment);
                break;
            case 2:
                MyLiveManage_F myLiveManageFragment = new MyLiveManage_F();
                Bundle output_bundle = new Bundle();
                output_bundle.putString("live_coverimgurl", dataArr2[0]);
                output_bundle.putString("live_avatar", dataArr2[1]);
                output_bundle.putString("live_nick_name", dataArr2[2]);
                output_bundle.putString("live_room_number", dataArr2[3]);
                output_bundle.putString("live_date", dataArr2[4]);
                output_bundle.putString("live_place", dataArr2[5]);
                output_bundle.putString("live_view_pwd", dataArr2[6]);
                output_bundle.putString("live_status_name", dataArr2[7]);
                output_bundle.putString("live_weddeclation", dataArr2[8]);
                output_bundle.putString("live_share_id", dataArr2[9]);
                output_bundle.putString("live_theme", dataArr2[10]);
                output_bundle.putStringArray("live_bless_name", nameArr);
                output_bundle.putStringArray("live_bless_cnt", cntArr);
                myLiveManageFragment.setArguments(output_bundle);
                ft.replace(R.id.content, myLiveManageFragment);
                break;
        }
        // Every replacement is pushed onto the back stack, including the first one shown from
        // InitViews.
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Fragments call these to switch screens; each passes one fixed case number to setTabSelect.
     */
    public void ToLiveApplyFragment() {
        setTabSelect(0);
    }

    public void ToLiveApplyResultFragment() {
        setTabSelect(1);
    }

    public void ToLiveManageFragment() {
        setTabSelect(2);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press, not a key-repeat event, finishes the whole activity, so fragments
        // stacked by setTabSelect are not popped one by one. The event is still passed to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
