/*
 * Builds a form for applying to host a live wedding broadcast, checks the entries and posts them
 * with a cover image as a multipart request to the server. onCreateView inflates the layout once,
 * InitPop builds the bottom sheet for choosing a cover, and initView binds the widgets and
 * listeners. Clicks go through onClick: the date row opens a date picker, the cover row opens the
 * sheet, and the apply button validates and calls SubmitApplyData. A cover goes from camera or
 * gallery to a crop activity and then to onActivityResult, which shows it and fills bufferImage
 * with JPEG bytes. The radio listeners keep gViewPermission and gContactPerson in step with the
 * checked buttons, and those strings are sent unchanged.
 */
package com.obtelor.android.project.hjb.marrycommunity.mylive;

import com.obtelor.android.project.hjb.ContentLink;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.ToastUtils;
import com.obtelor.android.project.hjb.view.MyRadioGroup;
import com.bruce.pickerview.popwindow.DatePickerPopWin;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLiveApply_F extends Fragment implements OnClickListener{
	/**
	 * MIME type for the gallery pick intent, matching any image type.
	 */
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Request codes for startActivityForResult; onActivityResult tells the camera, gallery and
	 * crop results apart by them.
	 */
	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 1;
	public static final int PHOTOPICK = 2;
	public static final int PHOTORESOULT = 3;
	InputMethodManager inputMethodManager;
	RelativeLayout RllViewPwd;
	RadioButton rbPrivate,rbPublic;
	RadioGroup rgViewPermission;
	LinearLayout LLiveDate;
	TextView txtLiveDate;
	RadioButton rbMan,rbWoman;
	MyRadioGroup rgPerson;
	RelativeLayout RllApply;
	EditText etTheme;
	EditText etPlace;
	EditText etViewPwd;
	EditText etContactWay;
	EditText etWeddingDeclation;
	ImageView ivLiveCover;
	RelativeLayout RllLiveCover;
	private View layout;
	private PopupWindow pop;
	private LinearLayout ll_popup;
	/**
	 * Starting date for the picker. initView sets it to today as year-month-day without zero
	 * padding, and a date already shown in txtLiveDate replaces it before each picker opens.
	 */
	String gCurDate = "";
	/**
	 * JPEG bytes of the chosen cover. Length zero means no cover has been picked yet, and this
	 * blocks submission.
	 */
	byte[] bufferImage = new byte[0];
	/**
	 * "0" means public viewing and "1" means password-protected; sent as view_access.
	 */
	String gViewPermission = "0";
	/**
	 * "0" while rbMan is checked and "1" for rbWoman; sent as contact.
	 */
	String gContactPerson = "0";
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
        // The inflated view is kept in a field, so a recreated view reuses it and InitPop and
        // initView run only for the first inflation.
        if (layout != null) {
        	return layout;
        }
        layout = inflater.inflate(R.layout.my_live_apply_f, container, false);   
        InitPop();
        initView(); 
        return layout;
    }
	
	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	private void InitPop() {
		// The sheet is built once here and shown from onClick. A non-null background together with
		// outside touch lets a tap outside the sheet close it.
		pop = new PopupWindow(getActivity());
		View view = getActivity().getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        
        ((TextView) view.findViewById(R.id.tv_title)).setText("直播封面");
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        // Tapping the surrounding parent area closes the sheet like the cancel button does.
        // Clearing the animation undoes the slide-in started in onClick.
        parent.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	pop.dismiss();
            	ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	// 激活相机操作
		        Intent camera = new Intent("android.media.action.IMAGE_CAPTURE");
		        // The camera writes the full image to temp3.jpg at the storage root.
		        // onActivityResult builds the same path for the crop step, so the two must change
		        // together.
		        camera.putExtra(MediaStore.EXTRA_OUTPUT,
		                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp3.jpg")));
		        startActivityForResult(camera, PHOTOHRAPH);
            	ll_popup.clearAnimation();
                pop.dismiss();
            }
        });
        bt2.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	// 激活相册操作
		        Intent getImage = new Intent(Intent.ACTION_PICK, null);
		        // Gallery pick; the chosen content URI comes back as the data of the result
		        // Intent.
		        getImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
		        startActivityForResult(getImage, PHOTOPICK);
            	ll_popup.clearAnimation();
                pop.dismiss();
            }
        });
        bt3.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	pop.dismiss();
            	ll_popup.clearAnimation();
            }
        });
	}
	
	private OnCheckedChangeListener mChangePermissionRadio = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Private shows the password row and public hides it. The checked button gets dark
			// text and the other gets grey.
			if (checkedId == rbPublic.getId()) {
				RllViewPwd.setVisibility(View.GONE);
				rbPublic.setTextColor(Color.rgb(68, 68, 68));
				rbPrivate.setTextColor(Color.rgb(204, 204, 204));
				gViewPermission = "0";
			} else if (checkedId == rbPrivate.getId()) {
				RllViewPwd.setVisibility(View.VISIBLE);
				rbPublic.setTextColor(Color.rgb(204, 204, 204));
				rbPrivate.setTextColor(Color.rgb(68, 68, 68));
				gViewPermission = "1";
			}
		}
	};
	
	private MyRadioGroup.OnCheckedChangeListener mChangePersonRadio = new MyRadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(MyRadioGroup group, int checkedId) {
			// Any other id leaves the previous value in place.
			if (checkedId == rbMan.getId()) {
				gContactPerson = "0";
			} else if (checkedId == rbWoman.getId()) {
				gContactPerson = "1";
			}
		}
	};
	
	private void initView() {
		// Create a calendar instance and get current date
        Calendar curDate = Calendar.getInstance();
        int mYear = curDate.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added. The parts are joined without padding, so
        // the ninth day of the fifth month comes out as year-5-9.
        int mMonth = curDate.get(Calendar.MONTH)+1;
        int mDay = curDate.get(Calendar.DAY_OF_MONTH);
        gCurDate = String.valueOf(mYear)+"-"+String.valueOf(mMonth)+"-"+String.valueOf(mDay);
        
		etTheme = (EditText) layout.findViewById(R.id.et_live_theme);
		LLiveDate = (LinearLayout) layout.findViewById(R.id.ll_live_date);
		LLiveDate.setOnClickListener(this);
		txtLiveDate = (TextView) layout.findViewById(R.id.tv_live_date);
		etPlace = (EditText) layout.findViewById(R.id.et_wedding_place);
		rbPublic = (RadioButton) layout.findViewById(R.id.public_rb);
		// The group listener is attached only after this call, so the checked colour is set by
		// hand here to match the default "0" in gViewPermission.
		rbPublic.setChecked(true);
		rbPublic.setTextColor(Color.rgb(68, 68, 68));
		rbPrivate = (RadioButton) layout.findViewById(R.id.private_rb);
		rgViewPermission = (RadioGroup) layout.findViewById(R.id.rg_view_permission);
		rgViewPermission.setOnCheckedChangeListener(mChangePermissionRadio);
		RllViewPwd = (RelativeLayout) layout.findViewById(R.id.rll_view_password);
		etViewPwd = (EditText) layout.findViewById(R.id.et_view_password);
		rbMan = (RadioButton) layout.findViewById(R.id.rb_man);
		// Matches the default "0" in gContactPerson; the listener is not attached yet, so the
		// field is not touched.
		rbMan.setChecked(true);
		rbWoman = (RadioButton) layout.findViewById(R.id.rb_woman);
		rgPerson = (MyRadioGroup) layout.findViewById(R.id.rg_person);
		rgPerson.setOnCheckedChangeListener(mChangePersonRadio);
		etContactWay = (EditText) layout.findViewById(R.id.et_contact_way);
		etWeddingDeclation = (EditText) layout.findViewById(R.id.et_wedding_declaration);
		RllLiveCover = (RelativeLayout) layout.findViewById(R.id.rll_live_cover);
		RllLiveCover.setOnClickListener(this);
		ivLiveCover = (ImageView) layout.findViewById(R.id.iv_live_cover);
		ivLiveCover.setOnClickListener(this);
		RllApply = (RelativeLayout) layout.findViewById(R.id.rl_live_apply);
		RllApply.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String strViewPwd = "";
		switch (v.getId()) {
		case R.id.ll_live_date:
			// 隐藏键盘
			((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
		    		.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		    // Show date pick dialog
		    String strTmpDate = txtLiveDate.getText().toString();
		    // A date picked earlier becomes the picker's starting date; otherwise today's date
		    // from initView is used.
		    if (!strTmpDate.equalsIgnoreCase("")) {
		    	gCurDate = strTmpDate;
		    }
	        // The picker's dateDesc text goes straight into txtLiveDate. That text later seeds the
	        // next picker and is sent as live_date.
	        DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(getActivity(), new DatePickerPopWin.OnDatePickedListener() {
	            @Override
	            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
	            	txtLiveDate.setText(dateDesc);
	            }
	        }).textConfirm("Confirm").textCancel("Cancel")
	                .btnTextSize(16).viewTextSize(25).colorCancel(Color.parseColor("#444444"))
	                .colorConfirm(Color.parseColor("#444444"))
	                .minYear(2010) //min year in loop
	                .maxYear(2101) // max year in loop
	                .dateChose(gCurDate) // date chose when init popwindow
	                .build();
	        pickerPopWin.showPopWin(getActivity());
	        break;
        case R.id.rll_live_cover:
        case R.id.iv_live_cover:
		    // 隐藏键盘
			((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
		    		.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		    // popup window slide in animation
            ll_popup.startAnimation(AnimationUtils.loadAnimation(getActivity(),R.anim.activity_translate_in));
            // show popup window
            pop.showAtLocation((View) getActivity().findViewById(R.id.main),Gravity.BOTTOM, 0, 0);
            break;
        case R.id.rl_live_apply:
        	// Verify latest data
        	if (etTheme.getText().toString().equalsIgnoreCase("")) {
        		ToastUtils.showToast(getActivity(), "直播主题不能为空!");
        		break;
        	}
        	if (txtLiveDate.getText().toString().equalsIgnoreCase("")) {
        		ToastUtils.showToast(getActivity(), "直播时间不能为空!");
        		break;
        	}
        	if (etPlace.getText().toString().equalsIgnoreCase("")) {
        		ToastUtils.showToast(getActivity(), "婚礼场所不能为空!");
        		break;
        	}
        	// The password is read and checked only for private viewing. For public viewing
        	// strViewPwd stays empty and is still sent as view_pwd.
        	if (gViewPermission.equalsIgnoreCase("1")) {
        		strViewPwd = etViewPwd.getText().toString();
            	if (strViewPwd.equalsIgnoreCase("")) {
            		ToastUtils.showToast(getActivity(), "观看密码不能为空!");
            		break;
            	}
            	// Passwords of five characters or fewer are rejected; six is the shortest length
            	// accepted.
            	if (strViewPwd.length() < 6) {
            		ToastUtils.showToast(getActivity(), "密码长度不能小于6位!");
            		break;
            	}
        	}
        	if (etContactWay.getText().toString().equalsIgnoreCase("")) {
        		ToastUtils.showToast(getActivity(), "联系方式不能为空!");
        		break;
        	}
        	if (etWeddingDeclation.getText().toString().equalsIgnoreCase("")) {
        		ToastUtils.showToast(getActivity(), "婚礼宣言不能为空!");
        		break;
        	}
        	// The last check is for a cover; bufferImage is filled only after a successful crop in
        	// onActivityResult.
        	if (bufferImage.length == 0) {
        		ToastUtils.showToast(getActivity(), "请上传直播封面!");
        		break;
        	}
			SubmitApplyData(etTheme.getText().toString(),
					txtLiveDate.getText().toString(), etPlace.getText()
							.toString(), gViewPermission, strViewPwd,
					gContactPerson, etContactWay.getText().toString(),
					etWeddingDeclation.getText().toString(), bufferImage);
			break;
		}  
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera case comes before the null check because, with EXTRA_OUTPUT set, the camera
        // may return no Intent. The photo is read from the file it wrote.
        if (requestCode == PHOTOHRAPH && resultCode == Activity.RESULT_OK) {
	        // Crop the photo the camera saved to the storage root
	        Intent intent = new Intent(getActivity(), Crop2Activity.class);
	        intent.putExtra("camera_file_path", Environment.getExternalStorageDirectory() + "/temp3.jpg");
	        startActivityForResult(intent, PHOTORESOULT);
        }  
        if (data == null) return;  
        // A gallery result goes to CropActivity as a URI string. Both crop paths reply under
        // PHOTORESOULT.
        if (requestCode == PHOTOPICK) {
        	Intent intent = new Intent(getActivity(), CropActivity.class);
	        intent.putExtra("data_uri", data.getData().toString());
	        startActivityForResult(intent, PHOTORESOULT);
        }  
	    // A crop result counts only when its result code is 2. The path of the cropped file
	    // arrives in EXTRA_FILE_PATH.
	    if (requestCode == PHOTORESOULT && resultCode == 2) {
	        String imgPath = data.getStringExtra("EXTRA_FILE_PATH");
	        File imageFile = new File(imgPath);
	        // Glide skips both its disk and memory caches, so the preview is read from the file
	        // each time.
	        Glide.with(getActivity())
	        .load(imageFile)
	        .diskCacheStrategy(DiskCacheStrategy.NONE)
	        .skipMemoryCache(true)
	        .into(ivLiveCover);
	        Bitmap photo = BitmapFactory.decodeFile(imgPath);
	        // Pixel memory in whole megabytes, rounded down. A 4000 by 3000 bitmap at four bytes
	        // per pixel is 48,000,000 bytes, which gives 45, so it takes the shrinking branch.
	        int BitmapSize = getBitmapSize(photo) / (1024*1024);
	        // Large bitmaps are scaled down before upload
	        if (BitmapSize >= 10) {
	        	bufferImage = Bitmap2Bytes(photo);
	        } else {
				// Below 10 MB the bitmap is shown and encoded once at quality 100, with no cap on
				// the byte count.
				ivLiveCover.setImageBitmap(photo);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();  
				photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				bufferImage = stream.toByteArray();
	        }
	    }  
        super.onActivityResult(requestCode, resultCode, data);
	}
	
	@SuppressLint("NewApi")  
	public int getBitmapSize(Bitmap bitmap) {  
	    // getByteCount exists from this level on. Earlier levels get the same figure as row bytes
	    // times height.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {              
	        return bitmap.getByteCount();  
	    }    
	    // Pre HC-MR1  
	    return bitmap.getRowBytes() * bitmap.getHeight();  
	}
	
	public byte[] Bitmap2Bytes(Bitmap bm) {
		// Encodes the bitmap as JPEG at quality 90, scales it once toward 1 MB, then keeps
		// shrinking until it fits, and also updates the preview with the final bitmap.
		int iCompress = 90;
		ByteArrayOutputStream out = new ByteArrayOutputStream();  
		bm.compress(Bitmap.CompressFormat.JPEG, iCompress, out);
		// The byte count changes roughly with pixel area, so each side scales by the square root.
		// A first JPEG of 4,194,304 bytes gives sqrt(0.25) = 0.5, while any JPEG already under 1
		// MB gives 1, so it is never enlarged.
		float zoom = Math.min(1f, (float) Math.sqrt(1024f * 1024 / out.toByteArray().length));
		// Set scale
		Matrix matrix = new Matrix();
		matrix.setScale(zoom, zoom);
		Bitmap result = null;
		try {
			// Filtering smooths the scaled pixels. If the scaled copy cannot be allocated, the
			// original bitmap is used for the encode and for the loop below.
			result = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		} catch (OutOfMemoryError err) {
			result = bm;
		}
		out.reset();
		result.compress(Bitmap.CompressFormat.JPEG, iCompress, out);
		// Shrink further until the JPEG fits into 1 MB
		while (out.toByteArray().length > 1*1024*1024) {
			// Each pass shrinks both sides to 90%, which leaves about 81% of the pixels. The loop
			// ends once the quality-90 JPEG is at most 1,048,576 bytes, or when memory runs out.
			matrix.setScale((float)0.9, (float)0.9);
			try {
				// Each pass scales the result of the pass before it, not the original bitmap.
				result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
			} catch (OutOfMemoryError err) {
				break;
			}
			out.reset();
			result.compress(Bitmap.CompressFormat.JPEG, iCompress, out);
		}
		// The preview is replaced with the shrunken bitmap, so this method touches the UI and runs
		// from onActivityResult on the main thread.
		ivLiveCover.setImageBitmap(result);
		return out.toByteArray();
	}
	
	private void SubmitApplyData(String parmTheme, 
			String parmLiveDate, 
			String parmPlace, 
			String parmViewPermission, 
			String parmViewPwd, 
			String parmContactPerson, 
			String parmContactWay, 
			String parmWeddingDeclation,
			byte[] parmData) {
		AsyncHttpUtils client = new AsyncHttpUtils(getActivity());
		// All fields go in one multipart POST to this endpoint; status in the JSON reply decides
		// the outcome.
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=microlive&act_2=apply&post_type=json&api_version=1.0";
		
		RequestParams params = new RequestParams();
		params.put("theme", parmTheme);
		params.put("live_date", parmLiveDate);
		params.put("wedding_place", parmPlace);
		params.put("view_access", parmViewPermission);
		params.put("view_pwd", parmViewPwd);
		params.put("contact", parmContactPerson);
		params.put("contact_tel", parmContactWay);
		params.put("declaration", parmWeddingDeclation);
		// The cover is streamed from memory as a file part with a fixed name and JPEG type,
		// whatever size path produced it.
		params.put("img", new ByteArrayInputStream(parmData), "live_cover_image.jpg", "image/jpeg");
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
				error.printStackTrace();
				if (getActivity() != null) {
					ToastUtils.showToast(getActivity(), "申请失败，请重新提交申请!");
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (getActivity() == null) {
					return;
				}
				// Only HTTP 200 is parsed. A status of "1" in the JSON means accepted and closes
				// the hosting activity, any other value shows the failure toast, and a body that
				// is not JSON is only logged.
				if (statusCode == 200) {
					String result = new String(responseBody);
					try {
						JSONObject json = new JSONObject(result);
						
						String strStatusCode = json.optString("status");
						if (strStatusCode.equalsIgnoreCase("1")) {
							ToastUtils.showToast(getActivity(), "申请成功!");
							getActivity().finish();
						} else
							ToastUtils.showToast(getActivity(), "申请失败，请重新提交申请!");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		});
	}

}
