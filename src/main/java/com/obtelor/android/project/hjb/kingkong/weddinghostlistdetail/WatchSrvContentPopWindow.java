/*
 * Full-width popup that shows a text passed at construction, with an OK button, and wraps a
 * PopupWindow instead of extending it. Tapping OK calls the registered OnItemClickListener and
 * then closes the popup. Every close, whether by OK, by dissmiss() or by an outside tap, reaches
 * WeddingHostDetailActivity.setTest() through onDismiss. setOnItemClickListener must be called
 * before the user can tap OK, because onClick calls the listener without checking it.
 */
package com.obtelor.android.project.hjb.kingkong.weddinghostlistdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;

/**
 * 描    述:自定义PopWindow
 */
public class WatchSrvContentPopWindow implements PopupWindow.OnDismissListener, View.OnClickListener {

    private Context context;
    private PopupWindow popupWindow;
    private OnItemClickListener listener;
    private ImageView pop_del;
    private RelativeLayout pop_ok;
    private TextView txtContent;

    /**
     * 构造函数
     */
    @SuppressLint("NewApi")
    public WatchSrvContentPopWindow(Context parmContext, String parmContent) {
        super();
        context = parmContext;

        View popView = LayoutInflater.from(context).inflate(R.layout.adapter_srv_content_popwindow, null);
        // 获取确认按钮控件
        pop_ok = (RelativeLayout) popView.findViewById(R.id.rl_pop_ok);
        // 获取关闭按钮控件并隐藏
        pop_del = (ImageView) popView.findViewById(R.id.pop_del);
        // The close icon is hidden, so the popup closes through OK, an outside tap or the back
        // key.
        pop_del.setVisibility(View.GONE);

        txtContent = (TextView) popView.findViewById(R.id.txt_content);
        txtContent.setText(parmContent);
        
        pop_ok.setOnClickListener(this);

        /* ----------- 设置弹出的窗口的宽高 --------------- */
        // 参数为1.View 2.宽 3.高,原理就是讲一个View加载到一个框里面 所以你的view实际大小应该是小于等于这个的
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置显示动画
        popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
        // 设置背景 不设置的话无法dismiss
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Routes every dismissal of the inner window to onDismiss below.
        popupWindow.setOnDismissListener(this);

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss() {
        WeddingHostDetailActivity.setTest();
    }

    public void showAsDropDown(View parent) {
        // Shown at the bottom of the window that holds parent; focus and outside-touch are set
        // afterwards, and the following update() applies them.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // 使其聚集
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);

        // 刷新状态
        popupWindow.update();
    }

    public void dissmiss() {
        // When OK is tapped, setTest runs here and again from onDismiss, because
        // popupWindow.dismiss() fires the listener; it therefore runs twice per OK tap.
        WeddingHostDetailActivity.setTest();
        popupWindow.dismiss();
    }

    // 定义监听器接口
    public interface OnItemClickListener {
        public void onClickOKPop();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_pop_ok:
                // The listener runs first, then the popup is closed.
                listener.onClickOKPop();
                dissmiss();
                break;

            default:
                break;
        }

    }

}
