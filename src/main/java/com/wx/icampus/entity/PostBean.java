/*
 * Holds one post as a serializable bean: author and host identity, message and image URLs, comment
 * and cool counters, location data, tags, subscription and favourite flags, and questionnaire
 * fields. Most flags are strings carrying yes/no or 0/1 values as noted on each field, while
 * is_fav, the two counters, create_time and the coordinates are primitives. Setters store values
 * unchanged and getters return them, so any splitting of tag strings or interpretation of flags
 * happens in callers.
 */
package com.wx.icampus.entity;

import java.io.Serializable;

public class PostBean implements Serializable{

	/**
	 * Fixed serial version id; keeping it stable lets posts serialized earlier be read back.
	 */
	private static final long serialVersionUID = -4344280664822451936L;
	/**
	 * Primitive counters default to 0 when never set, so an absent count and a real zero look the
	 * same.
	 */
	private int comment_count;
	private int cool_count;
	/**
	 * is_cool is text, unlike is_fav, which is an int; the two flags need different checks.
	 */
	private String is_cool;
	private String photo_url;
	private String message;
	private String user_id;
	private String id;
	private String user_name;
	private String user_type;
	private String image_url;
	/**
	 * create_time is a long that starts at 0; the unit and epoch are not fixed by this class.
	 */
	private long create_time;
	private String has_location;
	private String is_sms_inform;//是否需要短信同步，0不需要1需要
	private String host_type;//账户类型：0：普通用户；1：部门；2：微小窝
	private String host_name;
	/**
	 * host_id, host_name and host_type identify the account behind the post separately from
	 * user_id and user_name; nothing here keeps the two sets consistent.
	 */
	private String host_id;
	private String small_photo_url;
	private String is_delete_post;//对部门的帖子进行删除，如果微小窝中，则不可以删帖，值为yes或no,yes表示不可以删帖
	private String tags_name;//此帖包含的标签,标签之间使用""隔开，未过滤
	/**
	 * Both coordinates default to 0.0 when unset, which cannot be told apart from a real position
	 * at 0.0; has_location and place are separate text flags and are not derived from these
	 * numbers.
	 */
	private double latitude;//纬度
	private double longtitude;//经度
	private String orders;//该字段标识帖子发布者所属部门/微小窝的订制状态	0未订制，1已订制
	/**
	 * plat_info and version are stored and returned unchanged as strings.
	 */
	private String plat_info;
	private String version;
	private String lookup_questionaire_url;//查看调查问卷链接
	/**
	 * Splitting "1;2;3" on ";" yields three ids, 1, 2 and 3; the class itself never splits it.
	 */
	private String tag_ids;//帖子标签id，id之间以";"隔开，比如“1;2;3”
	private String place;//	 查看帖子时是否有位置信息，yes有，no无;比如“place = yes;”
	/**
	 * is_fav is an int with default 0, so a post whose value was never set reads as not
	 * favourited.
	 */
	private int is_fav;//	1收藏0未收藏
	/**
	 * distance defaults to 0.0 when not set, the same value as a post at the user's own spot.
	 */
	private double distance;//	距离自己的距离 单位米
	private String class_name;//所属组id 值为""表示为未订制
	private String is_hava_questionaire;//调查问卷:yes：有，no：无;比如：is_hava_questionaire=yes或者is_hava_questionaire=no
	private String user_is_answered;//调查问卷:yes：已答，no：未答;比如：user_is_answered=yes或者user_is_answered=no
	/**
	 * questionaire_url and lookup_questionaire_url are separate fields; setting one leaves the
	 * other untouched.
	 */
	private String questionaire_url;//调查问卷链接
	
	public String getHost_id() {
		return host_id;
	}

	public void setHost_id(String host_id) {
		this.host_id = host_id;
	}

	public String getHost_name() {
		return host_name;
	}

	public void setHost_name(String host_name) {
		this.host_name = host_name;
	}

	public String getSmall_photo_url() {
		return small_photo_url;
	}

	public void setSmall_photo_url(String small_photo_url) {
		this.small_photo_url = small_photo_url;
	}

	public String getIs_delete_post() {
		return is_delete_post;
	}

	public void setIs_delete_post(String is_delete_post) {
		this.is_delete_post = is_delete_post;
	}

	public String getTags_name() {
		return tags_name;
	}

	public void setTags_name(String tags_name) {
		this.tags_name = tags_name;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getTag_ids() {
		return tag_ids;
	}

	public void setTag_ids(String tag_ids) {
		this.tag_ids = tag_ids;
	}

	public int getIs_fav() {
		return is_fav;
	}

	public void setIs_fav(int is_fav) {
		this.is_fav = is_fav;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongtitude() {
		return longtitude;
	}

	public void setLongtitude(double longtitude) {
		this.longtitude = longtitude;
	}

	public String getOrders() {
		return orders;
	}

	public void setOrders(String orders) {
		this.orders = orders;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getLookup_questionaire_url() {
		return lookup_questionaire_url;
	}

	public void setLookup_questionaire_url(String lookup_questionaire_url) {
		this.lookup_questionaire_url = lookup_questionaire_url;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getPlat_info() {
		return plat_info;
	}

	public void setPlat_info(String plat_info) {
		this.plat_info = plat_info;
	}

	public String getIs_hava_questionaire() {
		return is_hava_questionaire;
	}

	public void setIs_hava_questionaire(String is_hava_questionaire) {
		this.is_hava_questionaire = is_hava_questionaire;
	}

	public String getUser_is_answered() {
		return user_is_answered;
	}

	public void setUser_is_answered(String user_is_answered) {
		this.user_is_answered = user_is_answered;
	}

	public String getQuestionaire_url() {
		return questionaire_url;
	}

	public void setQuestionaire_url(String questionaire_url) {
		this.questionaire_url = questionaire_url;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getComment_count() {
		return comment_count;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	public int getCool_count() {
		return cool_count;
	}

	public void setCool_count(int cool_count) {
		this.cool_count = cool_count;
	}

	public String getIs_cool() {
		return is_cool;
	}

	public void setIs_cool(String is_cool) {
		this.is_cool = is_cool;
	}

	public String getPhoto_url() {
		return photo_url;
	}

	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public String getHas_location() {
		return has_location;
	}

	public void setHas_location(String has_location) {
		this.has_location = has_location;
	}

	public String getIs_sms_inform() {
		return is_sms_inform;
	}

	public void setIs_sms_inform(String is_sms_inform) {
		this.is_sms_inform = is_sms_inform;
	}

	public String getHost_type() {
		return host_type;
	}

	public void setHost_type(String host_type) {
		this.host_type = host_type;
	}

	
		
	
}
