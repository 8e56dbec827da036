/*
 * Displays the introduction of a live broadcast: host avatar, nickname, room number, time, place,
 * an optional view password, status and wedding declaration. newInstance stores these eight
 * strings in the fragment arguments. On the first onCreateView the layout is inflated and
 * InitViews reads the same keys back into the views. The inflated view is cached, so later
 * onCreateView calls return it without rebinding.
 */
package com.obtelor.android.project.hjb.marrycommunity.mylive;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtelor.android.project.hjb.R;
import com.obtelor.android.project.hjb.utils.ImageLoadUtil;

public class LiveIntroduceFragment extends Fragment {
    ImageView imgUser;
    TextView txtNickName;
    TextView txtRoomNumber;
    TextView txtLiveTime;
    TextView txtLivePlace;
    TextView txtViewPwd;
    TextView txtStatus, txtStatus2, txtWedeclation;
    RelativeLayout rllViewPwdStatus;
    
    private View layout;

	/**
	 * Keys written here must match the keys read in InitViews; the fragment holds no other copy of
	 * these values.
	 */
	public static LiveIntroduceFragment newInstance(String parmImgUrl, String parmNickName, String parmRoomNumber,
                                                    String parmLiveTime, String parmLivePlace, String parmViewPwd, String parmLiveStatus, String parmWeddeclation) {
		LiveIntroduceFragment fragment = new LiveIntroduceFragment();
        Bundle args = new Bundle();
        args.putString("avatar_img_url", parmImgUrl);
        args.putString("nick_name", parmNickName);
        args.putString("room_number", parmRoomNumber);
        args.putString("live_time", parmLiveTime);
        args.putString("live_place", parmLivePlace);
        args.putString("view_pwd", parmViewPwd);
        args.putString("live_status", parmLiveStatus);
        args.putString("wedding_declation", parmWeddeclation);

        fragment.setArguments(args);

        return fragment;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returns the view inflated earlier, so views are found and filled only once per fragment
		// instance even if the view is requested again.
		if (layout != null) {
			return layout;
		} else {
			layout = inflater.inflate(R.layout.fragment_introduce, container, false);
			InitViews();
			return layout;
		}
	}
	
	private void InitViews() {
       imgUser = (ImageView)layout.findViewById(R.id.user_img);
       txtNickName = (TextView) layout.findViewById(R.id.nick_name);
       txtRoomNumber = (TextView) layout.findViewById(R.id.room_number);
       txtLiveTime = (TextView) layout.findViewById(R.id.live_duration);
       txtLivePlace = (TextView) layout.findViewById(R.id.wedding_place);
       rllViewPwdStatus = (RelativeLayout) layout.findViewById(R.id.rll_view_pwd_status);
       txtViewPwd = (TextView) layout.findViewById(R.id.view_pwd_value);
       txtStatus2 = (TextView) layout.findViewById(R.id.txt_status_2);

       txtStatus = (TextView) layout.findViewById(R.id.txt_status);
       txtWedeclation = (TextView) layout.findViewById(R.id.txt_wedeclaration);

        // getArguments() holds the Bundle set by newInstance, so the fragment must be created
        // through that factory for these reads to find values.
        String strAvatarImgUrl = getArguments().getString("avatar_img_url");
        String strNickName = getArguments().getString("nick_name");
        String strRoomNumber = getArguments().getString("room_number");
        String strLiveTime = getArguments().getString("live_time");
        String strLivePlace = getArguments().getString("live_place");
        String strViewPwd = getArguments().getString("view_pwd");
        String strStatus = getArguments().getString("live_status");
        String strWedeclation = getArguments().getString("wedding_declation");

        ImageLoadUtil imgload = new ImageLoadUtil(getActivity(), strAvatarImgUrl, imgUser);
        imgload.LoadImage();

        txtNickName.setText(strNickName);
        // The room number is wrapped in label text, e.g. "123" becomes " ( 房间号: 123 )".
        txtRoomNumber.setText(" ( 房间号: " + strRoomNumber + " )");
        txtLiveTime.setText("直播时间: " + strLiveTime);
        txtLivePlace.setText(strLivePlace);
        // An empty password hides the password row and shows the status in txtStatus; a non-empty
        // one shows the row with the password and moves the status into txtStatus2, hiding
        // txtStatus.
        if (strViewPwd.equalsIgnoreCase("")) {
            rllViewPwdStatus.setVisibility(View.GONE);
            txtStatus.setText(strStatus);
        } else {
            rllViewPwdStatus.setVisibility(View.VISIBLE);
            txtStatus.setVisibility(View.GONE);
            txtViewPwd.setText(strViewPwd);
            txtStatus2.setText(strStatus);
        }
        txtWedeclation.setText(strWedeclation);
	}
}
