/*
 * Plays the video named by the "url" extra full screen, with playback controls and a back button
 * that closes the screen.
 */
package cn.lorvaria.terrariaassist;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

/**
 * 全屏播放 extra "url" 指向的视频
 */
public class FullScreenVideo extends Activity {

	private VideoView videoView;
	private ImageView btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.full_screen_video);
		videoView = (VideoView) findViewById(R.id.video_view);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The MediaController gives the user play, pause and seek controls over the VideoView.
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
		// Playback is requested at once; VideoView holds the start until the stream is prepared.
		videoView.start();
	}

	@Override
	protected void onResume() {
		// Paired start and end reports for this screen go to both analytics SDKs.
		super.onResume();
		StatService.onResume(this);
		MobclickAgent.onPageStart("FullScreenVideo");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		MobclickAgent.onPageEnd("FullScreenVideo");
		MobclickAgent.onPause(this);
	}
}
