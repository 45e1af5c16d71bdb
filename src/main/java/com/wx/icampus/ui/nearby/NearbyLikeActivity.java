/*
 * Loads and shows the users who liked an item. initData reads the item id and type from the
 * launching Intent, builds a URL with URLUtil.selectLikeList, starts a GET whose response comes
 * back as a message tagged WHAT_NEARBY_LIKE_ALL_LIST, and shows a spinner. handleAction parses the
 * response into NearbyLike objects and inflates one row per like, each followed by a divider, into
 * like_layout. The spinner is cancelled for every message handleAction receives, matching or not.
 */
package com.wx.icampus.ui.nearby;

import android.app.ProgressDialog;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.util.ImageManager;
import com.melsanor.lib.util.LogUtil;
import com.wx.icampus.entity.NearbyLike;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.ViewUtils;
import com.wx.icampus.utils.XMLUtil;

import java.util.List;

public class NearbyLikeActivity extends BaseActivity {

    /**
     * Tag taken from baseBehavior in initWhat. handleAction compares msg.what against it to
     * recognise the response to this screen's request.
     */
    private static int WHAT_NEARBY_LIKE_ALL_LIST;
    private LinearLayout like_layout;
    private LayoutInflater inflater;
    LogUtil log = LogUtil.createInstance(NearbyLikeActivity.class);
    ProgressDialog dialog;
    public static final String SELECT_ID = "select_id";
    public static final String SELECT_TYPE = "select_type";
    /**
     * None of the SELECT_TYPE_* values is read here; select_type goes to URLUtil exactly as it
     * arrived in the Intent.
     */
    public static final String SELECT_TYPE_PROVIDER = "select_type_provider";
    public static final String SELECT_TYPE_SERVICE = "select_type_service";
    public static final String SELECT_TYPE_RECOMMEND = "select_type_recommend";
    private String select_id, select_type;

    @Override
    protected void initWhat() {
        WHAT_NEARBY_LIKE_ALL_LIST = baseBehavior.nextWhat();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nearby_like;
    }

    @Override
    protected int getTitleType() {
        return 1;
    }

    @Override
    protected int getTitleLayout() {
        return R.layout.activity_header_layout;
    }

    @Override
    protected void initData() {
        inflater = NearbyLikeActivity.this.getLayoutInflater();
        // getStringExtra returns null for a missing extra, and such a null id or type is passed on
        // unchanged to URLUtil.
        select_id = getIntent().getStringExtra(SELECT_ID);
        select_type = getIntent().getStringExtra(SELECT_TYPE);
        String allUrl = URLUtil.selectLikeList(select_id, select_type);
        netBehavior.startGet4String(allUrl, WHAT_NEARBY_LIKE_ALL_LIST);

        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setMessage(getResources().getString(R.string.progressDialogMessage));
        dialog.show();
    }

    @Override
    protected void initView() {
        // Header shows the fixed title Likes with empty texts on either side.
        ViewUtils.addHeaderView(this, "", "Likes", "", null);
        like_layout = (LinearLayout) findViewById(R.id.activity_nearby_like_layout);
    }

    @Override
    protected void afterViewInit() {

    }

    @Override
    public void handleAction(Message msg) {
        int what = msg.what;

        if (what == WHAT_NEARBY_LIKE_ALL_LIST) {
            String res = (String) msg.obj;
            List<NearbyLike> likes = null;
            try {
                // Expects a users root with one user element per like, each mapped to a
                // NearbyLike. A WXNetResponseException is only printed, not shown to the user.
                likes = XMLUtil.parseList(res, "users",
                        "user", NearbyLike.class);
            } catch (WXNetResponseException e) {
                e.printStackTrace();
            }

            // a failed parse leaves the list empty
            for (int i = 0; likes != null && i < likes.size(); i++) {
                NearbyLike nLike = likes.get(i);
                // The row is inflated without a parent, so it must be added to like_layout
                // explicitly further down.
                RelativeLayout like_item = (RelativeLayout) inflater
                        .inflate(R.layout.nearby_like_item, null);
                ImageView like_userimage = (ImageView) like_item.findViewById(R.id.like_userimage);
                // Avatar loads through ImageManager, with default_user as the placeholder image.
                ImageManager.from(this, true).displayImage(like_userimage,
                        nLike.getAvatar(), R.drawable.default_user);

                TextView like_username = (TextView) like_item.findViewById(R.id.lile_username);
                like_username.setText(nLike.getUser_name() + " | ");

                TextView like_classname = (TextView) like_item.findViewById(R.id.like_classname);
                like_classname.setText(nLike.getClass_name());

                TextView like_companyname = (TextView) like_item.findViewById(R.id.like_companyname);
                like_companyname.setText(nLike.getCompany_name());

                // Rows are appended rather than replacing earlier ones, so a second response would
                // add to the list. A divider also follows the last row.
                like_layout.addView(like_item);
                like_layout.addView(ViewUtils.addLineView(this));

            }
        }
        // Cancelled for any message that reaches handleAction, not only the like-list response.
        dialog.cancel();
    }
}
