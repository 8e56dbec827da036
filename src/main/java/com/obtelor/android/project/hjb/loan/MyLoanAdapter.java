/*
 * Binds a list of loan-application maps to rows of the item_my_marry_loan layout, and reuses
 * recycled rows through a ViewHolder stored as the view tag. Each map is read by the keys that
 * MyMarriageLoanActivity fills: apply_status, apply_deal_amount, apply_apply_time and
 * apply_seller_name.
 */
package com.obtelor.android.project.hjb.loan;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;

import java.util.HashMap;
import java.util.List;

public class MyLoanAdapter extends BaseAdapter {
	
	private MyMarriageLoanActivity mContext;
	
	private List<HashMap<String,String>> list;
	
	public MyLoanAdapter(Context _context, List<HashMap<String,String>> _list) {  
        // The context is cast to MyMarriageLoanActivity, so building this adapter with any other
        // context throws ClassCastException.
        this.mContext = (MyMarriageLoanActivity) _context;  
        this.list = _list;  
    }  

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested for it.
		return list != null ? list.size() : 0;  
	}

	@Override
	public Object getItem(int position) { 
		return list.get(position);  
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		
		// New rows are inflated and their four text views looked up once. Recycled rows reuse the
		// holder saved in the tag.
		if (convertView == null) {
			
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
            
			convertView = inflater.inflate(R.layout.item_my_marry_loan, null);
			
            holder = new ViewHolder();
            
            holder.tvStatus = (TextView) convertView.findViewById(R.id.textView1);
            holder.tvDealAmount = (TextView) convertView.findViewById(R.id.textView2);
            holder.tvApplyTime = (TextView) convertView.findViewById(R.id.textView3);
            holder.tvSellerName = (TextView) convertView.findViewById(R.id.textView4);
            
            convertView.setTag(holder);  
        } else { 
            holder = (ViewHolder) convertView.getTag();  
        }
		
		HashMap<String, String> map = list.get(position);  
        
		String strStatus = map.get("apply_status");
		
		 //已付款   ff7666
		if(strStatus.equalsIgnoreCase("已付款")){
			holder.tvStatus.setTextColor(Color.rgb(255, 118, 102));
		}else if(strStatus.equalsIgnoreCase("申请中")){			//申请中   61dab1
			holder.tvStatus.setTextColor(Color.rgb(97, 218, 177));
		}else if(strStatus.equalsIgnoreCase("已结清")){			//已结清   444444
			holder.tvStatus.setTextColor(Color.rgb(68, 68, 68));
		}else if(strStatus.equalsIgnoreCase("已取消")){			//已取消   aaaaaa
			holder.tvStatus.setTextColor(Color.rgb(170, 170, 170));
		}

    
		holder.tvStatus.setText(strStatus);
        holder.tvDealAmount.setText(map.get("apply_deal_amount"));
        holder.tvApplyTime.setText(map.get("apply_apply_time"));
        holder.tvSellerName.setText(map.get("apply_seller_name"));
		
		return convertView;
	}
	
	class ViewHolder {  
		  
        public TextView tvStatus;  
        public TextView tvDealAmount;  
        public TextView tvApplyTime;  
        public TextView tvSellerName;
    }
}
