/*
 * A selectable list row that inflates name, id and price text plus a check box into itself. It
 * implements Checkable by passing the checked state to that check box, so any container that
 * checks rows through Checkable drives the box. The text setters can be called in any order once
 * the constructor has run.
 */
package com.obtelor.android.project.hjb.kingkong.orders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;

public class ChoiceListItemView extends LinearLayout implements Checkable {
	
	private TextView nameTxt, idTxt, txtPrice;
	private CheckBox selectBtn;

	public ChoiceListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing this with attachToRoot true adds the inflated children to this layout and
		// returns this view, so the lookups below search this row.
		View v = inflater.inflate(R.layout.item_extra_server_list, this, true);
		
		nameTxt = (TextView) v.findViewById(R.id.name);
		idTxt = (TextView) v.findViewById(R.id.id);
		selectBtn = (CheckBox) v.findViewById(R.id.radio);
		txtPrice = (TextView) v.findViewById(R.id.price);
	}
	
    public void setName(String text){
    	nameTxt.setText(text);
    }
    
    public void setId(String id){
    	idTxt.setText(id);
    }
    
    public void setPrice(String text){
    	txtPrice.setText(text);
    }
	
	@Override
	public boolean isChecked() {
		return selectBtn.isChecked();
	}

	@Override
	public void setChecked(boolean checked) {
		// Besides the box's own state, the background drawable is switched to match the new state.
		selectBtn.setChecked(checked);
		if(checked)
            selectBtn.setBackgroundResource(R.drawable.icon_tixian_choice);
		else
            selectBtn.setBackgroundResource(R.drawable.icon_tixian_unchoice);
	}

	@Override
	public void toggle() {
		selectBtn.toggle();
	}

}
