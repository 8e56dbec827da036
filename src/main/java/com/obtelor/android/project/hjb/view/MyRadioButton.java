/*
 * Radio button that carries one extra string, read back as stored; it stays null until SetMyStr is
 * called.
 */
package com.obtelor.android.project.hjb.view;

import android.content.Context;
import android.widget.RadioButton;

public class MyRadioButton extends RadioButton {
	private String strTmp;

	public MyRadioButton(Context context) {
		super(context);
	}

	public void SetMyStr(String str) {
		strTmp = str;
	}

	public String GetMyStr() {
		return strTmp;
	}
}
