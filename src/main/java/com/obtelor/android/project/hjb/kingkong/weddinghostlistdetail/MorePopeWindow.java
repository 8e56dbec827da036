/*
 * Drop-down menu popup for WeddingHostDetailActivity with three rows: "my", home and share. The
 * constructor inflates more_popup_dialog and wires each row. The owner's gUserName and gUserPwd
 * are read only when a row is clicked, so the Activity passed in must really be a
 * WeddingHostDetailActivity for the cast to succeed. The "my" row either checks the stored
 * credentials through GetData or opens Main_FA with its login flag set. The share row posts the
 * credentials to fetch a link and title, then passes them to showShare, which opens the share UI.
 */
package com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.home.Main_FA;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.HttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MorePopeWindow extends PopupWindow {

    /**
     * Inflated root of the popup; the three rows are looked up inside it, not in the activity.
     */
    private View conentView;
    /**
     * The owning activity, kept so click handlers can read its credential fields and start
     * activities from it.
     */
    WeddingHostDetailActivity mContext;
    private LinearLayout llayoutMy;
    private LinearLayout llayoutMain;
    private LinearLayout llayoutShare;

    /**
     * Endpoint posted to by the share row; its JSON reply is read for share_url and page_title.
     */
    private static final String GET_SHARE_URL_LINK = ContentLink.URL_PATH + "/wap/index.php?ctl=uc_invite&post_type=json&api_version=1.0";

    /**
     * Local image path handed to the share UI; it is static and never assigned here, so every
     * instance uses whatever value was stored last.
     */
    public static String TEST_IMAGE;

    @SuppressWarnings("deprecation")
    public MorePopeWindow(Activity context) {
        this.mContext = (WeddingHostDetailActivity) context;

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.more_popup_dialog, null);

        mContext.getWindowManager().getDefaultDisplay().getHeight();
        // Popup width is half the display width plus 50 px, e.g. a 1080 px wide display gives 590
        // px.
        int w = mContext.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(w / 2 + 50);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Together with the background drawable set below, this lets a tap outside or the back key
        // close the popup.
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // 我的
        llayoutMy = (LinearLayout) conentView.findViewById(R.id.llayout_my);
        llayoutMy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Set before branching, so both the logged-in and the login path see the flag.
                WeddingHostDetailActivity.isFromWeddingHostDetail = true;
                // Credentials count as present only when both strings are non-empty; comparing to
                // "" with equalsIgnoreCase just tests for emptiness.
                if (!mContext.gUserName.equalsIgnoreCase("") && !mContext.gUserPwd.equalsIgnoreCase("")) {
                    Main_FA.isToMy = true;
                    // The request is asynchronous, so navigation to Main_FA happens later, inside
                    // GetData's callback.
                    GetData();

                } else {
                    // No stored credentials, so Main_FA is asked to show its login screen instead.
                    Main_FA.isToLogin = true;
                    Intent login = new Intent(mContext, Main_FA.class);
                    mContext.startActivity(login);

                }
            }
        });

        // 主页
        llayoutMain = (LinearLayout) conentView.findViewById(R.id.llayout_main);
        llayoutMain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The home row opens Main_FA without setting any flag.
                Intent intent = new Intent(mContext, Main_FA.class);
                mContext.startActivity(intent);
            }
        });

        // 分享
        llayoutShare = (LinearLayout) conentView.findViewById(R.id.llayout_share);
        llayoutShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AsyncHttpUtils client = new AsyncHttpUtils(mContext);

                RequestParams params = new RequestParams();

                params.put("mobile", mContext.gUserName);
                params.put("password", mContext.gUserPwd);

                // The post is asynchronous; dismiss() below runs at once, so the menu closes
                // before the reply arrives.
                client.post(GET_SHARE_URL_LINK, params, new AsyncHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                            Throwable error) {
                        error.printStackTrace();
                        // A network failure still opens the share UI, with an empty link and an
                        // empty title.
                        showShare("", "");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String share_url = "";
                        String share_title = "";
                        JSONObject share_object;
                        try {
                            share_object = new JSONObject(new String(responseBody));

                            // If a key is missing, the caught JSONException keeps whatever was
                            // read first, e.g. share_url present but page_title absent shares the
                            // link with an empty title.
                            share_url = share_object.getString("share_url");
                            share_title = share_object.getString("page_title");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        showShare(share_url, share_title);
                    }
                });
                dismiss();
            }
        });
    }

    /**
     * 显示popupWindow
     * 
     * @param parent
     */
    public void showPopupWindow(View parent) {
        // Acts as a toggle: a second call while the popup is showing closes it.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 5);
        } else {
            this.dismiss();
        }
    }

    /**
     * Posts the stored credentials to the login endpoint and routes to Main_FA according to
     * user_login_status.
     */
    public void GetData() {
        AsyncHttpUtils client = new AsyncHttpUtils(mContext);
        String url = ContentLink.URL_PATH + "/wap/index.php?ctl=login&post_type=json&api_version=1.0";

        RequestParams params = new RequestParams();

        params.put("mobile", mContext.gUserName);
        params.put("password", mContext.gUserPwd);

        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                error.printStackTrace();
                // On network failure only a toast is shown and no screen is opened.
                Toast.makeText(mContext, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Any other success code is ignored without feedback.
                if (statusCode == 200) {
                    String result = new String(responseBody);
                    /** 开始装入数据 **/
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        String stauts = jsonObject.getString("user_login_status");
                        int iStatus = Integer.parseInt(stauts);
                        // A status of 1 means the login succeeded; any other number sends the user
                        // to the login screen.
                        if (iStatus == 1) {
                            // Main_FA opens with isToMy already set by the click handler.
                            Intent person = new Intent(mContext, Main_FA.class);
                            mContext.startActivity(person);
                        } else {
                            Main_FA.isToLogin = true;
                            Intent login = new Intent(mContext, Main_FA.class);
                            mContext.startActivity(login);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Covers a reply that is not JSON or lacks user_login_status.
                        Toast.makeText(mContext, "登录信息获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

    }

    // 一键分享
    private void showShare(String share_url, String share_title) {

        // The SDK is initialised before the share dialog is built.
        ShareSDK.initSDK(mContext);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle("婚嫁宝");
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(share_url);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(share_title + "  " + share_url);
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl(share_url);
        // imagePath是图片的本地路径
        oks.setImagePath(TEST_IMAGE);// 确保SDcard下面存在此张图片
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment(share_title);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(mContext.getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(share_url);

        // 启动分享GUI
        oks.show(mContext);
    }
}
