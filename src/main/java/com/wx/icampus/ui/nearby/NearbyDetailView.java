/*
 * Builds a card-like vertical block of detail rows for a nearby place and turns taps on those rows
 * into navigation to other screens. One addLayoutContent overload inflates a row per entry of
 * parallel title/value/tag arrays and stores each row's action payload as the value view's tag.
 * Tappable rows are routed to onClick, which picks the target screen by the row title and reads
 * the payload back from that tag. The other overload renders coupon rows that open a coupon screen
 * with the coupon, joined phone numbers, location and address. Every intent is started from the
 * context given to the constructor.
 */
package com.wx.icampus.ui.nearby;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wx.icampus.entity.NearbyDetailCoupon;
import com.wx.icampus.entity.NearbyDetailTelephone;
import com.wx.icampus.ui.R;
import com.wx.icampus.utils.ViewUtils;

import java.io.Serializable;
import java.util.List;

public class NearbyDetailView extends LinearLayout{
	
	/**
	 * Field initializers run after super(context), so getContext() already returns the
	 * constructor's context here.
	 */
	LayoutInflater inflate=LayoutInflater.from(getContext());
	/**
	 * Kept so the click handlers can start activities.
	 */
	private Context context;
	
	/**
	 * These titles are compared against contentType entries and against the title passed to
	 * onClick, so they decide both arrow visibility and tap target.
	 */
	public static final String TITLE_ADDRESS = "地址";
	public static final String TITLE_TEL = "电话";
	public static final String TITLE_WEBSITE = "网址";
	public static final String TITLE_EMAIL = "邮箱";
	public static final String TITLE_INTRO = "简介";
	public static final String TITLE_HIGULIGHTA = "Highlights";
	public static final String TITLE_PRICE = "Price Info";
	public static final String TITLE_MAP = "Map";
	public static final String TITLE_RECOMMENDATIONS = "Recommendations";
	public static final String TITLE_TAXI = "Taxi";
	public static final String TITLE_REVIEWS = "评论";
	public static final String TITLE_TRANSIT = "Tarnsit";
	
	/**
	 * Section types passed as addLayoutContent's type; within this class only TYPE_SPECIAL_SEC and
	 * TYPE_COMMENT_SEC change behaviour.
	 */
	public static final String TYPE_INTRO_SEC = "INTRO_SEC";
	public static final String TYPE_CONTACT_SEC = "CONTACT_SEC";
	public static final String TYPE_ADDRESS_SEC = "ADDRESS_SEC";
	public static final String TYPE_COUPON_SEC = "COUPON_SEC";
	public static final String TYPE_SPECIAL_SEC = "SPECIAL_SEC";
	public static final String TYPE_RECOMMENDED_ITEM_SEC = "RECOMMENDED_ITEM_SEC";
	public static final String TYPE_COMMENT_SEC = "COMMENT_SEC";
	
	
	public NearbyDetailView(Context context){
		super(context);
		this.context=context;
		setBackgroundResource(R.drawable.nearby_button);
		setOrientation(VERTICAL);
		// LinearLayout params filling the parent's width, with a 10 px margin on every side.
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params.bottomMargin = 10;
		params.topMargin = 10;
		params.rightMargin = 10;
		params.leftMargin = 10;
		setLayoutParams(params);
	}
	
	/**
	 * contentType and contentValue are parallel arrays read by index i outside the comment
	 * section; contentTag may be null, otherwise it must be at least as long as contentType.
	 */
	public void addLayoutContent(String[] contentType,String[] contentValue,String[] contentTag,String type){

		for(int i=0;i<contentType.length;i++){
			
			// Copied into a final local so the anonymous click listener can capture this row's
			// title.
			final String cType = contentType[i];
			
			// Inflated with a null parent, so no parent layout params are applied at inflation
			// time.
			final RelativeLayout rl=(RelativeLayout) inflate.inflate(R.layout.nearby_detail_item, null);
			RelativeLayout comment = (RelativeLayout) rl.findViewById(R.id.nearby_detail_item_comment_layout);
			ImageView arrow =  (ImageView) rl.findViewById(R.id.nearby_detail_item_arrow);
			TextView title =  (TextView) rl.findViewById(R.id.nearby_detail_item_title);
			TextView value =  (TextView) rl.findViewById(R.id.nearby_detail_item_value);
			TextView count =  (TextView) rl.findViewById(R.id.nearby_detail_item_count);
			
			// Price rows use the alternate value view, so later text, tag and margin all go to
			// value2 instead.
			if(contentType[i].equals(TITLE_PRICE)){
				value.setVisibility(View.GONE);
				value =  (TextView) rl.findViewById(R.id.nearby_detail_item_value2);
				value.setVisibility(View.VISIBLE);
			}
			// The tag is the payload onClick reads back, e.g. the number to dial for TITLE_TEL or
			// "lat,lng" for TITLE_ADDRESS.
			if(contentTag != null)
				value.setTag(contentTag[i]);
			
			// Right margin reserved beside the arrow: 30 when the arrow shows, otherwise 0.
			int right = 0;
			
			// Rows without an arrow get no click listener; TYPE_SPECIAL_SEC makes every row of the
			// section non-clickable.
			if(contentType[i].equals(TITLE_HIGULIGHTA) || contentType[i].equals(TITLE_PRICE) || contentType[i].equals(TITLE_INTRO) || type.equals(TYPE_SPECIAL_SEC) || contentType[i].equals(TITLE_TRANSIT)){
				arrow.setVisibility(View.GONE);
			}else {
				arrow.setVisibility(View.VISIBLE);
				right = 30;
				rl.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						NearbyDetailView.this.onClick(v,cType);
					}
				});
			}
			
			
			// Comment rows read contentValue at fixed positions, not by i: with more than one
			// entry [0] is the count, [1] user, [2] date, [3] text and [4] a "serviceId,channelId"
			// tag used by onClick for TITLE_REVIEWS.
			if(type.equals(TYPE_COMMENT_SEC)){
				value.setVisibility(View.GONE);
				title.setText(contentType[i]);
				count.setVisibility(View.VISIBLE);
				TextView comment_value = (TextView) rl.findViewById(R.id.nearby_detail_item_comment_value);
				if(contentValue.length > 1){
					count.setText(contentValue[0]);
					TextView comment_user = (TextView) rl.findViewById(R.id.nearby_detail_item_comment_user);
					comment_user.setText(contentValue[1]);
					TextView comment_date = (TextView) rl.findViewById(R.id.nearby_detail_item_comment_date);
					comment_date.setText(contentValue[2]);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) comment_value.getLayoutParams();
					params.rightMargin = right;
					comment_value.setLayoutParams(params);
					comment_value.setText(contentValue[3]);
					comment.setVisibility(View.VISIBLE);
					comment_value.setTag(contentValue[4]);
				}
				else
				{
					// With a single value, the comment block is hidden, [0] becomes the tag and
					// the row is given a fixed height of 35.
					comment.setVisibility(View.GONE);
					comment_value.setTag(contentValue[0]);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 35);
	
					title.setText(contentType[i]);
					rl.setLayoutParams(params);
				}
				// Comment rows are always added, with no divider before them.
				addView(rl);
				
			}
			else
			{
				comment.setVisibility(View.GONE);
				count.setVisibility(View.GONE);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) value.getLayoutParams();
				params.rightMargin = right;
				value.setLayoutParams(params);

				// A row whose value is empty is never added; the divider depends on the index, so
				// with entry 0 empty a shown entry 1 still gets a divider above it.
				if(!contentValue[i].equals("")){
					if(i != 0)
						addView(ViewUtils.addLineView(getContext()));
					title.setText(contentType[i]);
					title.setVisibility(View.VISIBLE);
					value.setText(contentValue[i]);
					value.setVisibility(View.VISIBLE);
					addView(rl);
				}else{
					title.setVisibility(View.GONE);
					value.setVisibility(View.GONE);
				}
			}
			
		}
	}
	
	/**
	 * Adds one clickable row per coupon, with a divider between consecutive rows.
	 */
	public void addLayoutContent(final List<NearbyDetailCoupon> list,final List<NearbyDetailTelephone> phoneList,final String location,final String address){
		
		for(int i=0;i<list.size();i++){
			final NearbyDetailCoupon coupon = list.get(i);
			if(i!= 0)
				addView(ViewUtils.addLineView(getContext()));
			
			RelativeLayout rl=(RelativeLayout) inflate.inflate(R.layout.nearby_detail_coupon, null);
			// The row's position is kept as its tag so the click handler can fetch the matching
			// coupon from list.
			rl.setTag(i);
			rl.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Phone numbers are joined with commas at click time, e.g. numbers a and b
					// give "a,b"; an empty phoneList gives "".
					String phone = "";
					for(int i =0;i<phoneList.size();i++)
					{
						if(i != 0)
							phone += ",";
						phone += phoneList.get(i).getNumber();
					}
					Bundle b = new Bundle();
					// The coupon is wrapped in a Bundle that is itself stored under the
					// "coupon_data" extra.
					b.putSerializable("coupon_data", (Serializable) list.get((Integer)v.getTag()));
					Intent intent = new Intent(context,NearbyCouponActivity.class);
					intent.putExtra("coupon_data", b);
					intent.putExtra("phone", phone);
					intent.putExtra("location", location);
					intent.putExtra("address", address);
					context.startActivity(intent);
				}
			});

			ImageView arrow =  (ImageView) rl.findViewById(R.id.nearby_detail_item_arrow);
			arrow.setVisibility(View.VISIBLE);
			
			TextView tv1 = (TextView) rl.findViewById(R.id.nearby_detail_coupon_value);
			tv1.setText(coupon.getCoupon_name());
			ImageView im1 = (ImageView) rl.findViewById(R.id.nearby_detail_coupon_image);
			// Only the first coupon keeps the layout's default image; later rows switch to
			// coupon2.
			if(i > 0)
				im1.setImageResource(R.drawable.coupon2);
			
			addView(rl);
		}
	}
	
	/**
	 * Dispatches on the row title; value is looked up by the standard value id, and non-comment
	 * rows carry their payload in its tag.
	 */
	public void onClick(View view,String title){
		
		TextView value =  (TextView) view.findViewById(R.id.nearby_detail_item_value);

		if(title.equals(TITLE_WEBSITE))
		{
			Intent intent = new Intent(context,NearbyWebView.class);
			// The website row opens its visible text, not its tag, with the page title taken from
			// NearbyDetailActivity.name.
			intent.putExtra("url", value.getText().toString());
			intent.putExtra("title", NearbyDetailActivity.name);
			context.startActivity(intent);
		}else if(title.equals(TITLE_TEL)){
			// ACTION_CALL dials the tag's number directly rather than opening the dialer.
			Intent phoneIntent = new Intent("android.intent.action.CALL",Uri.parse("tel:" + value.getTag().toString()));  
		   // 启动 
		   context.startActivity(phoneIntent);
		}
		else if(title.equals(TITLE_TAXI))
		{
			Intent intent = new Intent(context,NearbyTaxiActivity.class);
			intent.putExtra("road",value.getTag().toString());
			context.startActivity(intent);
		}
		else if(title.equals(TITLE_REVIEWS)){
			TextView comment_value =  (TextView) view.findViewById(R.id.nearby_detail_item_comment_value);
			Intent intent = new Intent(context,NearbyCommentActivity.class);
			intent.putExtra("comment_type","comment_type_service");
			// The tag must contain a comma: the part before it is the service id and the part
			// after it the channel id.
			intent.putExtra("service_id", comment_value.getTag().toString().split(",")[0]);
			intent.putExtra("channel_id", comment_value.getTag().toString().split(",")[1]);
			context.startActivity(intent);
		}
		else if(title.equals(TITLE_ADDRESS) || title.equals(TITLE_MAP))
		{
			Intent intent = new Intent(context,NearbyServiceMap.class);
			// The tag is expected as "latitude,longitude".
			intent.putExtra("latitude",value.getTag().toString().split(",")[0]);
			intent.putExtra("longitude",value.getTag().toString().split(",")[1]);
			context.startActivity(intent);
		}
		else if(title.equals(TITLE_EMAIL))
		{
			// The tag is split on ';' into at least four parts: [0] body text, [1] map query, [2]
			// address link text, [3] phone number.
			String[] v =value.getTag().toString().split(";");
			Intent intent=new Intent(android.content.Intent.ACTION_SEND);
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.shareTitle));// 主题
			intent.putExtra(android.content.Intent.EXTRA_TEXT,
					"<html><body marginwidth=\"0\" marginheight=\"0\" leftmargin=\"0\" topmargin=\"0\" " +
					"style=\"font-family:ArialMT;font-size:15px;word-wrap:break-word;\"><p>" +
					" "+v[0]+" "+
					"</p><p>Address: <a href=\"http://maps.google.com/maps?q="+v[1]+"&hl=en&sll=37.0625,-95.677068&sspn=40.460237,78.662109&t=m&z=17\">"+v[2]+"</a></p>" +
							"<p>Tel: <a href=\"tel:"+v[3]+"\">"+v[3]+"</a></p><br /><img src=\"\" alt=\"\" /><p>------<br />Sent from the Townsquare app<br /> app下载链接 <br />http://www.townsquare.example</p></body></html>");//内容
			intent.setType("application/octet-stream");
			context.startActivity(intent);
		}
		else if(title.equals(TITLE_RECOMMENDATIONS)){
			// Recommendation rows do nothing when no tag was set.
			if(value.getTag() != null){
			Intent intent = new Intent(context,NearbyRecommendActivity.class);
			intent.putExtra("select_id",value.getTag().toString());
			context.startActivity(intent);
			}
		}
		else{
			// Any other title opens the provider screen using the tag as its id, and does nothing
			// if the tag is absent.
			if(value.getTag() != null){
			Intent intent = new Intent(context,NearbyProviderActivity.class);
			intent.putExtra("provider_id", value.getTag().toString());
			context.startActivity(intent);
			}
		}

	}
}
