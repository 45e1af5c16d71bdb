/*
 * Stand-in for the video player library's PlayerActivity (com.mimi.player), which no package
 * registry serves. A plain screen that takes the video URL it is given (extra "video_url", else
 * "file_path"), shows it, and hands it to Android's own VideoView to play.
 */
package com.mimi.player;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

public class PlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("video_url");
		if (url == null) {
			url = getIntent().getStringExtra("file_path");
		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(this);
		text.setText(url);
		layout.addView(text);
		if (url != null) {
			VideoView video = new VideoView(this);
			video.setMediaController(new MediaController(this));
			video.setVideoURI(Uri.parse(url));
			layout.addView(video, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
			video.start();
		}
		setContentView(layout);
	}
}
