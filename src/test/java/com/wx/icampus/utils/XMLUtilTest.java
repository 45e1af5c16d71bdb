/*
 * Parses the backend's data files with XMLUtil and XmlUtils into the entity classes and checks
 * that fields get filled. List replies go through assertList; detail replies, status helpers and
 * failure cases are checked one by one. A reply whose code is not 200, or that is null, must throw
 * WXNetResponseException.
 */
package com.wx.icampus.utils;

import static com.wx.icampus.BackendTestCase.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.util.XmlUtils;
import com.wx.icampus.entity.EnterpriseDetail;
import com.wx.icampus.entity.EventPool;
import com.wx.icampus.entity.EventPoolItem;
import com.wx.icampus.entity.NearbyAlumni;
import com.wx.icampus.entity.NearbyBean;
import com.wx.icampus.entity.NearbyCheckin;
import com.wx.icampus.entity.NearbyCommentBean;
import com.wx.icampus.entity.NearbyDetail;
import com.wx.icampus.entity.NearbyDetailRecommend;
import com.wx.icampus.entity.NearbyEnterprise;
import com.wx.icampus.entity.NearbyLike;
import com.wx.icampus.entity.NearbyPhotoBean;
import com.wx.icampus.entity.NearbyProviderBean;
import com.wx.icampus.entity.PostBean;
import com.wx.icampus.entity.ServiceCategory;
import com.wx.icampus.entity.Signin;
import com.wx.icampus.entity.Video;

import java.util.List;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * XMLUtil / XmlUtils (element names onto fields) on the stand-in backend's data files.
 */
@RunWith(RobolectricTestRunner.class)
public class XMLUtilTest {

	/**
	 * Needs at least two items so that repeated items are parsed and not only the first one, and a
	 * non-null key field on each to show that element names were mapped onto fields.
	 */
	private static <T> void assertList(String action, String listTag, String itemTag,
			Class<T> clazz, Function<T, ?> key) throws Exception {
		List<T> list = XMLUtil.parseList(data(action), listTag, itemTag, clazz);
		assertTrue(action + ": " + list.size() + " items", list.size() >= 2);
		for (T item : list) {
			assertNotNull(action + ": key field", key.apply(item));
		}
	}

	@Test
	public void listRepliesGiveTheirItems() throws Exception {
		assertList("service_category_list", "categories", "category", ServiceCategory.class, c -> c.getName());
		assertList("service_list", "services", "service", NearbyBean.class, n -> n.getService_id());
		assertList("service_like_list", "users", "user", NearbyLike.class, n -> n.getPerson_id());
		// Both like lists share the users/user shape and NearbyLike.
		assertList("service_recommend_item_like_list", "users", "user", NearbyLike.class, n -> n.getPerson_id());
		assertList("service_checkin_list", "users", "user", NearbyCheckin.class, n -> n.getPerson_id());
		assertList("service_channel_alumni_list", "users", "user", NearbyAlumni.class, n -> n.getPerson_id());
		assertList("service_photo_list", "photos", "photo", NearbyPhotoBean.class, n -> n.getBmiddle_pic());
		assertList("service_comment_list", "comments", "comment", NearbyCommentBean.class, n -> n.getMessage());
		assertList("service_recommend_item_list", "items", "item", NearbyDetailRecommend.class, n -> n.getItem_id());
		assertList("service_channel_list", "channels", "channel", NearbyEnterprise.class, n -> n.getId());
		assertList("get_videos", "videos", "video", Video.class, v -> v.getVideo_url());
		assertList("post_list", "posts", "post", PostBean.class, p -> p.getId());
		assertList("pool_list", "pools", "pool", EventPool.class, p -> p.getTitle());
		// pool_detail is read as a list of its items here and as a single pool below.
		assertList("pool_detail", "items", "item", EventPoolItem.class, p -> p.getTitle());
	}

	@Test
	public void numbersAndCoordinatesAreConverted() throws Exception {
		NearbyBean service = XMLUtil.parseList(data("service_list"), "services", "service",
				NearbyBean.class).get(0);
		// Coordinates must come out as nonzero E6 integers, which shows the text was converted.
		assertTrue(service.getLatitudeE6() != 0 && service.getLongitudeE6() != 0);
		PostBean post = XMLUtil.parseList(data("post_list"), "posts", "post", PostBean.class).get(0);
		// create_time is read as a positive number, not left unset.
		assertTrue(post.getCreate_time() > 0);
	}

	@Test
	public void detailRepliesGiveTheirParts() throws Exception {
		NearbyDetail detail = XMLUtil.parseServiceItemDetaile(data("service_single_get"));
		assertNotNull(detail.getName());
		assertTrue(detail.getModules().size() >= 2);
		assertTrue(detail.getTelephones().size() >= 2);
		assertNotNull(detail.getTelephones().get(0).getNumber());

		NearbyProviderBean provider = XMLUtil.parseServiceProviderDetail(data("service_provider_get"));
		assertNotNull(provider.getName());
		assertTrue(provider.getTelephones().size() >= 2);

		EnterpriseDetail channel = XMLUtil.parseNearbyEnterpriseDetail(data("service_channel_detail"));
		assertTrue(channel.getServiceList().size() >= 2);

		Signin signin = XMLUtil.parseSigninDetail(data("checkin2"));
		assertNotNull(signin.getCheckin_code());

		EventPool pool = new EventPool();
		// Fills the existing pool object from the pool element of the reply; a title being set
		// shows it worked.
		XmlUtils.setValue(data("pool_detail"), "pool", pool, new String[] { "items" });
		assertNotNull(pool.getTitle());

		assertTrue(XmlUtils.returnStatus(data("service_checkin_submit")));
		// Element 0 of the status info is the reply's code.
		assertEquals("200", XmlUtils.returnStatusInfo(data("pool_submit"))[0]);
	}

	@Test
	public void failedRepliesThrow() throws Exception {
		try {
			// Code 500 throws, and the exception message is the reply's desc.
			XmlUtils.parseList("<root><code>500</code><desc>busy</desc></root>", "posts", "post",
					PostBean.class);
			fail();
		} catch (WXNetResponseException e) {
			assertEquals("busy", e.getMessage());
		}
		try {
			// A null reply also throws, the same as a failed one.
			XmlUtils.parseList((String) null, "posts", "post", PostBean.class);
			fail();
		} catch (WXNetResponseException expected) {
		}
		// Code 200 with no list element gives an empty list, not an exception.
		assertEquals(0, XmlUtils.parseList("<root><code>200</code></root>", "posts", "post",
				PostBean.class).size());
		// For null, returnStatusInfo gives an empty code instead of throwing.
		assertEquals("", XmlUtils.returnStatusInfo(null)[0]);
	}
}
