/*
 * Collects a loan application (a spending category, a seller, an amount, a note and a receipt
 * photo) and posts it to the server as a multipart form. Clicks open the category drop-down, a
 * seller picker started for a result, or a bottom popup that launches the camera or gallery.
 * onActivityResult takes those results back: it stores the seller id, and through bitmapFactory
 * and Bitmap2Bytes it stores the receipt as JPEG bytes in bufferImage. The submit click checks the
 * four text values and the image before SubmitApplyData sends them. The amount is capped by the
 * available balance passed in the launching intent, and the category and seller survive recreation
 * through the instance-state bundle.
 */
package com.obtelor.android.project.hjb.loan.apply;

import com.obtelor.android.project.hjb.ContentLink;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.NetReceiver;
import com.obtelor.android.project.hjb.utils.ToastUtils;
import com.obtelor.android.project.hjb.view.SpinerAdapter;
import com.obtelor.android.project.hjb.view.SpinerAdapter.IOnItemSelectListener;
import com.obtelor.android.project.hjb.view.SpinerPopWindow;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the drop-down, seller row, receipt row and submit button,
 * and as the item listener for the category popup.
 */
public class ApplyMarriageLoanActivity extends Activity implements
		OnClickListener, IOnItemSelectListener {

	/**
	 * Listens for connectivity changes; registered in InitViews and unregistered in onDestroy, so
	 * each screen instance holds one registration.
	 */
	NetReceiver mReceiver = new NetReceiver();
	IntentFilter mFilter = new IntentFilter();
	TextView txtAvailBalance;

	/**
	 * PHOTOHRAPH and PHOTOPICK are request codes for the camera and gallery; NONE is compared with
	 * resultCode, and 0 equals Activity.RESULT_CANCELED.
	 */
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOPICK = 2;// 从相册选取
	public static final int NONE = 0;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	private PopupWindow pop;
	private LinearLayout ll_popup;
	private ImageView ivPingZheng;

	private EditText etAmountOfMoney;
	private EditText etExplain;

	private RelativeLayout rllPingZheng;
	private RelativeLayout rllApplyLoan;
	private RelativeLayout rllSeller;
	private TextView txtSeller;

	LinearLayout llayoutDropDwon;
	private SpinerPopWindow mSpinerPopWindow;
	private SpinerAdapter mAdapter;
	/**
	 * Category labels for the drop-down; position pos becomes seller type pos + 1 in onItemClick,
	 * so list order fixes the stype value sent.
	 */
	private List<String> mCntNameList = new ArrayList<String>();
	private List<String> mCntIdList = new ArrayList<String>();
	private TextView mTView;

	/**
	 * Upper bound for the typed amount, parsed from the avail_balance extra; afterTextChanged
	 * clears any larger entry.
	 */
	private double dAvailBalace = 0;

	/**
	 * Stays 0 until a category is picked, then runs from 1 to 9; it is sent as stype and passed to
	 * the seller picker.
	 */
	private int gSellerType = 0;
	private String gSellerID = "";

	/**
	 * Encoded receipt JPEG; an empty array means no photo yet, and submission is refused until one
	 * is stored.
	 */
	byte[] bufferImage = new byte[0];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_apply_marriage_loan);

		// 标题栏定义
		ImageView img_back = (ImageView) findViewById(R.id.imgBack);
		img_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ApplyMarriageLoanActivity.this.finish();
			}
		});

		InitPop();
		InitViews();

		// Runs after InitViews because mTView and txtSeller are only looked up there; the image is
		// not restored, so a recreated screen needs the receipt again.
		if (savedInstanceState != null) {
			String strContent = savedInstanceState.getString("consume_content");
			mTView.setText(strContent);

			String strSeller = savedInstanceState.getString("consume_seller");
			txtSeller.setText(strSeller);

			gSellerType = savedInstanceState.getInt("consume_seller_type", 0);
			gSellerID = savedInstanceState.getString("consume_seller_id", "");
		}
	}

	/**
	 * Builds the receipt-source popup once; the rll_pingzheng click shows it. A non-null
	 * background plus the focusable and outside-touchable settings let a touch outside the window
	 * dismiss it.
	 */
	private void InitPop() {
		pop = new PopupWindow(this);

		View view = getLayoutInflater().inflate(R.layout.item_popupwindows,
				null);

		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 调用相机，拍照，并保持照片到temp2.jpg，作为临时圖片保存
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// With EXTRA_OUTPUT the camera writes the full-size photo to temp2.jpg and may
				// return no intent data, so onActivityResult reads that same path back.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), "temp2.jpg")));

				startActivityForResult(intent, PHOTOHRAPH);
				ll_popup.clearAnimation();
				pop.dismiss();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 限制媒体的类型为image
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				// Restricts the picker to images; the chosen item comes back as a content URI in
				// data.getData().
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						IMAGE_UNSPECIFIED);
				startActivityForResult(intent, PHOTOPICK);
				ll_popup.clearAnimation();
				pop.dismiss();
			}
		});
		bt3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}

	private void InitViews() {
		// 广播通知
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mReceiver, mFilter);
		
		String strAvailBalance = this.getIntent().getStringExtra(
				"avail_balance");
		// The launching intent must carry avail_balance as a numeric string; it is parsed once
		// here and shown unchanged in txtAvailBalance.
		dAvailBalace = Double.parseDouble(strAvailBalance);

		txtAvailBalance = (TextView) findViewById(R.id.txtAvailBalance);
		txtAvailBalance.setText(strAvailBalance);

		llayoutDropDwon = (LinearLayout) this
				.findViewById(R.id.layout_drop_down);
		llayoutDropDwon.setOnClickListener(this);

		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.setItemListener(this);
		this.mTView = (TextView) this.findViewById(R.id.tv_value);

		this.rllSeller = (RelativeLayout) this.findViewById(R.id.rll_seller);
		this.rllSeller.setOnClickListener(this);

		txtSeller = (TextView) this.findViewById(R.id.txt_consume_seller);

		this.etAmountOfMoney = (EditText) this.findViewById(R.id.et_consume_amountofmoney);
		this.etAmountOfMoney.addTextChangedListener(txtWatcher);
		this.etExplain = (EditText) this.findViewById(R.id.et_consume_explain);

		this.rllPingZheng = (RelativeLayout) this.findViewById(R.id.rll_pingzheng);
		this.rllPingZheng.setOnClickListener(this);
		this.ivPingZheng = (ImageView) this.findViewById(R.id.iv_pingzheng);
		
		this.rllApplyLoan = (RelativeLayout) this.findViewById(R.id.apply_loan);
		this.rllApplyLoan.setOnClickListener(this);

		// Order matters: "1" to "9" in mCntIdList line up with these labels, and pos + 1 becomes
		// the seller type.
		mCntNameList.add("酒店");
		mCntNameList.add("主持人");
		mCntNameList.add("摄影师");
		mCntNameList.add("摄像师");
		mCntNameList.add("化妆师");
		mCntNameList.add("婚车");
		mCntNameList.add("婚庆");
		mCntNameList.add("婚纱摄影");
		mCntNameList.add("婚品");

		mCntIdList.add("1");
		mCntIdList.add("2");
		mCntIdList.add("3");
		mCntIdList.add("4");
		mCntIdList.add("5");
		mCntIdList.add("6");
		mCntIdList.add("7");
		mCntIdList.add("8");
		mCntIdList.add("9");

		mAdapter = new SpinerAdapter(this.getBaseContext(), mCntNameList);
		mAdapter.refreshData(mCntNameList, 0);
		mSpinerPopWindow.setAdatper(mAdapter);
	}

	/**
	 * Analytics session tracking pairs this call with the one in onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
	}

	/**
	 * Balances the registerReceiver call in InitViews.
	 */
	@Override
	protected void onDestroy() {
		// 取消广播
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_drop_down:
			// Matches the popup width to the value text so the list lines up under it.
			mSpinerPopWindow.setWidth(mTView.getWidth());
			mSpinerPopWindow.showAsDropDown(mTView);
			break;
		case R.id.rll_seller:
			// A seller can only be chosen after a category; request code 100 is matched in
			// onActivityResult together with result code 101.
			String cntType = mTView.getText().toString();
			if (cntType.equalsIgnoreCase("")) {
				ToastUtils.showToast(this.getBaseContext(), "请选择消费内容!");
			} else {
				Intent it = new Intent(this.getBaseContext(), SellerSelectActivity.class);
				it.putExtra("seller_type", this.gSellerType);
				this.startActivityForResult(it, 100);
			}
			break;
		case R.id.rll_pingzheng:
			// 隐藏软键盘，其实如果无键盘，关闭也不会产生影响
			InputMethodManager manager = ((InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE));
			manager.hideSoftInputFromWindow(
					this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			// Slides the popup content in and pins the window to the bottom of the main layout.
			ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.activity_translate_in));
			pop.showAtLocation((View) this.findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.apply_loan:
			// Checks stop at the first empty value, so one tap shows at most one message. The
			// amount is only checked for emptiness here; its format and the balance limit are
			// enforced by txtWatcher.
			String strCountType = mTView.getText().toString();
			if (strCountType.equalsIgnoreCase("")) {
				ToastUtils.showToast(this, "消费内容不能为空!");
				return;
			}
			
			String strSellerName = txtSeller.getText().toString();
			if (strSellerName.equalsIgnoreCase("")) {
				ToastUtils.showToast(this, "消费商家不能为空!");
				return;
			}
			
			String strAmountOfMoney = etAmountOfMoney.getText().toString();
			if (strAmountOfMoney.equalsIgnoreCase("")) {
				ToastUtils.showToast(this, "消费金额不能为空!");
				return;
			}
			
			String strConsumeExplain = etExplain.getText().toString();
			if (strConsumeExplain.equalsIgnoreCase("")) {
				ToastUtils.showToast(this, "消费说明不能为空!");
				return;
			}
			
			if (bufferImage.length == 0) {
				ToastUtils.showToast(this, "请上传消费凭证!");
				return;
			}
			
			SubmitApplyData(gSellerType + "", gSellerID, strSellerName, strAmountOfMoney, strConsumeExplain, bufferImage);			
			break;
		}
	}

	/**
	 * Disables submit, builds the request URL and multipart fields, and posts them; the callbacks
	 * decide whether the screen closes or submit is enabled again.
	 */
	private void SubmitApplyData(String parmSellerType, String parmSellerID, String parmSellerName, String parmSellerAmountOfMoney, String parmSellerConsumeExplain, byte[] parmData) {
		// Disabled to stop duplicate submissions while the request is in flight. A failure or a
		// non-"1" status re-enables it.
		rllApplyLoan.setEnabled(false);

		AsyncHttpUtils client = new AsyncHttpUtils(this);
		String url = ContentLink.URL_PATH + "/wap/index.php?"
				+ "ctl=marriageloan"
				+ "&act_2=commitapply&post_type=json"
				+ "&api_version="
				+ "1.0";
		
		RequestParams params = new RequestParams();
		params.put("stype", parmSellerType);
		params.put("sid", parmSellerID);
		params.put("sname", parmSellerName);
		params.put("dealamount", parmSellerAmountOfMoney);
		params.put("dealnote", parmSellerConsumeExplain);
		// Sends the receipt bytes as a file part named dealcert, with a fixed file name and JPEG
		// type.
		params.put("dealcert", new ByteArrayInputStream(parmData), "loan_pingzheng.jpg", "image/jpeg");

		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				error.printStackTrace();
				rllApplyLoan.setEnabled(true);
				ToastUtils.showToast(getBaseContext(), "申请失败，请重新提交申请!");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// A status of "1" in the JSON body means accepted and closes the screen; any other
				// status, or a body that is not JSON, re-enables submit and shows the failure
				// toast.
				if (statusCode == 200) {
					String result = new String(responseBody);
					try {
						JSONObject json = new JSONObject(result);
						String status = json.optString("status");
						if (status.equalsIgnoreCase("1")) {
							ToastUtils.showToast(getBaseContext(), "申请成功，1-2个工作日将审核完毕!");
							ApplyMarriageLoanActivity.this.finish();
						} else {
							rllApplyLoan.setEnabled(true);
							ToastUtils.showToast(getBaseContext(), "申请失败，请重新提交申请!");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						rllApplyLoan.setEnabled(true);
						ToastUtils.showToast(getBaseContext(), "申请失败，请重新提交申请!");
					}
				}
			}
		});
	}

	/**
	 * Example: pos 2 shows the third label and sets gSellerType to 3. The seller text is cleared
	 * on every call, so a seller picked under the previous category must be chosen again.
	 */
	@Override
	public void onItemClick(int pos) {
		if (pos >= 0 && pos < mCntNameList.size()) {
			String value = mCntNameList.get(pos);
			mTView.setTextColor(Color.rgb(68, 68, 68));
			mTView.setText(value.toString());

			gSellerType = pos + 1;
		}

		this.txtSeller.setText("");
	}

	/**
	 * A cancelled result moves focus to the seller row and stops. The camera branch runs before
	 * the null check because a capture can return with no intent data, while the gallery and
	 * seller branches need data.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == NONE) {
			this.rllSeller.setFocusable(true);
			this.rllSeller.setFocusableInTouchMode(true);
			this.rllSeller.requestFocus();
			return;
		} else {
			if (requestCode == PHOTOHRAPH) {
				// 设置文件保存路徑這裡放在跟目錄下
				File picture = new File(Environment.getExternalStorageDirectory()
						+ "/temp2.jpg");
				bitmapFactory(Uri.fromFile(picture));
			}
			
			if (data == null) {
				return;
			}
			if (requestCode == PHOTOPICK) {
				bitmapFactory(data.getData());
			}
			
			// Seller Selecting
			if (requestCode == 100 && resultCode == 101) {
				this.gSellerID = data.getStringExtra("seller_id");
				String strSellerName = data.getStringExtra("seller_name");
				this.txtSeller.setText(strSellerName);
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Decodes as RGB_565, two bytes per pixel, and measures the bitmap in whole MiB by integer
	 * division. For example, 4000×3000 gives 24,000,000 bytes, or 22 MiB, so Bitmap2Bytes scales
	 * it toward a 1 MiB JPEG. A 2000×1500 image gives 5 MiB and is encoded unscaled at quality
	 * 100.
	 */
	private void bitmapFactory(Uri uri) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		/*
		 * Bitmap每个像素所占字节数 {@link #ALPHA_8} {@link #RGB_565} {@link #ARGB_4444}
		 * {@link #ARGB_8888}
		 */
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			Bitmap b = BitmapFactory.decodeStream(in, null, options);
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			int bitmapSize = getBitmapSize(b) / (1024 * 1024);
			if (bitmapSize >= 10) {
				byte[] buffer = Bitmap2Bytes(b);
				bufferImage = buffer;
			} else {
				this.ivPingZheng.setImageBitmap(b);

				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				b.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				byte[] byteArray = stream.toByteArray();
				bufferImage = byteArray;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Encodes once at quality 90 to measure the result, then scales each side by the square root
	 * of 1 MiB over that size, capped at 1, because JPEG size roughly tracks pixel count. For
	 * example, a 4 MiB first pass gives zoom 0.5, halving width and height. If memory runs out
	 * while scaling, the original bitmap is used instead.
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		float zoom = Math.min(1f, (float) Math.sqrt((float) (1024 * 1024) / out.toByteArray().length));
		Matrix matrix = new Matrix();
		matrix.setScale(zoom, zoom);
		Bitmap result = null;
		try {
			result = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
					matrix, true);
		} catch (OutOfMemoryError e) {
			Log.v("ttt", "222");
			result = bm;
		}
		// Clears the measuring pass so the stream holds only the scaled JPEG.
		out.reset();
		result.compress(Bitmap.CompressFormat.JPEG, 90, out);
		// If the estimate still overshoots, shrink each side to 90% (about 81% of the pixels) and
		// re-encode until the JPEG is at most 1 MiB or memory runs out.
		while (out.toByteArray().length > 1024 * 1024) {
			matrix.setScale(0.9f, 0.9f);
			try {
				result = Bitmap.createBitmap(result, 0, 0, result.getWidth(),
						result.getHeight(), matrix, true);
			} catch (OutOfMemoryError e) {
				Log.v("ttt", "333");
				break;
			}
			out.reset();
			result.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Sets the preview here, since the large-image path in bitmapFactory does not.
		this.ivPingZheng.setImageBitmap(result);
		return out.toByteArray();
	}

	/**
	 * onTextChanged clears a lone ".", "0.00", or any value whose leading 0 is not followed by a
	 * dot: "05" is cleared and "0.5" is kept. afterTextChanged keeps at most two decimals and
	 * enforces the balance.
	 */
	private TextWatcher txtWatcher = new TextWatcher() {
		@Override  
	    public void onTextChanged(CharSequence s, int start, int before, int count) {
			String strMoney = s.toString().trim();
			if (strMoney.equalsIgnoreCase(".") 
					|| strMoney.equalsIgnoreCase("0.00")) {
				ToastUtils.showToast(getBaseContext(), "请输入消费金额!");
				Editable edit = (Editable) s;
				edit.clear();
			}
			
			if (strMoney.length() > 1) {
				String strFirst = strMoney.substring(0, 1);
				String strSecond = strMoney.substring(1, 2);
				if (strFirst.equalsIgnoreCase("0")
						&& (!strSecond.equalsIgnoreCase("."))) {
					ToastUtils.showToast(getBaseContext(), "请输入消费金额!");
					Editable edit = (Editable) s;
					edit.clear();
				}
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
			String strCountOfMoney = s.toString().trim();
			
			if (strCountOfMoney.equalsIgnoreCase("")) {
				return;
			}
			
			if (strCountOfMoney.contains(".")) {
				int posDot = strCountOfMoney.indexOf(".");
				if (posDot <= 0) {
					return;
				}
				
				// Example: "12.345" has its dot at 2 and three digits after it, so the character
				// at index 5 is deleted, leaving "12.34". Only one character is removed, matching
				// one keystroke, and the delete triggers the watcher again.
				int posLengthAfterDot = strCountOfMoney.length() - posDot - 1;
				if (posLengthAfterDot > 2) {
					s.delete(posDot + 3, posDot + 4);
				}
			}
			
			// Parses the trimmed text read before any delete. With a balance of 100, typing "150"
			// clears the field. A leading dot such as ".5" returns earlier and skips this check.
			double dCountOfMoney = Double.parseDouble(strCountOfMoney);
			if (dCountOfMoney > dAvailBalace) {
				ToastUtils.showToast(getBaseContext(), "超出可用余额!");
				
				Editable edit = (Editable) s;
				edit.clear();
			}
		}
	};
	
	/**
	 * Stores the four values that onCreate restores; bufferImage is not saved.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	    super.onSaveInstanceState(savedInstanceState);
	    // Save UI state changes to the savedInstanceState.
	    // This bundle will be passed to onCreate if the process is
	    // killed and restarted.
	    savedInstanceState.putString("consume_content", mTView.getText().toString());
	    savedInstanceState.putString("consume_seller", txtSeller.getText().toString());
	    savedInstanceState.putInt("consume_seller_type", gSellerType);
	    savedInstanceState.putString("consume_seller_id", gSellerID);
	}
	
	/**
	 * Both branches give row bytes times height; getByteCount is only available from API 12.
	 */
	@SuppressLint("NewApi")
	public int getBitmapSize(Bitmap bitmap){
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
			return bitmap.getByteCount();
		}
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
