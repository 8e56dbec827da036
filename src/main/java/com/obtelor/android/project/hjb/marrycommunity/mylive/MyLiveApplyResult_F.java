/*
 * Shows the result of a live-stream application from the arguments set by MyLiveActivity, and lets
 * the user share the stream or cancel the application. onCreateView inflates the layout once and
 * keeps it. initView finds the widgets, wires three click targets to onClick and then calls
 * GetData. GetData fills the widgets and stores the theme, cover URL, declaration and share id in
 * the gShare fields. onClick uses those fields to build a link for showShare, or sends the cancel
 * request, which closes the host activity when the reply status is "1".
 */
package com.obtelor.android.project.hjb.marrycommunity.mylive;

import com.obtelor.android.project.hjb.ContentLink;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;
import com.obtelor.android.project.hjb.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心-我的直播-查看我的直播结果页
 *
 * @see Fragment
 * @see View.OnClickListener
 */
public class MyLiveApplyResult_F extends Fragment implements View.OnClickListener {

    private View layout;

    /**
     * Set in GetData and read by the share branch of onClick. Without arguments they stay empty,
     * so the share link ends in "id=".
     */
    String gShareTheme = "";
    String gShareThumb = "";
    String gShareBrief = "";
    String gShareId = "";

    // fragment_layout component
    TextView txtStatus, txtTheme, txtTime, txtPlace, txtViewPermission,
            txtViewPwd, txtContactPson, txtContactWay, txtWeddeclation;
    ImageView imgLiveCover;

    /**
     * rllCancelApply1 is the single cancel button shown while the application is under review.
     * llShareCancel wraps the share button and rllCancelApply2, shown once the application is
     * approved.
     */
    RelativeLayout rllCancelApply1, rllShare, rrlViewPwd, rllCancelApply2;
    LinearLayout llShareCancel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // When the fragment's view is rebuilt, for example on returning from the back stack, the
        // cached view is returned and initView and GetData do not run again, so the widgets keep
        // their earlier contents.
        if (layout != null) {
            return layout;
        }
        layout = inflater.inflate(R.layout.my_live_apply_result_f, container,
                false);
        initView();
        return layout;
    }

    // 初始化界面
    private void initView() {
        txtStatus = (TextView) layout.findViewById(R.id.txt_status);
        txtTheme = (TextView) layout.findViewById(R.id.txt_live_theme_value);
        txtTime = (TextView) layout.findViewById(R.id.tv_live_date_value);
        txtPlace = (TextView) layout.findViewById(R.id.tv_wedding_place_value);
        txtViewPermission = (TextView) layout
                .findViewById(R.id.txt_viewing_permission_value);
        rrlViewPwd = (RelativeLayout) layout.findViewById(R.id.rll_view_password);// 查看密码相关控件
        txtViewPwd = (TextView) layout
                .findViewById(R.id.tv_view_password_value);
        txtContactPson = (TextView) layout
                .findViewById(R.id.txt_lianxiren_value);
        txtContactWay = (TextView) layout
                .findViewById(R.id.tv_contact_way_value);
        txtWeddeclation = (TextView) layout
                .findViewById(R.id.txt_wedding_declaration_value);
        imgLiveCover = (ImageView) layout.findViewById(R.id.iv_live_cover);
        llShareCancel = (LinearLayout) layout
                .findViewById(R.id.rl_cancel_share);
        rllCancelApply1 = (RelativeLayout) layout
                .findViewById(R.id.rl_cancel_1);
        rllCancelApply1.setOnClickListener(this);
        rllShare = (RelativeLayout) layout.findViewById(R.id.rl_share);
        rllShare.setOnClickListener(this);
        rllCancelApply2 = (RelativeLayout) layout
                .findViewById(R.id.rl_cancel_2);
        rllCancelApply2.setOnClickListener(this);

        // Called last because GetData writes text and visibility into the widgets found above.
        GetData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_share:// 分享直播
                String share_appUrl;
                // For example, with gShareId "42" the link is URL_SHARE followed by
                // "/zhibo/live.html?id=42".
                share_appUrl = ContentLink.URL_SHARE + "/zhibo/live.html?id="
                        + gShareId;
                showShare(gShareTheme, gShareThumb, gShareBrief, share_appUrl);
                break;
            // Both cancel targets send the same request; status "0" shows only rl_cancel_1 and
            // status "1" shows only the row holding rl_cancel_2.
            case R.id.rl_cancel_1:// 取消申请
                CancelApplyRequest();
                break;
            case R.id.rl_cancel_2:// 取消申请
                CancelApplyRequest();
                break;
            default:
                break;

        }
    }

    /**
     * 获取上一页传递过来的数据
     */
    private void GetData() {
        Bundle bundle = getArguments();
        // Without arguments nothing is filled in, and the layout's default texts and visibility
        // remain.
        if (bundle != null) {
            String status = bundle.getString("live_status");
            String theme = bundle.getString("live_theme");
            gShareTheme = theme;
            String tmp_date = bundle.getString("live_date");
            String place = bundle.getString("live_place");

            String view_permission = bundle
                    .getString("live_view_permission");
            String view_pwd = bundle.getString("live_view_pwd");

            String contact_pson = bundle.getString("live_contact_pson");
            String contact_way = bundle.getString("live_contact_way");
            String weddeclation = bundle.getString("live_weddeclation");
            gShareBrief = weddeclation;
            String coverimgurl = bundle.getString("live_coverimgurl");
            gShareThumb = coverimgurl;
            String status_name = bundle.getString("live_status_name");
            String share_id = bundle.getString("live_share_id");
            gShareId = share_id;
            String date_time = bundle.getString("live_date_time");

            // Status "0" means under review and shows only the cancel button; "1" means approved
            // and shows the share and cancel row. Any other value leaves the layout's default
            // visibility.
            if (status.equalsIgnoreCase("0")) {// “我的申请”即直播审核中的界面
                rllCancelApply1.setVisibility(View.VISIBLE);
                llShareCancel.setVisibility(View.GONE);
            } else if (status.equalsIgnoreCase("1")) {// 直播审核通过后的结果页
                rllCancelApply1.setVisibility(View.GONE);
                llShareCancel.setVisibility(View.VISIBLE);
            }
            // 显示直播状态
            txtStatus.setText(status_name);
            // 显示直播申请界面的一些信息
            txtTheme.setText(theme);
            // Under review shows the requested date (live_date); approved shows live_date_time.
            // For other statuses the time text is left unset.
            if (status.equalsIgnoreCase("0")) {// “我的申请”即直播审核中的界面
                txtTime.setText(tmp_date);
            } else if (status.equalsIgnoreCase("1")) {// 直播审核通过后的结果页
                txtTime.setText(date_time);
            }
            txtPlace.setText(place);
            // "0" is shown as public (公开); any other value is shown as private (私密).
            if (view_permission.equalsIgnoreCase("0"))// 直播查看权限
                txtViewPermission.setText("公开");
            else
                txtViewPermission.setText("私密");
            // The password row is made visible only for a non-empty password; otherwise it keeps
            // whatever visibility the layout gives it.
            if (!view_pwd.equalsIgnoreCase("")) {
                rrlViewPwd.setVisibility(View.VISIBLE);
                txtViewPwd.setText(view_pwd);
            }
            txtContactPson.setText(contact_pson);
            txtContactWay.setText(contact_way);
            txtWeddeclation.setText(weddeclation);
            ImageLoadUtil imgload = new ImageLoadUtil(getActivity(),
                    coverimgurl, imgLiveCover);
            imgload.LoadImage();

        }
    }

    // 取消申请
    private void CancelApplyRequest() {
        AsyncHttpUtils client = new AsyncHttpUtils(getActivity());
        String url = ContentLink.URL_PATH + "/wap/index.php?ctl=microlive&act_2=cancel_apply&post_type=json&api_version=1.0";
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                // The reply can arrive after the fragment has left its activity; getActivity is
                // then null, so the callback returns before any toast or finish.
                if (getActivity() == null) {
                    return;
                }
                // Only HTTP 200 is handled; any other success code shows no message.
                if (statusCode == 200) {
                    String response = new String(responseBody);
                    try {
                        JSONObject json = new JSONObject(response);
                        String status = json.optString("status");
                        // A "1" status shows a toast and finishes the host activity, closing every
                        // screen it holds. Any other value, including a missing status (optString
                        // returns ""), shows the failure toast.
                        if (status.equalsIgnoreCase("1")) {// 取消申请成功
                            ToastUtils.showToast(getActivity(),
                                    "取消申请成功!");
                            getActivity().finish();
                        } else {// 取消申请失败
                            ToastUtils.showToast(getActivity(),
                                    "取消申请失败，请重新取消申请!");
                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON is treated as a failed cancellation.
                        e.printStackTrace();
                        ToastUtils.showToast(getActivity(),
                                "取消申请失败，请重新取消申请!");
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                error.printStackTrace();
                // Same detachment guard as in onSuccess, so the failure toast needs a live
                // activity.
                if (getActivity() != null) {
                    ToastUtils.showToast(getActivity(), "取消申请失败，请重新取消申请!");
                }
            }
        });
    }

    /**
     * 分享功能
     *
     * @param share_title 分享的直播标题
     * @param share_thumb 分享的直播封面图片地址
     * @param share_brief 分享的直播内容简介
     * @param share_url   分享的直播地址
     * @see ShareSDK
     * @see OnekeyShare
     * @see ShareContentCustomizeCallback
     */
    private void showShare(final String share_title, final String share_thumb,
                           final String share_brief, final String share_url) {
        // The SDK is initialised before the OnekeyShare panel is configured and shown.
        ShareSDK.initSDK(getActivity());
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(share_title);
        // titleUrl 标题链接
        oks.setTitleUrl(share_url);
        // text是分享文本
        oks.setText(share_brief + "  " + share_url);
        // url 分享链接
        oks.setUrl(share_url);
        // imageUrl是图片的网络路径
        oks.setImageUrl(share_thumb);
        // The comment field also receives the title.
        oks.setComment(share_title);
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(share_url);
        // Runs for the platform the user picks. For "QQ" and "Wechat" the text becomes the brief
        // alone, and for "WechatMoments" it is the brief, two spaces and the URL. Any other
        // platform keeps the default text. For example, brief "Our wedding" gives QQ just "Our
        // wedding", while moments gets "Our wedding" followed by two spaces and the live.html
        // link.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                String shareText;
                if ("QQ".equals(platform.getName())) {
                    shareText = share_brief;
                    paramsToShare.setText(shareText);
                }
                if ("Wechat".equals(platform.getName())) {
                    shareText = share_brief;
                    paramsToShare.setText(shareText);
                }
                if ("WechatMoments".equals(platform.getName())) {
                    shareText = share_brief + "  " + share_url;
                    paramsToShare.setText(shareText);
                }
            }
        });
        // 启动分享GUI
        oks.show(getActivity());

    }
}
