/*
 * Shows nearby services grouped by category buttons, either as a paged list or as paged markers on
 * a Baidu map, plus a people list for one locally added category. initData requests the category
 * list, handleAction builds the buttons from the reply, and the first location fix in onResume
 * loads the first page of services. Every network request goes through netBehavior with one of the
 * WHAT_ codes, and handleAction routes each reply by that code. Paging state lives in static
 * fields, so page, map_page and the filter values are shared by both lists and survive a new
 * instance of this activity within the same process.
 */
package com.wx.icampus.ui.nearby;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.melsanor.lib.exception.WXNetResponseException;
import com.melsanor.lib.ui.BaseBaiduMapActivity;
import com.melsanor.lib.ui.map.MoreOverlay;
import com.melsanor.lib.ui.map.MoreOverlayInterface;
import com.melsanor.lib.ui.widget.RefreshListView;
import com.melsanor.lib.util.CurrentLocationListener;
import com.melsanor.lib.util.DialogUtils;
import com.melsanor.lib.util.LogUtil;
import com.wx.icampus.adapter.NearbyItemAdapter;
import com.wx.icampus.entity.Alumni;
import com.wx.icampus.entity.NearbyBean;
import com.wx.icampus.entity.ServiceCategory;
import com.wx.icampus.entity.ShakeBean;
import com.wx.icampus.exception.SessionInvalidException;
import com.wx.icampus.global.Constants;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.query.UserDetailActivity;
import com.wx.icampus.ui.shake.ShakeListAdapter;
import com.wx.icampus.utils.SessionInvalidDialog;
import com.wx.icampus.utils.ToastUtil;
import com.wx.icampus.utils.URLUtil;
import com.wx.icampus.utils.ViewUtils;
import com.wx.icampus.utils.XMLUtil;
import com.wx.icampus.utils.XMLUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearbyActivity extends BaseBaiduMapActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Message codes that tie each request to its reply branch in handleAction; they are assigned
	 * in initWhat from baseBehavior.nextWhat().
	 */
	private static int WHAT_CATEGORY_LIST;

	private static int WHAT_GET_MEMBER_SERVICE_QUERY;

	private static int WHAT_GET_MEMBER_SERVICE_REFRESH_QUERY;

	private static int WHAT_GET_MEMBER_SHAKE_QUERY;

	private static int WHAT_GET_MEMBER_SHAKE_PULLDOWN_QUERY;

	LogUtil log = LogUtil.createInstance(NearbyActivity.class);

	/**
	 * Category id kept as a string because it is read back from an ImageView tag; "10" is the
	 * locally appended category that switches to the people list.
	 */
	private String catagoryId = "1";// 默认分类

	public static final String CHANNEL_ID = "channel_id";

	/** “优惠”,“爱车”这些按钮选中的控件 **/
	private LinearLayout beforeCategoryLayout;

	/**
	 * Maps category id to display name, filled while the category reply is handled; read through
	 * the static getCatagoryName.
	 */
	private static Map<Integer, String> catagoryMap;

	private LinearLayout mCategory;

	/**
	 * Service list; pull-to-refresh here only sets isRefresh, and the reload happens on the next
	 * location callback.
	 */
	private RefreshListView mListView;

	/**
	 * People list for category 10, paged separately with 30 rows per request.
	 */
	private RefreshListView sListView;

	private List<NearbyBean> mListData;

	private List<ShakeBean> sListData;

	/**
	 * Last parsed page of services; its size is what the more-click listener reports as
	 * getPageSize.
	 */
	private List<NearbyBean> mMemberList;

	private List<ShakeBean> sMemberList;

	private TextView tipsText;

	private LinearLayout service_listview;

	private RelativeLayout service_mapview;

	private ImageView map_previous;

	private ImageView map_next;

	private TextView map_venues;

	private NearbyItemAdapter mAdapter;

	private ShakeListAdapter sAdapter;

	private FrameLayout nearby_layout;

	private Activity activity;

	private RelativeLayout mTips;

	private static String CATEGORY = "category";

	/**
	 * Zero-based page of the service and people requests; the service offset is page * page_size,
	 * so page 2 with size 20 asks for offset 40.
	 */
	private static int page = 0;

	/**
	 * Page of markers currently drawn on the map; it can trail page because map pages already
	 * loaded are shown from mListData without a request.
	 */
	private static int map_page = 0;

	private static int page_size = 20;

	/**
	 * Either "List" or "Map"; it decides whether a service reply also redraws the map overlay and
	 * whether category 10 can be picked.
	 */
	public static String showType = "List";

	private RelativeLayout nearbyfilterLayout;

	private RelativeLayout filterLayout;

	/**
	 * Filter values are static and get defaults in initData only when empty, so a choice made in
	 * the filter panel is kept when the activity is opened again.
	 */
	private static String distance;// 筛选的距离条件

	private static String order_type;// 筛选排序类型

	private static String filtersort;// 距离和排序的显示文字

	private TextView filter_text;

	private TextView filter_button;

	NearbyFilterSortActivity filter;

	private LinearLayout filtersortLayout;

	private String channelId;

	View popView;

	/**
	 * True until the first location fix; while true, a more request does not advance page, and the
	 * first fix triggers the initial load.
	 */
	private boolean first = true;

	/**
	 * Set by pull-to-refresh on the service list and cleared after the next location fix runs the
	 * refresh.
	 */
	private boolean isRefresh = false;

	/**
	 * These three values feed only the people-list requests and are not reassigned anywhere in
	 * this class.
	 */
	private String select_distance_value = "";// 筛选的距离条件

	private String select_time_value = "";// 筛选的时间条件

	private String select_sort_value = "datetime";// 筛选排序类型

	@Override
	protected void initWhat() {

		// Each reply is matched against these values in handleAction, so a request made before
		// they are assigned would not be routed to any branch.
		WHAT_CATEGORY_LIST = baseBehavior.nextWhat();
		WHAT_GET_MEMBER_SERVICE_QUERY = baseBehavior.nextWhat();
		WHAT_GET_MEMBER_SERVICE_REFRESH_QUERY = baseBehavior.nextWhat();
		WHAT_GET_MEMBER_SHAKE_QUERY = baseBehavior.nextWhat();
		WHAT_GET_MEMBER_SHAKE_PULLDOWN_QUERY = baseBehavior.nextWhat();
	}

	@Override
	protected int getLayoutId() {

		return R.layout.activity_nearby;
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
		// Defaults of "10" for distance and "1" for order type apply only on the first use; later
		// runs keep whatever onOkClick stored.
		if (distance == null || distance.equals("")) {
			distance = "10";
		}
		if (order_type == null || order_type.equals("")) {
			order_type = "1";
		}
		if (filtersort == null || filtersort.equals("")) {
			filtersort = getResources().getString(R.string.filter_text);
		}
		channelId = getIntent().getStringExtra(CHANNEL_ID);
		activity = this;
		mListData = new ArrayList<NearbyBean>();
		sListData = new ArrayList<ShakeBean>();
		// The map is rebuilt here, so names from an earlier instance are dropped before the new
		// category reply arrives.
		catagoryMap = new HashMap<Integer, String>();
		String url = URLUtil.serviceCategoryList();
		log.makeLogText(url);
		// The category buttons only appear once this reply reaches handleAction; no service data
		// is requested here.
		netBehavior.startGet4String(url, WHAT_CATEGORY_LIST);
	}

	@Override
	protected void initView() {
		String rightTitle = getResources().getString(R.string.map);
		String centerTitle = getResources().getString(R.string.nearbyTitle);
		HorizontalScrollView mScrollView = (HorizontalScrollView) findViewById(R.id.activity_nearby_scrollview);
		mScrollView.setHorizontalScrollBarEnabled(false);
		nearby_layout = (FrameLayout) findViewById(R.id.activity_nearby_layout);
		filtersortLayout = (LinearLayout) findViewById(R.id.nearby_filtersort_layout);
		service_listview = (LinearLayout) findViewById(R.id.activity_service_listview_layout);
		service_mapview = (RelativeLayout) findViewById(R.id.activity_service_mapview_layout);
		mTips = (RelativeLayout) findViewById(R.id.tips_layout);
		nearbyfilterLayout = (RelativeLayout) findViewById(R.id.nearby_filter_layout);
		mCategory = (LinearLayout) findViewById(R.id.category_layout);
		filterLayout = (RelativeLayout) findViewById(R.id.filter_layout);
		tipsText = (TextView) findViewById(R.id.service_tips_text);
		map_previous = (ImageView) findViewById(R.id.service_map_previous);
		map_next = (ImageView) findViewById(R.id.service_map_next);
		map_venues = (TextView) findViewById(R.id.service_map_venues);
		filter_text = (TextView) findViewById(R.id.filter_text);
		filter_button = (TextView) findViewById(R.id.filter_button);
		filter = (NearbyFilterSortActivity) findViewById(R.id.nearby_filter);

		filter_text.setText(filtersort);
		filterLayout.setOnClickListener(this);
		map_previous.setOnClickListener(this);
		// Starts the previous arrow dimmed (40 of 255 alpha) because the map opens on page 0; draw
		// keeps it in step later.
		map_previous.setAlpha(40);
		map_next.setOnClickListener(this);
		mTips.setOnClickListener(this);
		filter_button.setOnClickListener(this);

		sListView = (RefreshListView) findViewById(R.id.people_listview);
		sListView.setSize(page_size);
		sAdapter = new ShakeListAdapter(this, sListView, sListData, 500);
		sListView.setonRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Pull-down always reloads the people list from page 0 and replaces its rows in
				// the PULLDOWN reply branch.
				page = 0;
				String url = URLUtil.getShakeList("" + SessionApp.currentLongitude,
						"" + SessionApp.currentLatitude, select_distance_value,
						select_time_value, select_sort_value, page, 30, "0", "0");
				netBehavior.startGet4String(url, WHAT_GET_MEMBER_SHAKE_PULLDOWN_QUERY);
			}
		});
		sListView.setOnMoreClickListener(new RefreshListView.OnMoreClickListener() {

			@Override
			public void onMoreClick() {
				String url = URLUtil.getShakeList("" + SessionApp.currentLongitude,
						"" + SessionApp.currentLatitude, select_distance_value,
						select_time_value, select_sort_value, ++page, 30, "0", "0");
				netBehavior.startGet4String(url, WHAT_GET_MEMBER_SHAKE_QUERY);
			}

			@Override
			public int getPageSize() {
				// Reports the size of the last fetched page, which the list presumably compares
				// with its size to decide whether more pages remain.
				return sMemberList != null ? sMemberList.size() : 0;
			}
		});
		sListView.setOnItemClickListener(this);
		sListView.setAdapter(sAdapter);

		mListView = (RefreshListView) findViewById(R.id.service_listview);
		mListView.setSize(page_size);
		mAdapter = new NearbyItemAdapter(this, mListView, mListData);
		mListView.setonRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Does not request data itself; the reload waits for the next location fix so it
				// uses a fresh position.
				isRefresh = true;
			}
		});
		mListView.setOnMoreClickListener(new RefreshListView.OnMoreClickListener() {

			@Override
			public void onMoreClick() {

				// refreshList advances page and map_page only after the first load, then appends
				// the reply in handleAction.
				refreshList(WHAT_GET_MEMBER_SERVICE_QUERY);
			}

			@Override
			public int getPageSize() {
				return mMemberList != null ? mMemberList.size() : 0;
			}
		});
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(mAdapter);
		ViewUtils.addHeaderView(this, "", centerTitle, rightTitle, new ViewUtils.OnHeaderClickListener() {

			@Override
			public boolean onRightClick(View convertView) {
				// The list/map toggle is ignored while the people category is selected, since that
				// category has no map view.
				if (!catagoryId.equals("10")) {
					TextView tv = (TextView) convertView.findViewById(R.id.activity_header_rl_right_text);
					RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.activity_header_rl_right);
					rl.setVisibility(View.VISIBLE);
					// The current button text decides the direction: showing "map" means switch to
					// the map, otherwise switch back to the list and hide any open marker popup.
					if (tv.getText().toString().equals(getString(R.string.map))) {
						showType = "Map";
						tv.setText(R.string.listTitle);
						// Passing the overlay interface draws the markers for map_page from
						// mListData.
						setMoreOverlayInterface(moreOverlay);
						service_listview.setVisibility(View.GONE);
						service_mapview.setVisibility(View.VISIBLE);
					} else {
						showType = "List";
						tv.setText(R.string.map);
						service_listview.setVisibility(View.VISIBLE);
						service_mapview.setVisibility(View.GONE);
						if (popView != null) {
							popView.setVisibility(View.GONE);
						}
					}
				}
				return false;
			}

			@Override
			public boolean onLeftClick(View convertView) {
				return true;
			}
		});
		filter.setListener(new NearbyFilterSortActivity.OnFilterSortClickListener() {

			@Override
			public void onOkClick(final String distance_temp, String order_type_temp, String filtersort_temp) {
				Animation anim = AnimationUtils.loadAnimation(NearbyActivity.this, R.anim.filter_out);
				anim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The panel is hidden only after the exit animation ends so the slide-out
						// stays visible.
						nearbyfilterLayout.setVisibility(View.GONE);
					}
				});
				filter.startAnimation(anim);
				// The new filter is stored before the refresh so refreshList builds its URL with
				// the chosen distance and order.
				filtersort = filtersort_temp;
				order_type = order_type_temp;
				distance = distance_temp;
				filter_text.setText(filtersort);
				// A filter change restarts paging at page 0 and replaces the list contents.
				refreshList(WHAT_GET_MEMBER_SERVICE_REFRESH_QUERY);
			}

			@Override
			public void onCloseClick() {
				Animation anim = AnimationUtils.loadAnimation(NearbyActivity.this, R.anim.filter_out);
				anim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						nearbyfilterLayout.setVisibility(View.GONE);
					}
				});
				filter.startAnimation(anim);
			}
		});
		nearbyfilterLayout.setOnClickListener(this);
	}

	@Override
	protected void afterViewInit() {
	}

	@Override
	public void handleAction(Message msg) {

		final int what = msg.what;
		// Parses the categories, appends the local people category as id 10, and inflates one
		// button per entry into mCategory.
		if (what == WHAT_CATEGORY_LIST) {
			String result = (String) msg.obj;
			List<ServiceCategory> categoryList = null;
			try {
				categoryList = XMLUtil.parseList(result, "categories", "category", ServiceCategory.class);
			} catch (WXNetResponseException e) {
				e.printStackTrace();
			}
			// A parse failure leaves an empty list, so the bar still gets the appended people
			// button.
			if (categoryList == null) {
				categoryList = new ArrayList<ServiceCategory>();
			}
			ServiceCategory s = new ServiceCategory();
			s.setCategory_id(10);
			s.setName("校友");
			s.setProfile_image_url("");
			s.setTips("");
			categoryList.add(s);
			LinearLayout view;
			LayoutInflater inflater = LayoutInflater.from(this);
			for (int i = 0; i < categoryList.size(); i++) {
				ServiceCategory sc = categoryList.get(i);
				view = (LinearLayout) inflater.inflate(R.layout.nearby_category_item, null);
				LinearLayout.LayoutParams params;
				// Each button is a fixed 70 by 50 pixel cell with equal weight and 5 pixel side
				// margins.
				params = new LinearLayout.LayoutParams(70, 50);
				params.weight = 1;
				params.leftMargin = 5;
				params.rightMargin = 5;
				params.gravity = Gravity.CENTER;
				view.setLayoutParams(params);
				// The CATEGORY tag marks the view as a category button for onClick; the image tag
				// holds the id and the text tag holds the tips text.
				view.setTag(CATEGORY);
				ImageView categoryImage = (ImageView) view.findViewById(R.id.category_image);
				categoryImage.setBackgroundResource(categoryImageId(sc.getName()));
				categoryImage.setTag(sc.getCategory_id());
				TextView catagoryText = (TextView) view.findViewById(R.id.category_text);
				catagoryText.setTag(sc.getTips());
				catagoryText.setText(sc.getName());
				mCategory.addView(view);
				catagoryMap.put(sc.getCategory_id(), sc.getName());
				view.setOnClickListener(this);
				// Highlights the first button and shows its tips, while catagoryId keeps its
				// current value until a button is clicked.
				if (i == 0) {
					LinearLayout categoryLayout = (LinearLayout) view.findViewById(R.id.category_layout);
					categoryLayout.setBackgroundResource(R.drawable.nearby_button_background_selected);
					beforeCategoryLayout = categoryLayout;
					tipsText.setText(sc.getTips());
				}
			}
		} else if (what == WHAT_GET_MEMBER_SERVICE_QUERY) {
			String text = (String) msg.obj;
			try {
				mMemberList = XMLUtil.parseList(text, "services", "service", NearbyBean.class);
			} catch (WXNetResponseException e) {
				mMemberList = null;
				e.printStackTrace();
			}
			if (mMemberList != null) {
				// An empty page marks the end for the map arrows and, when map_page is above 0,
				// steps both counters back by the increment refreshList made.
				if (mMemberList.size() <= 0) {
					MoreOverlay.setPageEnd(true);
					if (map_page > 0) {
						map_page--;
						page--;
					}
				}
				// filterRepeat only removes duplicates inside this page, not against rows already
				// in mListData.
				mListData.addAll(filterRepeat(mMemberList));
				mAdapter.notifyDataSetChanged();
				mListView.onMoreClickComplete();
				if (showType.equals("Map")) {
					setMoreOverlayInterface(moreOverlay);
				}
			}
			DialogUtils.cancelProgressDialog();
		} else if (what == WHAT_GET_MEMBER_SERVICE_REFRESH_QUERY) {
			String text = (String) msg.obj;
			try {
				mMemberList = XMLUtil.parseList(text, "services", "service", NearbyBean.class);
			} catch (WXNetResponseException e) {
				mMemberList = null;
				e.printStackTrace();
			}
			if (mMemberList != null) {
				if (mMemberList.size() <= 0) {
					MoreOverlay.setPageEnd(true);
					if (map_page > 0) {
						map_page--;
						page--;
					}
				}
				mListData.clear();
				mListData.addAll(filterRepeat(mMemberList));
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
				mListView.onMoreClickComplete();
				if (showType.equals("Map")) {
					setMoreOverlayInterface(moreOverlay);
				}
			}
			DialogUtils.cancelProgressDialog();
		} else if (what == WHAT_GET_MEMBER_SHAKE_QUERY) {
			String text = (String) msg.obj;
			try {
				sMemberList = XMLUtils.parseShakeMemberList(text);
				log.makeLogText(sMemberList.size() + "");
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			} catch (WXNetResponseException e) {
				ToastUtil.showToast(this, SessionApp.parseDesc, Toast.LENGTH_LONG);
				e.printStackTrace();
			}
			if (sMemberList != null) {
				if (sMemberList.size() <= 0) {
					Toast.makeText(this, R.string.SearchNoResultMsg, Toast.LENGTH_SHORT).show();
				}
				// Rows are appended and both more and refresh indicators are cleared; an empty
				// page still shows the no-result toast.
				sListData.addAll(sMemberList);
				sAdapter.notifyDataSetChanged();
				sListView.onMoreClickComplete();
				sListView.onRefreshComplete();
			}
		} else if (what == WHAT_GET_MEMBER_SHAKE_PULLDOWN_QUERY) {

			String text = (String) msg.obj;
			try {
				sMemberList = XMLUtils.parseShakeMemberList(text);
			} catch (SessionInvalidException e) {
				SessionInvalidDialog.showDialog(this);
				e.printStackTrace();
			} catch (WXNetResponseException e) {
				e.printStackTrace();
			}
			if (sMemberList != null) {
				if (sMemberList.size() <= 0) {
					Toast.makeText(this, R.string.SearchNoResultMsg, Toast.LENGTH_SHORT).show();
				}
				sListData.clear();
				sListData.addAll(sMemberList);
				sAdapter.notifyDataSetChanged();
				sListView.onRefreshComplete();
			}
		}
	}

	/**
	 * Keeps the first bean for each service_id by tracking seen ids in a comma-joined string.
	 * Example: ids 5, 12, 5 give key "5," then "5,12,"; the third check finds ",5," in ",5,12,"
	 * and skips it, returning [5, 12].
	 */
	private List<NearbyBean> filterRepeat(List<NearbyBean> list) {
		String key = "";
		List<NearbyBean> nbList = new ArrayList<NearbyBean>();
		for (NearbyBean nb : list) {
			// 以逗号分隔的已出现的 service_id
			if (("," + key).indexOf("," + nb.getService_id() + ",") == -1) {
				nbList.add(nb);
				key += nb.getService_id() + ",";
			}
		}
		return nbList;
	}

	@Override
	public void onClick(View v) {
		// Opens the tips page for the current category and user in NearbyWebView.
		if (v.equals(mTips)) {
			Intent intent = new Intent(activity, NearbyWebView.class);
			intent.putExtra("url",
					"http://www.campus-service.example/checkinchina/webapps//service_category_tips/category_id:"
							+ catagoryId + "/lang:en/userid:" + SessionApp.userId);
			intent.putExtra("title", getResources().getString(R.string.coupon_tips));
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
		} else if (v.equals(filterLayout) || v.equals(filter_button)) {
			// Shows the filter panel and slides it in; onOkClick or onCloseClick slides it out
			// again.
			nearbyfilterLayout.setVisibility(View.VISIBLE);
			filter.startAnimation(AnimationUtils.loadAnimation(this, R.anim.filter_in));
		} else if (v.getTag() != null && v.getTag().equals(CATEGORY)) {
			// 选中某项
			ImageView catagoryImage = (ImageView) v.findViewById(R.id.category_image);
			// In map mode a click on the people category does nothing, because the people list has
			// no map view.
			if (showType.equals("Map") && catagoryImage.getTag().toString().equals("10")) {

			} else {
				if (beforeCategoryLayout != null) {
					beforeCategoryLayout.setBackgroundResource(R.drawable.nearby_button_background);
				}
				LinearLayout categoryLayout = (LinearLayout) v.findViewById(R.id.category_layout);
				categoryLayout.setBackgroundResource(R.drawable.nearby_button_background_selected);
				TextView catagoryText = (TextView) v.findViewById(R.id.category_text);
				String tips = catagoryText.getTag().toString();
				tipsText.setText(tips);
				// The clicked button becomes current, so later requests and the tips page use its
				// id.
				catagoryId = catagoryImage.getTag().toString();
				beforeCategoryLayout = categoryLayout;
				// Service categories reload from page 0 and show the service list and filter bar;
				// category 10 loads the people list instead.
				if (!catagoryId.equals("10")) {
					refreshList(WHAT_GET_MEMBER_SERVICE_REFRESH_QUERY);
					mListView.setVisibility(View.VISIBLE);
					sListView.setVisibility(View.GONE);
					filtersortLayout.setVisibility(View.VISIBLE);
					log.makeLogText("m");
				} else if (catagoryId.equals("10")) {
					// Resets the shared page counter so the people list starts at page 0.
					page = 0;
					String url = URLUtil.getShakeList("" + SessionApp.currentLongitude, ""
							+ SessionApp.currentLatitude, select_distance_value, select_time_value, select_sort_value, page, 30, "1", "0");
					netBehavior.startGet4String(url, WHAT_GET_MEMBER_SHAKE_PULLDOWN_QUERY);
					mListView.setVisibility(View.GONE);
					sListView.setVisibility(View.VISIBLE);
					filtersortLayout.setVisibility(View.GONE);
				}
			}
		} else if (v.equals(map_previous)) {
			// Going back never requests data; earlier map pages are already in mListData.
			if (map_page > 0) {
				map_page--;
				setMoreOverlayInterface(moreOverlay);
			}
		} else if (v.equals(map_next)) {
			if (!MoreOverlay.isPageEnd()) {
				// Fetches from the server only when the next map page is not fully loaded.
				// Example: map_page 0 with 20 rows gives 20 >= 20, so a request; with 35 rows, 20
				// < 35, so map_page becomes 1 and the overlay redraws.
				if (((map_page + 1) * page_size) >= mListData.size()) {
					refreshList(WHAT_GET_MEMBER_SERVICE_QUERY);
				} else {
					map_page++;
					setMoreOverlayInterface(moreOverlay);
				}
			}
		}
		// Any click closes an open marker popup.
		if (popView != null) {
			popView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finish is called before the zoom transition is set, and the event still goes on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Maps a category name to its button image; names not listed, including the appended people
	 * category, get 0, which leaves the button without a background image.
	 */
	private int categoryImageId(String category) {
		int id = 0;
		if (category.equals("优惠")) {
			id = R.drawable.couponservice;
		} else if (category.equals("爱车")) {
			id = R.drawable.activityservice;
		} else if (category.equals("Pro Services")) {
			id = R.drawable.proservice;
		} else if (category.equals("Food delivery")) {
			id = R.drawable.fooddelivery;
		} else if (category.equals("Restaurants")) {
			id = R.drawable.restaurant;
		} else if (category.equals("Nightlife")) {
			id = R.drawable.nightlife;
		} else if (category.equals("Jobs")) {
			id = R.drawable.jobservice;
		}
		return id;
	}

	/**
	 * Builds one service-list request for the current category, filters and location, adjusting
	 * paging by kind: a more request advances page and map_page and shows a progress dialog after
	 * the first load; a refresh resets both to 0 and clears the map page-end flag.
	 */
	private void refreshList(int what) {

		if (what == WHAT_GET_MEMBER_SERVICE_QUERY) {
			if (!first) {
				page++;
				map_page++;
				DialogUtils.showProgressDialog(this, getResources().getString(R.string.loadingTitle));
			}

		} else if (what == WHAT_GET_MEMBER_SERVICE_REFRESH_QUERY) {
			page = 0;
			map_page = 0;
			MoreOverlay.setPageEnd(false);
		}
		// The offset is page * page_size, so the server returns rows page*20 to page*20+19.
		String url = URLUtil.serviceItemList(channelId, catagoryId, distance, order_type, String.valueOf(SessionApp.currentLatitude),
				String.valueOf(SessionApp.currentLongitude), String.valueOf(page * page_size), String.valueOf(page_size));
		netBehavior.startGet4String(url, what);
	}

	/**
	 * Returns null before the category reply is handled or for an id that was not in it.
	 */
	public static String getCatagoryName(int catagoryId) {
		return catagoryMap.get(catagoryId);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Service rows open NearbyDetailActivity with the service_id stored as the tag of the
		// row's service_name view.
		if (!catagoryId.equals("10")) {
			TextView tv = (TextView) view.findViewById(R.id.service_name);
			Intent intent = new Intent(this, NearbyDetailActivity.class);
			intent.putExtra("service_id", tv.getTag().toString());
			startActivity(intent);
			this.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);

		} else {
			// Shake rows hand the chosen person and their position to UserDetailActivity through
			// SessionApp globals.
			sBean = (ShakeBean) sListView.getItemAtPosition(position);
			SessionApp.alumni = new Alumni();
			SessionApp.alumni.setPersonId(sBean.getPersonid());
			SessionApp.currentUserLat = sBean.getLatitude();
			SessionApp.currentUserLon = sBean.getLongitude();
			SessionApp.isShowAddress = true;
			SessionApp.userDoingWhat = sBean.getShake_what();
			SessionApp.userDoingWhere = sBean.getShake_where();
			SessionApp.query_user_type = Constants.USER_LIST_TYPE.SHAKELIST;
			SessionApp.appendLogString("from ShakeListActivity start UserDetailActivity/n");
			startActivity(new Intent(this, UserDetailActivity.class));
		}

	}

	/**
	 * Holds the last tapped person row.
	 */
	private ShakeBean sBean;

	/**
	 * 地图相关处理
	 * 
	 * */

	MoreOverlayInterface<NearbyBean> moreOverlay = new MoreOverlayInterface<NearbyBean>() {

		@Override
		public void showPopView(View mPopView, int index) {
			// Keeps the popup so clicks elsewhere and switching back to the list can hide it.
			popView = mPopView;
			TextView title = (TextView) mPopView.findViewById(R.id.mappop_title);
			// The label is one-based, so index 0 shows "1. " followed by the name.
			title.setText((index + 1) + ". " + mListData.get(index).getName());
			TextView like = (TextView) mPopView.findViewById(R.id.mappop_like_count);
			like.setText(mListData.get(index).getLike_count());
			TextView comment = (TextView) mPopView.findViewById(R.id.mappop_comment_count);
			comment.setText(mListData.get(index).getComment_count());
			mPopView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					v.setVisibility(View.GONE);
					Intent intent = new Intent(NearbyActivity.this, NearbyDetailActivity.class);
					// Index points into mListData, so the popup opens the same service the marker
					// was drawn for.
					intent.putExtra("service_id", mListData.get(index).getService_id());
					intent.putExtra("catagory_id", mListData.get(index).getCategory_id());
					startActivity(intent);
				}
			});
		}

		@Override
		public List<NearbyBean> initOverlayItem() {
			// The overlay draws from the live list, so appends and replacements show after the
			// next setMoreOverlayInterface call.
			return mListData;
		}

		@Override
		public View createPopView() {
			getLayoutInflater();
			LayoutInflater inflater = LayoutInflater.from(NearbyActivity.this);
			View view = inflater.inflate(R.layout.mappopview, null);
			return view;
		}

		@Override
		public int currentPage() {
			return map_page;
		}

		@Override
		public int pageQuantity() {
			return page_size;
		}

		@Override
		public void draw() {
			// Dims an arrow that cannot move any further and shows the range of venues on screen.
			if (MoreOverlay.isPageEnd()) {
				map_next.setAlpha(40);
			} else {
				map_next.setAlpha(255);
			}
			if (map_page == 0) {
				map_previous.setAlpha(40);
			} else {
				map_previous.setAlpha(255);
			}
			map_venues.setText(MoreOverlay.startCount() + " - " + MoreOverlay.endCount() + " Venues");
		}

		@Override
		public int markerId() {
			return R.drawable.marker;
		}

	};

	@Override
	protected int getMapViewId() {
		return R.id.bmapView;
	}

	@Override
	protected int initZoomLevel() {

		return 12;
	}

	@Override
	protected GeoPoint initCenter() {

		// The map starts at (0, 0) until the first location fix recentres it in onResume.
		return new GeoPoint(0, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		locationBehavior.startLocation(new CurrentLocationListener() {

			@Override
			public void dealCurrentLocation(Location location) {

				// Stores the position globally, where refreshList and the people requests read it.
				SessionApp.currentLatitude = location.getLatitude();
				SessionApp.currentLongitude = location.getLongitude();

				// 定位后首次加载列表并设置地图中心（从第一页起，page 是静态的）
				if (first) {
					refreshList(WHAT_GET_MEMBER_SERVICE_REFRESH_QUERY);
					first = false;
					// Baidu GeoPoint takes microdegrees, so latitude 31.2 becomes 31200000.
					mMapView.getController().setCenter(
							new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6)));
				}
				// Carries out a pending pull-to-refresh with the newly reported location.
				if (isRefresh) {
					refreshList(WHAT_GET_MEMBER_SERVICE_REFRESH_QUERY);
					isRefresh = false;
				}
			}
		}, 10);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Location updates run only while the activity is in the foreground.
		locationBehavior.stopLocation();
	}

	@Override
	public void removeCover() {
		// Clears the list indicators and progress dialog so the screen is not left waiting after
		// the base class removes its cover.
		super.removeCover();
		mListView.onRefreshComplete();
		mListView.onMoreClickComplete();
		DialogUtils.cancelProgressDialog();
	}
}
