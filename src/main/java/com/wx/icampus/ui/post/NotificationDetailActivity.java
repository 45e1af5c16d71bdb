/*
 * Shows one post taken from the shared session: author, date, source platform, message text with
 * clickable links, an optional photo, the like count with a row of likers' avatars, optional
 * questionnaire buttons and a paged comment list. Setup runs initData to read SessionApp.postBean,
 * then initView, which binds views and calls showInfo to start the photo and avatar downloads,
 * then afterViewInit, which requests the first comment page. Every network reply arrives in
 * handleAction and is routed by the what code from initWhat; the avatar reply also triggers the
 * likers request. Like, unlike and comment replies update the shown counts only after the server
 * confirms, then fetch the lists again. Other screens get their input through static SessionApp
 * fields, while survey URLs and web links go as intent extras.
 */
package com.wx.icampus.ui.post;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanor.lib.exception.SessionAppNullException;
import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.ui.widget.RefreshListView;
import com.melsanor.lib.util.DateUtils;
import com.melsanor.lib.util.HttpUtil;
import com.melsanor.lib.util.ImageManager;
import com.wx.icampus.entity.Alumni;
import com.wx.icampus.entity.CommentBean;
import com.wx.icampus.entity.PostBean;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.global.Constants;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.common.UIWebView;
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
 * 查看广播详情
 */
public class NotificationDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for NewCommentActivity, matched in onActivityResult; it comes from nextWhat, so
	 * it does not collide with the message codes.
	 */
	private int RESULT_CODE_COMMENT; //发表评论
	private RelativeLayout mLayBack; //后退
	private RelativeLayout mLayUser; //用户详细
	private TextView mtvName; //用户名
	private ImageView mivAvatar; //用户头像
	private TextView mtvDate; //发表日期
	private TextView mtvPlat; //来自平台
	
	private RelativeLayout mLayCool; //点赞
	private TextView mtvCool; //点赞数
	private ImageView mivCool; //点赞图标
	private RelativeLayout mLayComment; //评论
	private RelativeLayout mLayPhoto; //图片
	private RelativeLayout mLayLike; //点赞的人
	private TextView mtvLikeNum;
	
	private ImageView mPhoto;
	private TextView mtvMessage; //内容
	private TextView mtvCommentNum; //评论数
	private PostBean mBean;
	
	private RefreshListView mListView;
	
	/**
	 * Cleared by showInfo when user_is_answered is "2"; both questionnaire buttons check it before
	 * opening SurveyActivity.
	 */
	private boolean isCanAnswered = true; 
	
	private CommentAdapter mAdapter;
	private List<CommentBean> mListData;
	private List<Alumni> mAlumniBean;

	/**
	 * Codes that handleAction matches against msg.what to tell which request a reply belongs to.
	 */
	private int WHAT_GET_USER_AVATAR; //用户头像
	private int WHAT_GET_PHOTO; //查看图片
	private int WHAT_GET_COMMENT_LIST; //获取评论
	private static int WHAT_POST_COOL; //点赞
	private static int WHAT_POST_COOL_CANCEL; //取消赞
	private static int WHAT_POST_LIKE_LIST; //点赞的人列表
	private static int WHAT_COMMENT_SUBMIT; //发表评论
	
	private Button mCommentShow; //显示评论
	private Button mCommentClose; //取消评论
	private Button mCommentSend; //发送评论
	private Button mbtQuestionnaire; //问卷按钮
	private Button mbtQuestionnaireView;
	private RelativeLayout mLayCommentBt;
	private EditText mCommentContent; //评论的内容
	private LinearLayout mLayLikeAvatar;
	private View likeView;
	
	/**
	 * Like state taken from mBean.getIs_cool(), "1" or "0"; onClick sends cancel for "1" and like
	 * for "0", and any other value sends nothing.
	 */
	private String cool_status;
	/**
	 * Last successfully parsed comment page; getPageSize reports its size, and it is 0 while this
	 * is still null.
	 */
	private List<CommentBean> data;
	/**
	 * Comment page index, starting at 0; the more-click handler raises it, and refreshes after
	 * commenting reuse the current value.
	 */
	private int page = 0;
	/**
	 * Stays 0 here, so the avatar preview always shows the first page of likers.
	 */
	private int page_like = 0;
	private int page_size_like = 5; //每页显示点赞的人个数
	
	/**
	 * Each nextWhat call gives a fresh code, so every request type gets its own value for
	 * handleAction to compare.
	 */
	@Override
	protected void initWhat() {
		WHAT_GET_COMMENT_LIST = baseBehavior.nextWhat();
		WHAT_GET_USER_AVATAR = baseBehavior.nextWhat();
		WHAT_POST_COOL = baseBehavior.nextWhat();
		WHAT_POST_COOL_CANCEL = baseBehavior.nextWhat();
		RESULT_CODE_COMMENT = baseBehavior.nextWhat();
		WHAT_POST_LIKE_LIST = baseBehavior.nextWhat();
		WHAT_COMMENT_SUBMIT = baseBehavior.nextWhat();
	}
	
	/**
	 * Rebuilds the likers' avatar row from mAlumniBean, first removing the old views so a refetch
	 * does not add duplicates. The list is set to null once used, so if a later like-list parse
	 * throws and leaves the field unassigned, this method finds null and hides the row.
	 */
	private void showLikeAvatar(){
		mLayLikeAvatar.removeAllViews();
		if (mAlumniBean != null && mAlumniBean.size() != 0) {
			for (Alumni alumni : mAlumniBean) {
				// The holder only carries the ImageView reference for this pass and is not reused.
				ViewHolder holder = new ViewHolder();
				likeView = getLayoutInflater().inflate(R.layout.view_notification_avatar, null);
				holder.mImage = (ImageView)likeView.findViewById(R.id.view_notifidetail_iv_avatar);
				String url = alumni.getImageUrl();
				ImageManager.from(this).displayImage(holder.mImage, url, R.drawable.default_user);
				mLayLikeAvatar.addView(likeView);
			}
			mAlumniBean = null;
		}else{
			// With no likers, for example after the last like is cancelled and the refetch comes
			// back empty, the row and its count text are hidden.
			mLayLike.setVisibility(View.GONE);
			mtvLikeNum.setVisibility(View.GONE);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_notification_detail;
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
		mBean = SessionApp.postBean;
		// Library check on the session post; every other method here uses mBean without a null
		// check.
		SessionAppNullException.checkStaticObject(mBean, this,getResources().getString(R.string.warning));
		mListData = new ArrayList<CommentBean>();
	}

	@Override
	protected void initView() {
		mLayBack = (RelativeLayout)findViewById(R.id.activity_notifidetail_rl_back);
		mLayUser = (RelativeLayout)findViewById(R.id.activity_notifidetail_rl_user);
		mtvName = (TextView)findViewById(R.id.activity_notifidetail_tv_name);
		mivAvatar = (ImageView)findViewById(R.id.activity_notifidetail_iv_avatar);
		mLayCool = (RelativeLayout)findViewById(R.id.activity_notifidetail_rl_like);
		mtvCool = (TextView)findViewById(R.id.activity_notifidetail_tv_like_num);
		mivCool = (ImageView)findViewById(R.id.activity_notifidetail_iv_like);
		mLayComment = (RelativeLayout)findViewById(R.id.activity_notifidetail_rl_comment);
		mLayPhoto = (RelativeLayout)findViewById(R.id.activity_notifidetail_rl_photo);
		mPhoto = (ImageView)findViewById(R.id.activity_notifidetail_iv_photo);
		mtvMessage = (TextView)findViewById(R.id.activity_notifidetail_tv_message);
		mtvCommentNum = (TextView)findViewById(R.id.activity_notifidetail_tv_commentnum);
		mLayLike = (RelativeLayout)findViewById(R.id.activity_notification_rl_like_avatar);
		mLayLikeAvatar = (LinearLayout)findViewById(R.id.activity_notifi_ll_like_avatar);
		mLayLike.setOnClickListener(this);
		mtvLikeNum = (TextView)findViewById(R.id.activity_notifi_details_tv_likenum);

		mCommentShow = (Button)findViewById(R.id.activity_notification_et_comment_show);
		mLayCommentBt = (RelativeLayout)findViewById(R.id.activity_notification_rl_button);
		mCommentClose = (Button)findViewById(R.id.activity_notification_bt_close);
		mCommentSend = (Button)findViewById(R.id.activity_notification_bt_send);
		mCommentContent = (EditText)findViewById(R.id.activity_notification_et_comment);
		mCommentShow.setOnClickListener(this);
		mCommentClose.setOnClickListener(this);
		mCommentSend.setOnClickListener(this);
		
		mtvDate = (TextView)findViewById(R.id.activity_notification_tv_date);
		mtvPlat = (TextView)findViewById(R.id.activity_notification_tv_plat);
		
		mbtQuestionnaire = (Button)findViewById(R.id.activity_notifidetail_bt_questionaire);
		mbtQuestionnaire.setOnClickListener(this);
		
		mbtQuestionnaireView = (Button)findViewById(R.id.activity_notifidetail_bt_questionaire_view);
		mbtQuestionnaireView.setOnClickListener(this);
		
		mListView = (RefreshListView)findViewById(R.id.activity_notifidetail_lv_listview);
		// The adapter shares the mListData instance, and handleAction changes that list in place,
		// so the field must keep pointing at the same list.
		mAdapter = new CommentAdapter(this, mListData, mListView);
		// Matches the page size of 30 used in every comment-list URL.
		mListView.setSize(30);
		mListView.setOnMoreClickListener(new RefreshListView.OnMoreClickListener() {
			@Override
			public void onMoreClick() {
				String id = mBean.getId();
				page = page+1;
				String commentListURL = URLUtil.getPostCommentList(id, page, 30);
				netBehavior.startGet4String(commentListURL, WHAT_GET_COMMENT_LIST);
			}
			@Override
			public int getPageSize() {
				int pagesize = 0;
				if(data!=null){
					pagesize = data.size();
				}
				return pagesize;
			}
		});
		mListView.setAdapter(mAdapter);
		
		mLayBack.setOnClickListener(this);
		mLayUser.setOnClickListener(this);
		mLayCool.setOnClickListener(this);
		mLayComment.setOnClickListener(this);
		mLayPhoto.setOnClickListener(this);
		// Runs after the views are bound, because it writes to them and starts the image
		// downloads.
		showInfo();
	}

	@Override
	protected void afterViewInit() {
		String commentListURL = URLUtil.getPostCommentList(mBean.getId(), page, 30);
		netBehavior.startGet4String(commentListURL, WHAT_GET_COMMENT_LIST);
	}

	@Override
	public void handleAction(Message msg) {
		int what = msg.what;
		if(what==WHAT_GET_USER_AVATAR){
			byte[] data = (byte[])msg.obj;
			Bitmap bitmap = null;
			// A missing or undecodable image leaves the view's current image in place.
			if(data!=null)try{
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			}catch(Exception e){
				e.printStackTrace();
			}
			if(bitmap!=null)mivAvatar.setImageBitmap(bitmap);
			// The likers preview is requested only after the avatar reply and only when the count
			// is non-zero; with a count of 0 the row stays hidden as showInfo left it.
			if(mBean.getCool_count()!=0){
				String postList = URLUtil.getPostLikeList(mBean.getId(), page_like, page_size_like);
				netBehavior.startGet4String(postList, WHAT_POST_LIKE_LIST);
			}
		}else if(what==WHAT_GET_PHOTO){
			byte[] data = (byte[])msg.obj;
			Bitmap bitmap = null;
			if(data!=null)try{
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			}catch(Exception e){
				e.printStackTrace();
			}
			if(bitmap!=null)mPhoto.setImageBitmap(bitmap);
		}else if (what==WHAT_POST_LIKE_LIST) {
			String text = (String) msg.obj;
			try {
				mAlumniBean = XMLUtils.parsePostLikeList(text);
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc,Toast.LENGTH_LONG);
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			}
			// Runs even after a parse exception, so the row still reflects whatever mAlumniBean
			// holds.
			showLikeAvatar();
		}else if(what==WHAT_GET_COMMENT_LIST){
			String text = (String)msg.obj;
			try{
				data = XMLUtils.parseCommentList(text);
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc,Toast.LENGTH_LONG);
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			}
			// If parsing throws, data keeps the previous reply and the list is rebuilt from that.
			if(data != null){
				// Clearing before adding means the list shows only the rows from the latest reply.
				mListData.clear();
				mListData.addAll(data);
				mAdapter.notifyDataSetChanged();
				mListView.onMoreClickComplete();
				// Recomputes the ListView height from its children after the rows change.
				Utility.setListViewHeightBasedOnChildren(mListView);//设置ListView高度
			}
		}else if(what==WHAT_POST_COOL){
			String text = (String)msg.obj;
			try{
				// A false result leaves the icon and count unchanged, with no message.
				boolean isSuccess = XMLUtils.parseCheckValid(text);
				if(isSuccess){
					mivCool.setImageResource(R.drawable.like_2x);
					cool_status = "1";
					// The count changes only on the client, for example 4 becomes 5, and mBean is
					// updated so the like and cancel handlers stay consistent.
					mBean.setCool_count(mBean.getCool_count()+1);
					mBean.setIs_cool(cool_status);
					mtvCool.setText(mBean.getCool_count()+"");
					// Shows the server's message; the likers preview is fetched again only after
					// the user presses OK.
					new AlertDialog.Builder(this)
					.setTitle(R.string.noteTitle)
					.setMessage(SessionApp.softCheckDesc)
					.setPositiveButton(R.string.sureTitle, 
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									// The row may have been hidden by showInfo when the count was
									// 0, so it is made visible before the refetch.
									mtvLikeNum.setVisibility(View.VISIBLE);
									mLayLike.setVisibility(View.VISIBLE);
									String postList = URLUtil.getPostLikeList(mBean.getId(), page_like, page_size_like);
									netBehavior.startGet4String(postList, WHAT_POST_LIKE_LIST);
									mtvLikeNum.setText(mBean.getCool_count()+getString(R.string.likeThisTitle));
								}
							}).show();
				}
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc,Toast.LENGTH_LONG);
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			}
		}else if(what==WHAT_POST_COOL_CANCEL){
			String text = (String)msg.obj;
			try{
				boolean isSuccess = XMLUtils.parseCheckValid(text);
				if(isSuccess){
					mivCool.setImageResource(R.drawable.unlike_2x);
					cool_status = "0";
					mBean.setIs_cool(cool_status);
					// For example 1 becomes 0; if the refetched likers list is empty,
					// showLikeAvatar hides the row.
					mBean.setCool_count(mBean.getCool_count()-1);
					mtvCool.setText(mBean.getCool_count()+"");
					new AlertDialog.Builder(this)
					.setTitle(R.string.noteTitle)
					.setMessage(SessionApp.softCheckDesc)
					.setPositiveButton(R.string.sureTitle, 
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									String postList = URLUtil.getPostLikeList(mBean.getId(), page_like, page_size_like);
									netBehavior.startGet4String(postList, WHAT_POST_LIKE_LIST);
									mtvLikeNum.setText(mBean.getCool_count()+getString(R.string.likeThisTitle));
								}
							}).show();
				}
			}catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc,Toast.LENGTH_LONG);
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			}
		}else if(what==WHAT_COMMENT_SUBMIT){
			String text = (String)msg.obj;
			try{
				boolean isSuccess = XMLUtils.parseCheckValid(text);
				// Enabled again once a reply parses, because the send click disabled it to block
				// repeat submits.
				mCommentSend.setEnabled(true);
				if(isSuccess){
					new AlertDialog.Builder(this)
					.setTitle(R.string.noteTitle)
					.setMessage(SessionApp.softCheckDesc)
					.setPositiveButton(R.string.sureTitle, 
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									// Only code "200" closes the editor and reloads the current
									// comment page; any other code leaves the editor open with its
									// text.
									if("200".equals(SessionApp.softCheckCode)){
										mCommentShow.setVisibility(View.VISIBLE);
										mLayCommentBt.setVisibility(View.GONE);
										mCommentContent.setVisibility(View.GONE);
										String commentListURL = URLUtil.getPostCommentList(mBean.getId(), page, 30);
										netBehavior.startGet4String(commentListURL, WHAT_GET_COMMENT_LIST);
									}
								}
							}).show();
				}else{
					// The editor and its text stay as they are, so the user can send again.
					Toast.makeText(this, R.string.sendCommentFailedMsg, Toast.LENGTH_SHORT).show();
				}
			}catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc,Toast.LENGTH_LONG);
				e.printStackTrace();
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			}
		}
	}
	/**
	 * Fills the header from mBean and starts the photo and avatar downloads; the avatar reply then
	 * leads to the likers request.
	 */
	private void showInfo(){
		mBean.getCreate_time();
		mBean.getUser_type();
		// With no likes the likers row and its count text start hidden.
		if(mBean.getCool_count()==0){
			mtvLikeNum.setVisibility(View.GONE);
			mLayLike.setVisibility(View.GONE);
		}
		mtvCool.setText(mBean.getCool_count()+"");
		mtvCommentNum.setText(mBean.getComment_count()+getString(R.string.commentCount));
		cool_status = mBean.getIs_cool();
		
		// Any value other than "1" or "0" leaves the icon set in the layout.
		if("1".equals(cool_status)){
			mivCool.setImageResource(R.drawable.like_2x);
		}else if("0".equals(cool_status)){
			mivCool.setImageResource(R.drawable.unlike_2x);
		}
		// Only an empty URL hides the photo area; any other value starts a byte download that
		// handleAction decodes.
		if("".equals(mBean.getPhoto_url())){
			mLayPhoto.setVisibility(View.GONE);
		}else{
			String url = mBean.getPhoto_url(); //设置主帖图片
			netBehavior.startGet4Byte(url, WHAT_GET_PHOTO);
		}
		
		//设置一个判断，看是否存在问卷，如果存在则显示“提交问卷”
		if("1".equals(mBean.getIs_hava_questionaire())){
			mbtQuestionnaire.setVisibility(View.VISIBLE);
			mbtQuestionnaireView.setVisibility(View.VISIBLE);
			if("0".equals(mBean.getUser_is_answered())){
				mbtQuestionnaire.setText(R.string.postSurveyTitle);
			}else if("1".equals(mBean.getUser_is_answered())){
				mbtQuestionnaire.setText(R.string.postReSurveyTitle);
			}else if("2".equals(mBean.getUser_is_answered())){
				isCanAnswered = false;
				mbtQuestionnaire.setText(R.string.postSurveyTitle);
				mbtQuestionnaire.setBackgroundColor(Color.GRAY);
				mbtQuestionnaireView.setBackgroundColor(Color.GRAY);
			}
		}else{
			mbtQuestionnaire.setVisibility(View.GONE);
			mbtQuestionnaireView.setVisibility(View.GONE);
		}
		
		mtvLikeNum.setText(mBean.getCool_count()+getString(R.string.likeThisTitle));
		// Shows the creation time relative to now.
		String date = DateUtils.getTime2Now(mBean.getCreate_time());
		mtvDate.setText(date);
		mtvPlat.setText(getString(R.string.fromTitle)+mBean.getPlat_info());
		setMessageText(mBean.getMessage());
		mtvName.setText(mBean.getUser_name());
		String url = mBean.getImage_url();
			netBehavior.startGet4Byte(url, WHAT_GET_USER_AVATAR);
	}
	/**
	 * URLSpanString turns links in the text into spans, and a click opens UIWebView with the link
	 * in the "url" extra. LinkMovementMethod is needed so the TextView passes touches to those
	 * spans.
	 */
	private void setMessageText(String string) {
		URLSpanString urlSpanString = new URLSpanString(string) {
			@Override
			protected void onURLClick(Context context, String url) {
				Intent intent = new Intent(context, UIWebView.class);
				intent.putExtra("url", url);
				NotificationDetailActivity.this.startActivity(intent);
			}
		};
		mtvMessage.setText(urlSpanString.convertToURLSpanText());
		mtvMessage.setMovementMethod(LinkMovementMethod.getInstance());
	}
	@Override
	public void onClick(View v) {
		if(v.equals(mLayBack)){
			finish(); 
		}else if(v.equals(mLayUser)){
			// UserDetailActivity reads its input from these static SessionApp fields, so they are
			// set before it starts.
			SessionApp.query_user_type = Constants.USER_LIST_TYPE.NOTIFICATION;//用户类型
			SessionApp.alumni = new Alumni();
			SessionApp.alumni.setPersonId(mBean.getUser_id());//用户id
			SessionApp.appendLogString("from NotificationDetailAcitiviy start UserDetailActivity" +
					"(query_user_type == Constants.USER_LIST_TYPE.NOTIFICATION)/n");
			Intent intent = new Intent(this, UserDetailActivity.class);
			startActivity(intent);
		}else if(v.equals(mLayCool)){
			//点赞
			if("1".equals(cool_status)){
				String url = URLUtil.getPostCoolCancel(mBean.getId());
				netBehavior.startGet4String(url, WHAT_POST_COOL_CANCEL);
			}else if("0".equals(cool_status)){
				String url = URLUtil.getPostCool(mBean.getId());
				netBehavior.startGet4String(url, WHAT_POST_COOL);
			}
		}
		else if(v.equals(mLayComment)){
			Intent intent = new Intent(this, NewCommentActivity.class);
			// A RESULT_OK return leads onActivityResult to reload the comments.
			startActivityForResult(intent, RESULT_CODE_COMMENT);
		}else if(v.equals(mLayPhoto)){
			//点击图片不做处理
		}else if(v.equals(mLayLike)){
			//点赞的人列表
			SessionApp.query_user_type = Constants.USER_LIST_TYPE.COOLLIST;
			SessionApp.alumniListTitle = getString(R.string.likerTitle);
			SessionApp.postId = mBean.getId();
			// The full likers list asks for 30 per page, while the inline preview asks for 5.
			SessionApp.query_url_parm = URLUtil.getPostLikeList(mBean.getId(), page_like, 30);
			Intent intent = new Intent(this,UserListActivity.class);
			startActivity(intent);
		}else if(v.equals(mCommentShow)){
			// Swaps the show button for the inline editor and its send and close buttons.
			mCommentShow.setVisibility(View.GONE);
			mLayCommentBt.setVisibility(View.VISIBLE);
			mCommentContent.setVisibility(View.VISIBLE);
			mCommentContent.setFocusable(true);
			mCommentContent.hasWindowFocus();
		}else if(v.equals(mCommentClose)){
			String content = mCommentContent.getText().toString().trim();
			// A draft that is not empty asks for confirmation before closing; the negative button
			// keeps the editor open. An empty draft closes at once.
			if(!"".equals(content)){
				new AlertDialog.Builder(this)
				.setTitle(R.string.noteTitle)
				.setMessage(R.string.BackWarningMsg)
				.setPositiveButton(R.string.sureTitle, 
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								mCommentShow.setVisibility(View.VISIBLE);
								mLayCommentBt.setVisibility(View.GONE);
								mCommentContent.setVisibility(View.GONE);
							}
						}).setNegativeButton(R.string.cancelTitle, 
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,	
											int which) {}
								}).show();
			}else{
				mCommentShow.setVisibility(View.VISIBLE);
				mLayCommentBt.setVisibility(View.GONE);
				mCommentContent.setVisibility(View.GONE);
			}
		}else if(v.equals(mCommentSend)){
			String content = mCommentContent.getText().toString().trim();
			// Whitespace-only text counts as empty after trim, so nothing is sent.
			if("".equals(content)){
				Toast.makeText(this, R.string.EmptyWarningMsg, Toast.LENGTH_SHORT).show();
			}else{
				// Stays disabled until handleAction parses the reply.
				mCommentSend.setEnabled(false);
				submitComment(content);
			}
		}else if(v.equals(mbtQuestionnaire)){
			// When isCanAnswered is false the survey is not opened and a notice dialog is shown.
			if (isCanAnswered) {
				Intent intent = new Intent(this,SurveyActivity.class);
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
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
			}
		}else if(v.equals(mbtQuestionnaireView)){
			if (isCanAnswered) {
				Intent intent = new Intent(this,SurveyActivity.class);
				// Same gate as the submit button, but it opens the URL for viewing the
				// questionnaire.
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
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and RESULT_OK must match; other results are ignored.
		if(requestCode==RESULT_CODE_COMMENT&&resultCode==Activity.RESULT_OK){
			//刷新评论区
			String commentListURL = URLUtil.getPostCommentList(mBean.getId(), page, 30);
			netBehavior.startGet4String(commentListURL, WHAT_GET_COMMENT_LIST);
		}
	}
	/**
	 * Sends the comment as a multipart POST to the host's FileUploadServlet, with the action name,
	 * locale, post id, the current user's id and type, and the text. The reply comes back under
	 * WHAT_COMMENT_SUBMIT.
	 */
	private void submitComment(String sendContent){
		//在FileUploadServlet中处理POST请求
		String postURL = new StringBuilder()
		.append(SessionApp.hostURL)
		.append("/FileUploadServlet")
		.toString();
		MultipartEntity entity = HttpUtil.getEntityForPost();
		HttpUtil.addPart(entity, "action", "submit_post_comment");
		HttpUtil.addPart(entity, "locale", SessionApp.languageCode);
		HttpUtil.addPart(entity, "post_id", mBean.getId());
		HttpUtil.addPart(entity, "user_id", SessionApp.personId);
		HttpUtil.addPart(entity, "user_type", SessionApp.userType);
		HttpUtil.addPart(entity, "message", sendContent);
		netBehavior.startPost4String(postURL, WHAT_COMMENT_SUBMIT, entity);
	}
	@Override
	protected void onStop() {
		// Stops the shared image loader while the screen is not visible, before the base class's
		// onStop runs.
		ImageManager.from(this).stop();
		super.onStop();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the comment rows when the screen comes back.
		mListView.invalidateViews();
	}
	
	/**
	 * save image view in the view holder
	 */
	private class ViewHolder{
		/**
		 * Holds the avatar view of one inflated likers item.
		 */
		public ImageView mImage;
	}
	
}
