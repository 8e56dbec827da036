/*
 * Plays the video at the Intent's data URI full screen with standard media controls. It saves the
 * playback position on pause and restores it on resume.
 */
package com.obtelor.android.project.hjb.kingkong.video;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.obtelor.android.project.hjb.R;

/**
 * 全屏播放Intent的data中的视频地址
 */
public class VideoViewPlayingActivity extends Activity {

	VideoView mVideoView;
	/**
	 * Playback offset in milliseconds, saved in onPause. At 0, the first onResume starts from the
	 * beginning.
	 */
	int mPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_video_view_playing);

		mVideoView = (VideoView) findViewById(R.id.video_view);
		// 播放/暂停、进度条
		mVideoView.setMediaController(new MediaController(this));
		mVideoView.setVideoURI(getIntent().getData());
		mVideoView.requestFocus();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Seeking before start continues where onPause left off. If 42000 ms was saved, playback
		// resumes at 42 s.
		mVideoView.seekTo(mPosition);
		mVideoView.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPosition = mVideoView.getCurrentPosition();
		mVideoView.pause();
	}
}
