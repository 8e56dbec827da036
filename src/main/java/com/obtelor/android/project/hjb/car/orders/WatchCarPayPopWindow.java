/*
 * Shows a bottom-anchored popup that lists payment options in a single-choice list built by
 * RadioPayAdapter, with iSelected checked at start. On OK, the checked position and that item's
 * payName and payPrice go to SubmitCarOrderActivity.UpdatePay. OK, cancel and the delete icon then
 * all call the listener's onClickOKPop and close the popup. Every close, including an outside tap,
 * calls SubmitCarOrderActivity.setTest through onDismiss.
 */
package com.obtelor.android.project.hjb.car.orders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.kingkong.orders.PayContentDataModel;
import com.obtelor.android.project.hjb.kingkong.orders.RadioPayAdapter;
import com.obtelor.android.project.hjb.view.MyListView;

import java.util.List;

/**
 * 弹出的Popup窗口
 * 
 */
public class WatchCarPayPopWindow implements OnDismissListener, OnClickListener {
    private PopupWindow popupWindow;
    private Context context;
    private RelativeLayout pop_ok;
    private RelativeLayout pop_cancel;
    private ImageView pop_del;
    private MyListView listPayContent;
    private RadioPayAdapter adapter;

    private List<PayContentDataModel> list;
    private OnItemClickListener listener;

    @SuppressLint("NewApi")
    public WatchCarPayPopWindow(Context _context, List<PayContentDataModel> _list, int iSelected) {

        this.context = _context;
        // The context is later cast to SubmitCarOrderActivity on OK, so it must be that activity.
        this.list = _list;
        // 加载弹出框的布局
        View popView = LayoutInflater.from(context).inflate(R.layout.adapter_pay_popwindow, null);
        pop_ok = (RelativeLayout) popView.findViewById(R.id.rl_pop_ok);
        pop_cancel = (RelativeLayout) popView.findViewById(R.id.rl_pop_cancel);
        pop_del = (ImageView) popView.findViewById(R.id.pop_del);

        pop_ok.setOnClickListener(this);
        pop_cancel.setOnClickListener(this);
        pop_del.setOnClickListener(this);

        listPayContent=(MyListView) popView.findViewById(R.id.list_pay_content);
        adapter=new RadioPayAdapter(context, list);
        listPayContent.setAdapter(adapter);
        // This marks the caller's current choice; OK reads whichever position is checked at that
        // moment.
        listPayContent.setItemChecked(iSelected,true);

        // 创建PopupWindow对象，指定宽度和高度
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置动画
        popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
        // 设置背景颜色
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOnDismissListener(this);
    }

    /**
     * 这个接口需要在调用出定义
     * 
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss() {
        // This runs on every dismissal; a button-driven close goes through dissmiss, which also
        // calls setTest, so that path calls it twice.
        SubmitCarOrderActivity.setTest();
    }

    /**
     * 在屏幕底部显示弹出框
     **/
    public void showAsDropDown(View parent) {
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // 使其聚集
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        // 刷新状态
        popupWindow.update();
    }

    // 隐藏弹出窗口
    public void dissmiss() {
        SubmitCarOrderActivity.setTest();
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_pop_ok:
            // With no item checked the position is -1; UpdatePay is then skipped, but the listener
            // call and the dismiss still run.
            int select=listPayContent.getCheckedItemPosition();
            if(-1!=select) {
                ((SubmitCarOrderActivity)context).UpdatePay(select,list.get(select).payName,list.get(select).payPrice);
            }
            // The listener is called without a null check, so setOnItemClickListener must be
            // called before any button is tapped.
            listener.onClickOKPop();
            dissmiss();
            break;
        case R.id.rl_pop_cancel:
            listener.onClickOKPop();
            dissmiss();
            break;
        case R.id.pop_del:
            listener.onClickOKPop();
            dissmiss();
            break;
        }
    }

    // 定义一个接口，公布出去 在Activity中操作按钮的单击事件
    public interface OnItemClickListener {
        public void onClickOKPop();
    }

}
