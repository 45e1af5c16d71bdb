/*
 * Shows one vote pool and lets the user pick one option and submit it. initData reads the pool id
 * from the Intent and requests the pool detail. handleAction parses the XML reply into a title and
 * a tinted tile per option, and each tile carries a hidden check mark tagged with the option id.
 * The field current points at the check mark picked last, and the submit button sends that tag. A
 * success reply sets RESULT_OK and finishes the screen. The progress dialog is shown and dismissed
 * through messages that come back to handleAction.
 */
package com.wx.icampus.ui.event;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.widget.PhotoWall;
import com.melsanor.lib.util.DialogUtils;
import com.melsanor.lib.util.XmlUtils;
import com.wx.icampus.entity.EventPool;
import com.wx.icampus.entity.EventPoolItem;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.ViewUtils;

import java.util.List;

public class EventVoteDetailActivity extends BaseActivity {

	private PhotoWall wall;
	private TextView title;
	private Button submit;
	private ProgressDialog mpDialog;
	String pool_id;
	/**
	 * The check-mark ImageView of the tile picked last, or null before any tap; it can stay
	 * non-null while invisible after the user taps the same tile again.
	 */
	private ImageView current;
	/**
	 * Handler codes that tell handleAction which request or dialog step a Message belongs to; they
	 * must be assigned before initData sends any of them.
	 */
	private int WHAT_VOTE_DETAIL,WHAT_VOTE_SUBMIT,WHAT_PROGRESS_DIALOG_SHOW,WHAT_PROGRESS_DIALOG_DISMISS;

    @Override
    protected void initWhat() {
        WHAT_VOTE_DETAIL = baseBehavior.nextWhat();
        WHAT_VOTE_SUBMIT = baseBehavior.nextWhat();
        WHAT_PROGRESS_DIALOG_SHOW = baseBehavior.nextWhat();
        WHAT_PROGRESS_DIALOG_DISMISS = baseBehavior.nextWhat();
    }

	@Override
	protected int getLayoutId() {
		return R.layout.activity_event_vote_detail;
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
		// The dialog is only built here; it is shown when the WHAT_PROGRESS_DIALOG_SHOW message
		// reaches handleAction, and the detail reply dismisses it.
		mpDialog = new ProgressDialog(this);
		mpDialog.setMessage(getString(R.string.progressDialogMessage));
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setCancelable(true);
        baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_SHOW);
		// The list screen puts this extra before it starts this one; it is reused later to build
		// the submit URL.
		pool_id = getIntent().getStringExtra("pool_id");
		String url = URLUtil.eventVoteDetail(pool_id, SessionApp.personId);
        Log.i("url",url);
        netBehavior.startGet4String(url, WHAT_VOTE_DETAIL);
	}

	@Override
	protected void initView() {
		ViewUtils.addHeaderView(this, "",
				getResources().getString(R.string.fillInVoting), "", null);
		title = (TextView) findViewById(R.id.event_vote_name);
		wall = (PhotoWall) findViewById(R.id.vote_wall);
		submit = (Button) findViewById(R.id.event_pool_submit);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A vote needs a visible check mark, because tapping the selected tile again hides
				// it but keeps current set, and that case falls through to the "please select one"
				// toast.
				if (current != null && current.getVisibility() == View.VISIBLE) {
					String url = URLUtil.eventVoteSubmit(pool_id,
							SessionApp.personId, current.getTag().toString());
					netBehavior.startGet4String(url, WHAT_VOTE_SUBMIT);
					DialogUtils.showProgressDialog(EventVoteDetailActivity.this,
							getResources().getString(R.string.submitting));
				} else {
					Toast.makeText(
							EventVoteDetailActivity.this,
							getResources().getString(R.string.pleaseSelectOne),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void afterViewInit() {
	}

	@Override
	public void handleAction(Message msg) {
		if (msg.what == WHAT_VOTE_DETAIL){
            // Posted before parsing, so the spinner closes even when parsing throws below.
            baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_DISMISS);
            String text=(String)msg.obj;
            try {
                EventPool pool= new EventPool();
                // "items" is excluded here because the option list is parsed separately on the
                // next lines.
                XmlUtils.setValue(text, "pool", pool, new String[]{"items"});
                title.setText(ToSBC(pool.getTitle()));
                List<EventPoolItem> itemList = XmlUtils.parseList(text, "items", "item", EventPoolItem.class);
                if(itemList != null){
                    // The wall is sized from the item count first, and tiles are then placed by
                    // index i.
                    wall.init(itemList.size(), 2, 10, 10);
                    for(int i =0; i < itemList.size(); i++){
                        int color = 0;
                        // Colours repeat every four options, for example option 5 gives 5 % 4 = 1,
                        // so vote_color_2.
                        switch(i%4){
                            case 0: color = R.color.vote_color_1; break;
                            case 1: color = R.color.vote_color_2; break;
                            case 2: color = R.color.vote_color_3; break;
                            case 3: color = R.color.vote_color_4; break;
                        }
                        RelativeLayout.LayoutParams rel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                        rel.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        rel.addRule(RelativeLayout.CENTER_VERTICAL);
                        rel.leftMargin = 10;
                        rel.rightMargin = 10;
                        // Each tile is a RelativeLayout that holds the centred white title as
                        // child 0 and the check mark at the top right as child 1.
                        RelativeLayout r = new RelativeLayout(this);
                        TextView tv  = new TextView(this);
                        tv.setText(ToSBC(itemList.get(i).getTitle()));
                        tv.setTextColor(Color.WHITE);
                        tv.setLayoutParams(rel);
                        tv.setTextSize(18);
                        r.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
                        r.setBackgroundResource(color);
                        r.addView(tv);
                        ImageView img  = new ImageView(this);
                        img.setImageResource(R.drawable.selected_2x);
                        // Appending "" turns the id into a String, so the submit handler can read
                        // it back with toString().
                        img.setTag(itemList.get(i).getId()+"");
                        img.setVisibility(View.INVISIBLE);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        img.setLayoutParams(params);
                        r.addView(img);
                        r.setOnClickListener(new View.OnClickListener(){

                            @Override
                            public void onClick(View v) {
                                RelativeLayout layout = (RelativeLayout)v;
                                // This relies on the child order set above: index 0 is the
                                // TextView and index 1 is the check mark.
                                ImageView img = (ImageView) layout.getChildAt(1);
                                // Tapping the tile already in current toggles its mark, while
                                // tapping another tile hides the old mark and moves current, so at
                                // most one mark is visible.
                                if(current != null && current.equals(img)){
                                    if(current.getVisibility() == View.INVISIBLE){
                                        current.setVisibility(View.VISIBLE);
                                    }else{
                                        current.setVisibility(View.INVISIBLE);
                                    }
                                }else{
                                    if(current != null){
                                        current.setVisibility(View.INVISIBLE);
                                    }
                                    img.setVisibility(View.VISIBLE);
                                    current = img;
                                }
                            }

                        });
                        wall.addTextView(r, i);
                    }
                }
            } catch (WXNetResponseException e) {
                e.printStackTrace();
            }
        }else if(msg.what == WHAT_VOTE_SUBMIT){
			// The first element is read as the status code, and only "200" counts as success.
			String[] code = XmlUtils.returnStatusInfo((String) msg.obj);
			DialogUtils.cancelProgressDialog();
			if ("200".equals(code[0])) {
				Toast.makeText(this,
						getResources().getString(R.string.voteSuccess),
						Toast.LENGTH_SHORT).show();
				// RESULT_OK makes EventVoteListActivity reload the pool list when this screen
				// closes.
				setResult(RESULT_OK);
				finish();
			}else{
				// On any other code the screen stays open with the selection kept, so the user can
				// submit again.
				DialogUtils.showDialog(this, getResources().getString(R.string.sureTitle), null, getResources().getString(R.string.voteFailure), null, null);
			}
		}else if(msg.what == WHAT_PROGRESS_DIALOG_SHOW){
            mpDialog.show();
        }else if(msg.what == WHAT_PROGRESS_DIALOG_DISMISS){
            if(mpDialog.isShowing()){
                mpDialog.dismiss();
            }
        }
	}

	/**
	 * Reverses ToSBC for printable characters: 12288 becomes 32, and characters 65281 to 65374
	 * lose 65248, so 65313 becomes 65 ('A'); everything else passes through, and a null input
	 * throws NullPointerException.
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		String returnString = new String(c);
		return returnString;
	}

	/**
	 * Shifts every character below 127 up by 65248 and turns 32 into 12288, so "A b" becomes
	 * 65313, 12288, 65346; characters of 127 and above are kept, and the input must not be null.
	 */
	public static String ToSBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 32) {
				c[i] = (char) 12288;
				continue;
			}
			if (c[i] < 127)
				c[i] = (char) (c[i] + 65248);
		}
		return new String(c);
	}

}
