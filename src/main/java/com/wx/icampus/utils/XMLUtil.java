/*
 * Turns XML replies from the server API into app values and beans, using getElement, setValue and
 * parseList inherited from XmlUtils. The sign-up and login parsers also write user and session
 * fields into SharedUtil before returning the reply code or map. The detail parsers fill
 * NearbyDetail, NearbyProviderBean, EnterpriseDetail and Signin beans and read nested lists with
 * parseList. JDOM's getChildText returns null for a missing child, so absent fields are stored or
 * returned as null.
 */
package com.wx.icampus.utils;

import android.content.Context;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.util.SharedUtil;
import com.melsanor.lib.util.XmlUtils;
import com.wx.icampus.entity.EnterpriseDetail;
import com.wx.icampus.entity.EnterpriseService;
import com.wx.icampus.entity.NearbyDetail;
import com.wx.icampus.entity.NearbyDetailCoupon;
import com.wx.icampus.entity.NearbyDetailModule;
import com.wx.icampus.entity.NearbyDetailParam;
import com.wx.icampus.entity.NearbyDetailRecommend;
import com.wx.icampus.entity.NearbyDetailTelephone;
import com.wx.icampus.entity.NearbyProviderBean;
import com.wx.icampus.entity.Signin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * 类描述: 网络API接口发回的xml中的内容解析类 <br/>
 * 功能详细描述:网络API接口发回的xml中的内容解析类  
 */
public class XMLUtil extends XmlUtils{
	
	/**
	 * 用户注册
	 * 解析注册返回的xml,保存用户信息到本地,将国家、城市信息和当前选择的城市信息返回.
	 * @param updateURL
	 * @return
	 * @throws WXNetResponseException 
	 */
	@SuppressWarnings("unchecked")
	public static HashMap parseSignUp(String updateURL) throws WXNetResponseException {
		// Requires user_info, countrys and citys elements; getChild returns null for a missing
		// one, and the next call on it throws NullPointerException.
		Element item =  getElement(updateURL);
		Element userInfoItem = item.getChild("user_info");
		SharedUtil.setValue("userId",userInfoItem.getChildText("userid"));
		SharedUtil.setValue("accessToken",userInfoItem.getChildText("access_token"));
		SharedUtil.setValue("tokenSerect",userInfoItem.getChildText("token_serect"));
		SharedUtil.setValue("email",userInfoItem.getChildText("email"));
		SharedUtil.setValue("userName",userInfoItem.getChildText("user_name"));
		
		// Both maps go from id to name, and a repeated id keeps the last item's name; for example,
		// two items with id 3 leave only the second name.
		Map countrysMap = new HashMap<String, String>();
		List item2_list = item.getChild("countrys").getChildren("item");
		for (int i = 0; i < item2_list.size(); i++) {
			Element ce = (Element) item2_list.get(i);
			countrysMap.put(ce.getChildText("id"), ce.getChildText("country_name"));
		}
		Map citysMap = new HashMap<String, String>();
		List item3_list = item.getChild("citys").getChildren("item");
		for (int i = 0; i < item3_list.size(); i++) {
			Element ce = (Element) item3_list.get(i);
			citysMap.put(ce.getChildText("id"), ce.getChildText("city_name"));
		}
		
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		// Returned keys: code, city_name and city_id taken from the current_city fields, plus the
		// two maps under countrys and citys.
		hashMap.put("code", item.getChildText("code"));
		hashMap.put("city_name", item.getChildText("current_city_name"));
		hashMap.put("city_id", item.getChildText("current_city_id"));
		hashMap.put("countrys", countrysMap);
		hashMap.put("citys", citysMap);
		return hashMap;
	}
	
	/**
	 * 用户确认提交返回
	 * 解析第三方帐号注册成功后，获取用户信息接口返回的xml，保存用户信息到本地
	 * @param xmlStr
	 * @return
	 */
	public static String parseConfirmSubmit(String xmlStr) {
		Element item =  getElement(xmlStr);
		Element userInfoItem = item.getChild("user_info");
		// The saves below run whatever the code says; callers decide what to do from the returned
		// code.
		String code = item.getChildText("code");
		SharedUtil.setValue("userId", userInfoItem.getChildText("userid"));
	    SharedUtil.setValue("accessToken", userInfoItem.getChildText("access_token"));
	    SharedUtil.setValue("tokenSerect", userInfoItem.getChildText("token_secret"));
	    SharedUtil.setValue("snsUserId", userInfoItem.getChildText("sns_user_id"));
	    return code;
	}

	
	/**
	 * 解析第三方登录信息
	 * 解析第三方登录信息并将有用信息保存本地
	 * @param xmlStr
	 * @param context
	 * @return
	 * @throws WXNetResponseException 
	 */
	public static String parseSignSnsAndSaveToLocal(String xmlStr, Context context) throws WXNetResponseException  {
		Element item =  getElement(xmlStr);
		// Unlike in parseSignUp, these user fields are direct children of the root element, not of
		// user_info.
		String code = item.getChildText("code");
		
		SharedUtil.setValue("userId",item.getChildText("user_id"));
		SharedUtil.setValue("userName",item.getChildText("user_name"));
		SharedUtil.setValue("email",item.getChildText("email"));
		SharedUtil.setValue("sessionValue",item.getChildText("session_value"));
		SharedUtil.setValue("countryId",item.getChildText("country_id"));
		SharedUtil.setValue("countryName",item.getChildText("country_name"));
		SharedUtil.setValue("cityId",item.getChildText("city_id"));
		SharedUtil.setValue("cityName",item.getChildText("city_name"));
		return code;
	}
	
	
	/**
	 * 解析服务详细信息
	 * 解析服务详细列表
	 * @param xmlStr
	 * @return
	 * @throws WXNetResponseException 
	 */
	@SuppressWarnings("unchecked")
	public static NearbyDetail parseServiceItemDetaile(String xmlStr) throws WXNetResponseException {
		// A null string yields an empty NearbyDetail, while XML without a service element yields
		// null, so callers must handle both.
		if(xmlStr== null){
			return new NearbyDetail();
		}
		Element item = getElement(xmlStr).getChild("service");
		NearbyDetail nearbyDetail = null;
		if(item!=null){
			nearbyDetail = new NearbyDetail();
			// The three names passed to setValue are lists that this method sets itself below.
			setValue(xmlStr, "service", nearbyDetail,new String[]{"telephones","coupons","modules"});
			NearbyDetailModule module = null;
			List<NearbyDetailModule> modules = null;
			List<NearbyDetailParam> params = null;
			
			// Requires a modules element under service; each module element becomes a
			// NearbyDetailModule in document order.
			List<Element> modulesElements = item.getChild("modules").getChildren("module");
			modules = new ArrayList<NearbyDetailModule>();
			for (int i = 0; i < modulesElements.size(); i++) {
				
				Element element = modulesElements.get(i);
				module = new NearbyDetailModule();
				module.setModule_id(element.getChildText("module_id"));
				module.setCatagory_id(element.getChildText("catagory_id"));
				module.setType(element.getChildText("type"));
				module.setPosition(element.getChildText("position"));
				module.setHas_additional_param(element.getChildText("has_additional_param"));
				
				modules.add(module);
				// Only SPECIAL_SEC modules supply params; if several do, each setParams call
				// replaces the previous one, so the last such module's params remain.
				if(module.getType().equals("SPECIAL_SEC")){
					params = parseList(element, "params", "param", NearbyDetailParam.class);
			    	nearbyDetail.setParams(params);
				}
			}
			nearbyDetail.setModules(modules);
			
			// Read from the service element; recommend_items is parsed here as well, though it is
			// not in the setValue array.
			List<NearbyDetailTelephone> nearbyDetailTelephones =  parseList(item, "telephones","telephone", NearbyDetailTelephone.class);
		    nearbyDetail.setTelephones(nearbyDetailTelephones);
			
		    List<NearbyDetailCoupon> nearbyDetailCoupons = parseList(item, "coupons","coupon", NearbyDetailCoupon.class);
		    nearbyDetail.setCoupons(nearbyDetailCoupons);
		    
		    List<NearbyDetailRecommend> nearbyDetailRecommends =  parseList(item, "recommend_items", "recommend_item", NearbyDetailRecommend.class);
		    nearbyDetail.setRecommend_items(nearbyDetailRecommends);
		}
		return nearbyDetail;
	}
	
	/**
	 * 解析服务提供商详细信息
	 * @param xmlStr
	 * @return
	 * @throws WXNetResponseException 
	 */
	@SuppressWarnings("unchecked")
	public static NearbyProviderBean parseServiceProviderDetail(String xmlStr) throws WXNetResponseException{
		NearbyProviderBean providerBean = new NearbyProviderBean();
		// Null input returns an empty bean instead of throwing.
		if(xmlStr!= null){
			Element item = getElement(xmlStr);
			setValue(xmlStr, "provider",providerBean,new String[]{"telephones"});
			// Telephones are read from the element that getElement returns, while setValue is
			// given the provider path.
			List<NearbyDetailTelephone> nearbyDetailTelephones = parseList(item, "telephones", "telephone", NearbyDetailTelephone.class);
		    providerBean.setTelephones(nearbyDetailTelephones);
		}
		return providerBean;
	}
	
	/**
	 * 解析频道的服务列表
	 * @param xmlStr
	 * @return
	 * @throws WXNetResponseException 
	 */
	@SuppressWarnings("unchecked")
	public static EnterpriseDetail parseNearbyEnterpriseDetail(String xmlStr) throws WXNetResponseException {
		// No null check here, unlike the two parsers above.
		Element item =  getElement(xmlStr);
		EnterpriseDetail enterpriseDetail =  new EnterpriseDetail();
		setValue(xmlStr, "channel", enterpriseDetail, new String[]{"services"});
		List<EnterpriseService> enterpriseServiceList = parseList(item ,"services", "service", EnterpriseService.class);
		enterpriseDetail.setServiceList(enterpriseServiceList);
		return enterpriseDetail;
	}
	
	/**
	 * 解析签到信息
	 * 解析签到接口返回的xml
	 * @param xmlStr
	 * @return
	 * @throws WXNetResponseException 
	 */
	public static Signin parseSigninDetail(String xmlStr) throws WXNetResponseException {
		Signin signin = new Signin();
		// An empty path and a null array are passed, unlike the other setValue callers.
		setValue(xmlStr, "", signin, null);
		return signin;
	}

	
	/**
	 * 解析是否签到
	 * 解析是否签到的xml
	 */
	public static String[] returnCheckInfo(String xmlStr) {
		Element item =  getElement(xmlStr);
		String[] check_info = null;
		// The array always has three entries, in the order code, desc, is_checkin. A null element
		// gives three empty strings instead, and a missing child gives null in its slot.
		if (item != null) {
			String code = item.getChildText("code");
			String desc = item.getChildText("desc");
			String is_checkin = item.getChildText("is_checkin");
			check_info = new String[]{code,desc,is_checkin};
		} else {
			check_info = new String[]{"","",""};
		}
		return check_info;
	}

}
