/*
 * Binds account-history rows to list item views for the paged list. The base adapter supplies the
 * items, and the request service passed to the constructor loads them. getView reuses tagged views
 * through ViewHolder, then maps each row's type code to a label, a sign and, for incoming money, a
 * green amount.
 */
package com.obtelor.android.project.hjb.account;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.king.refresh.PageAndRefreshBaseAdapter;
import com.king.refresh.PageAndRefreshRequestService;

public class PageListViewAdapter3 extends PageAndRefreshBaseAdapter
{
	Context context;
	private LayoutInflater mInflater;

	public PageListViewAdapter3(Context context,
			PageAndRefreshRequestService mSever)
	{
		super(mSever);
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// Views without a tag are inflated anew rather than reused, since only views inflated here
		// carry a ViewHolder.
		if (convertView == null || convertView.getTag() == null)
		{
			convertView = mInflater.inflate(
					R.layout.adapter_listview_account_detail, null);
			holder = new ViewHolder();
			holder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tvAction = (TextView) convertView.findViewById(R.id.tv_action);
			holder.tvDetail = (TextView) convertView.findViewById(R.id.tv_detail);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			// The layout's default money colors are saved once per inflated view so later binds
			// can restore them.
			holder.moneyColors = holder.tvMoney.getTextColors();
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Cast to PostAccountDetail, the row type DemoPageReuqest3 builds.
		PostAccountDetail items = (PostAccountDetail) getItem(position);
		String strMoney = items.accountMoney;
		// Reset first because a recycled view may still be green from an earlier incoming row.
		holder.tvMoney.setTextColor(holder.moneyColors);
		// tixian and fukuan get a minus sign, e.g. money "12.50" shows "-12.50"; shoukuan and
		// chongzhi get a green plus sign; any other type shows no label and the raw amount.
		if (items.accountType.equals("tixian"))
		{
			holder.tvType.setText("提现");
			holder.tvMoney.setText("-" + strMoney);
		} else if (items.accountType.equals("fukuan")) {
			holder.tvType.setText("付款");
			holder.tvMoney.setText("-" + strMoney);
		} else if (items.accountType.equals("shoukuan")) {
			holder.tvType.setText("收款");
			holder.tvMoney.setTextColor(Color.rgb(95, 216, 7));
			holder.tvMoney.setText("+" + strMoney);
		} else if (items.accountType.equals("chongzhi")) {
			holder.tvType.setText("充值");
			holder.tvMoney.setTextColor(Color.rgb(95, 216, 7));
			holder.tvMoney.setText("+" + strMoney);
		} else {
			holder.tvType.setText("");
			holder.tvMoney.setText(strMoney);
		}
		
		holder.tvAction.setText(items.accountAction);
		holder.tvDetail.setText(items.accountDetail);
		holder.tvTime.setText(items.accountTime);

		return convertView;
	}

	public final class ViewHolder
	{
		public TextView tvType;
		public TextView tvMoney;
		public TextView tvAction;
		public TextView tvDetail;
		public TextView tvTime;
		public ColorStateList moneyColors;
	}
}
