/*
 * Shows the detail page of one nearby service, whose id comes from the SERVICE_ID intent extra.
 * initData requests the like, photo and check-in lists, and each onResume requests the detail with
 * the current location. Every reply comes back through handleAction, which tells them apart by the
 * what-codes set in initWhat. The detail reply fills the header and rebuilds the module area
 * through addLayoutContent. User actions (like, favorite, comment, check-in, photo upload) send
 * requests whose replies make handleAction fetch the affected data again. Fields such as nd,
 * isLike, channel_id and tels are set from replies and read later by the click handlers and the
 * popup built in afterViewInit.
 */
package com.wx.icampus.ui.nearby;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseActivity;
import com.melsanor.lib.util.DateUtils;
import com.melsanor.lib.util.DialogUtils;
import com.melsanor.lib.util.HttpUtil;
import com.melsanor.lib.util.ImageManager;
import com.melsanor.lib.util.ImageUtils;
import com.melsanor.lib.util.LogUtil;
import com.melsanor.lib.util.XmlUtils;
import com.wx.icampus.entity.NearbyCheckin;
import com.wx.icampus.entity.NearbyDetail;
import com.wx.icampus.entity.NearbyDetailModule;
import com.wx.icampus.entity.NearbyDetailTelephone;
import com.wx.icampus.entity.NearbyLike;
import com.wx.icampus.entity.NearbyPhotoBean;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.CommentSubmit;
import com.wx.icampus.utils.PopupWindowUtils;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.ViewUtils;
import com.wx.icampus.utils.XMLUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;

public class NearbyDetailActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Static, so it belongs to the class rather than to one screen; each parsed detail reply
	 * overwrites it with the name shown in detail_name.
	 */
	public static String name;
	public static final String SERVICE_ID = "service_id";
	public static final String CATAGORY_ID = "catagory_id";
	private String service_id;
	private String channel_id;
	private String isLike;
	private String tels;
	/**
	 * These codes are static and are assigned in initWhat, so a later instance of this activity
	 * overwrites the values an earlier one used; handleAction compares msg.what against them.
	 */
	private static int WHAT_NEARBY_DETAIL;//获取热门点详细
	private static int WHAT_NEARBY_LIKE_LIST;
	private static int WHAT_NEARBY_PHOTO;
	private static int WHAT_NEARBY_LIKE_UPDATE;
	private static int WHAT_NEARBY_COMMENT;
	private static int WHAT_NEARBY_PHOTO_SUBMIT;
	private static int WHAT_NEARBY_CHECKIN_SUBMIT;
	private static int WHAT_NEARBY_CHECKIN_LIST;
	private static int WHAT_NEARBY_FAVORITE_UPDATE;
	private LinearLayout nearby_detail_layout,detail_avatar_layout,detail_photo_layout,sign_avatar_layout;
	private RelativeLayout nearby_like_layout,detail_param_layout,recommend_layout,addphoto,sign_layout;
	private ImageView detail_image,like_image,popimage;
	private TextView detail_name,detail_param_name,detail_param_value,detail_like_count;
	private TextView detail_tag_name,detail_tag_value,detail_not_avatar;
	private TextView detail_source_value,sign_not_avatar;
	private LinearLayout popview1;
	/**
	 * Null until the first detail reply parses. The share dialog, the profile-image dialog and the
	 * module builders read it.
	 */
	NearbyDetail nd;
	
	LogUtil log = LogUtil.createInstance(NearbyDetailActivity.class);
	PopupWindowUtils pop;
	@Override
	protected void initWhat() {
		// Each reply type gets its own code from baseBehavior.nextWhat() so handleAction can route
		// replies; these must be set before initData or onResume start any request that uses them.
		WHAT_NEARBY_DETAIL = baseBehavior.nextWhat();
		WHAT_NEARBY_LIKE_LIST = baseBehavior.nextWhat();
		WHAT_NEARBY_PHOTO = baseBehavior.nextWhat();
		WHAT_NEARBY_LIKE_UPDATE = baseBehavior.nextWhat();
		WHAT_NEARBY_COMMENT = baseBehavior.nextWhat();
		WHAT_NEARBY_PHOTO_SUBMIT = baseBehavior.nextWhat();
		WHAT_NEARBY_CHECKIN_SUBMIT = baseBehavior.nextWhat();
		WHAT_NEARBY_CHECKIN_LIST = baseBehavior.nextWhat();
		WHAT_NEARBY_FAVORITE_UPDATE = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_nearby_detail;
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
		// A missing extra leaves service_id null, and every URL built below and in the click
		// handlers then carries null.
		service_id = getIntent().getStringExtra(SERVICE_ID);
		// The like, photo and check-in lists load once here, while the detail loads in onResume so
		// it refreshes each time the screen comes back.
		String url2 = URLUtil.selectLikeList(service_id, "select_type_service");
		netBehavior.startGet4String(url2, WHAT_NEARBY_LIKE_LIST);
		
		String url3 = URLUtil.selectPhotoList(service_id, "photo_type_service");
		
		log.makeLogText(url3);
		netBehavior.startGet4String(url3, WHAT_NEARBY_PHOTO);
		
		String url4 = URLUtil.selectCheckinList(service_id);
		netBehavior.startGet4String(url4, WHAT_NEARBY_CHECKIN_LIST);
	}

	@Override
	protected void initView() {
		getResources().getString(R.string.nearby_service);
		ViewUtils.addHeaderView(this, "","","", new ViewUtils.OnHeaderClickListener() {
			
			@Override
			public boolean onRightClick(View v) {
				return true;
			}
			
			@Override
			public boolean onLeftClick(View v) {
				return true;
			}
		});
		nearby_detail_layout = (LinearLayout) findViewById(R.id.activity_nearby_detail_layout);
		nearby_like_layout = (RelativeLayout) findViewById(R.id.detail_like_layout);
		detail_photo_layout = (LinearLayout) findViewById(R.id.detail_photo_layout);
		detail_param_layout = (RelativeLayout) findViewById(R.id.detail_param_layout);
		recommend_layout =(RelativeLayout) findViewById(R.id.activity_nearby_recommend_layout);
		addphoto=(RelativeLayout) findViewById(R.id.activity_detail_rl_addphoto);
		sign_layout=(RelativeLayout) findViewById(R.id.detail_sign_layout);
		sign_avatar_layout=(LinearLayout) findViewById(R.id.sign_avatar_layout);
		sign_not_avatar=(TextView) findViewById(R.id.detail_not_sign);
		detail_name = (TextView) findViewById(R.id.detail_name);
		detail_image = (ImageView) findViewById(R.id.detail_image);
		detail_param_name = (TextView) findViewById(R.id.detail_param_name);
		detail_param_value = (TextView) findViewById(R.id.detail_param_value);
		detail_tag_name = (TextView) findViewById(R.id.detail_tag_name);
		detail_tag_value = (TextView) findViewById(R.id.detail_tag_value);
		detail_like_count = (TextView) findViewById(R.id.detail_like_count);
		detail_avatar_layout = (LinearLayout) findViewById(R.id.detail_avatar_layout);
		detail_not_avatar = (TextView) findViewById(R.id.detail_not_avatar);
		detail_source_value= (TextView) findViewById(R.id.detail_source_value);
		like_image = (ImageView) findViewById(R.id.detail_like_img);
		// All of these views share this activity's onClick, which tells them apart by identity.
		nearby_like_layout.setOnClickListener(this);
		detail_photo_layout.setOnClickListener(this);
		detail_avatar_layout.setOnClickListener(this);
		addphoto.setOnClickListener(this);
		detail_image.setOnClickListener(this);
		sign_layout.setOnClickListener(this);
		sign_avatar_layout.setOnClickListener(this);
		
		recommend_layout.setOnClickListener(this);
		
	}

	@Override
	protected void afterViewInit() {
		// The popup starts collapsed at 60x35 with only the poptext image visible; its tap handler
		// expands it and popview4 collapses it again.
		RelativeLayout poplayout=(RelativeLayout) LayoutInflater.from(
				this).inflate(R.layout.nearby_popwindow, null);
		final ImageView poptext=(ImageView) poplayout.findViewById(R.id.pop_other);
		final LinearLayout poplinear=(LinearLayout) poplayout.findViewById(R.id.pop_linear);
		pop = new PopupWindowUtils(this, poplayout,60, 35, R.id.poplayout,85);
		pop.showPopupWindow();
		poplayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Expanding widens the popup to 200x35 and swaps the single icon for the row of
				// actions.
				pop.getPopupWindow().update(200,35);
				poptext.setVisibility(View.GONE);
				poplinear.setVisibility(View.VISIBLE);
			}
		});
		popview1=(LinearLayout) poplayout.findViewById(R.id.popview1);
		LinearLayout popview2=(LinearLayout) poplayout.findViewById(R.id.popview2);
		LinearLayout popview3=(LinearLayout) poplayout.findViewById(R.id.popview3);
		LinearLayout popview4=(LinearLayout) poplayout.findViewById(R.id.popview4);
		popimage=(ImageView) poplayout.findViewById(R.id.popimage);
		
		// The tag holds the current favorite state as "0" or "1", seeded by the detail reply. A
		// click flips the tag and icon and sends the new tag as the value. For example, tag "0"
		// becomes "1" with the popview6 icon and a request carrying "1". Before the detail loads
		// the tag is null and clicks do nothing.
		popview1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v.getTag()!=null){
					if(v.getTag().equals("0")){
						popimage.setImageResource(R.drawable.popview6);
						v.setTag("1");
					}else if(v.getTag().equals("1")){
					
						popimage.setImageResource(R.drawable.popview1);
						v.setTag("0");
					}
					String url=URLUtil.favoriteSubmit(service_id, v.getTag().toString());
					netBehavior.startGet4String(url, WHAT_NEARBY_FAVORITE_UPDATE);
				}
			}
		});
		popview2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Share dialog: SMS, Email or Cancel, each closing the dialog when pressed.
				AlertDialog.Builder builder=new AlertDialog.Builder(NearbyDetailActivity.this);
				builder.setTitle("Tell your friends about it");
				builder.setPositiveButton("SMS", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								// tels is the joined phone descriptions, set only when a
								// CONTACT_SEC module was built. If nd is still null, the
								// NullPointerException is caught here and the toast is shown
								// instead.
								mmBehavior.sendSMS(nd.getName()+","+nd.getDesc()+",Tel:"+tels+"  [CampusApp]");
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(NearbyDetailActivity.this, R.string.couldNotSendEmail, Toast.LENGTH_SHORT).show();
							}
							dialog.cancel();
						}
					});
       			builder.setNeutralButton("Email", new DialogInterface.OnClickListener() {
       					@Override
       					public void onClick(DialogInterface dialog, int which) {
       						// Email is sent only once the detail is loaded. The HTML body combines
       						// the description, a map link built from the latitude and longitude
       						// with the address as its text, and tels as a tel link.
       						if(nd != null)
       						mmBehavior.sendEmail(getResources().getString(R.string.shareTitle), "<html>" +
       								"<body marginwidth=\"0\" marginheight=\"0\" leftmargin=\"0\" topmargin=\"0\" style=\"font-family:ArialMT;font-size:15px;word-wrap:break-word;\"><p> "+nd.getDesc()+" </p><p>Address: <a href=\"http://maps.google.com/maps?q="+nd.getLatitude()+","+nd.getLongitude()+"&hl=en&sll=37.0625,-95.677068&sspn=40.460237,78.662109&t=m&z=17\">"+nd.getAddress()+"</a></p><p>Tel: <a href=\"tel:"+tels+"\">"+tels+"</a></p><br /><img src=\"\" alt=\"\" /><p>------<br />Sent from the Demo Guide app<br />" +
       								" app下载链接 <br />http://www.app-download.example</p></body></html>"); 
       						dialog.cancel();
       					}
       				});
       			builder.setNegativeButton("Cancel",
       					new DialogInterface.OnClickListener() {
       						@Override
       						public void onClick(DialogInterface dialog,int id) {
       							dialog.cancel();
       						}
       					});
       				builder.create();
       				builder.show();
			}
		});
		popview3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// channel_id comes from the detail reply. The WHAT_NEARBY_COMMENT reply reloads
				// the detail so the comment module shows the new count.
				CommentSubmit.sendComments(NearbyDetailActivity.this, netBehavior, 
						"service_comment_submit", channel_id, service_id, WHAT_NEARBY_COMMENT);
			}
		});
		
		popview4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Collapses the popup back to 60x35, undoing the expand done by the poplayout tap
				// handler.
				pop.getPopupWindow().update(60,35);
				poptext.setVisibility(View.VISIBLE);
				poplinear.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The coordinates come from SessionApp at call time. The progress dialog shown here is
		// dismissed when the WHAT_NEARBY_DETAIL reply is handled.
		String url = URLUtil.serviceItemDetail(service_id, String.valueOf(SessionApp.currentLatitude), String.valueOf(SessionApp.currentLongitude));
		netBehavior.startGet4String(url, WHAT_NEARBY_DETAIL);
		DialogUtils.showProgressDialog(this,getResources().getString(R.string.loadingTitle));
	}

	@Override
	public void handleAction(Message msg) {
		int what = msg.what;
		if(what == WHAT_NEARBY_DETAIL){
			String text = (String) msg.obj;
			try {
				// If parsing throws, the assignment is skipped and nd keeps its earlier value:
				// null on first load, or the last good detail on a reload.
				nd = XMLUtil.parseServiceItemDetaile(text);
			} catch (WXNetResponseException e) {
				e.printStackTrace();
			}
			// The block below runs under the same condition and sets the same views again, so its
			// values, such as the defaultfeedimage placeholder, are the ones left on screen.
			if(nd != null){
				detail_name.setText(nd.getName());
				name=detail_name.getText().toString();
				ImageManager.from(this).displayImage(detail_image, nd.getProfile_image_url(),R.drawable.default_user);
				detail_param_name.setText(nd.getHead_param_name()+":");
				detail_param_value.setText(nd.getHead_param_value());
				detail_tag_name.setText("Tags:");
				detail_tag_value.setText(nd.getTags());
				detail_source_value.setText(nd.getSource());
				isLike = nd.getIs_like_by_current_user();
				if("1".equals(isLike)){
					like_image.setImageResource(R.drawable.like_2x);
				}
			}
			//如果服务数据不为空的话
			if(nd != null){
				detail_name.setText(nd.getName());
				name=detail_name.getText().toString();
				ImageManager.from(this, true).displayImage(detail_image, nd.getProfile_image_url(),R.drawable.defaultfeedimage);
				detail_param_layout.setVisibility(View.VISIBLE);
				detail_param_name.setText(nd.getHead_param_name()+":");
				detail_param_value.setText(nd.getHead_param_value());
				detail_tag_name.setText("Tags:");
				detail_tag_value.setText(nd.getTags());
				detail_source_value.setText(nd.getSource());
				isLike = nd.getIs_like_by_current_user();
				// channel_id is set before the module loop below, because the COMMENT_SEC module
				// reads it while being built.
				channel_id = nd.getChannel_id();
				if(isLike!=null){
					if(isLike.equals("1"))
						like_image.setImageResource(R.drawable.like_2x);
				}
				// Only "1" counts as favorited; null or any other value shows the popview1 icon
				// and seeds tag "0" for the toggle.
				if(nd.getIs_favorite_by_current_user()!=null && nd.getIs_favorite_by_current_user().equals("1")){
					popimage.setImageResource(R.drawable.popview6);
					popview1.setTag("1");
				}else{
					popimage.setImageResource(R.drawable.popview1);
					popview1.setTag("0");
				}
				
				List<NearbyDetailModule> moduleList = nd.getModules();
				if(moduleList != null){
					// The old modules are removed first, so reloads after a resume or a comment
					// don't stack duplicates. Modules are added in the order the server lists
					// them.
					nearby_detail_layout.removeAllViews();
					for (int i = 0; i < moduleList.size(); i++) {
						NearbyDetailModule module = moduleList.get(i);
						addLayoutContent(module.getType(),nd);
					}
				}
			}
			else{
				// Reached only when no detail has ever parsed; the whole main layout is hidden.
				RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.activity_nearby_main_layout);
				rl.setVisibility(View.GONE);
			}
			// Dismisses the dialog from onResume; after a comment-triggered reload none was shown
			// here.
			DialogUtils.cancelProgressDialog();
		}else if(what == WHAT_NEARBY_LIKE_LIST){
			String text = (String)msg.obj;
			List<NearbyLike> likeList = null;
			try {
				likeList = XMLUtil.parseList(text, "users", "user", NearbyLike.class);
			} catch (WXNetResponseException e) {
				e.printStackTrace();
			}
			// filterRepeat turns a null parse result into an empty list, so the size checks below
			// can't fail on null. The count shown is the number of distinct people, not raw rows.
			likeList = filterRepeat(likeList);//过滤一样的点赞数据
			if(likeList.size()==0){
				detail_not_avatar.setVisibility(View.VISIBLE);
				detail_avatar_layout.setVisibility(View.GONE);
			}else{
				detail_not_avatar.setVisibility(View.GONE);
				detail_avatar_layout.setVisibility(View.VISIBLE);
			}
			detail_like_count.setText(String.valueOf(likeList.size()));
			
			// Each avatar is 40x40 px with a 5 px left gap, shared by every image in the row.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(40,40);
			params.leftMargin = 5;
			
			detail_avatar_layout.removeAllViews();
			Bitmap bm = null;
			for (int i = 0; i < likeList.size(); i++) {
				NearbyLike ni = likeList.get(i);
				ImageView likeImage = new ImageView(this);
				ImageManager.from(this,true).displayImage(likeImage, ni.getAvatar(),R.drawable.default_user);
				// Takes the bitmap from the background that displayImage left on the view and
				// replaces it with a round-cornered copy (radius argument 150).
				BitmapDrawable bd = (BitmapDrawable) likeImage.getBackground();
				bm = bd.getBitmap();
				likeImage.setBackgroundDrawable(new BitmapDrawable(ImageUtils.makeImage().toRoundCorner(bm,150)));
				likeImage.setLayoutParams(params);
				detail_avatar_layout.addView(likeImage);
				// Stops after index 3, so at most four avatars appear. With ten likes, the count
				// reads 10 but only four faces show.
				if(i == 3){
					break;
				}
			}
		}else if(what == WHAT_NEARBY_PHOTO){
			String text = (String)msg.obj;
			List<NearbyPhotoBean> photoList = null;
			try {
				photoList = XMLUtil.parseList(text, "photos", "photo", NearbyPhotoBean.class);
			} catch (WXNetResponseException e) {
				e.printStackTrace();
			}
			// A failed parse leaves photoList null and the photo row unchanged. The photo
			// container is made visible only when at least one photo came back.
			if(photoList != null){
				if(photoList.size()!=0){
					RelativeLayout photoLayout=(RelativeLayout) findViewById(R.id.activity_detail_rl_photo_layout);
					photoLayout.setVisibility(View.VISIBLE);
				}
				// Each thumbnail asks for a third of the screen width and 60 px height, and weight
				// 1 splits leftover space. On a 720 px screen the width requested is 240.
				int width = getWindowManager().getDefaultDisplay().getWidth()/3;//显示屏宽度的三分之一
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,60);
				params.weight=1;
				params.leftMargin = 5;
				params.topMargin = 5;
				params.bottomMargin = 5;
				detail_photo_layout.removeAllViews();
				// size ends up as min(count, 3), and the i==2 break caps it at three as well. Five
				// photos show three; two photos show two.
				int size = 3;
				if(photoList.size()>3){
					size = 3;
				}else{
					size =photoList.size();
				}
				for (int i = 0; i < size; i++) {
					NearbyPhotoBean npb = photoList.get(i);
					ImageView photoImage = new ImageView(this);
					ImageManager.from(this,true).displayImage(photoImage, npb.getOrig_pic(),R.drawable.defaultfeedimage);
					photoImage.setLayoutParams(params);
					detail_photo_layout.addView(photoImage);
					if(i==2){
						break;
					}
				}
			}
		}else if(what == WHAT_NEARBY_LIKE_UPDATE){//点赞数据操作成功后 刷新数据
			// The reply body isn't checked; the like list is simply fetched again so the count and
			// avatars match the server after the optimistic toggle in onClick.
			String url2 = URLUtil.selectLikeList(service_id, "select_type_service");
			netBehavior.startGet4String(url2, WHAT_NEARBY_LIKE_LIST);
			DialogUtils.cancelProgressDialog();
		}else if(what == WHAT_NEARBY_COMMENT){//评论数据操作成功后 刷新数据
			// Reloads the detail so the COMMENT_SEC module is rebuilt with the new latest comment
			// and count.
			String url = URLUtil.serviceItemDetail(service_id, String.valueOf(SessionApp.currentLatitude), String.valueOf(SessionApp.currentLongitude));
			netBehavior.startGet4String(url, WHAT_NEARBY_DETAIL);
		}else if(what == WHAT_NEARBY_PHOTO_SUBMIT){//照片提交成功后
			String obj = (String) msg.obj;
			String url3 = URLUtil.selectPhotoList(service_id, "photo_type_service");
			// The upload reply isn't inspected; the photo list is reloaded and the dialog shown by
			// the upload confirm is dismissed.
			netBehavior.startGet4String(url3, WHAT_NEARBY_PHOTO);
			DialogUtils.cancelProgressDialog();
		}else if(what==WHAT_NEARBY_CHECKIN_SUBMIT){//签到提交成功后
			String obj = (String) msg.obj;
			try {
				// The toast follows returnStatus; a parse exception counts as failure. Either way
				// the check-in list is reloaded below.
				if(XmlUtils.returnStatus(obj)){
					Toast.makeText(this, getResources().getString(R.string.adminCheckInSuccess), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(this, getResources().getString(R.string.adminCheckInFail), Toast.LENGTH_SHORT).show();
				}
			} catch (WXNetResponseException e) {
				e.printStackTrace();
				Toast.makeText(this, getResources().getString(R.string.adminCheckInFail), Toast.LENGTH_SHORT).show();
			}
			String url4 = URLUtil.selectCheckinList(service_id);
			netBehavior.startGet4String(url4, WHAT_NEARBY_CHECKIN_LIST);
		}else if(what == WHAT_NEARBY_CHECKIN_LIST){
			String text = (String)msg.obj;
			List<NearbyCheckin> likeList = null;
			try {
				likeList = XMLUtil.parseList(text, "users", "user", NearbyCheckin.class);
			} catch (WXNetResponseException e) {
				e.printStackTrace();
			}
			// Unlike the like list, check-ins aren't deduplicated; a null or empty result shows
			// the empty-state text and hides the avatar row.
			if(likeList==null||likeList.size()==0){
				sign_not_avatar.setVisibility(View.VISIBLE);
				sign_avatar_layout.setVisibility(View.GONE);
			}else{
				sign_not_avatar.setVisibility(View.GONE);
				sign_avatar_layout.setVisibility(View.VISIBLE);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(40,40);
			params.leftMargin = 5;
			
			sign_avatar_layout.removeAllViews();
			Bitmap bm = null;
			if(likeList!=null){
				for (int i = 0; i < likeList.size(); i++) {
					NearbyCheckin ni = likeList.get(i);
					ImageView likeImage = new ImageView(this);
					ImageManager.from(this,true).displayImage(likeImage, ni.getAvatar(),R.drawable.default_user);
					BitmapDrawable bd = (BitmapDrawable) likeImage.getBackground();
					bm = bd.getBitmap();
					likeImage.setBackgroundDrawable(new BitmapDrawable(ImageUtils.makeImage().toRoundCorner(bm,150)));
					likeImage.setLayoutParams(params);
					sign_avatar_layout.addView(likeImage);
					// Same cap as the like avatars: at most four check-in faces.
					if(i == 3){
						break;
					}
				}
			}
		}
	
	}
	
	
	
	/**
	 * 填充布局内容
	 * @param moduleType 模块类型
	 * @param nd 服务详细数据
	 */
	private void addLayoutContent(String moduleType,NearbyDetail nd){
		// Builds at most one NearbyDetailView for the given module type and appends it to
		// nearby_detail_layout. Each view gets parallel arrays of titles, values and extra data.
		// COUPON_SEC uses a separate overload. Unknown types, and empty COUPON_SEC or SPECIAL_SEC
		// data, add nothing.
		NearbyDetailView detailView = null;
		
		// Joins phone descriptions and numbers with ", ". Phones ("Front","123") and
		// ("Desk","456") give tel "Front, Desk" and number "123, 456". A null list puts a fixed
		// fallback string in both, and an empty list leaves both "".
		if(moduleType.equals("CONTACT_SEC")){//联系方式
			String tel = "";
			String number="";
			if(nd.getTelephones()!= null){
				for (int i = 0; i < nd.getTelephones().size(); i++) {
					NearbyDetailTelephone ndt = nd.getTelephones().get(i);
					if(i!=0){
						tel +=", ";
						number+=", ";
					}
					tel += ndt.getDesc();
					number += ndt.getNumber();
				}
			}else{
				tel="暂无";
				number="暂无";
			}
			tels=tel;
			detailView = new NearbyDetailView(this);
			// In the third array, the first entry is the number string and the third packs
			// "desc;lat,lng;address;number" separated by semicolons.
			detailView.addLayoutContent(new String[]{"电话","网址","邮箱"},new String[]{tel,nd.getWebsite(),nd.getEmail()},new String[]{number,"",nd.getDesc()+";"+nd.getLatitude()+","+nd.getLongitude()+";"+nd.getAddress()+";"+number},moduleType);
		}else if(moduleType.equals("ADDRESS_SEC")){//地址
			detailView = new NearbyDetailView(this);
			// The address row's extra is "lat,lng", for example "31.2,121.5".
			detailView.addLayoutContent(new String[]{"地址","Tarnsit"},new String[]{nd.getAddress(),nd.getTransport()},new String[]{nd.getLatitude()+","+nd.getLongitude(),""},moduleType);
		}else if(moduleType.equals("INTRO_SEC")){//简介
			detailView = new NearbyDetailView(this);
			detailView.addLayoutContent(new String[]{"简介","Service Provider"},new String[]{nd.getDesc(),nd.getProvider_name()},new String[]{"",nd.getProvider_id()},moduleType);
		}else if(moduleType.equals("COUPON_SEC")){//优惠券
			// Coupons are only shown when the list is non-empty; the overload also takes the
			// phones, the "lat,lng" pair and the address.
			if(nd.getCoupons() != null && nd.getCoupons().size() > 0){
				detailView = new NearbyDetailView(this);
				detailView.addLayoutContent(nd.getCoupons(),nd.getTelephones(),nd.getLatitude()+","+nd.getLongitude(),nd.getAddress());
			}
		}else if(moduleType.equals("SPECIAL_SEC")){//特别数据
			// Copies each param's name and value into two arrays of the same length, and passes
			// null for the extras.
			if(nd.getParams().size() > 0){
				String[] title = new String[nd.getParams().size()];
				String[] value = new String[nd.getParams().size()];
				for(int i=0;i<nd.getParams().size();i++){
					title[i] = nd.getParams().get(i).getName();
					value[i] = nd.getParams().get(i).getValue();
				}
				detailView = new NearbyDetailView(this);
				detailView.addLayoutContent(title, value, null, moduleType);
			}
		}else if(moduleType.equals("COMMENT_SEC")){//评论
			String value[];
			// With comments, the values are count, latest username, relative time, latest text and
			// "serviceId,channelId". With a count of "0", only the id pair is passed.
			if(!nd.getComment_count().equals("0")){//如果有评论数据
				long date = 0;
				try{
					// An unparsable date leaves 0, which is what getTime2Now then receives.
					date = Long.parseLong(nd.getLatest_comment_date());
				}catch (Exception e) {
				}
				value = new String[]{nd.getComment_count(),nd.getLatest_comment_username() ,DateUtils.getTime2Now(date), 
						nd.getLatest_comment(), nd.getService_id()+","+channel_id};
			}else{
				value = new String[]{nd.getService_id()+","+channel_id};
			}
			detailView = new NearbyDetailView(this);
			detailView.addLayoutContent(new String[]{"评论"}, value, null, moduleType);
		}else if(moduleType.equals("RECOMMENDED_ITEM_SEC")){//推荐
			detailView = new NearbyDetailView(this);
			// Carries only the service id as extra data.
			detailView.addLayoutContent(new String[]{"Recommendations"},new String[]{"Show Recommended Items"},new String[]{nd.getService_id()},moduleType);
		}
		// detailView stays null for unmatched types and empty sections, so nothing is added.
		if(detailView!= null){
			nearby_detail_layout.addView(detailView);
		}
	}
	private String getProviderTitle(int catagory_id){
		String title;
		// Category 2 maps to "Organizer"; every other id falls to "Service Provider".
		switch(catagory_id){
			case 2:
				title = "Organizer";
				break;
			
			default:
				title = "Service Provider";
				break;
		}
		return title;
	}
	/**
	 * 过滤重复的点赞数据
	 * @param list
	 */
	private List<NearbyLike> filterRepeat(List<NearbyLike> list){
		// key grows as ",id1,id2," and each id is searched as ",id,", so 5 can't match inside 15.
		// Ids 5,7,5 give key ",5,7," and keep the first two in order. A null list gives an empty
		// list.
		String key = ",";
		List<NearbyLike> nbList = new ArrayList<NearbyLike>();
		if(list!=null){
			for(NearbyLike nb : list){
				if(key.indexOf(","+nb.getPerson_id()+",")==-1){
					nbList.add(nb);
					key += nb.getPerson_id()+",";
				}
			}
			return nbList;
		}
		return nbList;
	}

	@Override
	public void onClick(View v) {
		// Views are matched by equals against the stored fields; unmatched views do nothing.
		if(v.equals(detail_avatar_layout)){
			Intent intent = new Intent(this,NearbyLikeActivity.class);
			intent.putExtra("select_id", service_id);
			intent.putExtra("select_type", "select_type_service");
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_in,R.anim.zoom_out);
		}else if(v.equals(nearby_like_layout)){
			// The toggle is optimistic: the icon flips before the server answers, and the new
			// isLike is sent. A null isLike counts as not liked and becomes "1".
			if("1".equals(isLike)){
				isLike = "0";
				like_image.setImageResource(R.drawable.postbeliked_2x);
			}else{
				isLike = "1";
				like_image.setImageResource(R.drawable.like_2x);
			}
			String url = URLUtil.updateLike(service_id, "select_type_service", isLike);
			netBehavior.startGet4String(url, WHAT_NEARBY_LIKE_UPDATE);
			DialogUtils.showProgressDialog(this, getResources().getString(R.string.progressDialogMessage));
		}else if(v.equals(detail_photo_layout)){
			Intent intent = new Intent(this,NearbyPhotoActivity.class);
			intent.putExtra("select_id", service_id);
			intent.putExtra("photo_type", "photo_type_service");
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_in,R.anim.zoom_out);
		}else if(v.equals(addphoto)){
			// The captured image comes back through onCaptureFinish.
			mmBehavior.startCamera4Photo();
		}else if(v.equals(detail_image)){
			ImageView im=new ImageView(this);
			// Shows the profile image enlarged in a dialog; this needs nd to be loaded.
			ImageManager.from(this).displayImage(im, nd.getProfile_image_url(),R.drawable.default_user);
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setView(im);
			builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			builder.create();
			builder.show();
		}else if(v.equals(sign_layout)){
			// Checks in at the current SessionApp coordinates; the reply is handled under
			// WHAT_NEARBY_CHECKIN_SUBMIT.
			String url = URLUtil.submitCheckin(service_id, String.valueOf(SessionApp.currentLatitude), String.valueOf(SessionApp.currentLongitude));
			log.makeLogText(url);
			netBehavior.startGet4String(url, WHAT_NEARBY_CHECKIN_SUBMIT);
		}else if(v.equals(sign_avatar_layout)){
			Intent intent = new Intent(this,NearbyCheckinActivity.class);
			intent.putExtra("select_id", service_id);
			startActivity(intent);
		}else if(v.equals(recommend_layout))
		{
			// The recommendations screen is started without the service id.
			Intent intent=new Intent(this, NearbyRecomStorActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Holds the captured bitmap so that rotation and the upload confirm both work on the latest
	 * version.
	 */
	Bitmap b;
	@Override
	protected void onCaptureFinish(String filePath,Bitmap image){
		super.onCaptureFinish(filePath, image);
		// A file path, when given, wins over the in-memory image.
		if(filePath!=null){
			b = decodeBitmap(filePath,1000);
		}else{
			b=image;
		}
		if(b!=null){
			final RelativeLayout photo=(RelativeLayout) findViewById(R.id.nearby_photo_layout);
			photo.setVisibility(View.VISIBLE);
			final ImageView img=(ImageView) findViewById(R.id.nearby_photo);
			final Button whirl=(Button) findViewById(R.id.nearby_whirl_button);
			Button define=(Button) findViewById(R.id.nearby_define_button);
			img.setImageBitmap(b);
			// Confirm hides the preview and posts a multipart upload with the session fields from
			// SessionApp. The reply arrives as WHAT_NEARBY_PHOTO_SUBMIT, which reloads the photo
			// list.
			define.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					photo.setVisibility(View.GONE);
					//添加图片
					String url = SessionApp.hostURL+"/FileUploadServlet";
					MultipartEntity entity = HttpUtil.getEntityForPost();
					HttpUtil.addPart(entity, "action", "service_photo_submit"); 
					HttpUtil.addPart(entity, "person_id", SessionApp.personId+"");
					HttpUtil.addPart(entity, "session", SessionApp.sessionId);
					HttpUtil.addPart(entity, "message", "测试");
					HttpUtil.addPart(entity, "locale", SessionApp.languageCode);
					HttpUtil.addPart(entity, "plat", SessionApp.plat);
					HttpUtil.addPart(entity, "version", SessionApp.version);
					HttpUtil.addPart(entity, "service_id", service_id);
					// b is read at click time, so every rotation made before confirming is
					// included in the upload.
					HttpUtil.addPart(entity, "attach", getInputStream(b));
					netBehavior.startPost4String(url, WHAT_NEARBY_PHOTO_SUBMIT, entity);
					DialogUtils.showProgressDialog(NearbyDetailActivity.this, getResources().getString(R.string.progressDialogMessage));
				}
			});//确定
			whirl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Each press rotates once more and replaces b, so the rotations add up.
					b = ImageUtils.makeImage().turnRight(b);
					img.setImageBitmap(b);
				}
			});//旋转
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes with the zoom transition, then still passes the key to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.zoom_in,R.anim.zoom_out);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the popup opened in afterViewInit so it doesn't outlive the activity window;
		// nulling it stops a second close.
		if(pop != null){
			pop.close();
			pop = null;
		}
	}
}
