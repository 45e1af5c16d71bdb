/*
 * Turns XML responses from the server into the app's entity beans, lists, arrays and maps using
 * JDOM, with a few responses first decrypted through EncryptUtil. A typical parse method follows
 * one path. checkTextisNull builds a root element or yields null, and the raw text is logged. code
 * and desc are read and desc goes to SessionApp.parseDesc. checkSessionInvalid may then throw on
 * code 206, and any code other than 200 raises WXNetResponseException before child elements are
 * walked into beans. Besides return values, many methods write static SessionApp fields that other
 * code reads later, and writes made before a throw stay in place.
 */
package com.wx.icampus.utils;

import android.app.Activity;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.util.DataConversion;
import com.melsanor.lib.util.LogUtil;
import com.melsanor.lib.util.SharedUtil;
import com.wx.icampus.entity.Alumni;
import com.wx.icampus.entity.Association;
import com.wx.icampus.entity.BusinessBean;
import com.wx.icampus.entity.ChatBean;
import com.wx.icampus.entity.ChatRecordBean;
import com.wx.icampus.entity.ClassGroup;
import com.wx.icampus.entity.ClassGroup2;
import com.wx.icampus.entity.CommentBean;
import com.wx.icampus.entity.Community;
import com.wx.icampus.entity.ContactsBean;
import com.wx.icampus.entity.Country;
import com.wx.icampus.entity.Event;
import com.wx.icampus.entity.EventCity;
import com.wx.icampus.entity.EventDetail;
import com.wx.icampus.entity.EventList;
import com.wx.icampus.entity.EventOrders;
import com.wx.icampus.entity.EventSponsor;
import com.wx.icampus.entity.Feedback;
import com.wx.icampus.entity.HomeBean;
import com.wx.icampus.entity.HomeRefreshBeans;
import com.wx.icampus.entity.Host;
import com.wx.icampus.entity.HostOrders;
import com.wx.icampus.entity.HostType;
import com.wx.icampus.entity.Industry;
import com.wx.icampus.entity.Member;
import com.wx.icampus.entity.MessageBean;
import com.wx.icampus.entity.News;
import com.wx.icampus.entity.NewsList;
import com.wx.icampus.entity.PlaceBean;
import com.wx.icampus.entity.PostBean;
import com.wx.icampus.entity.Question;
import com.wx.icampus.entity.QuestionOption;
import com.wx.icampus.entity.ShakeBean;
import com.wx.icampus.entity.Sponsor;
import com.wx.icampus.entity.TagBean;
import com.wx.icampus.entity.TagBean2;
import com.wx.icampus.exception.QueryMaxException;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.exception.VersionExpiredException;
import com.wx.icampus.global.Constants;
import com.wx.icampus.global.EncryptUtil;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Holds only static members: two constants and stateless parse methods. Any state a call leaves
 * behind therefore lives in SessionApp or SharedUtil, never in this class.
 */
public class XMLUtils {

    private static final String TAG = "XMLUTILS";

    // 不解析外部实体，所有外部引用都解析为空内容
    private static final EntityResolver NO_EXTERNAL_ENTITIES = new EntityResolver() {
        // publicId and systemId are both ignored, so every external DTD or entity the document
        // names is replaced in the same way.
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            // Returning an empty InputSource rather than null matters: under SAX a null return
            // tells the parser to fall back to its own resolution and open the system identifier
            // itself.
            return new InputSource(new StringReader(""));
        }
    };

    /**
     * Parses text into a JDOM tree and returns its root element. It returns null when text is null
     * or the SAX build throws; the parse error is printed, not rethrown, and callers treat the
     * null as their signal for an unreadable response. Callers usually call it twice, once to test
     * and once to keep the result, and each call parses the string afresh into a separate tree.
     */
    public static Element checkTextisNull(String text) {
        Element element = null;
        if (!(text == null)) {
            StringReader returnString = new StringReader(text);
            SAXBuilder builder = new SAXBuilder();
            // A new SAXBuilder is made on every call, so the resolver has to be set on each one
            // before build; otherwise the builder would use its default entity resolution.
            builder.setEntityResolver(NO_EXTERNAL_ENTITIES);
            Document doc;
            try {
                doc = builder.build(returnString);
            } catch (Exception e) {
                e.printStackTrace();
                // element is still null here, so a parse failure is reported exactly like null
                // input.
                return element;
            }

            // The root is taken only after a successful build; the Document itself is dropped and
            // only its root element is handed back.
            element = doc.getRootElement();
        }
        return element;
    }

    /**
     * 检查Session是否失效
     *
     * @throws SessionInvalidException
     */
    public static void checkSessionInvalid(Element element) throws SessionInvalidException {
        // Only a code child whose text equals 206 throws. A missing code element or any other
        // value returns normally, which leaves non-200 handling to the caller. The element passed
        // in must not be null, since getChild is called on it directly.
        if (element.getChild("code") == null) {
            // do nothing
        } else {
            String code = element.getChildText("code");
            if (code != null && "206".equals(code)) {
                throw new SessionInvalidException("sessioninvalid");
            }
        }
    }

    /**
     * 解析登陆请求返回(直接登陆)
     */
    public static boolean parseUserMsg(String paramsResponse) {
        // This parser takes an encrypted payload: a decryption failure of any kind returns false
        // before anything is parsed or stored.
        String decryptData = "";
        try {
            decryptData = EncryptUtil.decrypt(paramsResponse);
        } catch (Exception e1) {
            e1.printStackTrace();
            return false;
        }

        boolean bRet = false;
        // Decrypted text that is not well-formed XML falls through to the final return false; the
        // second checkTextisNull call reparses the same text to get the element used below.
        if (!(checkTextisNull(decryptData) == null)) {
            Element userElement = checkTextisNull(decryptData);
            // getChildText returns null for an absent child, so SessionApp can receive null for
            // any of these values.
            String code = userElement.getChildText("code");
            String desc = userElement.getChildText("desc");
            // desc, the help URL and the alias are stored before the code check, so the caller can
            // show them even when the login is refused. desc is written to both parseDesc and
            // softCheckDesc.
            SessionApp.parseDesc = desc;
            String signinHelpUrl = userElement.getChildText("signinHelpUrl");
            String jpushAlias = userElement.getChildText("jpush_alias");

            SessionApp.softCheckDesc = desc;
            SessionApp.signinHelpUrl = signinHelpUrl;
            SessionApp.jpushAlias = jpushAlias;

            // Any code other than 200 returns false without an exception. The content elements are
            // then never read, so the identity fields in SessionApp keep their previous values.
            if (!"200".equals(code)) {
                return bRet;
            }

            // Each content element overwrites the same SessionApp fields, so with several of them
            // the last one wins. With none, SessionApp keeps the previous user but the method
            // still reports success.
            List elelist = userElement.getChildren("content");
            Iterator it = elelist.iterator();
            while (it.hasNext()) {
                Element ele = (Element) it.next();
                SessionApp.personId = ele.getChildText("personId");
                SessionApp.userId = ele.getChildText("userId");
                SessionApp.userName = ele.getChildText("name");
                SessionApp.imageUrl = ele.getChildText("imageUrl");
                SessionApp.classGroupId = ele.getChildText("class");
                SessionApp.email = ele.getChildText("email");
                SessionApp.sessionId = ele.getChildText("sessionId");
                SessionApp.userType = ele.getChildText("userType");
                SessionApp.classHostType = ele.getChildText("host_type");
                SessionApp.classHostId = ele.getChildText("host_id");
                SessionApp.classHostTypeValue = ele.getChildText("host_type_value");
                SessionApp.classHostSubType = ele.getChildText("host_sub_type_value");
                // The new-message counter is the only numeric field here; it goes through
                // DataConversion.parseInt with 0 as the second argument.
                SessionApp.all_new_pr_count = DataConversion.parseInt(ele
                        .getChildText("all_new_pr_count"), 0);
                // Name and id are written through SharedUtil as well as to SessionApp, together
                // with a fixed version string, once per content element.
                SharedUtil.setValue("userName", SessionApp.userName);
                SharedUtil.setValue("userId", SessionApp.userId);
                SharedUtil.setValue("version", "1.5.2");
            }
            // Reached only for code 200, whatever the number of content elements.
            bRet = true;
        }
        return bRet;
    }

    /**
     * 解析登陆请求返回(信息更新后的登陆)
     *
     * @throws WXNetResponseException
     */
    public static String parseLoginInfo(String paramsResponse) throws WXNetResponseException,
            SessionInvalidException, VersionExpiredException {
        // Parses the follow-up login response. It returns a #-joined contact string and, as side
        // effects, stores the questionnaire id and three filter option lists in SessionApp. It
        // returns null for unparsable input and throws for a service-unavailable page, for the 220
        // upgrade code, or for any other non-200 code.
        Element loginElement;
        if (checkTextisNull(paramsResponse) == null)
            return null;
        else
            loginElement = checkTextisNull(paramsResponse);
        // Logging happens only after the parse has succeeded, so unparsable responses are not
        // logged by this method.
        LogUtil.createInstance("XMLUTILS parseLoginInfo").makeLogText(paramsResponse);

        // This exact string is well-formed XML with an h1 root, so it passes checkTextisNull. It
        // must be caught here, before the code lookup; otherwise the lookup would find no code
        // child and report a generic network error with code null instead.
        if ("<h1>Service Unavailable</h1>".equals(paramsResponse)) {
            throw new VersionExpiredException(paramsResponse);
        }
        // desc is stored for every code, including both error paths, so a caller can still show
        // the server's message after catching the exception.
        String code = loginElement.getChildText("code");
        String desc = loginElement.getChildText("desc");
        SessionApp.parseDesc = desc;

        // Code 220 stores the download URL, version and message in SessionApp before throwing, so
        // a handler catching VersionExpiredException reads them from there. The exception itself
        // carries only desc.
        if ("220".equals(code)) {
            SessionApp.downloadApkUrl = loginElement.getChildText("url");
            SessionApp.alumniVersion = loginElement.getChildText("version");
            SessionApp.upgradeMessage = loginElement.getChildText("message");
            throw new VersionExpiredException(desc);
        } else if (!"200".equals(code))
            throw new WXNetResponseException("net response error. code:" + code + ",desc:" + desc);

        StringBuffer buff = new StringBuffer();
        buff.append(loginElement.getChildText("contactName")).append("#");
        buff.append(loginElement.getChildText("email")).append("#");
        buff.append(loginElement.getChildText("telephone")).append("#");
        buff.append(loginElement.getChildText("recommend"));
        String strBuff = buff.toString();

        // 紧急联系人及问卷调查的ID
        Element questionaires = loginElement.getChild("questionaire");
        // The response must carry a questionaire element, because getChild returns null otherwise
        // and this call depends on it. Only the id is kept, and it replaces any previous
        // questionId.
        SessionApp.questionId = questionaires.getChildText("id");

        // 距离
        Element distances = loginElement.getChild("distances");
        // Each distance becomes a two-entry map keyed distance_name and distance_value, kept in
        // document order. The times and sort blocks below repeat this pattern with their own keys,
        // and each wrapper element must be present.
        List<Map<String, String>> list_distance = new ArrayList<Map<String, String>>();
        List distancelist = distances.getChildren("distance");
        Iterator itBean = distancelist.iterator();
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            Map<String, String> map_distance = new HashMap<String, String>();
            map_distance.put("distance_name", bean.getChildText("distance_name"));
            map_distance.put("distance_value", bean.getChildText("distance_value"));
            list_distance.add(map_distance);
        }
        // The freshly built list replaces the previous one in SessionApp, even when it is empty.
        SessionApp.list_map_distance = list_distance;

        // 时间
        Element times = loginElement.getChild("times");
        List<Map<String, String>> list_time = new ArrayList<Map<String, String>>();
        List timelist = times.getChildren("time");
        Iterator itTime = timelist.iterator();
        while (itTime.hasNext()) {
            Element bean = (Element) itTime.next();
            Map<String, String> map_time = new HashMap<String, String>();
            map_time.put("time_name", bean.getChildText("time_name"));
            map_time.put("time_value", bean.getChildText("time_value"));
            list_time.add(map_time);
        }
        SessionApp.list_map_time = list_time;

        // 排序
        Element sorts = loginElement.getChild("order_by_columns");
        List<Map<String, String>> list_sorts = new ArrayList<Map<String, String>>();
        // Here the child tag is orderByColumn, and its column_name and column_value are stored
        // under the keys sort_name and sort_value, so readers of list_map_sorts must use the
        // renamed keys.
        List sortlist = sorts.getChildren("orderByColumn");
        Iterator itSort = sortlist.iterator();
        while (itSort.hasNext()) {
            Element bean = (Element) itSort.next();
            Map<String, String> map_sort = new HashMap<String, String>();
            map_sort.put("sort_name", bean.getChildText("column_name"));
            map_sort.put("sort_value", bean.getChildText("column_value"));
            list_sorts.add(map_sort);
        }
        SessionApp.list_map_sorts = list_sorts;

        return strBuff;
    }

    /**
     * Parses the home refresh response into three sections, news, upcomings and events, each read
     * from its own wrapper element's content children. It returns null for unparsable input and
     * throws WXNetResponseException for any code but 200. All three wrapper elements must be
     * present in the response.
     */
    public static HomeRefreshBeans parseHomePosts(String paramsResponse) throws WXNetResponseException {
        HomeRefreshBeans homeRefreshBeans;
        if (checkTextisNull(paramsResponse) == null)
            return null;
        else
            homeRefreshBeans = null;

        Element homeElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseHomePosts").makeLogText(paramsResponse);

        String code = homeElement.getChildText("code");
        String desc = homeElement.getChildText("desc");
        SessionApp.parseDesc = desc;
        if (!"200".equals(code))
            throw new WXNetResponseException("net response error. code:" + code + ",desc:" + desc);

        // 通知
        Element newselement = homeElement.getChild("news");
        List newslist = newselement.getChildren("content");
        // 近期活动
        Element upcomingelement = homeElement.getChild("upcomings");
        List upcominglist = upcomingelement.getChildren("content");
        // 大咖活动
        Element eventelement = homeElement.getChild("events");
        List eventlist = eventelement.getChildren("content");

        // Each section is converted on its own, so a section without items becomes null in the
        // bean rather than an empty list, while the other sections still fill in.
        homeRefreshBeans = new HomeRefreshBeans();
        homeRefreshBeans.setNews(parseHomePostsSingleType(newslist));
        homeRefreshBeans.setUpcomings(parseHomePostsSingleType(upcominglist));
        homeRefreshBeans.setEvents(parseHomePostsSingleType(eventlist));
        return homeRefreshBeans;
    }

    /**
     * Converts one section's content elements into HomeRefreshBean items. It returns null for a
     * null or empty list; otherwise it returns a LinkedList in document order.
     */
    private static List<HomeRefreshBeans.HomeRefreshBean> parseHomePostsSingleType(List paramsList) {
        List<HomeRefreshBeans.HomeRefreshBean> homeRefreshBeans;
        if (paramsList == null || paramsList.size() <= 0)
            return null;
        else
            homeRefreshBeans = new LinkedList<HomeRefreshBeans.HomeRefreshBean>();

        Iterator itBean = paramsList.iterator();
        while (itBean.hasNext()) {
            // HomeRefreshBean is an inner class, so each item needs an enclosing HomeRefreshBeans
            // instance; a throwaway one is created per item and is not kept.
            HomeRefreshBeans singleHomeBeans = new HomeRefreshBeans();
            HomeRefreshBeans.HomeRefreshBean singleHomeBean = singleHomeBeans.new HomeRefreshBean();
            Element bean = (Element) itBean.next();
            singleHomeBean.setTitle(bean.getChildText("title"));
            // The date child is passed to setData. id is the only field converted to int, with 0
            // as the second argument to DataConversion.parseInt.
            singleHomeBean.setData(bean.getChildText("date"));
            singleHomeBean.setId(DataConversion.parseInt(bean.getChildText("id"), 0));
            homeRefreshBeans.add(singleHomeBean);
        }
        return homeRefreshBeans;
    }

    /**
     * 返回用户人脉通讯录列表
     *
     * @throws WXNetResponseException
     * @throws SessionInvalidException
     */
    public static List<Alumni> parseAlumniListMsg(String paramsResponse)
            throws WXNetResponseException, QueryMaxException, SessionInvalidException {
        // Decrypts only when SessionApp.query_user_type is QUERY; for other list types the raw
        // response is parsed as is. The same method therefore serves both encrypted and plain
        // responses, and the caller must set query_user_type first.
        String decryptData = paramsResponse;
        List<Alumni> eventAlumniList = null;
        if (SessionApp.query_user_type == Constants.USER_LIST_TYPE.QUERY) {
            try {
                decryptData = EncryptUtil.decrypt(paramsResponse);
            } catch (Exception e1) {
                e1.printStackTrace();
                // A decryption failure returns null, the same value as an unparsable response, so
                // callers cannot tell the two cases apart.
                return eventAlumniList;
            }
        }
        LogUtil.createInstance("XMLUTILS parseAlumniListMsg").makeLogText(decryptData);
        if (checkTextisNull(decryptData) == null)
            return eventAlumniList;
        else
            eventAlumniList = new ArrayList<Alumni>();

        Element parseElement = checkTextisNull(decryptData);
        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.parseDesc = desc;

        Alumni eventAlumniBean = null;

        // The session check runs before the query-limit check, so an expired session is reported
        // even when the limit is also hit.
        checkSessionInvalid(parseElement);
        List parseChildList = parseElement.getChildren("content");

        String queryLimit = "";
        // queryLimit is read from the first content element only. With no content element,
        // getChild returns null and the chained call throws; the catch keeps queryLimit empty, so
        // an empty result simply yields an empty list.
        try {
            queryLimit = parseElement.getChild("content").getChildText("queryLimit");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // YES throws QueryMaxException and discards every parsed row; any other value, including
        // an absent one, lets the list through.
        if ("YES".equals(queryLimit))
            throw new QueryMaxException("querymax");

        // One Alumni is built per content element, in document order. The list is empty, not null,
        // when there are none.
        Iterator itBean = parseChildList.iterator();
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            eventAlumniBean = new Alumni();
            eventAlumniBean.setPersonId(bean.getChildText("personId"));
            eventAlumniBean.setUserId(bean.getChildText("userId"));
            eventAlumniBean.setName(bean.getChildText("name"));
            eventAlumniBean.setCompanyCountryC(bean.getChildText("companyCountryC"));
            eventAlumniBean.setCompanyCountryE(bean.getChildText("companyCountryE"));
            eventAlumniBean.setCompanyProvince(bean.getChildText("companyProvince"));
            eventAlumniBean.setCompanyCity(bean.getChildText("companyCity"));
            eventAlumniBean.setJobTitle(bean.getChildText("jobTitle"));
            eventAlumniBean.setCompanyName(bean.getChildText("companyName"));
            eventAlumniBean.setImageUrl(bean.getChildText("imageUrl"));
            eventAlumniBean.setClassGroupName(bean.getChildText("class"));
            eventAlumniBean.setCompanyAddressC(bean.getChildText("companyAddressC"));
            eventAlumniBean.setCompanyAddressE(bean.getChildText("companyAddressE"));
            eventAlumniBean.setCompanyPhone(bean.getChildText("companyPhone"));
            eventAlumniBean.setCompanyFax(bean.getChildText("companyFax"));
            eventAlumniBean.setEmail(bean.getChildText("email"));
            eventAlumniBean.setPhoneNumber(bean.getChildText("phoneNumber"));
            eventAlumniList.add(eventAlumniBean);
        }
        return eventAlumniList;
    }

    /**
     * 返回用户人脉详细信息
     *
     * @throws WXNetResponseException
     * @throws SessionInvalidException
     */
    public static Alumni parseAlumniDetail(String paramsResponse) throws WXNetResponseException,
            QueryMaxException, SessionInvalidException {
        // Parses one alumnus's details from an encrypted response. Decryption failure and
        // unparsable text both return null. Otherwise an Alumni is returned even if no content
        // element exists, in which case none of its fields are set.
        String decryptData = "";
        Alumni eventAlumniDetailBean = null;
        try {
            decryptData = EncryptUtil.decrypt(paramsResponse);
        } catch (Exception e1) {
            e1.printStackTrace();
            return eventAlumniDetailBean;
        }
        LogUtil.createInstance("XMLUTILS parseAlumniDetail").makeLogText(decryptData);
        if (checkTextisNull(decryptData) == null)
            return eventAlumniDetailBean;
        else
            eventAlumniDetailBean = new Alumni();

        Element parseElement = checkTextisNull(decryptData);

        checkSessionInvalid(parseElement);
        List parseChildList = parseElement.getChildren("content");

        String queryLimit = "";
        try {
            queryLimit = parseElement.getChild("content").getChildText("queryLimit");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if ("YES".equals(queryLimit))
            throw new QueryMaxException("querymax");

        // A fresh Alumni is made for every content element and replaces the previous one, so only
        // the last element's values are returned.
        Iterator itBean = parseChildList.iterator();
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            eventAlumniDetailBean = new Alumni();
            eventAlumniDetailBean.setPersonId(bean.getChildText("personId"));
            eventAlumniDetailBean.setUserId(bean.getChildText("userId"));
            eventAlumniDetailBean.setUser_type(bean.getChildText("user_type"));
            eventAlumniDetailBean.setName(bean.getChildText("name"));
            eventAlumniDetailBean.setCompanyCountryC(bean.getChildText("companyCountryC"));
            eventAlumniDetailBean.setCompanyCountryE(bean.getChildText("companyCountryE"));
            eventAlumniDetailBean.setCompanyProvince(bean.getChildText("companyProvince"));
            eventAlumniDetailBean.setCompanyCity(bean.getChildText("companyCity"));
            eventAlumniDetailBean.setJobTitle(bean.getChildText("jobTitle"));
            eventAlumniDetailBean.setCompanyName(bean.getChildText("companyName"));
            eventAlumniDetailBean.setImageUrl(bean.getChildText("imageUrl"));
            eventAlumniDetailBean.setClassGroupName(bean.getChildText("class"));
            eventAlumniDetailBean.setCompanyAddressC(bean.getChildText("companyAddressC"));
            eventAlumniDetailBean.setCompanyAddressE(bean.getChildText("companyAddressE"));
            eventAlumniDetailBean.setCompanyPhone(bean.getChildText("companyPhone"));
            eventAlumniDetailBean.setCompanyFax(bean.getChildText("companyFax"));
            eventAlumniDetailBean.setEmail(bean.getChildText("email"));
            // The phone number comes from the mobile child here, not from phoneNumber as in the
            // list parsers.
            eventAlumniDetailBean.setPhoneNumber(bean.getChildText("mobile"));
            eventAlumniDetailBean.setUser_desc(bean.getChildText("user_desc"));
            eventAlumniDetailBean.setSina_account(bean.getChildText("sina_account"));
            eventAlumniDetailBean.setWeixin_account(bean.getChildText("weixin_account"));

            // The connection fields, counts included, are copied as raw strings; no numeric
            // conversion is done.
            eventAlumniDetailBean.setLinkedin(bean.getChildText("linkedin"));
            eventAlumniDetailBean.setUnless_connect_counts(bean.getChildText("unless_connect_counts"));
            eventAlumniDetailBean.setHost_counts(bean.getChildText("host_counts"));
            eventAlumniDetailBean.setConnect_level(bean.getChildText("connect_level"));
        }
        return eventAlumniDetailBean;
    }

    /**
     * 返回会员页面的返回其它会员详细信息
     *
     * @throws WXNetResponseException
     * @throws SessionInvalidException
     */
    public static Alumni parseMemberAlumniDetail(String paramsResponse) throws WXNetResponseException,
            QueryMaxException, SessionInvalidException {
        // Parses another member's details from an encrypted response for the member screens.
        // Beyond the plain profile it records is_admin, is_approve and is_member. It applies the
        // same query-limit rule as the other alumni parsers, and with several content elements the
        // last one wins.
        String decryptData = "";
        Alumni eventAlumniDetailBean = null;
        try {
            decryptData = EncryptUtil.decrypt(paramsResponse);
        } catch (Exception e1) {
            e1.printStackTrace();
            return eventAlumniDetailBean;
        }
        LogUtil.createInstance("XMLUTILS parseMemberAlumniDetail").makeLogText(decryptData);
        if (checkTextisNull(decryptData) == null)
            return eventAlumniDetailBean;
        else
            eventAlumniDetailBean = new Alumni();

        Element parseElement = checkTextisNull(decryptData);

        List parseChildList = parseElement.getChildren("content");

        // The first content element's queryLimit is read; a missing content element leaves it
        // empty through the catch below.
        String queryLimit = "";
        try {
            queryLimit = parseElement.getChild("content").getChildText("queryLimit");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if ("YES".equals(queryLimit))
            throw new QueryMaxException("querymax");

        Iterator itBean = parseChildList.iterator();
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            eventAlumniDetailBean = new Alumni();
            eventAlumniDetailBean.setPersonId(bean.getChildText("personId"));
            eventAlumniDetailBean.setUserId(bean.getChildText("userId"));
            eventAlumniDetailBean.setName(bean.getChildText("name"));
            eventAlumniDetailBean.setCompanyCountryC(bean.getChildText("companyCountryC"));
            eventAlumniDetailBean.setCompanyCountryE(bean.getChildText("companyCountryE"));
            eventAlumniDetailBean.setCompanyProvince(bean.getChildText("companyProvince"));
            eventAlumniDetailBean.setCompanyCity(bean.getChildText("companyCity"));
            eventAlumniDetailBean.setJobTitle(bean.getChildText("jobTitle"));
            eventAlumniDetailBean.setCompanyName(bean.getChildText("companyName"));
            eventAlumniDetailBean.setImageUrl(bean.getChildText("imageUrl"));
            eventAlumniDetailBean.setClassGroupName(bean.getChildText("class"));
            eventAlumniDetailBean.setCompanyAddressC(bean.getChildText("companyAddressC"));
            eventAlumniDetailBean.setCompanyAddressE(bean.getChildText("companyAddressE"));
            eventAlumniDetailBean.setCompanyPhone(bean.getChildText("companyPhone"));
            eventAlumniDetailBean.setCompanyFax(bean.getChildText("companyFax"));
            eventAlumniDetailBean.setEmail(bean.getChildText("email"));
            eventAlumniDetailBean.setPhoneNumber(bean.getChildText("mobile"));
            eventAlumniDetailBean.setUser_type(bean.getChildText("user_type"));
            eventAlumniDetailBean.setIs_admin(bean.getChildText("is_admin"));
            eventAlumniDetailBean.setIs_approve(bean.getChildText("is_approve"));
            eventAlumniDetailBean.setIs_member(bean.getChildText("is_member"));
            eventAlumniDetailBean.setUser_desc(bean.getChildText("user_desc"));
            eventAlumniDetailBean.setSina_account(bean.getChildText("sina_account"));
            eventAlumniDetailBean.setLinkedin(bean.getChildText("linkedin"));
            eventAlumniDetailBean.setWeixin_account(bean.getChildText("weixin_account"));
        }
        return eventAlumniDetailBean;
    }

    /**
     * 返回特定活动签到人员列表
     *
     * @throws WXNetResponseException
     * @throws SessionInvalidException
     */
    public static List<Alumni> parseEventDetailAlumniListMsg(String paramsResponse)
            throws WXNetResponseException, QueryMaxException, SessionInvalidException {
        // Parses the sign-in list for one event from a plain, unencrypted response. null is
        // returned for unparsable text or when there is no persons element; otherwise the list may
        // be empty.
        List<Alumni> eventAlumniList = null;

        if (checkTextisNull(paramsResponse) == null)
            return eventAlumniList;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseEventDetailAlumniListMsg").makeLogText(paramsResponse);
        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.parseDesc = desc;

        // The session check runs first, so code 206 becomes SessionInvalidException rather than
        // the generic network error below.
        checkSessionInvalid(parseElement);
        if (!"200".equals(code))
            throw new WXNetResponseException("net response error. code:" + code + ",desc:" + desc);
        // persons wraps both the total and the rows, and it is looked up only after both checks
        // above have passed.
        Element content = parseElement.getChild("persons");

        if (content == null)
            return eventAlumniList;

        // The total is stored as the raw string from the response's total child; it is not counted
        // from the rows returned.
        SessionApp.signNumTotal = content.getChildText("total");
        eventAlumniList = new ArrayList<Alumni>();
        Alumni eventAlumniBean = null;

        List parseChildList = content.getChildren("content");
        Iterator itBean = parseChildList.iterator();
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            eventAlumniBean = new Alumni();
            eventAlumniBean.setPersonId(bean.getChildText("personId"));
            eventAlumniBean.setUserId(bean.getChildText("userId"));
            eventAlumniBean.setName(bean.getChildText("name"));
            eventAlumniBean.setCompanyCountryC(bean.getChildText("companyCountryC"));
            eventAlumniBean.setCompanyCountryE(bean.getChildText("companyCountryE"));
            eventAlumniBean.setCompanyProvince(bean.getChildText("companyProvince"));
            eventAlumniBean.setCompanyCity(bean.getChildText("companyCity"));
            eventAlumniBean.setJobTitle(bean.getChildText("jobTitle"));
            eventAlumniBean.setCompanyName(bean.getChildText("companyName"));
            eventAlumniBean.setImageUrl(bean.getChildText("imageUrl"));
            eventAlumniBean.setClassGroupName(bean.getChildText("class"));
            eventAlumniBean.setCompanyAddressC(bean.getChildText("companyAddressC"));
            eventAlumniBean.setCompanyAddressE(bean.getChildText("companyAddressE"));
            eventAlumniBean.setCompanyPhone(bean.getChildText("companyPhone"));
            eventAlumniBean.setCompanyFax(bean.getChildText("companyFax"));
            eventAlumniBean.setEmail(bean.getChildText("email"));
            eventAlumniBean.setPhoneNumber(bean.getChildText("phoneNumber"));
            eventAlumniList.add(eventAlumniBean);
        }
        return eventAlumniList;
    }

    /**
     * Parses a plain attendee list whose content elements sit directly under the root. It returns
     * null for unparsable input and throws for any code but 200. Otherwise it returns one Alumni
     * per content element, with the same fields as the other list parsers.
     */
    public static List<Alumni> parseEventAlumniDetailMsg(String paramsResponse)
            throws WXNetResponseException, SessionInvalidException {
        List<Alumni> eventAlumniList;
        if (checkTextisNull(paramsResponse) == null)
            return null;
        else
            eventAlumniList = new ArrayList<Alumni>();

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseEventAlumniDetailMsg").makeLogText(paramsResponse);
        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.parseDesc = desc;
        if (!"200".equals(code))
            throw new WXNetResponseException("net response error. code:" + code + ",desc:" + desc);

        Alumni eventAlumniBean = null;
        List parseChildList = parseElement.getChildren("content");
        Iterator itBean = parseChildList.iterator();
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            eventAlumniBean = new Alumni();
            eventAlumniBean.setPersonId(bean.getChildText("personId"));
            eventAlumniBean.setUserId(bean.getChildText("userId"));
            eventAlumniBean.setName(bean.getChildText("name"));
            eventAlumniBean.setCompanyCountryC(bean.getChildText("companyCountryC"));
            eventAlumniBean.setCompanyCountryE(bean.getChildText("companyCountryE"));
            eventAlumniBean.setCompanyProvince(bean.getChildText("companyProvince"));
            eventAlumniBean.setCompanyCity(bean.getChildText("companyCity"));
            eventAlumniBean.setJobTitle(bean.getChildText("jobTitle"));
            eventAlumniBean.setCompanyName(bean.getChildText("companyName"));
            eventAlumniBean.setImageUrl(bean.getChildText("imageUrl"));
            eventAlumniBean.setClassGroupName(bean.getChildText("class"));
            eventAlumniBean.setCompanyAddressC(bean.getChildText("companyAddressC"));
            eventAlumniBean.setCompanyAddressE(bean.getChildText("companyAddressE"));
            eventAlumniBean.setCompanyPhone(bean.getChildText("companyPhone"));
            eventAlumniBean.setCompanyFax(bean.getChildText("companyFax"));
            eventAlumniBean.setEmail(bean.getChildText("email"));
            eventAlumniBean.setPhoneNumber(bean.getChildText("phoneNumber"));
            eventAlumniList.add(eventAlumniBean);
        }
        return eventAlumniList;
    }

    /**
     * Builds the class picker list. A placeholder with id -1 and the pleaseSelectTitle text in
     * both languages comes first, followed by one ClassGroup per content element. The activity is
     * needed only to read that string resource, and the method returns null for unparsable input.
     */
    public static List<ClassGroup> parseClassList(String paramsResponse, Activity activity)
            throws WXNetResponseException, SessionInvalidException {
        if (checkTextisNull(paramsResponse) == null)
            return null;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseClassList").makeLogText(paramsResponse);

        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.parseDesc = desc;
        List<ClassGroup> classList = new ArrayList<ClassGroup>();
        // 此处，增加一个“请选择”的班级组
        ClassGroup defaultClass = new ClassGroup();
        defaultClass.setClassId("-1");
        defaultClass.setEnName(activity.getString(R.string.pleaseSelectTitle));
        defaultClass.setCnName(activity.getString(R.string.pleaseSelectTitle));
        // A non-null result always holds at least the placeholder, so server rows start at index
        // 1.
        classList.add(defaultClass);

        List parseChildList = parseElement.getChildren("content");
        Iterator itBean = parseChildList.iterator();
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            ClassGroup classBean = new ClassGroup();
            classBean.setClassId(bean.getChildText("id"));
            classBean.setEnName(bean.getChildText("ename"));
            classBean.setCnName(bean.getChildText("cname"));
            classList.add(classBean);
        }
        return classList;
    }

    /**
     * Builds the class picker for the nested contents/content/class layout. It throws for any code
     * but 200, and both wrapper elements must be present.
     */
    public static List<ClassGroup2> parseClassList2(String paramsResponse, Activity activity)
            throws WXNetResponseException, SessionInvalidException {
        if (checkTextisNull(paramsResponse) == null)
            return null;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseClassList2").makeLogText(paramsResponse);

        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.parseDesc = desc;
        if (!"200".equals(code))
            throw new WXNetResponseException("net response error. code:" + code + ",desc:" + desc);

        List<ClassGroup2> classList = new ArrayList<ClassGroup2>();
        // 此处，增加一个“请选择”的班级组
        ClassGroup2 defaultClass = new ClassGroup2();
        defaultClass.setId("-1");
        defaultClass.setClassname(activity.getString(R.string.pleaseSelectTitle));
        defaultClass.setDatabase_id(0);
        classList.add(defaultClass);

        Element parseChild = parseElement.getChild("contents");
        Element parseContents = parseChild.getChild("content");

        List parseChildList = parseContents.getChildren("class");
        Iterator itBean = parseChildList.iterator();
        // num starts at 1 because the placeholder took database_id 0, so database_id always equals
        // the row's list index. For example, classes X and Y yield placeholder 0, X 1 and Y 2.
        int num = 1;
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            ClassGroup2 classBean = new ClassGroup2();
            classBean.setId(bean.getChildText("id"));
            classBean.setClassname(bean.getChildText("classname"));
            classBean.setDatabase_id(num);
            classList.add(classBean);
            num++;
        }
        return classList;
    }

    /**
     * Builds the industry picker list with a -1 placeholder first, then one Industry per content
     * element. Unlike the favourite variant, no database_id is assigned. It returns null for
     * unparsable input.
     */
    public static List<Industry> parseIndustryList(String paramsResponse, Activity activity)
            throws WXNetResponseException, SessionInvalidException {
        if (checkTextisNull(paramsResponse) == null)
            return null;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseIndustryList").makeLogText(paramsResponse);

        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.parseDesc = desc;
        List<Industry> industryList = new ArrayList<Industry>();
        // 此处，增加一个“请选择”的行业
        Industry defaultIndustry = new Industry();
        defaultIndustry.setIndustryId("-1");
        defaultIndustry.setEnName(activity.getString(R.string.pleaseSelectTitle));
        defaultIndustry.setCnName(activity.getString(R.string.pleaseSelectTitle));
        industryList.add(defaultIndustry);

        List parseChildList = parseElement.getChildren("content");
        Iterator itBean = parseChildList.iterator();
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            Industry industryBean = new Industry();
            industryBean.setIndustryId(bean.getChildText("id"));
            industryBean.setEnName(bean.getChildText("ename"));
            industryBean.setCnName(bean.getChildText("cname"));
            industryList.add(industryBean);
        }
        return industryList;
    }

    /**
     * Builds the industry filter list with an entry for all industries first, using the all string
     * resource for both names. Only desc is read from the response header.
     */
    public static List<Industry> parseFavoriteIndustryList(String paramsResponse, Activity activity)
            throws WXNetResponseException, SessionInvalidException {
        if (checkTextisNull(paramsResponse) == null)
            return null;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseFavoriteIndustryList").makeLogText(paramsResponse);

        String desc = parseElement.getChildText("desc");
        SessionApp.parseDesc = desc;
        List<Industry> industryList = new ArrayList<Industry>();
        // 此处，增加一个“全部”的行业
        int num = 0;
        Industry defaultIndustry = new Industry();
        defaultIndustry.setIndustryId("-1");
        defaultIndustry.setEnName(activity.getString(R.string.all));
        defaultIndustry.setCnName(activity.getString(R.string.all));
        defaultIndustry.setDatabase_id(num);
        industryList.add(defaultIndustry);

        List parseChildList = parseElement.getChildren("content");
        Iterator itBean = parseChildList.iterator();
        while (itBean.hasNext()) {
            // num is raised before each row, and the all entry holds 0, so each database_id
            // matches its list index: three rows get 1, 2 and 3.
            num++;
            Element bean = (Element) itBean.next();
            Industry industryBean = new Industry();
            industryBean.setIndustryId(bean.getChildText("id"));
            industryBean.setEnName(bean.getChildText("ename"));
            industryBean.setCnName(bean.getChildText("cname"));
            industryBean.setDatabase_id(num);
            industryList.add(industryBean);
        }

        return industryList;
    }

    /**
     * 全国活动:城市列表
     *
     * @throws WXNetResponseException
     * @throws SessionInvalidException
     */
    public static List<EventCity> parseCityList(String paramsResponse)
            throws WXNetResponseException, SessionInvalidException {
        // Parses the city list from citys/city elements. The id is converted to int with 0 as the
        // second DataConversion argument, while order stays a string. It returns null for
        // unparsable input and throws for any code but 200.
        if (checkTextisNull(paramsResponse) == null)
            return null;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseCityList").makeLogText(paramsResponse);

        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.parseDesc = desc;
        if (!"200".equals(code))
            throw new WXNetResponseException("net response error. code:" + code + ",desc:" + desc);

        List<EventCity> cityList = new ArrayList<EventCity>();
        Element citys = parseElement.getChild("citys");
        List parseChildList = citys.getChildren("city");
        Iterator itBean = parseChildList.iterator();
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            EventCity cityBean = new EventCity();
            cityBean.setCityId(DataConversion.parseInt(bean.getChildText("id"), 0));
            cityBean.setEnName(bean.getChildText("ename"));
            cityBean.setCnName(bean.getChildText("cname"));
            cityBean.setOrder(bean.getChildText("order"));
            cityList.add(cityBean);
        }
        return cityList;
    }

    /**
     * 全国活动:国家列表
     *
     * @throws WXNetResponseException
     * @throws SessionInvalidException
     */
    public static List<Country> parseCountryList(String paramsResponse, Activity activity)
            throws WXNetResponseException, SessionInvalidException {
        // Builds the country filter list with an all entry of id -1 first, then one Country per
        // content element, each taking its order from displayNum. It returns null for unparsable
        // input.
        if (checkTextisNull(paramsResponse) == null)
            return null;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseCountryList").makeLogText(paramsResponse);

        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.parseDesc = desc;
        List<Country> countryList = new ArrayList<Country>();
        // 此处，增加一个“全部”的国家
        Country defaultCountry = new Country();
        defaultCountry.setCountryId("-1");
        defaultCountry.setEnName(activity.getString(R.string.all));
        defaultCountry.setCnName(activity.getString(R.string.all));
        countryList.add(defaultCountry);

        List parseChildList = parseElement.getChildren("content");
        Iterator itBean = parseChildList.iterator();
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            Country countryBean = new Country();
            countryBean.setCountryId(bean.getChildText("id"));
            countryBean.setEnName(bean.getChildText("ename"));
            countryBean.setCnName(bean.getChildText("cname"));
            countryBean.setOrder(bean.getChildText("displayNum"));
            countryList.add(countryBean);
        }
        return countryList;
    }

    /**
     * Maps each content element to an EventSponsor, keeping id, host_name and host_type as
     * strings. It returns null for unparsable input and throws for any code but 200.
     */
    public static List<EventSponsor> parseEventSponsorList(String paramsResponse)
            throws WXNetResponseException, SessionInvalidException {
        if (checkTextisNull(paramsResponse) == null)
            return null;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseEventSponsorList").makeLogText(paramsResponse);

        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.parseDesc = desc;
        if (!"200".equals(code))
            throw new WXNetResponseException("net response error. code:" + code + ",desc:" + desc);

        List<EventSponsor> eventSponsorList = new ArrayList<EventSponsor>();
        List parseChildList = parseElement.getChildren("content");
        Iterator itBean = parseChildList.iterator();
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            EventSponsor eventSponsorBean = new EventSponsor();
            eventSponsorBean.setSponsorId(bean.getChildText("id"));
            eventSponsorBean.setHostName(bean.getChildText("host_name"));
            eventSponsorBean.setHostType(bean.getChildText("host_type"));
            eventSponsorList.add(eventSponsorBean);
        }
        return eventSponsorList;
    }

    /**
     * Parses root-level content elements into Event beans. The header code is not read, so the
     * result depends only on the content present. contentUrl becomes the URL, and an empty list is
     * returned when there are no items.
     */
    public static List<Event> parseEventsMsg(String paramsResponse) throws WXNetResponseException,
            SessionInvalidException {
        if (checkTextisNull(paramsResponse) == null)
            return null;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseEventsMsg").makeLogText(paramsResponse);
        List<Event> eventsList = new ArrayList<Event>();
        List parseChildList = parseElement.getChildren("content");
        Iterator itBean = parseChildList.iterator();
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            Event eventsBean = new Event();
            eventsBean.setEventId(bean.getChildText("id"));
            eventsBean.setDate(bean.getChildText("date"));
            eventsBean.setTitle(bean.getChildText("title"));
            eventsBean.setUrl(bean.getChildText("contentUrl"));
            eventsBean.setThumbnail_pic(bean.getChildText("thumbnail_pic"));// 获得缩略图地址
            eventsBean.setBmiddle_pic(bean.getChildText("bmiddle_pic"));
            eventsList.add(eventsBean);
        }
        return eventsList;
    }

    /**
     * Reads events from newsList/news. Here the URL tag is content_url with an underscore, and
     * image_url is also kept. The newsList element must be present, and no code is checked.
     */
    public static List<Event> parseWXEventsMsg(String paramsResponse) throws WXNetResponseException,
            SessionInvalidException {
        if (checkTextisNull(paramsResponse) == null)
            return null;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseWXEventsMsg").makeLogText(paramsResponse);
        List<Event> eventsList = new ArrayList<Event>();
        Element newslist = parseElement.getChild("newsList");
        List parseChildList = newslist.getChildren("news");
        Iterator itBean = parseChildList.iterator();
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            Event eventsBean = new Event();
            eventsBean.setEventId(bean.getChildText("id"));
            eventsBean.setDate(bean.getChildText("date"));
            eventsBean.setTitle(bean.getChildText("title"));
            eventsBean.setUrl(bean.getChildText("content_url"));
            eventsBean.setImage_url(bean.getChildText("image_url"));
            eventsBean.setThumbnail_pic(bean.getChildText("thumbnail_pic"));// 获得缩略图地址
            eventsBean.setBmiddle_pic(bean.getChildText("bmiddle_pic"));
            eventsList.add(eventsBean);
        }
        return eventsList;
    }

    /**
     * Maps root-level content elements to News beans. It returns an empty list when there are none
     * and null only for unparsable input.
     */
    public static List<News> parseNewsList(String paramsResponse) throws WXNetResponseException, SessionInvalidException {
        if (checkTextisNull(paramsResponse) == null)
            return null;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseNewsList").makeLogText(paramsResponse);
        List<News> newsList = new ArrayList<News>();
        List parseChildList = parseElement.getChildren("content");
        if (parseChildList != null) {
            Iterator itBean = parseChildList.iterator();
            while (itBean.hasNext()) {
                Element bean = (Element) itBean.next();
                News eventsBean = new News();
                eventsBean.setNewsId(bean.getChildText("id"));
                eventsBean.setDate(bean.getChildText("date"));
                eventsBean.setTitle(bean.getChildText("title"));
                eventsBean.setUrl(bean.getChildText("contentUrl"));
                newsList.add(eventsBean);
            }
        }
        return newsList;
    }

    /**
     * Parses the event list from events/event. As a side effect it stores the academic forum and
     * learning tour counters in SessionApp as ints. It throws for any code but 200.
     */
    public static List<EventList> parseEventsListMsg(String paramsResponse) throws WXNetResponseException,
            SessionInvalidException {
        if (checkTextisNull(paramsResponse) == null)
            return null;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseEventsListMsg").makeLogText(paramsResponse);
        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.parseDesc = desc;
        if (!"200".equals(code))
            throw new WXNetResponseException("net response error. code:" + code + ",desc:" + desc);

        // The counters are stored before the events element is read, each with 0 as the second
        // DataConversion argument.
        SessionApp.academic_forum_counts = DataConversion.parseInt(parseElement
                .getChildText("academic_forum_counts"), 0);
        SessionApp.learning_tour_counts = DataConversion.parseInt(parseElement.getChildText("learning_tour_counts"), 0);

        List<EventList> eventsList = new ArrayList<EventList>();
        Element eventlist = parseElement.getChild("events");
        List parseChildList = eventlist.getChildren("event");
        Iterator itBean = parseChildList.iterator();
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            EventList eventsBean = new EventList();
            eventsBean.setEventId(bean.getChildText("id"));
            // The bean's date is taken from the timeInt child, not from a date child. orders is
            // the only field converted to int.
            eventsBean.setDate(bean.getChildText("timeInt"));
            eventsBean.setTitle(bean.getChildText("title"));
            eventsBean.setCity(bean.getChildText("city_name")); // 活动城市名称
            eventsBean.setHostName(bean.getChildText("host_name"));
            eventsBean.setHostId(bean.getChildText("host_id"));
            eventsBean.setSignupCount(bean.getChildText("apply_count"));
            eventsBean.setCheckinCount(bean.getChildText("checkin_count"));
            eventsBean.setImage_url(bean.getChildText("image_url"));
            eventsBean.setInterval_days(bean.getChildText("interval_days"));
            eventsBean.setIs_recent(bean.getChildText("is_recent"));
            eventsBean.setParticipation_count(bean.getChildText("participation_count"));
            eventsBean.setOrders(DataConversion.parseInt(bean.getChildText("orders"), 0));

            eventsList.add(eventsBean);
        }
        return eventsList;
    }

    /**
     * Parses one event's detail. Membership flags and the action button come from the root, and
     * the event data comes from an optional event child. It returns null only for unparsable
     * input.
     */
    public static EventDetail parseEventsDetailMsg(String paramsResponse)
            throws WXNetResponseException, SessionInvalidException {
        EventDetail eventDetailBean = null;
        if (checkTextisNull(paramsResponse) == null)
            return eventDetailBean;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseEventsDetailMsg").makeLogText(paramsResponse);
        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.parseDesc = desc;

        // The session check precedes the code check, so code 206 surfaces as
        // SessionInvalidException.
        checkSessionInvalid(parseElement);
        if (!"200".equals(code))
            throw new WXNetResponseException("net response error. code:" + code + ",desc:" + desc);

        eventDetailBean = new EventDetail();
        // These flags and the button fields sit on the root, outside event, so they are set even
        // when the event child is missing.
        eventDetailBean.setIs_member(parseElement.getChildText("is_member"));
        eventDetailBean.setIs_admin(parseElement.getChildText("is_admin"));
        eventDetailBean.setIs_approve(parseElement.getChildText("is_approve"));

        eventDetailBean.setButton_type(parseElement.getChildText("button_type"));
        eventDetailBean.setButton_text(parseElement.getChildText("button_text"));
        eventDetailBean.setOrder_id(parseElement.getChildText("order_id"));

        Element detailContent = parseElement.getChild("event");
        // Without an event child the bean is still returned, carrying only the root-level fields,
        // and SessionApp's current event and host stay unchanged.
        if (detailContent != null) {
            eventDetailBean.setEventId(detailContent.getChildText("id"));
            eventDetailBean.setTime(detailContent.getChildText("date"));
            eventDetailBean.setTimeStr(detailContent.getChildText("time"));
            eventDetailBean.setTitle(detailContent.getChildText("title"));
            eventDetailBean.setHostId(detailContent.getChildText("host_id"));
            eventDetailBean.setHostName(detailContent.getChildText("host_name"));
            eventDetailBean.setHostImg(detailContent.getChildText("host_thumbnail"));

            eventDetailBean.setSingupCount(detailContent.getChildText("apply_count"));
            eventDetailBean.setCheckinCount(detailContent.getChildText("checkin_count"));
            eventDetailBean.setCommentCount(detailContent.getChildText("comment_count"));
            eventDetailBean.setWinnerCount(detailContent.getChildText("winner_count"));
            eventDetailBean.setDesc(detailContent.getChildText("desc"));
            // Coordinates are parsed as doubles with 0.0 as the second DataConversion argument.
            eventDetailBean
                    .setLatitude(DataConversion.parseDouble(detailContent.getChildText("latitude"), 0.0));
            eventDetailBean.setLongitude(DataConversion.parseDouble(detailContent.getChildText("longitude"), 0.0));

            eventDetailBean.setTel(detailContent.getChildText("contact_phone"));
            eventDetailBean.setAddress(detailContent.getChildText("address"));
            eventDetailBean.setContact(detailContent.getChildText("contact"));

            eventDetailBean.setPostCount(detailContent.getChildText("post_count"));
            eventDetailBean.setLastId(detailContent.getChildText("last_post_id"));
            eventDetailBean.setLastName(detailContent.getChildText("last_post_author"));
            eventDetailBean.setLastMsg(detailContent.getChildText("last_post_message"));
            eventDetailBean.setLastTime(detailContent.getChildText("last_post_time"));

            eventDetailBean.setImage_url(detailContent.getChildText("image_url"));
            eventDetailBean.setParticipation_count(detailContent.getChildText("participation_count"));
            eventDetailBean.setParticipation_is_write(detailContent.getChildText("participation_is_write"));
            eventDetailBean.setIs_participationtd(detailContent.getChildText("is_participationtd"));
            // These SessionApp fields are overwritten every time an event child is parsed, so they
            // hold the most recently parsed event's ids, host type and SMS flag.
            SessionApp.allow_sms = detailContent.getChildText("allow_sms");
            SessionApp.currentEventId = detailContent.getChildText("id");
            SessionApp.currentHostId = detailContent.getChildText("host_id");
            SessionApp.currentHostType = detailContent.getChildText("host_type");
        }

        return eventDetailBean;
    }

    /**
     * Parses a host's profile from the host element. It returns null for unparsable input and
     * throws for any code but 200; otherwise it always returns a Sponsor.
     */
    public static Sponsor parseSponsorMsg(String paramsResponse) throws WXNetResponseException,
            SessionInvalidException {
        Sponsor sponsorBean = null;
        if (checkTextisNull(paramsResponse) == null)
            return sponsorBean;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseSponsorMsg").makeLogText(paramsResponse);
        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.parseDesc = desc;
        if (!"200".equals(code))
            throw new WXNetResponseException("net response error. code:" + code + ",desc:" + desc);

        sponsorBean = new Sponsor();
        List managerList;
        // The nested checks reduce every missing-element case, whether no host or no managers, to
        // a null managerList that is handled once below.
        Element detailContent = parseElement.getChild("host");
        if (detailContent != null) {
            Element managers = detailContent.getChild("managers");
            if (managers != null)
                managerList = managers.getChildren("manager");
            else
                managerList = null;
        } else
            managerList = null;

        // Both conditions are needed: managerList is null for missing elements and empty when
        // managers has no manager child, and either way managerMsg becomes the empty string.
        if (managerList != null && managerList.size() > 0) {
            Iterator itBean = managerList.iterator();
            StringBuffer managerMsgBuff = new StringBuffer();
            while (itBean.hasNext()) {
                Element bean = (Element) itBean.next();
                // getValue returns the concatenated text of the manager element and all its
                // descendants. Each value is followed by #, so managers A and B give A#B# with a
                // trailing separator.
                managerMsgBuff.append(bean.getValue());
                managerMsgBuff.append("#");
            }
            sponsorBean.setManagerMsg(managerMsgBuff.toString());
        } else
            sponsorBean.setManagerMsg("");

        // With no host element, only managerMsg is filled in on the returned bean.
        if (detailContent == null)
            return sponsorBean;
        sponsorBean.setSponsorId(detailContent.getChildText("id"));
        sponsorBean.setName(detailContent.getChildText("name"));
        sponsorBean.setImgUrl(detailContent.getChildText("thumbnail"));
        sponsorBean.setCreateTime(detailContent.getChildText("create_time"));
        sponsorBean.setDesc(detailContent.getChildText("desc"));
        sponsorBean.setEmail(detailContent.getChildText("email"));
        sponsorBean.setWeibo(detailContent.getChildText("weibo"));
        sponsorBean.setWebUrl(detailContent.getChildText("website"));
        sponsorBean.setCharge(detailContent.getChildText("fee_desc"));
        sponsorBean.setTel(detailContent.getChildText("phone_number"));
        sponsorBean.setMemberCount(detailContent.getChildText("memberCount"));
        sponsorBean.setEventCount(detailContent.getChildText("eventCount"));
        sponsorBean.setIfAdmin(detailContent.getChildText("ifAdmin"));
        sponsorBean.setIfMember(detailContent.getChildText("ifMember"));
        sponsorBean.setHost_sub_type_value(detailContent.getChildText("host_sub_type_value"));
        sponsorBean.setIs_read(detailContent.getChildText("is_read"));
        sponsorBean.setIs_writer(detailContent.getChildText("is_writer"));
        sponsorBean.setHost_type_value(detailContent.getChildText("host_type_value"));

        // The admin flag and type value are also copied into SessionApp, overwriting whatever
        // earlier host or member parsing stored there.
        SessionApp.currentIsAdmin = detailContent.getChildText("ifAdmin");
        SessionApp.currentHost_type_value = detailContent.getChildText("host_type_value");

        return sponsorBean;
    }

    /**
     * Reports whether the response code is 200, storing code and desc in SessionApp's softCheck
     * fields and desc in parseDesc. It never throws; unparsable input returns false without
     * touching SessionApp.
     */
    public static boolean parseCheckValid(String paramsResponse) throws WXNetResponseException,
            SessionInvalidException {
        boolean bRet = false;
        if (checkTextisNull(paramsResponse) == null)
            return bRet;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseCheckValid").makeLogText(paramsResponse);
        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.softCheckCode = code;
        SessionApp.softCheckDesc = desc;
        SessionApp.parseDesc = desc;
        if ("200".equals(SessionApp.softCheckCode))
            bRet = true;

        return bRet;
    }

    /**
     * Checks a sign-in response and stores the mobile, email and sina_username values in
     * SessionApp's update fields. It logs under the parseCheckValid label.
     */
    public static boolean parseSignInCheckValid(String paramsResponse)
            throws WXNetResponseException, SessionInvalidException {
        boolean bRet = false;
        if (checkTextisNull(paramsResponse) == null)
            return bRet;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseCheckValid").makeLogText(paramsResponse);

        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.parseDesc = desc;
        // A non-200 code throws here, so the later comparison only ever sees 200. After a
        // successful parse the method either throws or returns true.
        if (!"200".equals(code))
            throw new WXNetResponseException("net response error. code:" + code + ",desc:" + desc);

        SessionApp.softCheckCode = parseElement.getChildText("code");
        SessionApp.softCheckDesc = parseElement.getChildText("desc");

        // The update fields are overwritten on every successful call; an absent child stores null.
        SessionApp.updatePhoneNum = parseElement.getChildText("mobile");
        SessionApp.updateEmail = parseElement.getChildText("email");
        SessionApp.updateSina = parseElement.getChildText("sina_username");

        if ("200".equals(SessionApp.softCheckCode))
            bRet = true;

        return bRet;
    }

    /**
     * Parses the feedback form data with its own SAXBuilder instead of checkTextisNull, and
     * returns null when the build throws. The input must not be null, since a StringReader is
     * built from it first.
     */
    public static Feedback parseFeedback(String paramsResponse) throws WXNetResponseException,
            SessionInvalidException {
        StringReader returnString = new StringReader(paramsResponse);
        SAXBuilder builder = new SAXBuilder();
        builder.setEntityResolver(NO_EXTERNAL_ENTITIES);
        Document doc;
        try {
            doc = builder.build(returnString);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Feedback feedbackBean = new Feedback();

        Element feedbackElement = doc.getRootElement();
        checkSessionInvalid(feedbackElement);
        // The response must have a samples element. Each sample's text is followed by #, so
        // samples A and B give A#B#, and no samples gives the empty string.
        List parseChildList = feedbackElement.getChild("samples").getChildren("sample");
        Iterator itBean = parseChildList.iterator();
        StringBuffer buff = new StringBuffer();
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            buff.append(bean.getText());
            buff.append("#");
        }
        feedbackBean.setSampleMsg(buff.toString());
        feedbackBean.setTel(feedbackElement.getChildText("phone"));
        feedbackBean.setEmail(feedbackElement.getChildText("email"));
        return feedbackBean;
    }

    /**
     * Parses host associations from hosts/host. id and the three counters become ints via
     * DataConversion with 0 as the second argument, while the name and logo stay strings. It
     * throws for any code but 200.
     */
    public static List<Association> parseAssociationList(String paramsResponse)
            throws WXNetResponseException, SessionInvalidException {
        if (checkTextisNull(paramsResponse) == null)
            return null;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseAssociationList").makeLogText(paramsResponse);
        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.parseDesc = desc;
        if (!"200".equals(code))
            throw new WXNetResponseException("net response error. code:" + code + ",desc:" + desc);

        List<Association> associationList = new ArrayList<Association>();
        Element association = parseElement.getChild("hosts");
        List parseChildList = association.getChildren("host");
        Iterator itBean = parseChildList.iterator();
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            Association associationBean = new Association();
            associationBean.setId(DataConversion.parseInt(bean.getChildText("id"), 0));
            associationBean.setEvent_count(DataConversion.parseInt(bean.getChildText("event_count"), 0));
            associationBean.setHost_type(DataConversion.parseInt(bean.getChildText("host_type"), 0));
            associationBean.setMember_count(DataConversion.parseInt(bean.getChildText("member_count"), 0));
            associationBean.setHost_name(bean.getChildText("host_name"));
            associationBean.setLogo_file(bean.getChildText("logo_file"));
            associationList.add(associationBean);
        }
        return associationList;
    }

    /**
     * Parses host types with their sub-types into HostType beans. Each type needs a host_sub_types
     * child, whose host_sub_type entries become rows of a String[n][4] array. It returns null for
     * unparsable input and throws for any code but 200.
     */
    public static List<HostType> parseAssociationType(String paramsResponse) throws WXNetResponseException {
        if (checkTextisNull(paramsResponse) == null)
            return null;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseAssociationType").makeLogText(paramsResponse);
        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.parseDesc = desc;
        if (!"200".equals(code))
            throw new WXNetResponseException("net response error. code:" + code + ",desc:" + desc);

        List<HostType> hostTypeList = new ArrayList<HostType>();
        Element host_types = parseElement.getChild("host_types");
        List host_typelist = host_types.getChildren("host_type");
        Iterator itBean = host_typelist.iterator();
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            Element host_sub_types = bean.getChild("host_sub_types");
            List sub_typelist = host_sub_types.getChildren("host_sub_type");
            // Each row holds sub_type_id, sub_type_name, sub_type_value and orders at indices 0 to
            // 3; for example, two sub-types give a 2 by 4 array.
            String[][] sub_types = new String[sub_typelist.size()][4];
            int i = 0;
            HostType hostTypeBean = new HostType();
            Iterator itSubBean = sub_typelist.iterator();
            while (itSubBean.hasNext()) {
                Element subBean = (Element) itSubBean.next();
                sub_types[i][0] = subBean.getChildText("sub_type_id");
                sub_types[i][1] = subBean.getChildText("sub_type_name");
                sub_types[i][2] = subBean.getChildText("sub_type_value");
                sub_types[i][3] = subBean.getChildText("orders");
                // The same array reference is handed over on every pass, so after the loop the
                // bean sees all rows. With zero sub-types the setter is never called, and the
                // bean's array is never set.
                hostTypeBean.setmArraySub(sub_types);
                i++;
            }
            hostTypeBean.setType_id(bean.getChildText("type_id"));
            hostTypeBean.setType_name(bean.getChildText("type_name"));
            hostTypeBean.setType_value(bean.getChildText("type_value"));
            // Both display values start at 0 for every type.
            hostTypeBean.setItem_color_value("0");
            hostTypeBean.setLine_value("0");
            hostTypeList.add(hostTypeBean);
        }
        return hostTypeList;
    }

    /**
     * Parses a host's member list. host_id and host_type from persons go to SessionApp as the
     * current host. It throws for any code but 200.
     */
    public static List<Member> parseHostMemberList(String paramsResponse)
            throws WXNetResponseException, SessionInvalidException {
        if (checkTextisNull(paramsResponse) == null)
            return null;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseHostMemberList").makeLogText(paramsResponse);
        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.parseDesc = desc;
        if (!"200".equals(code))
            throw new WXNetResponseException("net response error. code:" + code + ",desc:" + desc);

        List<Member> memberList = new ArrayList<Member>();
        Element persons = parseElement.getChild("persons");
        // persons must be present, since its children are read directly without a null test.
        SessionApp.currentHostId = persons.getChildText("host_id");
        SessionApp.currentHostType = persons.getChildText("host_type");
        List association = persons.getChildren("content");
        Iterator itBean = association.iterator();
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            Member memberBean = new Member();
            memberBean.setCompanyName(bean.getChildText("companyName"));
            memberBean.setImageUrl(bean.getChildText("imageUrl"));
            memberBean.setIndustry_name(bean.getChildText("industry_name"));

            memberBean.setIs_admin(bean.getChildText("is_admin"));
            // This is written once per member, so SessionApp.currentIsAdmin ends up with the last
            // member's is_admin value; with no members it keeps its earlier value.
            SessionApp.currentIsAdmin = bean.getChildText("is_admin");

            memberBean.setIs_approve(bean.getChildText("is_approve"));
            memberBean.setName(bean.getChildText("name"));
            // The member's user id is taken from the personId child.
            memberBean.setUser_id(bean.getChildText("personId"));
            memberBean.setTime(bean.getChildText("time"));
            memberBean.setUser_type(bean.getChildText("user_type"));
            memberBean.setClass_name(bean.getChildText("class"));
            memberList.add(memberBean);
        }
        return memberList;
    }

    /**
     * Uses the same layout as parseHostMemberList but returns Alumni beans and adds check-in,
     * level, application and fee fields. Like that method, it updates the current host in
     * SessionApp and leaves currentIsAdmin at the last row's value.
     */
    public static List<Alumni> parseSignInMemberList(String paramsResponse)
            throws WXNetResponseException, SessionInvalidException {
        if (checkTextisNull(paramsResponse) == null)
            return null;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseSignInMemberList").makeLogText(paramsResponse);
        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.parseDesc = desc;
        if (!"200".equals(code))
            throw new WXNetResponseException("net response error. code:" + code + ",desc:" + desc);

        List<Alumni> memberList = new ArrayList<Alumni>();
        Element persons = parseElement.getChild("persons");
        SessionApp.currentHostId = persons.getChildText("host_id");
        SessionApp.currentHostType = persons.getChildText("host_type");
        List association = persons.getChildren("content");
        Iterator itBean = association.iterator();
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            Alumni memberBean = new Alumni();
            memberBean.setCompanyName(bean.getChildText("companyName"));
            memberBean.setImageUrl(bean.getChildText("imageUrl"));
            memberBean.setIndustry_name(bean.getChildText("industry_name"));

            memberBean.setIs_admin(bean.getChildText("is_admin"));
            SessionApp.currentIsAdmin = bean.getChildText("is_admin");

            memberBean.setIs_approve(bean.getChildText("is_approve"));
            memberBean.setName(bean.getChildText("name"));
            memberBean.setIs_member(bean.getChildText("is_member"));
            memberBean.setPersonId(bean.getChildText("personId"));
            memberBean.setUser_type(bean.getChildText("user_type"));
            memberBean.setClassGroupName(bean.getChildText("class"));

            memberBean.setIs_check(bean.getChildText("is_check"));
            memberBean.setMember_level(bean.getChildText("member_level"));
            memberBean.setHas_applied(bean.getChildText("has_applied"));
            memberBean.setFee_to_pay(bean.getChildText("fee_to_pay"));
            memberBean.setFee_paid(bean.getChildText("fee_paid"));
            memberList.add(memberBean);
        }
        return memberList;
    }

    /**
     * Parses posts from posts/post. The session check comes before the code is even read, so code
     * 206 always surfaces as SessionInvalidException.
     */
    public static List<PostBean> parsePostList(String paramsResponse) throws WXNetResponseException,
            SessionInvalidException {
        if (checkTextisNull(paramsResponse) == null)
            return null;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parsePostList").makeLogText(paramsResponse);
        checkSessionInvalid(parseElement);
        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.parseDesc = desc;
        if (!"200".equals(code))
            throw new WXNetResponseException("net response error. code:" + code + ",desc:" + desc);

        List<PostBean> postList = new ArrayList<PostBean>();
        Element posts = parseElement.getChild("posts");
        List association = posts.getChildren("post");
        Iterator itBean = association.iterator();
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            PostBean postBean = new PostBean();
            postBean.setId(bean.getChildText("id"));
            postBean.setMessage(bean.getChildText("message"));
            postBean.setUser_id(bean.getChildText("user_id"));
            postBean.setHost_name(bean.getChildText("host_name"));
            postBean.setHost_id(bean.getChildText("host_id"));
            postBean.setUser_name(bean.getChildText("user_name"));
            postBean.setUser_type(bean.getChildText("user_type"));
            postBean.setImage_url(bean.getChildText("image_url"));

            // Numbers go through DataConversion with zero second arguments: coordinates and
            // distance as doubles, create_time as a long, and the counts and is_fav as ints. The
            // longtitude tag is read with that exact spelling.
            postBean.setLatitude(DataConversion.parseDouble(bean.getChildText("latitude"), 0.0));
            postBean.setLongtitude(DataConversion.parseDouble(bean.getChildText("longtitude"), 0.0));
            postBean.setCreate_time(DataConversion.parseLong(bean.getChildText("create_time"), 0L));

            postBean.setHas_location(bean.getChildText("has_location"));
            postBean.setComment_count(DataConversion.parseInt(bean.getChildText("comment_count"), 0));
            postBean.setIs_sms_inform(bean.getChildText("is_sms_inform"));

            postBean.setIs_cool(bean.getChildText("is_cool"));
            postBean.setSmall_photo_url(bean.getChildText("small_photo_url"));
            postBean.setCool_count(DataConversion.parseInt(bean.getChildText("cool_count"), 0));
            postBean.setOrders(bean.getChildText("orders"));

            postBean.setDistance(DataConversion.parseDouble(bean.getChildText("distance"), 0.0));
            postBean.setClass_name(bean.getChildText("class"));
            postBean.setIs_delete_post(bean.getChildText("is_delete_post"));
            postBean.setPhoto_url(bean.getChildText("photo_url"));
            postBean.setPlat_info(bean.getChildText("plat_info"));
            postBean.setVersion(bean.getChildText("version"));
            postBean.setIs_fav(DataConversion.parseInt(bean.getChildText("is_fav"), 0));
            postBean.setTag_ids(bean.getChildText("tag_ids"));
            postBean.setIs_hava_questionaire(bean.getChildText("is_hava_questionaire"));
            postBean.setUser_is_answered(bean.getChildText("user_is_answered"));
            postBean.setPlace(bean.getChildText("place"));
            postBean.setQuestionaire_url(bean.getChildText("questionaire_url"));
            postBean.setLookup_questionaire_url(bean.getChildText("lookup_questionaire_url"));

            postList.add(postBean);
        }
        return postList;
    }

    /**
     * Parses comments from comments/comment. create_time becomes a long and everything else stays
     * a string. It returns null for unparsable input and throws for any code but 200.
     */
    public static List<CommentBean> parseCommentList(String paramsResponse) throws WXNetResponseException,
            SessionInvalidException {
        if (checkTextisNull(paramsResponse) == null)
            return null;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseCommentList").makeLogText(paramsResponse);
        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.parseDesc = desc;
        if (!"200".equals(code))
            throw new WXNetResponseException("net response error. code:" + code + ",desc:" + desc);

        List<CommentBean> commentList = new ArrayList<CommentBean>();
        Element posts = parseElement.getChild("comments");
        List association = posts.getChildren("comment");
        Iterator itBean = association.iterator();
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            CommentBean commentBean = new CommentBean();
            commentBean.setId(bean.getChildText("id"));
            commentBean.setMessage(bean.getChildText("message"));
            commentBean.setUser_id(bean.getChildText("user_id"));
            commentBean.setUser_name(bean.getChildText("user_name"));
            commentBean.setIs_delete_comment(bean.getChildText("is_delete_comment"));
            commentBean.setUser_type(bean.getChildText("user_type"));
            commentBean.setImage_url(bean.getChildText("image_url"));
            commentBean.setCreate_time(DataConversion.parseLong(bean.getChildText("create_time"), 0L));
            commentList.add(commentBean);
        }
        return commentList;
    }

    /**
     * Parses the shake result list. The session check comes first, then the code check, and the
     * winner type and text go to SessionApp before the persons are read.
     */
    public static List<ShakeBean> parseShakeMemberList(String paramsResponse)
            throws WXNetResponseException, SessionInvalidException {
        if (checkTextisNull(paramsResponse) == null)
            return null;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseShakeMemberList").makeLogText(paramsResponse);
        checkSessionInvalid(parseElement);
        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.parseDesc = desc;
        if (!"200".equals(code))
            throw new WXNetResponseException("net response error. code:" + code + ",desc:" + desc);
        SessionApp.Winner_type = parseElement.getChildText("winner_type");
        SessionApp.Winner_text = parseElement.getChildText("winner_text");

        List<ShakeBean> shakeList = new ArrayList<ShakeBean>();
        Element persons = parseElement.getChild("persons");
        List association = persons.getChildren("content");
        Iterator itBean = association.iterator();
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            ShakeBean shakeBean = new ShakeBean();
            shakeBean.setTime(DataConversion.parseLong(bean.getChildText("time"), 0L));
            shakeBean.setPersonid(bean.getChildText("personId"));
            shakeBean.setName(bean.getChildText("name"));
            shakeBean.setImageurl(bean.getChildText("imageUrl"));
            shakeBean.setIndustry_name(bean.getChildText("industry_name"));
            shakeBean.setCompanyname(bean.getChildText("companyName"));
            shakeBean.setUser_type(bean.getChildText("user_type"));
            shakeBean.setTimes(DataConversion.parseLong(bean.getChildText("times"), 0L));
            // distance is parsed as a double and then narrowed to float for the bean's setter.
            shakeBean.setDistance((float) DataConversion.parseDouble(bean.getChildText("distance"), 0.0));
            shakeBean.setClass_name(bean.getChildText("class"));
            shakeBean.setOrders(bean.getChildText("orders"));
            shakeBean.setPlat(bean.getChildText("plat"));
            shakeBean.setVersion(bean.getChildText("version"));
            shakeBean.setShake_what(bean.getChildText("shake_what"));
            shakeBean.setShake_where(bean.getChildText("shake_where"));
            shakeBean.setLatitude(DataConversion.parseDouble(bean.getChildText("latitude"), 0.0));
            shakeBean.setLongitude(DataConversion.parseDouble(bean.getChildText("longitude"), 0.0));
            // Every bean starts with status 0, regardless of the response.
            shakeBean.setStatus("0");
            shakeList.add(shakeBean);
        }
        return shakeList;
    }

    /**
     * Parses the like list from persons/content into Alumni, with time as a long. Only identity,
     * company and order fields are set.
     */
    public static List<Alumni> parsePostLikeList(String paramsResponse)
            throws WXNetResponseException, SessionInvalidException {
        if (checkTextisNull(paramsResponse) == null)
            return null;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parsePostLikeList").makeLogText(paramsResponse);
        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.parseDesc = desc;
        if (!"200".equals(code))
            throw new WXNetResponseException("net response error. code:" + code + ",desc:" + desc);

        List<Alumni> postLikeList = new ArrayList<Alumni>();
        Element persons = parseElement.getChild("persons");
        List association = persons.getChildren("content");
        Iterator itBean = association.iterator();
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            Alumni postLikeBean = new Alumni();
            postLikeBean.setTime(DataConversion.parseLong(bean.getChildText("time"), 0L));
            postLikeBean.setPersonId(bean.getChildText("personId"));
            postLikeBean.setName(bean.getChildText("name"));
            postLikeBean.setImageUrl(bean.getChildText("imageUrl"));
            postLikeBean.setIndustry_name(bean.getChildText("industry_name"));
            postLikeBean.setCompanyName(bean.getChildText("companyName"));
            postLikeBean.setUser_type(bean.getChildText("user_type"));
            postLikeBean.setOrders(bean.getChildText("orders"));
            postLikeList.add(postLikeBean);
        }
        return postLikeList;
    }

    /**
     * Parses the system messages. The same list object is stored in SessionApp.messageList and
     * returned, so changes through either reference show in both.
     */
    public static List<MessageBean> parseSystemMessageList(String paramsResponse)
            throws WXNetResponseException, SessionInvalidException {
        if (checkTextisNull(paramsResponse) == null)
            return null;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseSystemMessageList").makeLogText(paramsResponse);
        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.parseDesc = desc;
        if (!"200".equals(code))
            throw new WXNetResponseException("net response error. code:" + code + ",desc:" + desc);

        List<MessageBean> messageList = new ArrayList<MessageBean>();
        // getChildren on the root returns every messages element, and each one is a single message
        // carrying id and message children.
        List message = parseElement.getChildren("messages");
        Iterator itBean = message.iterator();
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            MessageBean messageBean = new MessageBean();
            messageBean.setMessage_id(bean.getChildText("id"));
            messageBean.setMessage_text(bean.getChildText("message"));
            messageList.add(messageBean);
        }
        SessionApp.messageList = messageList;

        return messageList;
    }

    /**
     * Parses shake places and things into a map keyed places and things. Places become
     * String[n][4] rows of id, name, vicinity and distance, sorted below, and things become
     * String[n][1] rows of name. Both wrapper elements must exist.
     */
    public static Map<String, String[][]> parseShakeWhereWhatList(String paramsResponse)
            throws WXNetResponseException, SessionInvalidException {
        if (checkTextisNull(paramsResponse) == null)
            return null;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseShakeWhereWhatList").makeLogText(paramsResponse);
        checkSessionInvalid(parseElement);
        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.parseDesc = desc;
        if (!"200".equals(code))
            throw new WXNetResponseException("net response error. code:" + code + ",desc:" + desc);

        // The history flag is stored in SessionApp as raw text.
        SessionApp.is_have_shakewhere_history = parseElement.getChildText("is_have_shakewhere_history");

        Map shake = new HashMap<String, String[][]>();
        Element places = parseElement.getChild("places");
        Element things = parseElement.getChild("things");
        List place = places.getChildren("place");
        List thing = things.getChildren("thing");
        // Both arrays are sized from the child counts up front, so the counters i and j stay
        // within bounds.
        String[][] arrayPla = new String[place.size()][4];
        String[][] arrayThi = new String[thing.size()][1];
        Iterator itBean = place.iterator();
        int i = 0;
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            arrayPla[i][0] = bean.getChildText("id");
            arrayPla[i][1] = bean.getChildText("name");
            arrayPla[i][2] = bean.getChildText("vicinity");
            arrayPla[i][3] = bean.getChildText("distance");
            i++;
        }
        // 按照距离升序排序
        for (int m = 0; m < arrayPla.length - 1; m++) {
            // Selection sort: pass m finds the smallest parsed distance from m onward and swaps
            // that whole row into place. For example, distances 300, 120 and 50 become 50, 120 and
            // 300 when pass 0 swaps rows 0 and 2; pass 1 then finds 120 already in place. The
            // strict less-than keeps the first of equal minima, but a swap can move the displaced
            // row past equal ones, so ties need not keep document order.
            int min_pos = m;
            double min = DataConversion.parseDouble(arrayPla[m][3], 0.0);
            for (int n = m + 1; n < arrayPla.length; n++) {
                double element_dis = DataConversion.parseDouble(arrayPla[n][3], 0.0);
                if (element_dis < min) {
                    min_pos = n;
                    min = element_dis;
                }
            }
            if (min_pos != m) {
                String[] temp = arrayPla[m];
                arrayPla[m] = arrayPla[min_pos];
                arrayPla[min_pos] = temp;
            }
        }

        shake.put("places", arrayPla);
        Iterator itBeanT = thing.iterator();
        int j = 0;
        while (itBeanT.hasNext()) {
            Element bean = (Element) itBeanT.next();
            // Things keep their document order; only places are sorted.
            arrayThi[j][0] = bean.getChildText("name");
            j++;
        }
        shake.put("things", arrayThi);
        return shake;
    }

    /**
     * Parses a private message thread from prs/pr, converting id to int and both times to long.
     * The session check runs before the code check.
     */
    public static List<ChatBean> parseChatMessageList(String paramsResponse)
            throws WXNetResponseException, SessionInvalidException {
        if (checkTextisNull(paramsResponse) == null)
            return null;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseChatMessageList").makeLogText(paramsResponse);
        checkSessionInvalid(parseElement);
        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.parseDesc = desc;
        if (!"200".equals(code))
            throw new WXNetResponseException("net response error. code:" + code + ",desc:" + desc);

        Element prs = parseElement.getChild("prs");
        List prslist = prs.getChildren("pr");
        List<ChatBean> chatList = new ArrayList<ChatBean>();
        Iterator itBean = prslist.iterator();
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            // As an example of the reversal done below, pr elements with ids 1, 2 and 3 come back
            // as 3, 2, 1.
            ChatBean chatBean = new ChatBean();
            chatBean.setId(DataConversion.parseInt(bean.getChildText("id"), 0));
            chatBean.setCreate_time(DataConversion.parseLong(bean.getChildText("create_time"), 0L));
            chatBean.setRead_time(DataConversion.parseLong(bean.getChildText("read_time"), 0L));
            chatBean.setMessage(bean.getChildText("message"));
            chatBean.setStatus(bean.getChildText("status"));
            chatBean.setIs_current_user_write(bean.getChildText("is_current_user_write"));
            chatBean.setOrders(bean.getChildText("orders"));
            // 插入到开头，使列表顺序与返回顺序相反
            chatList.add(0, chatBean);
        }
        return chatList;
    }

    /**
     * Parses the conversation list from persons/content, one ChatRecordBean per entry, with times
     * as a long and not_read_count as an int. It logs under the parseChatMessageList label.
     */
    public static List<ChatRecordBean> parseChatRecordList(String paramsResponse)
            throws WXNetResponseException, SessionInvalidException {
        if (checkTextisNull(paramsResponse) == null)
            return null;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseChatMessageList").makeLogText(paramsResponse);
        checkSessionInvalid(parseElement);
        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.parseDesc = desc;
        if (!"200".equals(code))
            throw new WXNetResponseException("net response error. code:" + code + ",desc:" + desc);

        Element prs = parseElement.getChild("persons");
        List contentlist = prs.getChildren("content");
        List<ChatRecordBean> chatRecordList = new ArrayList<ChatRecordBean>();
        Iterator itBean = contentlist.iterator();
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            ChatRecordBean chatRecordBean = new ChatRecordBean();
            chatRecordBean.setTimes(DataConversion.parseLong(bean.getChildText("times"), 0L));
            chatRecordBean.setPersonId(bean.getChildText("personId"));
            chatRecordBean.setName(bean.getChildText("name"));
            chatRecordBean.setClassname(bean.getChildText("class"));
            chatRecordBean.setImageUrl(bean.getChildText("imageUrl"));
            chatRecordBean.setIndustry_name(bean.getChildText("industry_name"));
            chatRecordBean.setCompanyName(bean.getChildText("companyName"));
            chatRecordBean.setUser_type(bean.getChildText("user_type"));
            chatRecordBean.setLast_message(bean.getChildText("last_message"));
            chatRecordBean.setIs_last_message_from_self(bean.getChildText("is_last_message_from_self"));
            chatRecordBean.setNot_read_count(DataConversion.parseInt(bean.getChildText("not_read_count"), 0));
            chatRecordBean.setOrders(bean.getChildText("orders"));
            chatRecordList.add(chatRecordBean);
        }
        return chatRecordList;
    }

    /**
     * Parses tags from tags/tag into a LinkedList. database_id is the zero-based document
     * position, so the third tag gets 2.
     */
    public static List<TagBean> parseTagsList(String paramsResponse) throws WXNetResponseException,
            SessionInvalidException {
        if (checkTextisNull(paramsResponse) == null)
            return null;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseTagsList").makeLogText(paramsResponse);
        checkSessionInvalid(parseElement);
        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.parseDesc = desc;
        if (!"200".equals(code))
            throw new WXNetResponseException("net response error. code:" + code + ",desc:" + desc);

        Element tags = parseElement.getChild("tags");
        List taglist = tags.getChildren("tag");
        List<TagBean> tagsList = new LinkedList<TagBean>();
        Iterator itBean = taglist.iterator();
        int id_index = 0;
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            TagBean tagBean = new TagBean();
            tagBean.setId(bean.getChildText("id"));
            tagBean.setType_id(bean.getChildText("type_id"));
            tagBean.setName(bean.getChildText("name"));
            tagBean.setPart(bean.getChildText("part"));
            tagBean.setDatabase_id(id_index);
            tagBean.setSorts(bean.getChildText("sorts"));
            tagsList.add(tagBean);
            id_index++;
        }
        return tagsList;
    }

    /**
     * Works like parseTagsList but produces TagBean2 beans, with the same zero-based database_id
     * numbering.
     */
    public static List<TagBean2> parseTagsList2(String paramsResponse) throws WXNetResponseException,
            SessionInvalidException {
        if (checkTextisNull(paramsResponse) == null)
            return null;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseTagsList2").makeLogText(paramsResponse);
        checkSessionInvalid(parseElement);
        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.parseDesc = desc;
        if (!"200".equals(code))
            throw new WXNetResponseException("net response error. code:" + code + ",desc:" + desc);

        Element tags = parseElement.getChild("tags");
        List taglist = tags.getChildren("tag");
        List<TagBean2> tagsList = new LinkedList<TagBean2>();
        Iterator itBean = taglist.iterator();
        int id_index = 0;
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            TagBean2 tagBean = new TagBean2();
            tagBean.setId(bean.getChildText("id"));
            tagBean.setType_id(bean.getChildText("type_id"));
            tagBean.setName(bean.getChildText("name"));
            tagBean.setPart(bean.getChildText("part"));
            tagBean.setDatabase_id(id_index);
            tagBean.setSorts(bean.getChildText("sorts"));
            tagsList.add(tagBean);
            id_index++;
        }
        return tagsList;
    }

    /**
     * Parses places from places/place, converting distance to double, then orders the list with
     * PlaceComparator.
     */
    public static List<PlaceBean> parsePlaceList(String paramsResponse) throws WXNetResponseException,
            SessionInvalidException {
        if (checkTextisNull(paramsResponse) == null)
            return null;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parsePlaceList").makeLogText(paramsResponse);
        checkSessionInvalid(parseElement);
        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.parseDesc = desc;
        if (!"200".equals(code))
            throw new WXNetResponseException("net response error. code:" + code + ",desc:" + desc);

        Element places = parseElement.getChild("places");
        List place = places.getChildren("place");
        List<PlaceBean> placeList = new ArrayList<PlaceBean>();
        Iterator itBean = place.iterator();
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            PlaceBean placeBean = new PlaceBean();
            placeBean.setId(bean.getChildText("id"));
            placeBean.setName(bean.getChildText("name"));
            placeBean.setDistance(DataConversion.parseDouble(bean.getChildText("distance"), 0.0));
            placeBean.setVicinity(bean.getChildText("vicinity"));
            placeList.add(placeBean);
        }
        PlaceComparator pComparator = new PlaceComparator();
        // Collections.sort is stable, so places that PlaceComparator ranks as equal keep their
        // document order.
        Collections.sort(placeList, pComparator);
        return placeList;
    }

    /**
     * Parses communities from hosts/host. All fields stay strings except last_post_time, which
     * becomes a long.
     */
    public static List<Community> parseCommunityList(String paramsResponse)
            throws WXNetResponseException, SessionInvalidException {
        if (checkTextisNull(paramsResponse) == null)
            return null;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseCommunityList").makeLogText(paramsResponse);
        checkSessionInvalid(parseElement);
        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        // counts is stored in SessionApp before the code check, so it is updated even when the
        // call then throws.
        SessionApp.counts = parseElement.getChildText("counts");
        SessionApp.parseDesc = desc;
        if (!"200".equals(code))
            throw new WXNetResponseException("net response error. code:" + code + ",desc:" + desc);

        Element hosts = parseElement.getChild("hosts");
        List place = hosts.getChildren("host");
        List<Community> communityList = new ArrayList<Community>();
        Iterator itBean = place.iterator();
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            Community communityBean = new Community();
            communityBean.setId(bean.getChildText("id"));
            communityBean.setType_id(bean.getChildText("type_id"));
            communityBean.setHost_name(bean.getChildText("host_name"));
            communityBean.setEvent_count(bean.getChildText("event_count"));
            communityBean.setHost_sub_type_value(bean.getChildText("host_sub_type_value"));
            communityBean.setHost_subtype_name(bean.getChildText("host_subtype_name"));
            communityBean.setHost_type(bean.getChildText("host_type"));
            communityBean.setHost_type_name(bean.getChildText("host_type_name"));
            communityBean.setHost_type_value(bean.getChildText("host_type_value"));
            communityBean.setLogo_file(bean.getChildText("logo_file"));
            communityBean.setMember_count(bean.getChildText("member_count"));
            communityBean.setOrders(bean.getChildText("orders"));
            communityBean.setPost_count(bean.getChildText("post_count"));
            communityBean.setPost_count_new(bean.getChildText("post_count_new"));
            communityBean.setLast_post_id(bean.getChildText("last_post_id"));
            communityBean.setLast_post_author(bean.getChildText("last_post_author"));
            communityBean.setLast_post_message(bean.getChildText("last_post_message"));
            communityBean.setLast_post_time(DataConversion.parseLong(bean.getChildText("last_post_time"), 0L));
            communityList.add(communityBean);
        }
        return communityList;
    }

    /**
     * Returns the raw all_new_pr_count text after the session and code checks. The value is null
     * when the child is absent, and it is not stored in SessionApp.
     */
    public static String parseNewMessageCount(String paramsResponse) throws WXNetResponseException,
            SessionInvalidException {
        if (checkTextisNull(paramsResponse) == null)
            return null;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseNewMessageCount").makeLogText(paramsResponse);
        checkSessionInvalid(parseElement);
        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        String count = parseElement.getChildText("all_new_pr_count");
        SessionApp.parseDesc = desc;
        if (!"200".equals(code))
            throw new WXNetResponseException("net response error. code:" + code + ",desc:" + desc);
        return count;
    }

    /**
     * Parses a host summary with its events. The host element and its events child must both
     * exist. Each event carries only a title and an address, and allow_sms goes to SessionApp.
     */
    public static Host parseHostDetailSimple(String paramsResponse) throws WXNetResponseException,
            SessionInvalidException {
        if (checkTextisNull(paramsResponse) == null)
            return null;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseHostDetailSimple").makeLogText(paramsResponse);
        checkSessionInvalid(parseElement);
        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.parseDesc = desc;
        if (!"200".equals(code))
            throw new WXNetResponseException("net response error. code:" + code + ",desc:" + desc);

        Element host = parseElement.getChild("host");
        Host hostBean = new Host();
        hostBean.setId(host.getChildText("id"));
        hostBean.setEvent_count(host.getChildText("event_count"));
        hostBean.setHost_subtype_name(host.getChildText("host_subtype_name"));
        hostBean.setHost_type_name(host.getChildText("host_type_name"));
        hostBean.setMember_count(host.getChildText("member_count"));
        hostBean.setPost_count(host.getChildText("post_count"));
        hostBean.setIs_admin(host.getChildText("is_admin"));
        hostBean.setMember_status(host.getChildText("member_status"));
        hostBean.setName(host.getChildText("name"));
        SessionApp.allow_sms = host.getChildText("allow_sms");
        hostBean.setNot_begin_event_count(host.getChildText("not_begin_event_count"));
        Element events = host.getChild("events");
        List eventList = events.getChildren("event");
        // Events are kept in a LinkedList in document order.
        List<Event> list = new LinkedList<Event>();
        Iterator itBean = eventList.iterator();
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            Event event = new Event();
            event.setTitle(bean.getChildText("title"));
            event.setAddress(bean.getChildText("address"));
            list.add(event);
        }
        hostBean.setEvents(list);
        return hostBean;
    }

    /**
     * Parses the contacts list from persons/content into a LinkedList of ContactsBean, with orders
     * as an int and time as a long.
     */
    public static List<ContactsBean> parseConstantsList(String paramsResponse)
            throws WXNetResponseException, SessionInvalidException {
        if (checkTextisNull(paramsResponse) == null)
            return null;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseConstantsList").makeLogText(paramsResponse);
        checkSessionInvalid(parseElement);
        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.parseDesc = desc;
        if (!"200".equals(code))
            throw new WXNetResponseException("net response error. code:" + code + ",desc:" + desc);

        Element persons = parseElement.getChild("persons");
        List constantsList = persons.getChildren("content");
        List<ContactsBean> list = new LinkedList<ContactsBean>();
        Iterator itBean = constantsList.iterator();
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            ContactsBean contactsBean = new ContactsBean();
            contactsBean.setClassname(bean.getChildText("class"));
            contactsBean.setCompanyname(bean.getChildText("companyName"));
            contactsBean.setImageurl(bean.getChildText("imageUrl"));
            contactsBean.setIndustry_name(bean.getChildText("industry_name"));
            contactsBean.setName(bean.getChildText("name"));
            contactsBean.setOrders(DataConversion.parseInt(bean.getChildText("orders"), 0));
            contactsBean.setPersonid(bean.getChildText("personId"));
            contactsBean.setUser_type(bean.getChildText("user_type"));
            contactsBean.setTime(DataConversion.parseLong(bean.getChildText("time"), 0L));
            list.add(contactsBean);
        }
        return list;
    }

    /**
     * Builds three lists in fixed order, bizs, hosts and hot_hosts, each from group children. On a
     * normal return the result always has exactly three inner lists, any of which may be empty.
     * All three wrapper elements must be present.
     */
    public static List<List<BusinessBean>> parseBusinessList(String paramsResponse)
            throws WXNetResponseException, SessionInvalidException {
        if (checkTextisNull(paramsResponse) == null)
            return null;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseBusinessList").makeLogText(paramsResponse);
        checkSessionInvalid(parseElement);
        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.parseDesc = desc;
        if (!"200".equals(code))
            throw new WXNetResponseException("net response error. code:" + code + ",desc:" + desc);

        Element bizs = parseElement.getChild("bizs");
        List bizsList = bizs.getChildren("group");
        List<List<BusinessBean>> result = new LinkedList<List<BusinessBean>>();

        List<BusinessBean> list = new LinkedList<BusinessBean>();
        Iterator itBean = bizsList.iterator();
        int index = 0;
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            BusinessBean bizBean = new BusinessBean();
            bizBean.setGroup_id(bean.getChildText("group_id"));
            bizBean.setGroup_name(bean.getChildText("group_name"));
            bizBean.setGroup_type(bean.getChildText("group_type"));
            bizBean.setLast_post_author(bean.getChildText("last_post_author"));
            bizBean.setLast_post_id(bean.getChildText("last_post_id"));
            bizBean.setLast_post_message(bean.getChildText("last_post_message"));
            bizBean.setLast_post_time(DataConversion.parseLong(bean.getChildText("last_post_time"), 0L));
            bizBean.setOrders(bean.getChildText("orders"));
            bizBean.setType_id(bean.getChildText("type_id"));
            // module records the source section as 0, 1 or 2, matching the inner list's position
            // in the result.
            bizBean.setModule("0");
            // image_url is copied only in this first section and only when the child exists.
            if (bean.getChild("image_url") != null) {
                bizBean.setImageUrl(bean.getChildText("image_url"));
            }
            // Only the first bean of each section gets a non-zero show_prompt: 1 here, 2 for hosts
            // and 3 for hot_hosts. For example, bizs with two groups, no hosts and one hot host
            // give prompts [1, 0], [] and [3].
            if (index == 0)
                bizBean.setShow_prompt("1");
            else
                bizBean.setShow_prompt("0");
            list.add(bizBean);
            index++;
        }
        result.add(list);

        // Each section needs a new list and a reset index. Without the new list the sections would
        // merge into one inner list, and the reset makes the first host row the prompted one.
        list = new LinkedList<BusinessBean>();
        index = 0;
        Element hosts = parseElement.getChild("hosts");
        List hostsList = hosts.getChildren("group");
        Iterator it = hostsList.iterator();
        while (it.hasNext()) {
            Element bean = (Element) it.next();
            BusinessBean bizBean = new BusinessBean();
            bizBean.setGroup_id(bean.getChildText("group_id"));
            bizBean.setGroup_name(bean.getChildText("group_name"));
            bizBean.setGroup_type(bean.getChildText("group_type"));
            bizBean.setLast_post_author(bean.getChildText("last_post_author"));
            bizBean.setLast_post_id(bean.getChildText("last_post_id"));
            bizBean.setLast_post_message(bean.getChildText("last_post_message"));
            bizBean.setLast_post_time(DataConversion.parseLong(bean.getChildText("last_post_time"), 0L));
            bizBean.setOrders(bean.getChildText("orders"));
            bizBean.setType_id(bean.getChildText("type_id"));
            bizBean.setModule("1");
            if (index == 0)
                bizBean.setShow_prompt("2");
            else
                bizBean.setShow_prompt("0");
            list.add(bizBean);
            index++;
        }
        result.add(list);

        list = new LinkedList<BusinessBean>();
        index = 0;
        Element hot_hosts = parseElement.getChild("hot_hosts");
        List hothostsList = hot_hosts.getChildren("group");
        Iterator its = hothostsList.iterator();
        while (its.hasNext()) {
            Element bean = (Element) its.next();
            BusinessBean bizBean = new BusinessBean();
            bizBean.setGroup_id(bean.getChildText("group_id"));
            bizBean.setGroup_name(bean.getChildText("group_name"));
            bizBean.setGroup_type(bean.getChildText("group_type"));
            bizBean.setLast_post_author(bean.getChildText("last_post_author"));
            bizBean.setLast_post_id(bean.getChildText("last_post_id"));
            bizBean.setLast_post_message(bean.getChildText("last_post_message"));
            bizBean.setLast_post_time(DataConversion.parseLong(bean.getChildText("last_post_time"), 0L));
            bizBean.setOrders(bean.getChildText("orders"));
            bizBean.setType_id(bean.getChildText("type_id"));
            bizBean.setModule("2");
            if (index == 0)
                bizBean.setShow_prompt("3");
            else
                bizBean.setShow_prompt("0");
            list.add(bizBean);
            index++;
        }
        result.add(list);

        return result;
    }

    /**
     * Checks an avatar upload response. avatar_url replaces SessionApp.imageUrl before the code is
     * compared, so it is stored whatever the code. It returns true only for code 200 and never
     * throws.
     */
    public static boolean parseAvatarCheckValid(String paramsResponse)
            throws WXNetResponseException, SessionInvalidException {
        boolean bRet = false;
        if (checkTextisNull(paramsResponse) == null)
            return bRet;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseAvatarCheckValid").makeLogText(paramsResponse);
        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.softCheckCode = code;
        SessionApp.softCheckDesc = desc;
        SessionApp.imageUrl = parseElement.getChildText("avatar_url");
        SessionApp.parseDesc = desc;
        if ("200".equals(SessionApp.softCheckCode))
            bRet = true;

        return bRet;
    }

    /**
     * Returns the already_konw_counts text for a 200 response and 0 otherwise, including for
     * unparsable input. A 200 response without that child yields null. code and desc go to the
     * softCheck fields but not to parseDesc.
     */
    public static String parseAlreadyKnowCounts(String paramsResponse)
            throws WXNetResponseException, SessionInvalidException {
        String result = "0";
        if (checkTextisNull(paramsResponse) == null)
            return result;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseAlreadyKnowCounts").makeLogText(paramsResponse);
        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        result = parseElement.getChildText("already_konw_counts");
        SessionApp.softCheckCode = code;
        SessionApp.softCheckDesc = desc;
        if (!"200".equals(SessionApp.softCheckCode))
            result = "0";
        return result;
    }

    /**
     * Returns a two-element array of want_konw_counts then already_konw_counts for a 200 response.
     * Any other code, or unparsable input, returns 0 and 0. Entries can be null when a 200
     * response lacks a child.
     */
    public static String[] parseKnowCounts(String paramsResponse) throws WXNetResponseException,
            SessionInvalidException {
        String[] aKnow = {"0", "0"};
        if (checkTextisNull(paramsResponse) == null)
            return aKnow;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseKnowCounts").makeLogText(paramsResponse);
        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        String want_konw_counts = parseElement.getChildText("want_konw_counts");
        String already_konw_counts = parseElement.getChildText("already_konw_counts");
        SessionApp.softCheckCode = code;
        SessionApp.softCheckDesc = desc;
        if (!"200".equals(SessionApp.softCheckCode))
            return aKnow;
        else {
            aKnow[0] = want_konw_counts;
            aKnow[1] = already_konw_counts;
        }
        return aKnow;
    }

    /**
     * Parses video filter options into a map with keys video_types and order_by_columns, each a
     * String[n][2] of name and value rows in document order. It throws for any code but 200 and
     * does not set parseDesc.
     */
    public static HashMap<String, String[][]> parseVideoFilterSort(String paramsResponse)
            throws WXNetResponseException, SessionInvalidException {
        if (checkTextisNull(paramsResponse) == null)
            return null;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseVideoFilterSort").makeLogText(paramsResponse);
        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        if (!"200".equals(code))
            throw new WXNetResponseException("net response error. code:" + code + ",desc:" + desc);
        HashMap<String, String[][]> mapVideoSort = new HashMap<String, String[][]>();
        Element video_types_parent = parseElement.getChild("video_types");
        List video_typeslist = video_types_parent.getChildren("video_type");
        // Rows are allocated from the child count, so i stays within bounds as the loop fills
        // them.
        String[][] video_types = new String[video_typeslist.size()][2];
        Iterator itBean = video_typeslist.iterator();
        int i = 0;
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            video_types[i][0] = bean.getChildText("type_name");
            video_types[i][1] = bean.getChildText("value");
            i++;
        }
        mapVideoSort.put("video_types", video_types);

        Element order_columns_parent = parseElement.getChild("order_by_columns");
        // The child tag here is order_by_column with a value child, not orderByColumn with
        // column_value as in parseLoginInfo.
        List order_columnslist = order_columns_parent.getChildren("order_by_column");
        String[][] order_columns = new String[order_columnslist.size()][2];
        Iterator itBeanOrder = order_columnslist.iterator();
        int j = 0;
        while (itBeanOrder.hasNext()) {
            Element bean = (Element) itBeanOrder.next();
            order_columns[j][0] = bean.getChildText("column_name");
            order_columns[j][1] = bean.getChildText("value");
            j++;
        }
        mapVideoSort.put("order_by_columns", order_columns);
        return mapVideoSort;
    }

    /**
     * Parses the home screen data into a HomeBean holding message, news, host order and event
     * order lists plus counters. Every wrapper element (messages, newsList, host_orders and
     * event_orders) must be present. It throws for any code but 200.
     */
    public static HomeBean parseAppInfo(String paramsResponse) throws WXNetResponseException,
            SessionInvalidException {
        if (checkTextisNull(paramsResponse) == null)
            return null;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseAppInfo").makeLogText(paramsResponse);
        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        if (!"200".equals(code))
            throw new WXNetResponseException("net response error. code:" + code + ",desc:" + desc);
        HomeBean homeBean = new HomeBean();
        // unplayed_event_counts goes only to SessionApp, not into the bean.
        SessionApp.unplayed_event_counts = DataConversion.parseInt(
                parseElement.getChildText("unplayed_event_counts"), 0);

        homeBean.setEvent_order_counts(DataConversion.parseInt(parseElement.getChildText("event_order_counts"),
                0));
        homeBean.setHost_order_counts(DataConversion.parseInt(parseElement.getChildText("host_order_counts"),
                0));
        // The pending payment total in SessionApp is the sum of the two parsed order counts, so 2
        // event orders and 3 host orders give 5.
        SessionApp.pay_order_counts = homeBean.getEvent_order_counts() + homeBean.getHost_order_counts();

        Element messages_parent = parseElement.getChild("messages");
        List messageslist = messages_parent.getChildren("message");
        List<MessageBean> messageList = new ArrayList<MessageBean>();
        Iterator itBean = messageslist.iterator();
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            MessageBean messageBean = new MessageBean();
            // Here the children are message_id and message_text, unlike parseSystemMessageList,
            // which reads id and message.
            messageBean.setMessage_id(bean.getChildText("message_id"));
            messageBean.setMessage_text(bean.getChildText("message_text"));
            messageList.add(messageBean);
        }
        homeBean.setMessage(messageList);

        Element newsList_parent = parseElement.getChild("newsList");
        List newsList = newsList_parent.getChildren("news");
        List<NewsList> newsBeanList = new ArrayList<NewsList>();
        Iterator itNews = newsList.iterator();
        while (itNews.hasNext()) {
            Element bean = (Element) itNews.next();
            NewsList newsBean = new NewsList();
            newsBean.setBmiddle_pic(bean.getChildText("bmiddle_pic"));
            newsBean.setContenturl(bean.getChildText("contentUrl"));
            newsBean.setDate(bean.getChildText("date"));
            newsBean.setId(bean.getChildText("id"));
            newsBean.setThumbnail_pic(bean.getChildText("thumbnail_pic"));
            newsBean.setTitle(bean.getChildText("title"));
            newsBeanList.add(newsBean);
        }
        homeBean.setNewsList(newsBeanList);

        Element host_orders_parent = parseElement.getChild("host_orders");
        List host_orderslist = host_orders_parent.getChildren("order");
        List<HostOrders> orderList = new ArrayList<HostOrders>();
        Iterator itBeano = host_orderslist.iterator();
        while (itBeano.hasNext()) {
            Element bean = (Element) itBeano.next();
            HostOrders hostOrderBean = new HostOrders();
            hostOrderBean.setOrder_desc(bean.getChildText("order_desc"));
            hostOrderBean.setOrder_id(bean.getChildText("order_id"));
            orderList.add(hostOrderBean);
        }
        homeBean.setHostOrders(orderList);

        Element event_orders_parent = parseElement.getChild("event_orders");
        List event_orderslist = event_orders_parent.getChildren("order");
        List<EventOrders> eventOrderList = new ArrayList<EventOrders>();
        Iterator iteventOrdersBean = event_orderslist.iterator();
        while (iteventOrdersBean.hasNext()) {
            Element bean = (Element) iteventOrdersBean.next();
            EventOrders eventOrderBean = new EventOrders();
            eventOrderBean.setOrder_desc(bean.getChildText("order_desc"));
            eventOrderBean.setOrder_id(bean.getChildText("order_id"));
            eventOrderList.add(eventOrderBean);
        }
        homeBean.setEventOrders(eventOrderList);
        return homeBean;
    }

    /**
     * Returns the content text of a 200 response, and null otherwise or for unparsable input. code
     * and desc go to the softCheck fields, so callers can explain a null.
     */
    public static String parseAppOnlinePay(String paramsResponse) throws WXNetResponseException,
            SessionInvalidException {
        String result = null;
        if (checkTextisNull(paramsResponse) == null)
            return result;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseAppOnlinePay").makeLogText(paramsResponse);
        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.softCheckCode = code;
        SessionApp.softCheckDesc = desc;
        if ("200".equals(code))
            result = parseElement.getChildText("content");

        return result;
    }

    /**
     * Parses a questionnaire. It returns false only for unparsable input and throws for 206 or any
     * other non-200 code. Otherwise it stores email and mobile in SessionApp and returns true.
     */
    public static boolean parseQuestionDetailMsg(String paramsResponse)
            throws WXNetResponseException, SessionInvalidException {
        if (checkTextisNull(paramsResponse) == null)
            return false;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseQuestionDetailMsg").makeLogText(paramsResponse);
        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.parseDesc = desc;
        checkSessionInvalid(parseElement);
        if (!"200".equals(code))
            throw new WXNetResponseException("net response error. code:" + code + ",desc:" + desc);

        SessionApp.email = parseElement.getChildText("email");
        SessionApp.userMobile = parseElement.getChildText("mobile");

        int questionCount = DataConversion.parseInt(parseElement.getChildText("question_counts"), 0);
        // With a question count of 0 the method returns before building anything, so SessionApp's
        // question structures keep whatever an earlier call stored.
        if (questionCount == 0)
            return true;

        ArrayList<Question> questionList = new ArrayList<Question>();
        ArrayList<ArrayList<QuestionOption>> questionOptionList = new ArrayList<ArrayList<QuestionOption>>();
        HashMap<String, String> questionMap = new HashMap<String, String>();
        // 问题的序号
        int questionPos = 0;
        // 下拉选项列表的序号
        int questionOptionPos = 0;
        // questionPos counts every question in document order, while questionOptionPos counts only
        // type 3 questions, and questionMap links the first to the second as strings. For example,
        // types 1, 3, 2 and 3 give map entries 1 to 0 and 3 to 1, with two option lists.
        Element questions = parseElement.getChild("questions");
        List questionList_temp = questions.getChildren("question");
        Iterator itBean = questionList_temp.iterator();
        while (itBean.hasNext()) {
            Element bean = (Element) itBean.next();
            if (bean != null) {
                Question question = new Question();
                question.setQuestionId(bean.getChildText("question_id"));
                question.setQuestionSort(DataConversion.parseInt(bean.getChildText("sorts"), 0));
                StringBuffer nameBuff = new StringBuffer();
                // The display name is the sort number, a dot and a space, then the text: sorts 2
                // and name Age give 2. Age.
                nameBuff.append(question.getQuestionSort());
                nameBuff.append(". ");
                nameBuff.append(bean.getChildText("question_name"));
                question.setQuestionName(nameBuff.toString());
                question.setQuestionType(DataConversion.parseInt(bean.getChildText("type"), 0));
                question.setQuestionValue(bean.getChildText("question_value"));
                question.setQuestionIsrequired(DataConversion.parseInt(bean.getChildText("is_required"), 0));
                questionList.add(question);
                // Type 3 questions need an options child. Their option list begins with a
                // placeholder of id -1 and a hard-coded name, followed by the server's options in
                // order.
                if (question.getQuestionType() == 3) {
                    questionMap.put(String.valueOf(questionPos), String.valueOf(questionOptionPos));
                    ArrayList<QuestionOption> questionOptionList_temp = new ArrayList<QuestionOption>();
                    Element options = bean.getChild("options");
                    List option_Options = options.getChildren("option");
                    Iterator itOptions = option_Options.iterator();
                    QuestionOption optionDefault = new QuestionOption();
                    optionDefault.setQuestionOptionId("-1");
                    optionDefault.setQuestionOptionName("请选择");
                    questionOptionList_temp.add(optionDefault);
                    while (itOptions.hasNext()) {
                        Element bean_option = (Element) itOptions.next();
                        if (bean_option != null) {
                            QuestionOption option = new QuestionOption();
                            option.setQuestionOptionId(bean_option.getChildText("option_id"));
                            option.setQuestionOptionName(bean_option.getChildText("option_name"));
                            questionOptionList_temp.add(option);
                        }
                    }
                    // The option list is appended only for type 3, so its index in
                    // questionOptionList equals the questionOptionPos value recorded in the map.
                    questionOptionList.add(questionOptionList_temp);
                    questionOptionPos++;
                }
                questionPos++;
            }
        }

        // All three structures replace the SessionApp ones together, so positions in questionList,
        // the map and questionOptionList stay consistent with each other.
        SessionApp.questionList = questionList;
        SessionApp.questionOptionList = questionOptionList;
        SessionApp.questionOptionMap = questionMap;

        return true;
    }

    /**
     * Returns true for code 200 and false for unparsable input, and throws WXNetResponseException
     * otherwise; no content is read.
     */
    public static boolean parseQuestionResultMsg(String paramsResponse)
            throws WXNetResponseException, SessionInvalidException {
        if (checkTextisNull(paramsResponse) == null)
            return false;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseQuestionResultMsg").makeLogText(paramsResponse);
        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.parseDesc = desc;
        if (!"200".equals(code))
            throw new WXNetResponseException("net response error. code:" + code + ",desc:" + desc);
        return true;
    }

    /**
     * Returns the type text of a 200 response, and null otherwise or for unparsable input, storing
     * code and desc in the softCheck fields.
     */
    public static String parseEventShakePrize(String paramsResponse) throws WXNetResponseException,
            SessionInvalidException {
        if (checkTextisNull(paramsResponse) == null)
            return null;

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parseEventShakePrize").makeLogText(paramsResponse);
        String type = null;
        String code = parseElement.getChildText("code");
        String desc = parseElement.getChildText("desc");
        SessionApp.softCheckCode = code;
        SessionApp.softCheckDesc = desc;
        if ("200".equals(code))
            type = parseElement.getChildText("type");
        return type;
    }

    /**
     * Returns respCode and respDesc as a two-element array, or 0 and 0 when the text cannot be
     * parsed. The values are returned without any code check, and entries are null when the
     * children are absent.
     */
    public static String[] parsePaymentResult(String paramsResponse) throws WXNetResponseException {
        if (checkTextisNull(paramsResponse) == null) {
            String[] resArray = {"0", "0"};
            return resArray;
        }

        Element parseElement = checkTextisNull(paramsResponse);
        LogUtil.createInstance("XMLUTILS parsePaymentResult").makeLogText(paramsResponse);
        String respCode = parseElement.getChildText("respCode");
        String respDesc = parseElement.getChildText("respDesc");
        String[] resArray = {respCode, respDesc};
        return resArray;
    }

    /**
     * Serialises a JDOM document to a string with XMLOutputter's default format, returning null if
     * output throws. It does not touch SessionApp.
     */
    public static String xml2String(Document document) {
        XMLOutputter xmlOut = new XMLOutputter();
        StringWriter output = new StringWriter();
        try {
            xmlOut.output(document, output);
            return output.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
