/*
 * Shows one shared post taken from SessionApp.postBean with its likes, favourite state, photo, map
 * snapshot, questionnaire buttons and a paged comment list, and lets the viewer like, favourite,
 * comment on, share or delete it. Each server call goes through netBehavior with a message code,
 * and the reply comes back into handleAction, which parses it with XMLUtils and updates both the
 * views and the shared PostBean. Like and favourite state are mirrored in cool_status and
 * fav_status, so onClick can pick the toggle direction without re-reading the bean. Some replies
 * start further requests: the avatar reply fetches the liker list, a successful like or unlike
 * refetches that list, and a successful comment submit reloads the comments.
 */
package com.wx.icampus.ui.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanor.lib.exception.SessionAppNullException;
import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.widget.RefreshListView;
import com.melsanor.lib.util.DateUtils;
import com.melsanor.lib.util.DialogUtils;
import com.melsanor.lib.util.HttpUtil;
import com.melsanor.lib.util.ImageManager;
import com.melsanor.lib.weixin.WeixinUtils;
import com.wx.icampus.entity.Alumni;
import com.wx.icampus.entity.CommentBean;
import com.wx.icampus.entity.PostBean;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.global.Constants;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.common.MapCommonActivity;
import com.wx.icampus.ui.common.UIWebView;
import com.wx.icampus.ui.post.CommentAdapter;
import com.wx.icampus.ui.query.UserDetailActivity;
import com.wx.icampus.ui.query.UserListActivity;
import com.wx.icampus.ui.survey.SurveyActivity;
import com.wx.icampus.utils.SessionInvalidDialog;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.URLSpanString;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.Utility;
import com.wx.icampus.utils.XMLUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * Handles plain view taps in onClick and comment row taps in onItemClick. Row taps only offer
 * deletion, and only for comments the server marks as deletable.
 */
public class ShareDetailActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Message codes matched in handleAction. Those assigned in initWhat come from
	 * baseBehavior.nextWhat, so replies to different requests can be told apart.
	 */
	private int WHAT_GET_USER_AVATAR;
	private int WHAT_GET_COMMENT_LIST;
	private int WHAT_GET_DELETE_POST;
	private int WHAT_GET_DELETE_COMMENT;
	private int WHAT_POST_COOL;
	private int WHAT_POST_COOL_CANCEL;
	private int WHAT_GET_PHOTO;
	private int RESULT_CODE_COMMENT;
	private static int WHAT_POST_LIKE_LIST;
	private static int WHAT_COMMENT_SUBMIT;
	private int WHAT_POST_FAV;
	private int WHAT_POST_FAV_CANCEL;
	private int WHAT_PROGRESS_DIALOG_SHOW;
	private int WHAT_PROGRESS_DIALOG_DISMISS;
	private int WHAT_GET_POST_MAP;

	/**
	 * Zero-based page of the comment list. onMoreClick pre-increments it. The refetches after a
	 * submit or an activity result reuse its current value, so they reload the last page requested
	 * rather than the first.
	 */
	private int page = 0;
	/**
	 * Index into mListData of the comment chosen for deletion. onItemClick sets it before the
	 * confirm dialog opens, and the delete reply reads it.
	 */
	private int deletePosition;
	/**
	 * Page and size for the liker-avatar strip. The strip asks for 5 entries, while the full liker
	 * list opened from mLayLike asks for 30 from the same page.
	 */
	private int page_like = 0;
	private int page_size_like = 5;
	/**
	 * Favourite flag mirrored from mBean: 1 means favourited and 0 means not. onClick sends a
	 * request only for these two values.
	 */
	private int fav_status;

	/**
	 * Like flag kept as a string, "1" for liked and "0" for not. Any other value leaves the like
	 * icon untouched in showInfo and makes onClick send no request.
	 */
	private String cool_status;

	private RelativeLayout mLayBack;
	private RelativeLayout mLayUser;
	private RelativeLayout mLayCool;
	private RelativeLayout mLayFav;
	private RelativeLayout mLayPhoto;
	private RelativeLayout mLayLike;
	private RelativeLayout mLayCommentBt;
	private RelativeLayout mLayShareToWeixin;

	private LinearLayout mLayLikeAvatar;
	private LinearLayout mLayMap;
	private LinearLayout mLayTagName;
	private TextView mtvDate;
	private TextView mtvPlat;
	private TextView mtvName;
	private TextView mtvTagName;
	private TextView mtvCool;
	private TextView mtvLikeNum;
	private TextView mtvMessage;
	private TextView mtvCommentNum;
	private TextView mtvPlace;

	private ImageView mivAvatar;
	private ImageView mivCool;
	private ImageView mivFav;
	private ImageView mPhoto;
	private ImageView mivDelete;
	private ImageView mivMap;

	/**
	 * Same object as SessionApp.postBean, so the count and flag changes made here are written into
	 * that shared object.
	 */
	private PostBean mBean;

	/**
	 * Reassigned on each loop pass in showLikeAvatar, so it only ever points at the most recently
	 * inflated avatar row.
	 */
	private View likeView;
	/**
	 * Decoded post photo, used by the enlarge dialog and the Weixin share. While it is null,
	 * tapping the photo does nothing and sharing sends no image.
	 */
	private Bitmap photoBitmap;

	private RefreshListView mListView;
	/**
	 * Most recently parsed comment page. getPageSize reports its size and handleAction copies it
	 * into mListData. It keeps its old value when parsing throws.
	 */
	private List<CommentBean> data;
	private CommentAdapter mAdapter;
	/**
	 * Likers parsed from the latest like-list reply. showLikeAvatar uses them and then clears this
	 * field.
	 */
	private List<Alumni> mAlumniBean;
	/**
	 * Backing list handed to CommentAdapter. It is cleared and refilled in place and never
	 * replaced, so the adapter keeps seeing the same list.
	 */
	private List<CommentBean> mListData;
	/**
	 * Comment chosen in onItemClick. The delete dialog's confirm handler reads its id later, so it
	 * must stay set until the user answers.
	 */
	private CommentBean mCommentBean;

	private ProgressDialog mpDialog;
	private ProgressBar mProgressAvatar;
	private ProgressBar mProgressPhoto;
	private ProgressBar mProgress;

	private EditText mCommentContent;
	private Button mCommentShow;
	private Button mCommentClose;
	private Button mCommentSend;
	private Button mbtQuestionnaire;
	private Button mbtQuestionnaireView;
	/**
	 * Cleared when the server reports questionnaire state "2". Both questionnaire buttons then
	 * show a notice instead of opening SurveyActivity.
	 */
	private boolean isCanAnswered = true;

	@Override
	protected void initWhat() {
		// Each nextWhat call hands out a fresh code. The order of these lines only decides which
		// number each field gets, because handleAction matches on the fields themselves.
		WHAT_GET_COMMENT_LIST = baseBehavior.nextWhat();
		WHAT_GET_USER_AVATAR = baseBehavior.nextWhat();
		WHAT_POST_COOL = baseBehavior.nextWhat();
		WHAT_POST_COOL_CANCEL = baseBehavior.nextWhat();
		RESULT_CODE_COMMENT = baseBehavior.nextWhat();
		WHAT_POST_LIKE_LIST = baseBehavior.nextWhat();
		WHAT_COMMENT_SUBMIT = baseBehavior.nextWhat();
		WHAT_POST_FAV = baseBehavior.nextWhat();
		WHAT_POST_FAV_CANCEL = baseBehavior.nextWhat();
		WHAT_PROGRESS_DIALOG_SHOW = baseBehavior.nextWhat();
		WHAT_PROGRESS_DIALOG_DISMISS = baseBehavior.nextWhat();
		WHAT_GET_POST_MAP = baseBehavior.nextWhat();
		WHAT_GET_DELETE_POST = baseBehavior.nextWhat();
		WHAT_GET_DELETE_COMMENT = baseBehavior.nextWhat();
	}

	/**
	 * Holds the avatar ImageView of one inflated liker row. A fresh holder is created for each row
	 * and is not kept after the loop.
	 */
	private class ViewHolder {
		public ImageView mImage;
	}

	/**
	 * Rebuilds the liker avatar strip from mAlumniBean. Old rows are removed first, so a refetch
	 * after a like toggle does not stack duplicates. One avatar view is then inflated per liker,
	 * showing default_user until ImageManager loads the picture. A missing or empty list hides the
	 * like row and its count, which also covers a refetch that returns no likers.
	 */
	private void showLikeAvatar() {
		mLayLikeAvatar.removeAllViews();
		if (mAlumniBean != null && mAlumniBean.size() != 0) {
			for (Alumni a : mAlumniBean) {
				ViewHolder holder = new ViewHolder();
				likeView = getLayoutInflater().inflate(
						R.layout.view_notification_avatar, null);
				holder.mImage = (ImageView) likeView
						.findViewById(R.id.view_notifidetail_iv_avatar);

				String url = a.getImageUrl();
				ImageManager.from(this).displayImage(holder.mImage, url,
						R.drawable.default_user);
				mLayLikeAvatar.addView(likeView);
			}
			// Cleared once drawn. A later failed parse therefore leaves it null, and the next call
			// hides the strip instead of redrawing stale likers.
			mAlumniBean = null;
		} else {
			mLayLike.setVisibility(View.GONE);
			mtvLikeNum.setVisibility(View.GONE);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_share_detail;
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
		// Created before initView builds the adapter, which wraps this same list instance.
		mListData = new ArrayList<CommentBean>();
		// The post arrives through the SessionApp static rather than the Intent. It is handed to
		// checkStaticObject with a warning string before anything reads it.
		mBean = SessionApp.postBean;

		SessionAppNullException.checkStaticObject(mBean, this, getResources()
				.getString(R.string.warning));

		// A single spinner dialog serves every request. It is cancelable, so the user can close it
		// before a reply arrives.
		mpDialog = new ProgressDialog(this);
		mpDialog.setMessage(getString(R.string.progressDialogMessage));
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setCancelable(true);
	}

	@Override
	protected void initView() {
		mLayBack = (RelativeLayout) findViewById(R.id.activity_sharedetail_rl_back);

		mLayUser = (RelativeLayout) findViewById(R.id.activity_sharedetail_rl_user);
		mtvName = (TextView) findViewById(R.id.activity_sharedetail_tv_name);
		mivAvatar = (ImageView) findViewById(R.id.activity_sharedetail_iv_avatar);

		mLayCool = (RelativeLayout) findViewById(R.id.activity_sharedetail_rl_like);
		mtvCool = (TextView) findViewById(R.id.activity_sharedetail_tv_like_num);
		mivCool = (ImageView) findViewById(R.id.activity_sharedetail_iv_like);

		mLayFav = (RelativeLayout) findViewById(R.id.activity_sharedetail_rl_fav);
		mivFav = (ImageView) findViewById(R.id.activity_sharedetail_iv_fav);

		mLayPhoto = (RelativeLayout) findViewById(R.id.activity_sharedetail_rl_photo);
		mPhoto = (ImageView) findViewById(R.id.activity_sharedetail_iv_photo);

		mtvMessage = (TextView) findViewById(R.id.activity_sharedetail_tv_message);

		mtvCommentNum = (TextView) findViewById(R.id.activity_sharedetail_tv_commentnum);

		// 下面开始显示点赞的用户
		mLayLike = (RelativeLayout) findViewById(R.id.activity_notification_rl_like_avatar);
		mLayLikeAvatar = (LinearLayout) findViewById(R.id.activity_notifi_ll_like_avatar);
		// Tapping the liker strip opens the full liker list through onClick.
		mLayLike.setOnClickListener(this);
		mtvLikeNum = (TextView) findViewById(R.id.activity_notifi_details_tv_likenum);

		mivDelete = (ImageView) findViewById(R.id.activity_sharedetail_delete);
		mivDelete.setOnClickListener(this);
		mProgressAvatar = (ProgressBar) findViewById(R.id.progress_avatar);
		mtvPlace = (TextView) findViewById(R.id.activity_sharedetail_tv_place);

		// 分享到微信
		mLayShareToWeixin = (RelativeLayout) findViewById(R.id.activity_sharedetail_rl_shareToweixin);
		mLayShareToWeixin.setOnClickListener(this);

		// 下面是显示评论
		mCommentShow = (Button) findViewById(R.id.activity_notification_et_comment_show);
		mLayCommentBt = (RelativeLayout) findViewById(R.id.activity_notification_rl_button);
		mCommentClose = (Button) findViewById(R.id.activity_notification_bt_close);
		mCommentSend = (Button) findViewById(R.id.activity_notification_bt_send);
		mCommentContent = (EditText) findViewById(R.id.activity_notification_et_comment);
		mCommentShow.setOnClickListener(this);
		mCommentClose.setOnClickListener(this);
		mCommentSend.setOnClickListener(this);

		// 根据经纬度显示地图
		mLayMap = (LinearLayout) findViewById(R.id.activity_sharedetail_ll_map);
		mivMap = (ImageView) findViewById(R.id.activity_sharedetail_iv_map);
		mProgress = (ProgressBar) findViewById(R.id.progress_small);
		mLayMap.setOnClickListener(this);

		mProgressPhoto = (ProgressBar) findViewById(R.id.progress_photo);
		mtvDate = (TextView) findViewById(R.id.activity_sharedetail_tv_date);
		mtvPlat = (TextView) findViewById(R.id.activity_sharedetail_tv_plat);
		mLayTagName = (LinearLayout) findViewById(R.id.activity_sharedetail_ll_tag_name);
		mtvTagName = (TextView) findViewById(R.id.activity_sharedetail_tv_tag_name);

		mbtQuestionnaire = (Button) findViewById(R.id.activity_sharedetail_bt_questionaire);
		mbtQuestionnaire.setOnClickListener(this);
		mbtQuestionnaireView = (Button) findViewById(R.id.activity_sharedetail_bt_questionaire_view);
		mbtQuestionnaireView.setOnClickListener(this);

		// 评论部分
		mListView = (RefreshListView) findViewById(R.id.activity_sharedetail_lv_listview);
		mAdapter = new CommentAdapter(this, mListData, mListView);

		// 30 matches the page size passed to every getPostCommentList call in this class.
		mListView.setSize(30);
		mListView.setOnMoreClickListener(new RefreshListView.OnMoreClickListener() {

			@Override
			public int getPageSize() {
				// Reports how many comments the last page returned, or 0 before the first reply
				// has been parsed.
				int pagesize = 0;
				if (data != null) {
					pagesize = data.size();
				}
				return pagesize;
			}

			@Override
			public void onMoreClick() {
				String id = mBean.getId();
				// The pre-increment moves to the next page before the URL is built, so from page 0
				// the first tap requests page 1. The reply replaces the shown comments in
				// handleAction rather than appending to them.
				String commentListURL = URLUtil.getPostCommentList(id, ++page,
						30);
				netBehavior.startGet4String(commentListURL,
						WHAT_GET_COMMENT_LIST);
			}
		});

		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mLayBack.setOnClickListener(this);
		mLayUser.setOnClickListener(this);
		mLayCool.setOnClickListener(this);
		mLayFav.setOnClickListener(this);
		mLayPhoto.setOnClickListener(this);

		// Called last because it needs every view looked up above, and it starts the avatar, photo
		// and map downloads.
		showInfo();
	}

	@Override
	protected void afterViewInit() {
		// First comment request; page is still 0 at this point.
		String commentListURL = URLUtil.getPostCommentList(mBean.getId(), page,
				30);
		netBehavior.startGet4String(commentListURL, WHAT_GET_COMMENT_LIST);
	}

	/**
	 * Single dispatcher for every network reply and for the progress-dialog show and dismiss
	 * messages; each branch compares msg.what with one code field. Text replies are checked by
	 * XMLUtils. A WXNetResponseException is answered with a toast of SessionApp.parseDesc, and a
	 * SessionInvalidException with the session-expired dialog.
	 */
	@Override
	public void handleAction(Message msg) {

		if (msg.what == WHAT_GET_USER_AVATAR) {
			// A null body or a decode error leaves bitmap null, so the avatar spinner keeps
			// showing.
			byte[] data = (byte[]) msg.obj;
			Bitmap bitmap = null;
			if (data != null) {
				try {
					bitmap = BitmapFactory.decodeByteArray(data, 0,
							data.length);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (bitmap != null) {
				mProgressAvatar.setVisibility(View.GONE);
				mivAvatar.setImageBitmap(bitmap);
			}

			// The liker list is fetched only after the avatar reply and only when the post has
			// likes. For example, cool_count 3 requests page 0 with 5 entries, while cool_count 0
			// requests nothing.
			if (mBean.getCool_count() != 0) {
				String postList = URLUtil.getPostLikeList(mBean.getId(),
					page_like, page_size_like);
				netBehavior.startGet4String(postList, WHAT_POST_LIKE_LIST);
			}
		} else if (msg.what == WHAT_GET_PHOTO) {
			byte[] data = (byte[]) msg.obj;
			if (data != null) {
				try {
					photoBitmap = BitmapFactory.decodeByteArray(data, 0,
							data.length);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// photoBitmap is a field, so a failed decode keeps any earlier image, including the
			// one used for sharing.
			if (photoBitmap != null) {
				mProgressPhoto.setVisibility(View.GONE);
				mPhoto.setImageBitmap(photoBitmap);
			}
		} else if (msg.what == WHAT_POST_LIKE_LIST) {
			// If parsing throws, mAlumniBean is not reassigned and keeps what showLikeAvatar left,
			// normally null, so the strip gets hidden.
			String text = (String) msg.obj;
			try {
				mAlumniBean = XMLUtils.parsePostLikeList(text);

			} catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc,
						Toast.LENGTH_LONG);
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			}
			showLikeAvatar();
		} else if (msg.what == WHAT_GET_COMMENT_LIST) {
			String text = (String) msg.obj;

			try {
				// On a parse error, data keeps the previous page and the block below refills the
				// list from it.
				data = XMLUtils.parseCommentList(text);
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc,
						Toast.LENGTH_LONG);
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			}

			if (data != null) {
				// Clearing and adding keeps the adapter's list instance.
				// setListViewHeightBasedOnChildren then resizes the list view to fit its rows.
				mListData.clear();
				mListData.addAll(data);
				mAdapter.notifyDataSetChanged();
				mListView.onMoreClickComplete();
				Utility.setListViewHeightBasedOnChildren(mListView);
			}

		} else if (msg.what == WHAT_POST_COOL) {

			// Each request branch dismisses the spinner first, so it closes on success and on
			// parse failure alike.
			baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_DISMISS);
			String text = (String) msg.obj;
			try {
				boolean isSuccess = XMLUtils.parseCheckValid(text);
				if (isSuccess) {
					mivCool.setImageResource(R.drawable.like_2x);
					cool_status = "1";
					// The count and flag are updated from the toggle itself instead of refetching
					// the post. For example, 4 likes become 5, and the label reads 5 followed by
					// likeThisTitle.
					mBean.setCool_count(mBean.getCool_count() + 1);
					mBean.setIs_cool(cool_status);
					mtvCool.setText("" + mBean.getCool_count());
					Toast.makeText(this, SessionApp.softCheckDesc,
							Toast.LENGTH_SHORT).show();

					// The like row may have been hidden while the count was 0, so it is shown
					// again before the liker list is refetched.
					mtvLikeNum.setVisibility(View.VISIBLE);
					mLayLike.setVisibility(View.VISIBLE);

					String postList = URLUtil.getPostLikeList(mBean.getId(),
							page_like, page_size_like);
					netBehavior.startGet4String(postList, WHAT_POST_LIKE_LIST);
					mtvLikeNum.setText(mBean.getCool_count()
							+ getString(R.string.likeThisTitle));

				}
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc,
						Toast.LENGTH_LONG);
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			}
		} else if (msg.what == WHAT_POST_COOL_CANCEL) {

			baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_DISMISS);
			String text = (String) msg.obj;
			try {
				boolean isSuccess = XMLUtils.parseCheckValid(text);
				if (isSuccess) {
					mivCool.setImageResource(R.drawable.unlike_2x);
					cool_status = "0";
					mBean.setIs_cool(cool_status);
					// The count drops by one, for example from 1 to 0. The row is not hidden here;
					// the refetched liker list decides that in showLikeAvatar.
					mBean.setCool_count(mBean.getCool_count() - 1);
					mtvCool.setText("" + mBean.getCool_count());
					Toast.makeText(this, SessionApp.softCheckDesc,
							Toast.LENGTH_SHORT).show();

					String postList = URLUtil.getPostLikeList(mBean.getId(),
							page_like, page_size_like);
					netBehavior.startGet4String(postList, WHAT_POST_LIKE_LIST);
					mtvLikeNum.setText(mBean.getCool_count()
							+ getString(R.string.likeThisTitle));
				}
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc,
						Toast.LENGTH_LONG);
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			}
		} else if (msg.what == WHAT_COMMENT_SUBMIT) {
			baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_DISMISS);
			String text = (String) msg.obj;
			// Re-enabled on any reply, undoing the disable in onClick that blocks double submits.
			mCommentSend.setEnabled(true);
			try {
				boolean isSuccess = XMLUtils.parseCheckValid(text);
				if (isSuccess) {
					Toast.makeText(this, SessionApp.softCheckDesc,
							Toast.LENGTH_SHORT).show();
					// The comment box collapses only when the server's check code is 200. A valid
					// reply with another code shows the toast and leaves the typed text in place.
					if ("200".equals(SessionApp.softCheckCode)) {
						mCommentShow.setVisibility(View.VISIBLE);
						mLayCommentBt.setVisibility(View.GONE);
						mCommentContent.setVisibility(View.GONE);
						mCommentContent.setText("");
						// The count is bumped locally, so 7 becomes the reviews string followed by
						// "(8)". The list is then reloaded at the current page.
						mBean.setComment_count(mBean.getComment_count() + 1);
						mtvCommentNum.setText(new StringBuffer(
								getString(R.string.reviews)).append("(")
								.append(mBean.getComment_count()).append(")")
								.toString());
						// 获取评论列表
						String commentListURL = URLUtil.getPostCommentList(
								mBean.getId(), page, 30);
						netBehavior.startGet4String(commentListURL,
								WHAT_GET_COMMENT_LIST);

					}
				} else {
					Toast.makeText(this, R.string.sendCommentFailedMsg,
							Toast.LENGTH_SHORT).show();
				}

			} catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc,
						Toast.LENGTH_LONG);
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			}
		} else if (msg.what == WHAT_POST_FAV) {
			baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_DISMISS);
			String text = (String) msg.obj;
			try {
				// Unlike the like branches, the server message toast appears whether or not the
				// check passed.
				boolean isSuccess = XMLUtils.parseCheckValid(text);
				Toast.makeText(this, SessionApp.softCheckDesc,
						Toast.LENGTH_SHORT).show();
				if (isSuccess) {
					fav_status = 1;
					mBean.setIs_fav(fav_status);
					mivFav.setImageResource(R.drawable.favorited_2x);
				}
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc,
						Toast.LENGTH_LONG);
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			}
		} else if (msg.what == WHAT_POST_FAV_CANCEL) {
			baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_DISMISS);
			String text = (String) msg.obj;
			try {
				boolean isSuccess = XMLUtils.parseCheckValid(text);
				Toast.makeText(this, SessionApp.softCheckDesc,
						Toast.LENGTH_SHORT).show();
				if (isSuccess) {
					fav_status = 0;
					mBean.setIs_fav(fav_status);
					mivFav.setImageResource(R.drawable.unfavorited_2x);
				}
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc,
						Toast.LENGTH_LONG);
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			}
		} else if (msg.what == WHAT_PROGRESS_DIALOG_SHOW) {
			mpDialog.show();
		} else if (msg.what == WHAT_PROGRESS_DIALOG_DISMISS) {
			// Guarded because several branches send a dismiss, and the user may already have
			// cancelled the dialog.
			if (mpDialog.isShowing()) {
				mpDialog.dismiss();
			}
		} else if (msg.what == WHAT_GET_POST_MAP) {
			byte[] data = (byte[]) msg.obj;
			Bitmap bitmap = null;

			if (data != null) {
				try {
					bitmap = BitmapFactory.decodeByteArray(data, 0,
							data.length);

				} catch (Exception e) {

					e.printStackTrace();
				}

			}

			// The map snapshot replaces the small spinner only when decoding succeeds.
			if (bitmap != null) {
				mivMap.setImageBitmap(bitmap);
				mProgress.setVisibility(View.GONE);
			}

		} else if (msg.what == WHAT_GET_DELETE_POST) {
			baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_DISMISS);
			String text = (String) msg.obj;
			try {
				boolean isSuccess = XMLUtils.parseCheckValid(text);
				Toast.makeText(this, SessionApp.softCheckDesc,
						Toast.LENGTH_SHORT).show();
				if (isSuccess) {
					// RESULT_OK reports the deletion to the caller before this screen closes.
					setResult(Activity.RESULT_OK);
					finish();
				}
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc,
						Toast.LENGTH_LONG);
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			}
		} else if (msg.what == WHAT_GET_DELETE_COMMENT) {
			String text = (String) msg.obj;
			baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_DISMISS);
			try {
				boolean isSuccess = XMLUtils.parseCheckValid(text);
				Toast.makeText(this, SessionApp.softCheckDesc,
						Toast.LENGTH_SHORT).show();
				if (isSuccess) {
					// Removes the comment at the index recorded in onItemClick, then sets the
					// shown count to the remaining list size. For example, 10 loaded comments
					// minus one shows the reviews string with "(9)".
					mListData.remove(deletePosition);
					if (mListData != null) {

						mBean.setComment_count(mListData.size());
						mtvCommentNum.setText(new StringBuffer(
								getString(R.string.reviews)).append("(")
								.append(mBean.getComment_count()).append(")")
								.toString());
					}
					mAdapter.notifyDataSetChanged();

				}
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc,
						Toast.LENGTH_LONG);
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			}

		}

	}

	/**
	 * Fills the static parts of the screen from mBean and starts the byte downloads for the map,
	 * photo and author avatar. Each optional part is hidden when its field is empty or zero. The
	 * requests carry the message codes, so this must run after initWhat.
	 */
	private void showInfo() {

		// The delete icon shows only for posts the server flags with "1".
		if ("1".equals(mBean.getIs_delete_post())) {
			mivDelete.setVisibility(View.VISIBLE);
		} else {
			mivDelete.setVisibility(View.GONE);
		}

		// Only an exact empty string hides the place. Otherwise the place is prefixed with
		// shareDetailPlaceAt.
		if ("".equals(mBean.getPlace())) {
			mtvPlace.setVisibility(View.GONE);
		} else {
			mtvPlace.setText(new StringBuilder(
					getString(R.string.shareDetailPlaceAt))
					.append(mBean.getPlace()).toString());
		}

		if ((mBean.getCool_count() == 0)) {
			mtvLikeNum.setVisibility(View.GONE);
			mLayLike.setVisibility(View.GONE);
		}

		// Both coordinates must be non-zero for the map. A post at 0.0 on either axis shows no
		// map, and its spinner is hidden too.
		if (mBean.getLongtitude() != 0.0 && mBean.getLatitude() != 0.0) {
			mivMap.setVisibility(View.VISIBLE);
			mLayMap.setVisibility(View.VISIBLE);
			String map_url;
			map_url = URLUtil.getBaiduMapImage(400, 150, mBean.getLongtitude(),
					mBean.getLatitude(), 12);
			netBehavior.startGet4Byte(map_url, WHAT_GET_POST_MAP);
		} else {
			mivMap.setVisibility(View.GONE);
			mLayMap.setVisibility(View.GONE);
			mProgress.setVisibility(View.GONE);
		}

		if ("".equals(mBean.getTags_name())) {
			mLayTagName.setVisibility(View.GONE);
		} else {
			mtvTagName.setText(mBean.getTags_name());
		}

		// Seeded here and afterwards changed only by favourite replies.
		fav_status = mBean.getIs_fav();

		if (mBean.getIs_fav() == 1) {
			mivFav.setImageResource(R.drawable.favorited_2x);
		} else {
			mivFav.setImageResource(R.drawable.unfavorited_2x);
		}

		mtvCool.setText("" + mBean.getCool_count());

		mtvCommentNum.setText(new StringBuffer(getString(R.string.reviews))
				.append("(").append(mBean.getComment_count()).append(")")
				.toString());

		cool_status = mBean.getIs_cool();

		if ("1".equals(cool_status)) {
			mivCool.setImageResource(R.drawable.like_2x);
		} else if ("0".equals(cool_status)) {
			mivCool.setImageResource(R.drawable.unlike_2x);
		}

		// The photo download starts only for a non-empty URL, and its reply fills photoBitmap.
		if ("".equals(mBean.getPhoto_url())) {
			mLayPhoto.setVisibility(View.GONE);
		} else {
			String url = mBean.getPhoto_url();
			netBehavior.startGet4Byte(url, WHAT_GET_PHOTO);
		}

		// 问卷调查
		if ("1".equals(mBean.getIs_hava_questionaire())) {
			mbtQuestionnaire.setVisibility(View.VISIBLE);
			mbtQuestionnaireView.setVisibility(View.VISIBLE);
			// user_is_answered picks the button state: "0" means first answer, "1" means
			// re-answer, and "2" means blocked and grayed. Any other value keeps the layout's
			// text.
			if ("0".equals(mBean.getUser_is_answered())) {
				mbtQuestionnaire.setText(R.string.postSurveyTitle);
			} else if ("1".equals(mBean.getUser_is_answered())) {
				mbtQuestionnaire.setText(R.string.postReSurveyTitle);
			} else if ("2".equals(mBean.getUser_is_answered())) {
				isCanAnswered = false;
				mbtQuestionnaire.setText(R.string.postSurveyTitle);
				mbtQuestionnaire.setBackgroundColor(Color.GRAY);
				mbtQuestionnaireView.setBackgroundColor(Color.GRAY);
			}
		} else {
			mbtQuestionnaire.setVisibility(View.GONE);
			mbtQuestionnaireView.setVisibility(View.GONE);
		}

		// The like label is the count followed by likeThisTitle, for example 3 and then the
		// string.
		mtvLikeNum.setText(mBean.getCool_count()
				+ getString(R.string.likeThisTitle));

		String date = DateUtils.getTime2Now(mBean.getCreate_time());
		mtvDate.setText(date);
		mtvPlat.setText(new StringBuilder(getString(R.string.fromTitle))
				.append(mBean.getPlat_info()).append(" ")
				.append(mBean.getVersion()).toString());

		setMessageText(mBean.getMessage());
		mtvName.setText(mBean.getUser_name());

		// The author avatar is requested last, and its reply starts the liker list fetch in
		// handleAction.
		String url = mBean.getImage_url();
		netBehavior.startGet4Byte(url, WHAT_GET_USER_AVATAR);
	}

	/**
	 * Turns links in the post text into clickable spans that open UIWebView with the link as the
	 * "url" extra. LinkMovementMethod is needed, or the spans would not receive taps.
	 */
	private void setMessageText(String text) {
		URLSpanString str = new URLSpanString(text) {
			@Override
			protected void onURLClick(Context context, String url) {
				Intent intent = new Intent(context, UIWebView.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		};
		mtvMessage.setText(str.convertToURLSpanText());
		mtvMessage.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Routes taps by comparing the view with each field. Several branches pass data to the next
	 * screen through SessionApp statics instead of Intent extras.
	 */
	@Override
	public void onClick(View v) {

		if (v.equals(mLayBack)) {
			finish();
		} else if (v.equals(mLayUser)) {
			// The author's id goes to SessionApp in a new Alumni, together with a query type
			// marking this screen as the source.
			SessionApp.query_user_type = Constants.USER_LIST_TYPE.SHAREDETAIL;
			SessionApp.alumni = new Alumni();
			SessionApp.alumni.setPersonId(mBean.getUser_id());
			SessionApp.appendLogString("from ShareDetailActivity start UserDetailActivity(query_user_type == Constants.USER_LIST_TYPE.SHAREDETAIL)/n");
			Intent intent = new Intent(this, UserDetailActivity.class);
			startActivity(intent);
		} else if (v.equals(mLayCool)) {
			// The spinner shows before the request, and the matching reply branch dismisses it.
			baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_SHOW);
			if ("1".equals(cool_status)) {
				String url = URLUtil.getPostCoolCancel(mBean.getId());
				netBehavior.startGet4String(url, WHAT_POST_COOL_CANCEL);
			} else if ("0".equals(cool_status)) {
				String url = URLUtil.getPostCool(mBean.getId());
				netBehavior.startGet4String(url, WHAT_POST_COOL);
			}
		} else if (v.equals(mLayFav)) {
			baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_SHOW);
			if (fav_status == 1) {
				String url = URLUtil.getPostFavCancel(mBean.getId());
				netBehavior.startGet4String(url, WHAT_POST_FAV_CANCEL);
			} else if (fav_status == 0) {
				String url = URLUtil.getPostFav(mBean.getId());
				netBehavior.startGet4String(url, WHAT_POST_FAV);
			}
		} else if (v.equals(mLayPhoto)) {
			// Before the photo has decoded, tapping it does nothing.
			if (photoBitmap != null) {
				ImageView photoImage = new ImageView(this);
				photoImage.setImageBitmap(photoBitmap);
				DialogUtils.showDialog(this, getString(R.string.closeTitle),
						null, null, null, photoImage);
			}
		} else if (v.equals(mLayLike)) {
			SessionApp.query_user_type = Constants.USER_LIST_TYPE.COOLLIST;
			SessionApp.alumniListTitle = getString(R.string.likerTitle);
			SessionApp.postId = mBean.getId();
			// The full liker list asks for 30 entries per page, unlike the 5 used for the strip.
			SessionApp.query_url_parm = URLUtil.getPostLikeList(mBean.getId(),
					page_like, 30);
			Intent intent = new Intent(this, UserListActivity.class);
			startActivity(intent);
		} else if (v.equals(mCommentShow)) {
			mCommentShow.setVisibility(View.GONE);
			mLayCommentBt.setVisibility(View.VISIBLE);
			mCommentContent.setVisibility(View.VISIBLE);
			// Asks for the soft keyboard on the input that has just been made visible.
			InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.showSoftInput(mCommentContent, InputMethodManager.SHOW_IMPLICIT);
		} else if (v.equals(mCommentClose)) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			mCommentShow.setVisibility(View.VISIBLE);
			mLayCommentBt.setVisibility(View.GONE);
			mCommentContent.setVisibility(View.GONE);
		} else if (v.equals(mCommentSend)) {
			// Trimmed, so whitespace-only text counts as empty and is refused with a toast.
			String content = mCommentContent.getText().toString().trim();
			if ("".equals(content)) {
				Toast.makeText(this, R.string.EmptyWarningMsg,
						Toast.LENGTH_SHORT).show();
			} else {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// Stays disabled until the WHAT_COMMENT_SUBMIT reply re-enables it, so a second
				// tap cannot post twice.
				mCommentSend.setEnabled(false);
				submitComment(content);
				baseBehavior.sendEmptyMessage(WHAT_PROGRESS_DIALOG_SHOW);
			}
		} else if (v.equals(mbtQuestionnaire)) {
			// The survey opens with the answer URL under "qurl". The view button below passes the
			// lookup URL under the same key.
			if (isCanAnswered) {
				Intent intent = new Intent(this, SurveyActivity.class);
				String url = mBean.getQuestionaire_url();
				intent.putExtra("qurl", url);
				startActivity(intent);
			} else {
				new AlertDialog.Builder(this)
						.setTitle(R.string.noteTitle)
						.setMessage(R.string.Unauthorized)
						.setPositiveButton(R.string.sureTitle,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
			}
		} else if (v.equals(mbtQuestionnaireView)) {
			if (isCanAnswered) {
				Intent intent = new Intent(this, SurveyActivity.class);
				String url = mBean.getLookup_questionaire_url();
				intent.putExtra("qurl", url);
				startActivity(intent);
			} else {
				new AlertDialog.Builder(this)
						.setTitle(R.string.noteTitle)
						.setMessage(R.string.Unauthorized)
						.setPositiveButton(R.string.sureTitle,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
			}
		} else if (v.equals(mLayMap)) {
			// The post's coordinates are placed in SessionApp's current-user location fields, not
			// in the Intent, before MapCommonActivity starts.
			SessionApp.currentUserLat = mBean.getLatitude();
			SessionApp.currentUserLon = mBean.getLongtitude();
			Intent intent = new Intent(this, MapCommonActivity.class);
			startActivity(intent);
		} else if (v.equals(mivDelete)) {
			// Deleting the post waits for confirmation; the request and spinner start only from
			// the positive button.
			new AlertDialog.Builder(this)
					.setTitle(R.string.noteTitle)
					.setMessage(R.string.makeSureDeletePost)
					.setPositiveButton(R.string.sureTitle,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									String url = URLUtil
											.getEventDeletePostUrl(mBean
													.getId());
									netBehavior.startGet4String(url,
											WHAT_GET_DELETE_POST);
									baseBehavior
											.sendEmptyMessage(WHAT_PROGRESS_DIALOG_SHOW);
								}
							})
					.setNegativeButton(R.string.cancelTitle,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
		} else if (v.equals(mLayShareToWeixin)) {
			// The title is ShareFromiAlumni, a comma, the relative post time, the author name and
			// the said string. The post text is the description, and the photo is attached only
			// once it has been downloaded.
			if (photoBitmap != null) {
				WeixinUtils
						.sendAppToWeixin(
								ShareDetailActivity.this,
								new StringBuffer(
										getString(R.string.ShareFromiAlumni))
										.append(",")
										.append(DateUtils
												.getTime2Now(mBean
														.getCreate_time()))
										.append(mBean.getUser_name())
										.append(getString(R.string.said))
										.toString(),
								new StringBuffer().append(mBean.getMessage())
										.toString(), photoBitmap, 0);
			} else {
				WeixinUtils
						.sendAppToWeixin(
								ShareDetailActivity.this,
								new StringBuffer(
										getString(R.string.ShareFromiAlumni))
										.append(",")
										.append(DateUtils
												.getTime2Now(mBean
														.getCreate_time()))
										.append(mBean.getUser_name())
										.append(getString(R.string.said))
										.toString(),
								new StringBuffer().append(mBean.getMessage())
										.toString(), 0);
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Subtracts one from the list view position to get the mListData index, so position 1 maps
		// to index 0. That is the index removed when the delete reply arrives.
		deletePosition = position - 1;

		mCommentBean = (CommentBean) mListView.getItemAtPosition(position);
		// Only comments flagged "1" open the dialog; other taps are ignored.
		if ("1".equals(mCommentBean.getIs_delete_comment())) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.noteTitle)
					.setMessage(R.string.makeSureDeleteComment)
					.setPositiveButton(R.string.sureTitle,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									String url = URLUtil
											.getEventDeleteCommentUrl(mCommentBean
													.getId());
									netBehavior.startGet4String(url,
											WHAT_GET_DELETE_COMMENT);
									baseBehavior
											.sendEmptyMessage(WHAT_PROGRESS_DIALOG_SHOW);
								}
							})
					.setNegativeButton(R.string.cancelTitle,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When a child started with RESULT_CODE_COMMENT returns RESULT_OK, the comments are
		// reloaded at the current page.
		if (requestCode == RESULT_CODE_COMMENT && resultCode == Activity.RESULT_OK) {
			String commentListURL = URLUtil.getPostCommentList(mBean.getId(),
					page, 30);
			netBehavior.startGet4String(commentListURL, WHAT_GET_COMMENT_LIST);
		}
	}

	/**
	 * Sends the comment as a multipart form to hostURL plus /FileUploadServlet. The form carries
	 * the post id, the signed-in user's id and type from SessionApp, and the locale. The reply
	 * arrives as WHAT_COMMENT_SUBMIT.
	 */
	private void submitComment(String message) {
		String url = new StringBuilder(SessionApp.hostURL).append(
				"/FileUploadServlet").toString();

		MultipartEntity entity = HttpUtil.getEntityForPost();
		HttpUtil.addPart(entity, "action", "submit_post_comment");
		HttpUtil.addPart(entity, "locale", SessionApp.languageCode);
		HttpUtil.addPart(entity, "post_id", mBean.getId());
		HttpUtil.addPart(entity, "user_id", SessionApp.personId);
		HttpUtil.addPart(entity, "user_type", SessionApp.userType);
		HttpUtil.addPart(entity, "message", message);

		netBehavior.startPost4String(url, WHAT_COMMENT_SUBMIT, entity);
	}

	@Override
	protected void onStop() {
		// ImageManager is stopped before the base class handles onStop.
		ImageManager.from(this).stop();
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the existing comment rows on return without refetching them.
		mListView.invalidateViews();
	}
}
