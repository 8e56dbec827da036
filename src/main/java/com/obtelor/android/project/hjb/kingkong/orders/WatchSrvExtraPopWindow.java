/*
 * Shows a list of extra services at the bottom of the screen, with one service checked at the
 * start, and reports the choice to SubmitOrdersActivity. The constructor builds the list and the
 * window, and showAsDropDown displays it. Each of the three buttons calls the registered listener
 * and then closes the window; OK first passes the checked service's ID, name and price to
 * UpdatePage. Closing through a button and closing any other way both call
 * SubmitOrdersActivity.setTest.
 */
package com.obtelor.android.project.hjb.kingkong.orders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.view.MyListView;

import java.util.List;

public class WatchSrvExtraPopWindow implements PopupWindow.OnDismissListener, OnClickListener {

	private RadioAdapter adapter;
	private RelativeLayout pop_ok;
	private RelativeLayout pop_cancel;
	private ImageView pop_del;
	private OnItemClickListener listener;
	private Context context;
	private List<ExtraSrvDataModel> list;
	private PopupWindow popupWindow;
	private MyListView listExtraSrv;
	@SuppressLint("NewApi")
	public WatchSrvExtraPopWindow(Context context,List<ExtraSrvDataModel> _list,int iSelected) {
		this.context = context;
		this.list = _list;
		View popView = LayoutInflater.from(context).inflate(R.layout.adapter_srv_extra_popwindow, null);
		pop_ok = (RelativeLayout) popView.findViewById(R.id.rl_pop_ok);
		pop_cancel = (RelativeLayout) popView.findViewById(R.id.rl_pop_cancel);
		pop_del = (ImageView) popView.findViewById(R.id.pop_del);
		pop_ok.setOnClickListener(this);
		pop_cancel.setOnClickListener(this);
		pop_del.setOnClickListener(this);
		listExtraSrv = (MyListView) popView.findViewById(R.id.list_extra_service);
		adapter = new RadioAdapter(context,list);
		listExtraSrv.setAdapter(adapter);
		listExtraSrv.setItemChecked(iSelected, true);
		
		popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
		// Colour 0 is fully transparent; having a background lets outside touches dismiss the
		// window.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOnDismissListener(this);
		
	}
	
	/**
	 * Must be called before any button is clicked, because every button handler calls the
	 * listener.
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onDismiss() {
		// Runs on every dismissal, including outside touches and the back key.
		SubmitOrdersActivity.setTest();
	}


	/**
	 * @Description: 菜单显示在屏幕底部
	 * @param parent
	 */
	public void showAsDropDown(View parent) {
		// The focus and outside-touch flags are changed after showing, so update() is needed to
		// apply them to the visible window.
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		// 使其聚集 要想监听菜单里控件的事件就必须要调用此方法
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 刷新状态
		popupWindow.update();
	}

	// 隐藏菜单
	public void dissmiss() {
		// Runs setTest directly, and dismiss then fires onDismiss, which runs it again.
		SubmitOrdersActivity.setTest();
		popupWindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_pop_ok:{     // 单击确定按钮
			//选择的位置
			int select = listExtraSrv.getCheckedItemPosition();

			// -1 means no row is checked; then only the listener runs and the window closes.
			if (-1 != select) {
				((SubmitOrdersActivity) context).UpdatePage(select, list.get(select).extraSrvID, list.get(select).extraSrvName,list.get(select).extraSrvPrice);
			}
			listener.onClickOKPop();
			dissmiss();
		}
			break;
		case R.id.pop_del:{     // 单击右上角取消
			listener.onClickOKPop();
			dissmiss();
		}
			break;
		case R.id.rl_pop_cancel:{     // 单击取消按钮
			listener.onClickOKPop();
			dissmiss();
		}
			break;

		default:
			break;
		}
	}
	// 回调接口
	public interface OnItemClickListener {
		void onClickOKPop();     // 单击任一按钮后回调
	}
}
