/*
 * Shows one merchant's details, fetched from the server by its channel id. initData reads the id
 * from the Intent and opens a progress dialog, and onResume sends a GET request tagged with
 * WHAT_ENTERPRISE_DETAIL. handleAction then parses the XML reply into mBean and fills the header,
 * the latest comment and up to three branch rows, then closes the dialog. Taps on the alumni,
 * all-branches and comments rows open other screens and pass channel_id along. Other taps show the
 * discount disclaimer or share the merchant to WeChat.
 */
package com.wx.icampus.ui.nearby;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.util.DateUtils;
import com.melsanor.lib.util.DialogUtils;
import com.melsanor.lib.util.ImageManager;
import com.melsanor.lib.util.LogUtil;
import com.melsanor.lib.weixin.WeixinUtils;
import com.wx.icampus.entity.EnterpriseDetail;
import com.wx.icampus.entity.EnterpriseService;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.ViewUtils;
import com.wx.icampus.utils.XMLUtil;

/**
 * 商家详情活动
 */
public class NearbyEnterpriseDetail extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Message id from baseBehavior.nextWhat() in initWhat; the request in onResume carries it, and
	 * handleAction only handles replies whose what equals it.
	 */
	private static int WHAT_ENTERPRISE_DETAIL ;
	public static final String CHANNEL_ID = "channel_id";// 商家ID
	private ImageView enterprise_image;// 商家LOGO
	private TextView enterprise_all;// 商家分店总数
	private TextView enterprise_desc;// 商家描述信息
	private TextView enterprise_name;// 商家名称
	private TextView enterprise_surprise;// 折扣专区
	private TextView enterprise_tag;// 商家的所属类型

	private TextView comment_count;// 该商家的评论数量
	private TextView comment_desc;// 最新评论内容
	private TextView comment_name;// 点评用户
	private TextView comment_date;// 评论时间
	private TextView comment_service;// 点评商家的服务
	private RelativeLayout comment_layout;// 查看评论

	private LinearLayout branch_layout;// 将该商家的分店列表显示
	private RelativeLayout alumni_layout;// 查看商家的校友信息
	private RelativeLayout enterprise_layout;// 查看商家的所有分店
	private RelativeLayout prompt_layout;// 优惠免责声明
	private RelativeLayout weixin_layout;// 将这条信息转发给好友
	
	
	
	private String channel_id;//商家的ID，从上一界面获取
	private EnterpriseDetail mBean;//解析后的实体类
	
	/**
	 * Copied from the merchant description in handleAction; onClick shortens it in place before
	 * sharing, so it stays short until the next reply resets it.
	 */
	private String weiXinContent;//发送到微信的描述信息 （商家详情）

	LogUtil log = LogUtil.createInstance(NearbyEnterpriseDetail.class);
	@Override
	protected void initWhat() {
		WHAT_ENTERPRISE_DETAIL =  baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_enterprise_detail;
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
			// channel_id is used to build the request URL in onResume and is passed to the screens
			// opened from onClick; the dialog stays up until handleAction or removeCover cancels
			// it.
			channel_id = getIntent().getStringExtra(CHANNEL_ID);
			
			//开启网络访问，显示进度条
			DialogUtils.showProgressDialog(this,getResources().getString(R.string.progressDialogMessage));
	}

	@Override
	protected void initView() {
		ViewUtils.addHeaderView(this, "","详细","", null);
		enterprise_image = (ImageView) findViewById(R.id.enterprise_image);
		enterprise_all = (TextView)findViewById(R.id.enterprise_all_count);
		enterprise_desc = (TextView)findViewById(R.id.enterprise_desc);
		enterprise_name = (TextView) findViewById(R.id.enterprise_name);
		enterprise_surprise = (TextView) findViewById(R.id.enterprise_surprise_desc);
		enterprise_tag = (TextView) findViewById(R.id.enterprise_tag);
		comment_count = (TextView) findViewById(R.id.nearby_detail_item_count);
		comment_layout = (RelativeLayout) findViewById(R.id.nearby_detail_item_comment_layout);
		comment_desc = (TextView) findViewById(R.id.nearby_detail_item_comment_value);
		comment_name = (TextView) findViewById(R.id.nearby_detail_item_comment_user);
		comment_date = (TextView) findViewById(R.id.nearby_detail_item_comment_date);
		comment_service = (TextView) findViewById(R.id.nearby_detail_item_comment_service);
		
		branch_layout = (LinearLayout) findViewById(R.id.branch_layout);
		
		alumni_layout = (RelativeLayout) findViewById(R.id.enterprise_alumni_layout);
		enterprise_layout = (RelativeLayout) findViewById(R.id.enterprise_all_layout);
		prompt_layout = (RelativeLayout) findViewById(R.id.enterprise_prompt_layout);
		weixin_layout = (RelativeLayout) findViewById(R.id.enterprise_weixin_layout);
		
		//设置监听
		alumni_layout.setOnClickListener(this);
		// This field is the merchant-level comments row; inside the branch loop a local variable
		// of the same name holds each branch's own comment bar instead.
		comment_layout.setOnClickListener(this);
		enterprise_layout.setOnClickListener(this);
		prompt_layout.setOnClickListener(this);
		weixin_layout.setOnClickListener(this);
				
	}

	@Override
	protected void afterViewInit() {

	}

	@Override
	public void handleAction(Message msg) {
		int what = msg.what;
		// msg.obj is cast to String, so the reply must be the raw XML text.
		if(what == WHAT_ENTERPRISE_DETAIL){
			String result = (String) msg.obj;
			try {
				// On WXNetResponseException the views keep their previous content, but the
				// progress dialog is still cancelled below.
				mBean = XMLUtil.parseNearbyEnterpriseDetail(result);
				ImageManager.from(this).displayImage(enterprise_image, mBean.getProfile_image_url(), R.drawable.defaultshareimage);
				enterprise_tag.setText(mBean.getCategory());
				enterprise_desc.setText(mBean.getDesc());
				enterprise_name.setText(mBean.getName());
				weiXinContent = mBean.getDesc();
				enterprise_surprise.setText(mBean.getSurprise_desc());
				//如果该商家的评论为0，则隐藏评论
				if(mBean.getComment_count() == null || mBean.getComment_count().equals("0")){
					comment_count.setText("0");
					//评论内容
					comment_desc.setVisibility(View.GONE);
					//评论时间
					comment_date.setVisibility(View.GONE);
					//姓名
					comment_name.setVisibility(View.GONE);
					//服务信息
					comment_service.setVisibility(View.GONE);
				}else{
					comment_count.setText(mBean.getComment_count());
					comment_desc.setText(mBean.getLatest_comment());
					comment_name.setText(mBean.getLatest_comment_user());
					comment_service.setText(mBean.getComment_service_name());
					// The latest comment date must be a numeric string; it is parsed as a long and
					// turned into relative text by DateUtils.getTime2Now.
					comment_date.setText(DateUtils.getTime2Now(Long.parseLong(mBean.getLatest_comment_date())));
				}
				//如果有商家分店
				if(mBean.getServiceList() != null){
					// Cleared first because onResume re-requests on every resume, so each reply
					// would otherwise add its rows again below the old ones.
					branch_layout.removeAllViews();
					for(int i = 0 ;i < mBean.getServiceList().size() ;i++ ){
						RelativeLayout relative = (RelativeLayout)getLayoutInflater().inflate(R.layout.nearby_branch_item, null);
						final EnterpriseService es = (EnterpriseService) mBean.getServiceList().get(i);
						// Each row is inflated from nearby_branch_item, and its sub-views are
						// looked up inside that row rather than in the activity.
						RelativeLayout comment_layout = (RelativeLayout)relative.findViewById(R.id.branch_comment_layout);
						RelativeLayout like_layout = (RelativeLayout)relative.findViewById(R.id.branch_like_layout);
						ImageView branch_image = (ImageView)relative.findViewById(R.id.branch_image);
						TextView branch_name = (TextView)relative.findViewById(R.id.branch_name);
						TextView branch_address = (TextView)relative.findViewById(R.id.branch_address);
						TextView branch_mileage = (TextView)relative.findViewById(R.id.branch_mileage);
						TextView branch_comment = (TextView)relative.findViewById(R.id.branch_comment_count);
						TextView branch_like = (TextView)relative.findViewById(R.id.branch_like_count);
						
						ImageManager.from(this, true).displayImage(branch_image, es.getProfile_image_url(), R.drawable.defaultshareimage);
						
						branch_name.setText(es.getName());
						branch_address.setText(es.getAddress());
						//如果评论为0，隐藏评论栏
						if(es.getComment_count() == null || es.getComment_count().equals("0")){
							// Hides only this row's comment bar; other rows are unaffected.
							comment_layout.setVisibility(View.GONE);
						}else{
							branch_comment.setText(es.getComment_count());
						}
						//如果赞为0，隐藏赞栏
						if(es.getLike_count() == null || es.getLike_count().equals("0")){
							like_layout.setVisibility(View.GONE);
						}else{
							branch_like.setText(es.getLike_count());
						}
						//判断距离，如果距离文本长度大于3，则截取该文本
						if(es.getDistance() != null && es.getDistance().length() > 3){
							es.setDistance(es.getDistance().substring(0, 3));
						}
						
						branch_mileage.setText(es.getDistance()+" 公里");
						
						//跳转商家详情页面
						relative.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(NearbyEnterpriseDetail.this, NearbyDetailActivity.class);
								// The branch is identified to the next screen by service_id, not
								// by channel_id.
								intent.putExtra("service_id", es.getService_id());
								startActivity(intent);
							}
						});
						
						relative.setBackgroundResource(R.drawable.button);
						branch_layout.addView(relative);
						// A divider follows every row, including the last one shown.
						branch_layout.addView(ViewUtils.addLineView(this));
						//只显示3个商家分店
						if(i == 2){
							break;
						}
					}
					// The count is the full list size, e.g. "5" in the case above, not the number
					// of rows drawn.
					enterprise_all.setText(mBean.getServiceList().size()+"");
				}
			} catch (WXNetResponseException e) {
				e.printStackTrace();
				log.makeLogText(e.getMessage());
			}
			//关闭提示框
			DialogUtils.cancelProgressDialog();
		}
	}

	@Override
	public void onClick(View v) {
		// Compares against the stored row views to tell the click targets apart.
		if (v.equals(alumni_layout)) {// 查看校友 跳转校友界面
			Intent intent = new Intent(NearbyEnterpriseDetail.this,NearbyAlumniActivity.class);
			intent.putExtra("channel_id", channel_id);
			startActivity(intent);
		} else if (v.equals(enterprise_layout)) {// 全部分店 跳转商家界面
			Intent intent = new Intent(NearbyEnterpriseDetail.this,NearbyActivity.class);
			intent.putExtra("channel_id", channel_id);
			startActivity(intent);
		} else if (v.equals(comment_layout)) {// 查询评论
			Intent intent = new Intent(NearbyEnterpriseDetail.this,NearbyCommentActivity.class);
			intent.putExtra("comment_type", "comment_type_channel");
			intent.putExtra("channel_id", channel_id);
			startActivity(intent);
		} else if (v.equals(prompt_layout)) {// 显示优惠声明
			DialogUtils.showDialog(this, getResources().getString(R.string.sureTitle), null,"本优惠最终解释权归商家所有，如果有疑问请与商家联系", null, null);
		} else if (v.equals(weixin_layout) && mBean != null) {// 将此条信息发送给微信中好友
			String title = mBean.getName();
			// E.g. a 70-character name becomes its first 60 characters plus "...", 63 in all.
			if (title.length() > 60) {// 如果标题长度大于60，则截取前60个字符 并在末尾补省略号
				title = title.substring(0, 60) + "...";
			}
			
			// Shortens the shared field itself; a 35-character text becomes 32 characters plus
			// "...", which later taps leave unchanged.
			if (weiXinContent.length() > 32) {// 如果描述长度大于32，则截取前32个字符 并在末尾补省略号
				weiXinContent = weiXinContent.substring(0, 32) + "...";
			}
			// App data sent along with the WeChat message, built from the merchant id.
			String strAppData = "brand_id||"+mBean.getId();

			// The thumbnail is always the app icon, not the merchant logo.
			Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
			WeixinUtils.sendAppDataToWeixin(this,title,weiXinContent,strAppData,thumb);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Uses SessionApp's latitude and longitude as they are at resume time, so branch distances
		// reflect that position.
		String url = URLUtil.selectChannelDetail(channel_id, String.valueOf(SessionApp.currentLatitude), String.valueOf(SessionApp.currentLongitude));
		log.makeLogText(url);
		//网络访问连接，请求数据
		netBehavior.startGet4String(url, WHAT_ENTERPRISE_DETAIL);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//退出定位，保证用户手机电量的充足
		locationBehavior.stopLocation();
	}
	
	@Override
	public void removeCover() {
		// Also closes the progress dialog, so it does not stay up if no reply reaches
		// handleAction.
		DialogUtils.cancelProgressDialog();
	}
}
