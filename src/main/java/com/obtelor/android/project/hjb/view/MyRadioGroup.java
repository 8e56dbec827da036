/*
 * Keeps one RadioButton checked among all RadioButtons nested at any depth inside this
 * LinearLayout. When inflation finishes, a recursive walk gives each button an id if it lacks one,
 * hooks the shared child listener and takes over any button already checked. A user tap then goes
 * through check, which sets every button by id with child callbacks muted and then notifies the
 * group listener. Only buttons present when inflation finishes are hooked.
 */
package com.obtelor.android.project.hjb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 与RadioGroup一样单选，但RadioButton可以放在子布局里（任意层）
 */
public class MyRadioGroup extends LinearLayout {

	private int mCheckedId = View.NO_ID;
	/**
	 * True while check rewrites the buttons, so the setChecked calls it makes do not re-enter
	 * check through the child listener.
	 */
	private boolean mProtectFromCheckedChange = false;
	private OnCheckedChangeListener mOnCheckedChangeListener;

	private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (mProtectFromCheckedChange) {
				return;
			}
			if (isChecked) {
				check(buttonView.getId(), true);
			} else if (buttonView.getId() == mCheckedId) {
				mCheckedId = View.NO_ID;
			}
		}
	};

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		attachButtons(this);
	}

	// 给每个RadioButton挂上监听，并记下布局里已选中的那个
	private void attachButtons(View view) {
		if (view instanceof RadioButton) {
			// Selection is tracked and applied by id, so each button needs one.
			if (view.getId() == View.NO_ID) {
				view.setId(View.generateViewId());
			}
			((RadioButton) view).setOnCheckedChangeListener(mChildListener);
			if (((RadioButton) view).isChecked()) {
				// The layout's checked state is taken silently; if several buttons are checked,
				// the last one visited stays checked.
				check(view.getId(), false);
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				attachButtons(group.getChildAt(i));
			}
		}
	}

	// 只选中id对应的RadioButton，其余取消
	private void setButtons(View view, int id) {
		if (view instanceof RadioButton) {
			((RadioButton) view).setChecked(view.getId() == id);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setButtons(group.getChildAt(i), id);
			}
		}
	}

	private void check(int id, boolean notify) {
		mProtectFromCheckedChange = true;
		setButtons(this, id);
		mProtectFromCheckedChange = false;
		mCheckedId = id;
		if (notify && mOnCheckedChangeListener != null) {
			mOnCheckedChangeListener.onCheckedChanged(this, id);
		}
	}

	/**
	 * 选中id对应的RadioButton，不通知监听
	 */
	public void setCheckWithoutNotif(int id) {
		check(id, false);
	}

	/**
	 * 全部取消选中，监听收到的id为-1
	 */
	public void clearCheck() {
		check(View.NO_ID, true);
	}

	public int getCheckedRadioButtonId() {
		return mCheckedId;
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(MyRadioGroup group, int checkedId);
	}
}
