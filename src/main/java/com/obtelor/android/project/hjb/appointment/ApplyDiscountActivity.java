/*
 * Screen where a user files a rebate claim. It shows the rebate details passed in the launching
 * Intent, takes a purchase date and amount, and manages four receipt slots, each with a number
 * field and a photo. Tapping a slot records its number in flagDanju and opens an action sheet. The
 * chosen item starts the camera or gallery, whose result is cropped to a square, shown, kept in
 * bitmapArray and uploaded; or it asks the server to delete the slot's image; or it opens a larger
 * view. The confirm button checks date and amount and posts the claim, and every request carries
 * the record id with the mobile and pwd values from the Intent.
 */
package com.obtelor.android.project.hjb.appointment;

import com.obtelor.android.project.hjb.ContentLink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.AsyncHttpUtils;
import com.obtelor.android.project.hjb.utils.Conver;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;
import com.obtelor.android.project.hjb.view.TimePopupWindow2;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as click listener for the description row, date field, four receipt images and confirm
 * button, and as the action sheet's item listener. Both callbacks rely on flagDanju to know which
 * slot is meant.
 */
public class ApplyDiscountActivity extends Activity implements View.OnClickListener,ActionSheet.MenuItemClickListener{

	/**
	 * Selected receipt slot, 1 to 4, set by the image click before the action sheet opens, and 0
	 * until a slot is tapped. Slot n maps to view iv_danjun, bitmapArray index n-1, popup index
	 * n-1 and server key danju_imagen.
	 */
	private int flagDanju=0;
	/**
	 * Rebate id, passed on only to the description screen.
	 */
	String strFanlID;
	/**
	 * Record id, sent as id with every claim, upload and delete request.
	 */
	String strID;
	String strLocationID;
	/**
	 * Sent with pwd on every request so the server can identify the user.
	 */
	String strMobile;
	String strPwd;
	/**
	 * Date the picker opens at, held as text in Conver's format. It is set to today in InitViews
	 * and refreshed from the date field on each click.
	 */
	String strSelectDate;
	
	TextView txtMerchantName,
			 txtFanlima,
			 txtBeginTime,
			 txtEndTime,
			 txtGetTime,
			 txtFanbi,
			 txtFanMoney;
	EditText et_danju1,
			 et_danju2,
			 et_danju3,
			 et_danju4,
			 etFanTime,
			 etFanMoney;
	ImageView iv_danju1,
			  iv_danju2,
			  iv_danju3,
			  iv_danju4;
	/**
	 * Large-view popup. showPopupWindow takes the zero-based slot index, and onKeyDown dismisses
	 * and clears its popupWindow on Back.
	 */
	public PopupWindowDanju2 popWinDanju2;

	TimePopupWindow2 pwTime;
	Button btnSure;
	
    /**
     * Compared with the result code; 0 is the value Android uses for RESULT_CANCELED.
     */
    public static final int NONE = 0;
    /**
     * Request codes that route onActivityResult: camera capture, gallery pick, then the crop step
     * that both of them lead to.
     */
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final int PHOTOZOOM = 2; // 缩放
    public static final int PHOTORESOULT = 3;// 结果
    public static final String IMAGE_UNSPECIFIED = "image/*";
	
	/**
	 * One bitmap per receipt slot at index flagDanju - 1. Each starts as the placeholder icon and
	 * is replaced by the cropped photo.
	 */
	public Bitmap[] bitmapArray;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  //去掉标题栏
		setContentView(R.layout.activity_apply_discount);
	
		ImageView img_back = (ImageView)findViewById(R.id.imgBack);
		img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		
		InitViews();
	}
	
	private void InitViews()
	{
		// All display values come from Intent extras; a missing extra leaves the string null and
		// setText then shows empty text.
		Intent intent = getIntent();
		strFanlID = intent.getStringExtra("fanli_id");
		String strMerchantName = intent.getStringExtra("merchant_name");
		String strFanlima  = intent.getStringExtra("fanli_ma");
		String strBeginTime = intent.getStringExtra("fanli_begin_time");
		String strEndTime = intent.getStringExtra("fanli_end_time");
		String strGetTime = intent.getStringExtra("fanli_get_time");  
		String strFanbi = intent.getStringExtra("fanli_fan_bi");
		String danjuImgURL1 = intent.getStringExtra("danju_img1");
		String danjuImgURL2 = intent.getStringExtra("danju_img2");
		String danjuImgURL3 = intent.getStringExtra("danju_img3");
		String danjuImgURL4 = intent.getStringExtra("danju_img4");
		strID = intent.getStringExtra("id");
		strLocationID = intent.getStringExtra("location_id");
		strMobile = intent.getStringExtra("mobile");
		strPwd = intent.getStringExtra("pwd");
		
		RelativeLayout rlDesc = (RelativeLayout)findViewById(R.id.rl_descript);
		rlDesc.setOnClickListener(this);
		
		//商家名称
		txtMerchantName = (TextView)findViewById(R.id.MerchantName);
		txtMerchantName.setText(strMerchantName);
		//返利码
		txtFanlima = (TextView)findViewById(R.id.fanli_code);
		txtFanlima.setText(strFanlima);
		//开始日期
		txtBeginTime = (TextView)findViewById(R.id.fanli_time_begin);
		txtBeginTime.setText(strBeginTime);
		//结束日期
		txtEndTime = (TextView)findViewById(R.id.fanli_time_end);
		txtEndTime.setText(strEndTime);
		//入账时间
		txtGetTime = (TextView)findViewById(R.id.fanli_get_time);
		txtGetTime.setText(strGetTime);
		//返利比
		txtFanbi = (TextView)findViewById(R.id.fanli_fanbi);
		// The ratio is shown as a percent, so "8" becomes "8%". The raw string is kept for the
		// amount calculation below.
		txtFanbi.setText(strFanbi+"%");
		
		//返利金额
		txtFanMoney = (TextView)findViewById(R.id.fanli_money);
		
		//消费日期
		etFanTime = (EditText)findViewById(R.id.et_consume_time);
		etFanTime.setOnClickListener(this);
		// The date field takes no typing: the keyboard is hidden and TYPE_NULL is set, so its text
		// only comes from the picker listener.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);             
        imm.hideSoftInputFromWindow(etFanTime.getWindowToken(), 0); 
        etFanTime.setInputType(InputType.TYPE_NULL);  
        
        //消费金额
        etFanMoney = (EditText)findViewById(R.id.et_consume_money);
        etFanMoney.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) 
			{

				
			}

			@Override
			public void onTextChanged(CharSequence s, int start,int before, int count) 
			{
				// Example: amount "250" with ratio "8" gives 250 * 8 / 100 = 20.0, shown as "¥
				// 20.0". An empty or unparsable amount shows "0".
				String strMoney = etFanMoney.getText().toString();
				if(!strMoney.equalsIgnoreCase(""))
				{
					try
					{
						float tmpFanbi=Float.parseFloat(strFanbi);
						float tmpMoney = Float.parseFloat(strMoney);					
						tmpMoney=(tmpMoney*tmpFanbi)/100;
						
						txtFanMoney.setText("¥ "+tmpMoney);
					}
					catch(NumberFormatException e)
					{
						txtFanMoney.setText("0");
					}
				}
				else
					txtFanMoney.setText("0");
				
			}

			@Override
			public void afterTextChanged(Editable s) 
			{

				
			}});
        
        // Year-month-day picker for 1990 to 2100; scrolling wraps around at both ends.
        pwTime = new TimePopupWindow2(this, TimePopupWindow2.Type.YEAR_MONTH_DAY);
		pwTime.setRange(1990, 2100);
		pwTime.setCyclic(true);
	
		// On first build the field is empty, so the picker starts at today and strSelectDate holds
		// today's text for the first click.
		if(etFanTime.getText().toString().equalsIgnoreCase(""))
		{
			Date myDate = new Date();
			pwTime.setTime(myDate);
			strSelectDate = Conver.ConverToString(myDate);			
		}
		
		pwTime.setOnTimeSelectListener(new TimePopupWindow2.OnTimeSelectListener() 
		{
			@Override
			public void onTimeSelect(Date date) 
			{
				// Only the field is updated here. strSelectDate catches up from the field the next
				// time the field is clicked.
				etFanTime.setText(Conver.ConverToString(date));
			}
		});
		
		// The theme is applied before any ActionSheet is built in showActionSheet.
		setTheme(R.style.ActionSheetStyleIOS7);
		
		iv_danju1 = (ImageView)findViewById(R.id.iv_danju_1);
		iv_danju1.setOnClickListener(this);
		et_danju1 = (EditText)findViewById(R.id.et_danju_1);
	
		// An existing receipt image is loaded into its slot when the Intent carries a non-empty
		// URL. Otherwise the slot keeps the layout's image; the same holds for the three slots
		// below.
		if(danjuImgURL1!=null&&!danjuImgURL1.equalsIgnoreCase(""))
		{
			ImageLoadUtil loadImage1 = new ImageLoadUtil(this, danjuImgURL1, iv_danju1);	
			loadImage1.LoadImage();
		}
		
		iv_danju2 = (ImageView)findViewById(R.id.iv_danju_2);
		iv_danju2.setOnClickListener(this);
		et_danju2 = (EditText)findViewById(R.id.et_danju_2);
	
		if(danjuImgURL2!=null&&!danjuImgURL2.equalsIgnoreCase(""))
		{	
			ImageLoadUtil loadImage2 = new ImageLoadUtil(this, danjuImgURL2, iv_danju2);	
			loadImage2.LoadImage();
		}
		
		iv_danju3 = (ImageView)findViewById(R.id.iv_danju_3);
		iv_danju3.setOnClickListener(this);
		et_danju3 = (EditText)findViewById(R.id.et_danju_3);
	
		if(danjuImgURL3!=null&&!danjuImgURL3.equalsIgnoreCase(""))
		{	
			ImageLoadUtil loadImage3 = new ImageLoadUtil(this, danjuImgURL3, iv_danju3);	
			loadImage3.LoadImage();
		}
		
		iv_danju4 = (ImageView)findViewById(R.id.iv_danju_4);
		iv_danju4.setOnClickListener(this);
		et_danju4 = (EditText)findViewById(R.id.et_danju_4);
	
		if(danjuImgURL4!=null&&!danjuImgURL4.equalsIgnoreCase(""))
		{	
			ImageLoadUtil loadImage4 = new ImageLoadUtil(this, danjuImgURL4, iv_danju4);	
			loadImage4.LoadImage();
		}
		
		popWinDanju2 = new PopupWindowDanju2(this);
		
		// The same placeholder is decoded four times, so every slot has a bitmap before any photo
		// is taken.
		bitmapArray= new Bitmap[4];
		bitmapArray[0] = BitmapFactory.decodeResource(getResources(), R.drawable.icon_danju);
		bitmapArray[1] = BitmapFactory.decodeResource(getResources(), R.drawable.icon_danju);
		bitmapArray[2] = BitmapFactory.decodeResource(getResources(), R.drawable.icon_danju);
		bitmapArray[3] = BitmapFactory.decodeResource(getResources(), R.drawable.icon_danju);

		btnSure = (Button)findViewById(R.id.apply_sure);
		btnSure.setOnClickListener(this);
	}
	
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.rl_descript:
			Intent it = new Intent(this,ApplyDiscountDescriptionActivity.class);
			it.putExtra("fanlid", strFanlID);
			startActivity(it);
			break;
		case R.id.et_consume_time:
			try
			{
				// A date already in the field is parsed and re-formatted so the picker reopens at
				// the last chosen day. A parse error is caught and printed, and the picker is then
				// not shown.
				if(!etFanTime.getText().toString().equalsIgnoreCase(""))
				{
					Date date = Conver.ConverToDate(etFanTime.getText().toString());        
					strSelectDate = Conver.ConverToString(date);
				}
				pwTime.showAtLocation(etFanTime, Gravity.BOTTOM, 0, 0, Conver.ConverToDate(strSelectDate));
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			break;	
		case R.id.iv_danju_1:
			// The slot must be recorded before the sheet opens, because onItemClick and
			// onActivityResult read it later.
			flagDanju=1;
			showActionSheet();			
			break;
		case R.id.iv_danju_2:
			flagDanju=2;
			showActionSheet();			
			break;
		case R.id.iv_danju_3:
			flagDanju=3;
			showActionSheet();			
			break;
		case R.id.iv_danju_4:
			flagDanju=4;
			showActionSheet();			
			break;
		case R.id.apply_sure:
			String strXiaofeiDate = etFanTime.getText().toString();
			
			// Only emptiness of date and amount is checked here; blank receipt numbers are sent as
			// empty strings.
			if(strXiaofeiDate.equalsIgnoreCase(""))
			{
				Toast.makeText(this, "请输入消费日期!", Toast.LENGTH_SHORT).show();
				return;
			}
			
			String strXiaofeiMoney = etFanMoney.getText().toString();
			
			if(strXiaofeiMoney.equalsIgnoreCase(""))
			{
				Toast.makeText(this, "请输入消费金额!", Toast.LENGTH_SHORT).show();
				return;
			}
			
			PostData(strXiaofeiDate,strXiaofeiMoney);
			break;
		}
	}

	public void showActionSheet()
	{
		ActionSheet menuView = new ActionSheet(this);
		menuView.setCancelButtonTitle("取消");
        // Item positions 0 to 3 are handled in onItemClick as camera, gallery, delete and large
        // view, in this order.
        menuView.addItems("拍照", "相册","删除","看大图");  
		menuView.setItemClickListener(this);
        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.showMenu();
	}
 
	
	@Override  
    public void onItemClick(int itemPosition) // 以下代码是对ActionSheet中的按钮控件的事件处理
	{  
        switch (itemPosition) {  
        case 0: 
        	// The camera writes its full image to temp.jpg on external storage. onActivityResult
        	// reads that file, not the returned Intent.
        	Intent intent_Photograph = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // 下面这句指定调用相机拍照后的照片存储的路径
            intent_Photograph.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                    .fromFile(new File(Environment
                            .getExternalStorageDirectory(), "temp.jpg")));
            startActivityForResult(intent_Photograph, PHOTOHRAPH);

            
        	break;  
        case 1: 
        	// Gallery pick; the picked image's URI is passed on to the crop step.
        	Intent intent_GetAlbum = new Intent(Intent.ACTION_PICK, null);
            intent_GetAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGE_UNSPECIFIED);
            startActivityForResult(intent_GetAlbum, PHOTOZOOM);
        	break;  
        case 2:  
        	// Resets the slot's image to the placeholder, then asks the server to delete that
        	// slot's file by its danju_imageN key.
        	String strTmp = null;
	        if(flagDanju==1)
	        {
	        	iv_danju1.setImageResource(R.drawable.icon_danju);
	        	strTmp="danju_image1";
	        }
	        else if (flagDanju==2)
	        {
	        	iv_danju2.setImageResource(R.drawable.icon_danju);
	        	strTmp="danju_image2";
	        }
	        else if (flagDanju==3)
	        {
	        	iv_danju3.setImageResource(R.drawable.icon_danju);
	        	strTmp="danju_image3";
	        }
	        else if (flagDanju==4)
	        {
	        	iv_danju4.setImageResource(R.drawable.icon_danju);
	        	strTmp="danju_image4";
	        }
			UnloadImage(strTmp);
        	break;  
        case 3:
        	// The popup index is zero-based, one less than flagDanju.
        	if(flagDanju==1)
        		popWinDanju2.showPopupWindow(0);
        	else if(flagDanju==2)
        		popWinDanju2.showPopupWindow(1);
        	else if(flagDanju==3)
        		popWinDanju2.showPopupWindow(2);
        	else if(flagDanju==4)
        		popWinDanju2.showPopupWindow(3);
        	break;  
        default:  
            break;  
        }  
  
    } 
	

	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	  {  
	      // A cancelled camera, gallery or crop result stops here.
	      if (resultCode == NONE)
	          return;
	      // 拍照
	      if (requestCode == PHOTOHRAPH) 
	      {
	          // 设置文件保存路径这里放在跟目录下
	          File picture = new File(Environment.getExternalStorageDirectory()
	                  + "/temp.jpg");
	          startPhotoZoom(Uri.fromFile(picture));
	      }
	      
	      // Gallery and crop results both need the returned Intent.
	      if (data == null)
	          return;
	      // 读取相册缩放图片
	      if (requestCode == PHOTOZOOM) 
	      {
	          startPhotoZoom(data.getData());
	      }
	      // 处理结果
	      if (requestCode == PHOTORESOULT) 
	      {
	          // The crop was started with return-data, so the 132x132 bitmap arrives in the data
	          // extra rather than as a file.
	          Bundle extras = data.getExtras();
	          if (extras != null) 
	          {
	              Bitmap photo = extras.getParcelable("data");
	              ByteArrayOutputStream stream = new ByteArrayOutputStream();  
	              // JPEG at quality 75 is only the upload body. The view and bitmapArray keep the
	              // uncompressed bitmap.
	              photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);  
	              byte[] buffer = stream.toByteArray();  
	       
	              String strTmp=null;
	              if(flagDanju==1)
	              {
	            	  iv_danju1.setImageBitmap(photo);
		              strTmp="danju_image1";
		              bitmapArray[0]=photo;
	              }
	              else if (flagDanju==2)
	              {
	            	  iv_danju2.setImageBitmap(photo);
	            	  strTmp="danju_image2";
	            	  bitmapArray[1]=photo;
	              }
	              else if (flagDanju==3)
	              {
	            	  iv_danju3.setImageBitmap(photo);
	            	  strTmp="danju_image3";
	            	  bitmapArray[2]=photo;
	              }
	              else if (flagDanju==4)
	              {
	            	  iv_danju4.setImageBitmap(photo);
	            	  strTmp="danju_image4";
	            	  bitmapArray[3]=photo;
	              }
	              
	              // Uploads at once, so a slot's image reaches the server before the claim itself
	              // is posted.
	              UploadImage(strTmp,buffer);
	          }
	      }
	      super.onActivityResult(requestCode, resultCode, data);
	  }
	
	public void startPhotoZoom(Uri uri) 
	{
	      // Asks a crop activity for a square 1:1 selection scaled to 132 by 132 pixels, returned
	      // inline in the result Intent.
	      Intent intent = new Intent("com.android.camera.action.CROP");
	      intent.setDataAndType(uri, "image/*");
	      // 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
	      intent.putExtra("crop", "true");
	      // aspectX aspectY 是宽高的比例
	      intent.putExtra("aspectX", 1);
	      intent.putExtra("aspectY", 1);
	      // outputX,outputY 是剪裁图片的宽高
	      intent.putExtra("outputX", 132);
	      intent.putExtra("outputY", 132);
	      intent.putExtra("return-data", true);
	      startActivityForResult(intent, PHOTORESOULT);
    }
	
 
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// On the first Back press, an open large-view popup is closed and the key is consumed. Any
		// other key, or Back with no popup showing, gets default handling.
		boolean bReturn = true;
		
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{  	 
			if (popWinDanju2.popupWindow != null && popWinDanju2.popupWindow.isShowing()) 
			{
				popWinDanju2.popupWindow.dismiss();
				// Cleared so that the next Back press reaches the default handling.
				popWinDanju2.popupWindow = null;  
	        } 
			else
			{
				bReturn = super.onKeyDown(keyCode, event);
	        }  
		}  
		else 
			bReturn = super.onKeyDown(keyCode, event);  
	
		return bReturn;  
	}
	
	public void PostData(String parmDate,String parmMoney)
	{
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		// Posts the claim as form fields. The four receipt numbers go as danju_hao1 to danju_hao4;
		// photos were already uploaded one by one.
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=fanliquan_post&post_type=json&api_version=1.0";
	
		RequestParams params = new RequestParams();
		
		params.put("id", strID);
		params.put("location_id", strLocationID);
		params.put("xiaofei_time", parmDate);
		params.put("amount", parmMoney);
		params.put("danju_hao1", et_danju1.getText().toString());
		params.put("danju_hao2", et_danju2.getText().toString());
		params.put("danju_hao3", et_danju3.getText().toString());
		params.put("danju_hao4", et_danju4.getText().toString());
		params.put("mobile", strMobile);
		params.put("pwd", strPwd);
		
		client.post(url, params, new AsyncHttpResponseHandler() {
		                @Override
		                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		                	// Only a 200 response with a JSON body is acted on. Other codes and
		                	// JSON errors are not shown to the user.
		                	if ( statusCode == 200 )  
		                    {
		                        String result = new String(response);
		                        		                        
		                        try {
									JSONObject jsonObject = new JSONObject(result);
									String retStatus = jsonObject.getString("status");
		                    		String retInfo = jsonObject.getString("info");
		                    		int iStatus = Integer.parseInt(retStatus);
	                    			// Status 1 closes the screen, and the server's info message is
	                    			// shown in either case.
	                    			if(iStatus==1)
	                    			{
	                    				finish();
	                    			}
	                    			Toast.makeText(ApplyDiscountActivity.this, retInfo, Toast.LENGTH_SHORT).show();		                        
		                        } catch (JSONException e) {
									e.printStackTrace();
								}
		                    }
		                }
		               @Override  
		                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)  
		                {  
		                	// A network failure is only logged.
		                	e.printStackTrace();  
		                }  
		});
	}
	
	public void UploadImage(String strDanju,byte[] parmData)
	{
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		// Multipart upload: the JPEG bytes go as file danju.jpg under the slot's key, e.g.
		// danju_image2 for slot 2.
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=fanliquan_post&fileupload=1&post_type=json&api_version=1.0";
	
		RequestParams params = new RequestParams();
		
		params.put("id", strID);
		params.put(strDanju, new ByteArrayInputStream(parmData) ,"danju.jpg","image/jpeg");
	
		params.put("mobile", strMobile);
		params.put("pwd", strPwd);
		
		client.post(url, params, new AsyncHttpResponseHandler() {
		                @Override
		                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		                	if ( statusCode == 200 )  
		                    {
		                        String result = new String(response);
		                        		                        
		                        try {
									JSONObject jsonObject = new JSONObject(result);
									String retStatus = jsonObject.getString("status");
		                    		String retInfo = jsonObject.getString("info");
		                    		Integer.parseInt(retStatus);
	                    			// The server's info message is shown whatever the status
	                    			// value.
	                    			Toast.makeText(ApplyDiscountActivity.this, retInfo, Toast.LENGTH_SHORT).show();		                        
		                        } catch (JSONException e) {
									e.printStackTrace();
								}
		                    }
		                }
		               @Override  
		                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)  
		                {  
		                	e.printStackTrace();  
		                }  
		});
	}
	
	public void UnloadImage(String parmKeyValue)
	{
		AsyncHttpUtils client = new AsyncHttpUtils(this);
		// Same endpoint with filedelete set. The key names the slot to clear, e.g. danju_image3.
		String url = ContentLink.URL_PATH + "/wap/index.php?ctl=fanliquan_post&filedelete=1&post_type=json&api_version=1.0";
	
		RequestParams params = new RequestParams();
		
		params.put("id", strID);
		params.put("key", parmKeyValue);
		params.put("mobile", strMobile);
		params.put("pwd", strPwd);
		
		client.post(url, params, new AsyncHttpResponseHandler() {
		                @Override
		                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		                	if ( statusCode == 200 )  
		                    {
		                        String result = new String(response);
		                        		                        
		                        try {
									JSONObject jsonObject = new JSONObject(result);
									String retStatus = jsonObject.getString("status");
		                    		String retInfo = jsonObject.getString("info");
		                    		Integer.parseInt(retStatus);
	                    			Toast.makeText(ApplyDiscountActivity.this, retInfo, Toast.LENGTH_SHORT).show();		                        
		                        } catch (JSONException e) {
									e.printStackTrace();
								}
		                    }
		                }
		               @Override  
		                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e)  
		                {  
		                	e.printStackTrace();  
		                }  
		});
	}
	
	@Override
	protected void onResume() 
	{
	  super.onResume();
	  // Starts the analytics session for this screen. onPause ends it, so the two calls must stay
	  // paired.
	  MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
