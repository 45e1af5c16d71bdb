/*
 * Fills a PhotoWall widget with a fixed list of image URLs. initView first sizes the wall with the
 * photo count and three further settings whose meaning belongs to PhotoWall, then adds every URL
 * with its array index. The other lifecycle hooks are empty.
 */
package com.melsanor.lib.demo;

import android.os.Message;

import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.R;
import com.melsanor.lib.ui.widget.PhotoWall;

public class PhotoWallUseDemoActivity extends BaseActivity {

    private PhotoWall photo_wall;
    /**
     * Each URL is passed to addPhoto twice, as the two arguments after the empty first one, with
     * its array index as the last argument.
     */
    private String[] photoList = new String[] {
            "http://photos.example/checkindata/i/avatars/1338363751268764.png",
            "http://photos.example/checkindata/i/avatars/1337665399128416.png",
            "http://photos.example/checkindata/i/avatars/1337663512188723.png",
            "http://photos.example/checkindata/i/avatars/1339574642285696.png",
            "http://photos.example/checkindata/i/avatars/1339578424348817.png",
            "http://photos.example/checkindata/i/avatars/1337312394468064.png",
            "http://photos.example/checkindata/i/avatars/1337577017107362.png",
            "http://photos.example/checkindata/i/avatars/1339651928476307.png",
            "http://photos.example/checkindata/i/avatars/1337752067121915.png",
            "http://photos.example/checkindata/i/avatars/1337751464371981.png",
            "http://photos.example/checkindata/i/avatars/1337325102840631.png" };

    @Override
    protected void initWhat() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.photowall_use_demo;
    }

    @Override
    protected int getTitleType() {
        return 1;
    }

    @Override
    protected int getTitleLayout() {
        return 0;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        photo_wall = (PhotoWall) findViewById(R.id.meet_photowall);
        // init runs before any addPhoto call and takes photoList.length, so the wall is sized for
        // exactly the photos the loop adds.
        photo_wall.init(photoList.length, 3, 5, 5);
        for (int i = 0; i < photoList.length; i++)
            photo_wall.addPhoto("", photoList[i], photoList[i], i);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void handleAction(Message msg) {
    }

	@Override
	public void removeCover() {
	}

}
