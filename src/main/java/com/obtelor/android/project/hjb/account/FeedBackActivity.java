/*
 * Lets the user send feedback with a category, up to 100 characters of text and a contact field.
 * The back image, the submit text and the category row all route to onClick. The category row
 * opens a radio-button dialog that writes the chosen category into type and tv_type. Submit
 * validates the text before PostFeedback posts type, content and contact. A reply with a status
 * other than "0" opens a confirmation dialog whose button closes the activity.
 */
package com.obtelor.android.project.hjb.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obtelor.android.project.hjb.ContentLink;
import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends Activity implements OnClickListener{
	
	EditText edit_content;
	EditText edit_contact;
	TextView tv_type;
	TextView tv_count;
	RadioGroup radiogroup;
	
	/**
	 * Category code 0 to 4, matching radio buttons btn_0 to btn_4; it starts at 0 and only changes
	 * when the dialog's OK button finds a checked button.
	 */
	int type = 0;//反馈类型
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback); 
		
		ImageView  img_back = (ImageView)this.findViewById(R.id.imgBack);
		img_back.setOnClickListener(this);
		
		TextView tv_submit = (TextView)this.findViewById(R.id.submit);
		tv_submit.setOnClickListener(this);
		
		LinearLayout lltype = (LinearLayout)this.findViewById(R.id.llayout_type);
		lltype.setOnClickListener(this);
		
		tv_type = (TextView)this.findViewById(R.id.tv_type);
		tv_count = (TextView)this.findViewById(R.id.tv_count);
		
		edit_content = (EditText)this.findViewById(R.id.edit_content);
		edit_content.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable arg0)
			{}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3)
			{}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				// Recounts after every edit, e.g. 37 typed characters show "37/100"; typing past
				// 100 is not blocked here, submit rejects it instead.
				String textcount = String.valueOf(s.length());
				tv_count.setText(textcount + "/100");
			}
			
		});
		
		edit_contact = (EditText)this.findViewById(R.id.edit_contact);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.imgBack:
			// Hides the soft keyboard using the focused view's window token before finishing.
			InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm2.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			break;
			
		case R.id.llayout_type:
			showTypeDialog();
			break;
			
		case R.id.submit:
			String content = edit_content.getText().toString();
			// Checked before the blank test, so 101 characters are rejected with the over-limit
			// toast even if they are all whitespace.
			if (content.length() > 100)
			{
				Toast.makeText(getApplicationContext(), "字数超过限制", Toast.LENGTH_SHORT).show();
				return;
			}
			String check = "";
			if (content != null) {
				// Strips whitespace, so text of only spaces, tabs or newlines becomes empty and is
				// refused; the unstripped content is what gets posted.
				Pattern p = Pattern.compile("\\s*|\t|\r|\n");
				check = p.matcher(content).replaceAll("");
		    }
			if (check.equalsIgnoreCase(""))
			{
				Toast.makeText(getApplicationContext(), "请输入反馈内容", Toast.LENGTH_SHORT).show();
				return;
			}
			PostFeedback(content);
			
			break;
			
		default:
			break;
		}
	}
	private void showTypeDialog()
	{
		LayoutInflater factory = LayoutInflater.from(FeedBackActivity.this);
		final View view_custom_dlg = factory.inflate(R.layout.item_dialog_listview2, null);
		final Dialog myDlg = new Dialog(FeedBackActivity.this,R.style.mydialog);
		
		myDlg.setContentView(view_custom_dlg);
		// Reassigned each time the dialog opens, so the OK listener reads the group of the dialog
		// now showing.
		radiogroup = (RadioGroup)myDlg.getWindow().findViewById(R.id.radiobutton);
		
		Window dialogWindow = myDlg.getWindow();//得到dialog的窗体
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();//得到窗体的属性
		// Sized to fill the screen and centered, with zero x and y offsets.
		myDlg.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dialogWindow.setGravity(Gravity.CENTER);//显示的位置
		lp.x = 0;//横向偏移
		lp.y = 0;//竖向偏移
		myDlg.show();
		
		// Preselects the button matching the current type, so reopening the dialog shows the last
		// confirmed choice.
		switch(type)
		{
		case 0:
			((RadioButton)myDlg.getWindow().findViewById(R.id.btn_0)).setChecked(true);
			break;
		case 1:
			((RadioButton)myDlg.getWindow().findViewById(R.id.btn_1)).setChecked(true);
			break;
		case 2:
			((RadioButton)myDlg.getWindow().findViewById(R.id.btn_2)).setChecked(true);
			break;
		case 3:
			((RadioButton)myDlg.getWindow().findViewById(R.id.btn_3)).setChecked(true);
			break;
		case 4:
			((RadioButton)myDlg.getWindow().findViewById(R.id.btn_4)).setChecked(true);
			break;
		}
		
		Button CancelBtn = (Button)myDlg.getWindow().findViewById(R.id.btn_cancel);
		// Cancel closes the dialog without touching type or tv_type.
		CancelBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0)
			{
				myDlg.dismiss();
			}
		});
		Button OkBtn = (Button)myDlg.getWindow().findViewById(R.id.btn_ok);
		OkBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0)
			{
				int selected = radiogroup.getCheckedRadioButtonId();
				// Each case sets both the label and type; if no button is checked, neither changes
				// and the dialog still closes.
				switch( selected )
				{
				case R.id.btn_0:
					type = 0;
					tv_type.setText("功能意见");
					break;
				case R.id.btn_1:
					tv_type.setText("页面意见");
					type = 1;
					break;
				case R.id.btn_2:
					tv_type.setText("您的新需求");
					type = 2;
					break;
				case R.id.btn_3:
					tv_type.setText("操作意见");
					type = 3;
					break;
				case R.id.btn_4:
					tv_type.setText("流量问题");
					type = 4;
					break;
				}
				myDlg.dismiss();
			}
		});
	}
	
	private void PostFeedback(String content)
	{
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		String contact = edit_contact.getText().toString();
		
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=suggestion_feedback&post_type=json" + ContentLink.VERSION;
		
		RequestParams params = new RequestParams();
		// The numeric code is sent, not the label shown in tv_type.
		params.put("type", type);
		params.put("content", content);
		// Sent as typed, even when empty.
		params.put("contact", contact);
		client.post(url, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				// A success callback with a status other than 200 shows nothing to the user.
				if (statusCode == 200)
				{
					String result = new String(responseBody);
					try
					{
						JSONObject jsonObject = new JSONObject(result);
						String status = jsonObject.getString("status");
						String info = jsonObject.getString("info");
						
						// Status "0" keeps the form open and shows the server's info text; any
						// other status opens the dialog from showDialog.
						if (status.equalsIgnoreCase("0"))
						{
							Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
						}else{
							showDialog();
						}

					} catch (JSONException e)
					{
						// A reply that is not JSON, or lacks status or info, gets the same error
						// toast as a network failure.
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "提交出错", Toast.LENGTH_SHORT).show();
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error)
			{
				Toast.makeText(getApplicationContext(), "提交出错", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	protected void showDialog()
	{
		LayoutInflater factory = LayoutInflater.from(FeedBackActivity.this);
		final View view_custom_dlg = factory.inflate(R.layout.dialog_feedback, null);
		// Same full-screen, centered setup as the category dialog.
		final Dialog myDlg2 = new Dialog(FeedBackActivity.this,R.style.mydialog);
		myDlg2.setContentView(view_custom_dlg);
		
		Window dialogWindow = myDlg2.getWindow();//得到dialog的窗体
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();//得到窗体的属性
		myDlg2.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		dialogWindow.setGravity(Gravity.CENTER);//显示的位置
		lp.x = 0;//横向偏移
		lp.y = 0;//竖向偏移
		myDlg2.show();
		
		Button btn_ok = (Button)myDlg2.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0)
			{
				// The dialog is dismissed before the activity finishes.
				myDlg2.dismiss();
				finish();
			}
		});
	}
}
