/*
 * Plain holder for one alumnus record, made of private fields with accessors. Every field is text
 * except time, which is a long. Field names keep the server's spelling, mixing camel case and
 * underscores, and the reflection fillers XmlUtils.setValue and JsonHelper match fields by exact
 * name. Renaming a field therefore stops those fillers from writing it. The fields from
 * industry_name to userId have setters but no getters.
 */
package com.wx.icampus.entity;

/**
 * 校友信息（查询列表、详情、签到名单）
 */
public class Alumni {

	/**
	 * Every String field stays null until it is set. Through XmlUtils, an element that is present
	 * but empty gives empty text rather than null.
	 */
	private String classGroupName;
	private String companyAddressC;
	private String companyAddressE;
	private String companyCity;
	private String companyCountryC;
	private String companyCountryE;
	private String companyFax;
	private String companyName;
	private String companyPhone;
	private String companyProvince;
	private String connect_level;
	private String email;
	/**
	 * Amounts are kept as text, so no numeric conversion happens when they are filled and callers
	 * must parse them themselves.
	 */
	private String fee_paid;
	private String fee_to_pay;
	private String has_applied;
	/**
	 * The count is text as well, so XmlUtils copies it as is without parsing it to a number.
	 */
	private String host_counts;
	private String imageUrl;
	/**
	 * This flag is text, so XmlUtils's boolean conversion does not apply and the value arrives as
	 * the server spelled it.
	 */
	private String is_check;
	private String jobTitle;
	private String linkedin;
	private String member_level;
	private String name;
	private String personId;
	private String phoneNumber;
	private String sina_account;
	private String unless_connect_counts;
	private String user_desc;
	private String user_type;
	private String weixin_account;
	private String industry_name;
	private String is_admin;
	private String is_approve;
	private String is_member;
	private String orders;
	/**
	 * XmlUtils parses this with parseLong and fallback 0. JsonHelper assigns the JSON value
	 * directly, so a string or fractional value is rejected by Field.set and ignored, leaving time
	 * unchanged.
	 */
	private long time;
	private String userId;

	public String getClassGroupName() {
		return classGroupName;
	}

	public void setClassGroupName(String classGroupName) {
		this.classGroupName = classGroupName;
	}

	public String getCompanyAddressC() {
		return companyAddressC;
	}

	public void setCompanyAddressC(String companyAddressC) {
		this.companyAddressC = companyAddressC;
	}

	public String getCompanyAddressE() {
		return companyAddressE;
	}

	public void setCompanyAddressE(String companyAddressE) {
		this.companyAddressE = companyAddressE;
	}

	public String getCompanyCity() {
		return companyCity;
	}

	public void setCompanyCity(String companyCity) {
		this.companyCity = companyCity;
	}

	public String getCompanyCountryC() {
		return companyCountryC;
	}

	public void setCompanyCountryC(String companyCountryC) {
		this.companyCountryC = companyCountryC;
	}

	public String getCompanyCountryE() {
		return companyCountryE;
	}

	public void setCompanyCountryE(String companyCountryE) {
		this.companyCountryE = companyCountryE;
	}

	public String getCompanyFax() {
		return companyFax;
	}

	public void setCompanyFax(String companyFax) {
		this.companyFax = companyFax;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyPhone() {
		return companyPhone;
	}

	public void setCompanyPhone(String companyPhone) {
		this.companyPhone = companyPhone;
	}

	public String getCompanyProvince() {
		return companyProvince;
	}

	public void setCompanyProvince(String companyProvince) {
		this.companyProvince = companyProvince;
	}

	public String getConnect_level() {
		return connect_level;
	}

	public void setConnect_level(String connect_level) {
		this.connect_level = connect_level;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFee_paid() {
		return fee_paid;
	}

	public void setFee_paid(String fee_paid) {
		this.fee_paid = fee_paid;
	}

	public String getFee_to_pay() {
		return fee_to_pay;
	}

	public void setFee_to_pay(String fee_to_pay) {
		this.fee_to_pay = fee_to_pay;
	}

	public String getHas_applied() {
		return has_applied;
	}

	public void setHas_applied(String has_applied) {
		this.has_applied = has_applied;
	}

	public String getHost_counts() {
		return host_counts;
	}

	public void setHost_counts(String host_counts) {
		this.host_counts = host_counts;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getIs_check() {
		return is_check;
	}

	public void setIs_check(String is_check) {
		this.is_check = is_check;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getLinkedin() {
		return linkedin;
	}

	public void setLinkedin(String linkedin) {
		this.linkedin = linkedin;
	}

	public String getMember_level() {
		return member_level;
	}

	public void setMember_level(String member_level) {
		this.member_level = member_level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getSina_account() {
		return sina_account;
	}

	public void setSina_account(String sina_account) {
		this.sina_account = sina_account;
	}

	public String getUnless_connect_counts() {
		return unless_connect_counts;
	}

	public void setUnless_connect_counts(String unless_connect_counts) {
		this.unless_connect_counts = unless_connect_counts;
	}

	public String getUser_desc() {
		return user_desc;
	}

	public void setUser_desc(String user_desc) {
		this.user_desc = user_desc;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}

	public String getWeixin_account() {
		return weixin_account;
	}

	public void setWeixin_account(String weixin_account) {
		this.weixin_account = weixin_account;
	}

	/**
	 * From here on there are setters only, so these values can be written by setters or reflection
	 * but not read back through this class.
	 */
	public void setIndustry_name(String industry_name) {
		this.industry_name = industry_name;
	}

	public void setIs_admin(String is_admin) {
		this.is_admin = is_admin;
	}

	public void setIs_approve(String is_approve) {
		this.is_approve = is_approve;
	}

	public void setIs_member(String is_member) {
		this.is_member = is_member;
	}

	public void setOrders(String orders) {
		this.orders = orders;
	}

	/**
	 * The only setter that takes a long.
	 */
	public void setTime(long time) {
		this.time = time;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
