/*
 * Lists the video URLs that NewsDetailActivity left in its static videoList, and opens the tapped
 * one full screen in FullScreenVideo. A back button closes the screen. onCreate looks up the views
 * before loadlisten attaches the adapter and listeners, since the listeners need both views.
 */
package cn.lorvaria.terrariaassist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.lorvaria.terrariaassist.adapter.VideoListAdapter;

import com.baidu.mobstat.StatService;

public class VidoListActivity extends Activity {

	private ListView ls;
	private ImageView bk;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videolist);
		loadview();
		loadlisten();
	}
	
	private void loadview(){
		ls = (ListView) findViewById(R.id.list);
		bk = (ImageView) findViewById(R.id.btn_back);
	}
	private void loadlisten() {
		bk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				VidoListActivity.this.finish();
			}
		});
		// Reads the shared static list when the screen is created, so NewsDetailActivity must fill
		// it before starting this screen.
		ls.setAdapter(new VideoListAdapter(getApplicationContext(), NewsDetailActivity.videoList));
		ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
            // The cast needs VideoListAdapter to return each entry as a String URL, which is
            // passed on under the url key.
            String url = (String) ls.getItemAtPosition(arg2);
            Intent intent = new Intent(getApplicationContext(), FullScreenVideo.class);
            intent.putExtra("url", url);
            startActivity(intent);
			}
		});
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}
