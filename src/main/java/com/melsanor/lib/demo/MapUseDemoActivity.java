/*
 * Turns three parallel comma-separated strings into venue beans and shows them on a Baidu map in
 * one of two modes. In the default mode, the moreOverlay callbacks hand the base class the whole
 * list plus the current page and page size, and the arrows step through pages. In the other mode,
 * singleOverlay shows one marker for the first venue and enables a driving-route button. The
 * button's label records which mode is active. Both overlays read mListData and bean, so initData
 * must fill them before the map asks for overlay items.
 */
package com.melsanor.lib.demo;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.melsanor.lib.ui.BaseBaiduMapActivity;
import com.melsanor.lib.ui.R;
import com.melsanor.lib.ui.map.MoreOverlay;
import com.melsanor.lib.ui.map.MoreOverlayInterface;
import com.melsanor.lib.ui.map.OverlayBean;
import com.melsanor.lib.ui.map.SingleOverlayInterface;

import java.util.ArrayList;
import java.util.List;

public class MapUseDemoActivity extends BaseBaiduMapActivity implements View.OnClickListener {

    /**
     * Shared by the paged overlay and its bubble text; the overlay's item index points straight
     * into this list.
     */
    private List<MapBean> mListData = new ArrayList<MapBean>();
    private ImageView map_previous;
    private ImageView map_next;
    private TextView map_venues;
    private Button button;
    private Button driving;
    
    private RelativeLayout pageLayout;

    /**
     * Zero-based page number read by currentPage(); only onClick changes it, and the previous
     * arrow never takes it below 0.
     */
    int page = 0;
    int page_size = 10;// 每页显示条数
    /**
     * Last bubble views passed to showPopView, kept so onClick can hide them; they stay null until
     * a bubble is first shown.
     */
    View morePopView;
    View singlePopView;
    
    /**
     * The i-th item of latitude, longitude and name together describe one venue, so all three
     * strings need the same number of items.
     */
    String latitude = "31.237624139594,31.234729,31.22688,31.2359135,31.2293856,31.225659,31.23045949,31.223680386789,31.240825,31.2255327,31.229749223022,31.2331," +
    		"31.220358,31.22112,31.219256,31.21502561422,31.218756453392,31.2180944,31.21833646,31.2164668";
    String longitude = "121.4737295,121.452936,121.473344,121.5059623,121.4960508,121.47468,121.499927,121.4755842,121.438356,121.45906,121.449492,121.44381," +
    		"121.480164,121.45827,121.451267,121.4607019,121.447913,121.4460942,121.444066,121.507431";
    String name = "Shanghai City Bistro,The Rabbit Hole ,Briccocafe ,Morton's The Steakhouse,L’Ecailler,T8 Club Lounge ,Char ,Andaz Shanghai Hotel-HAIPAI,Alexander Pizza Fabbrica ,De Refter,The spot,Downstairs ,The Coffee Bean ," +
    		"Masse Bistro & Bar,Shanghai Brewery ,Cafe Sambal,Xibo,The Purple Onion,1919 Cafe/Bar ,Bubba's BBQ";

    /**
     * Venue used by single-marker mode and as the driving-route destination; initData points it at
     * the first list entry.
     */
    MapBean bean;

    @Override
    protected void initWhat() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.map_use_demo;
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
    	// Each string is split again on every pass. Names are not trimmed, so trailing spaces
    	// reach the bubble text.
    	for(int i=0;i<name.split(",").length;i++){
    		MapBean mb = new MapBean();
    			mb.setName(name.split(",")[i]);
                // Degrees become integer micro-degrees for GeoPoint, and the cast truncates:
                // 31.2345678 * 1E6 = 31234567.8, which is stored as 31234567.
                mb.setLatitudeE6((int) (Double.parseDouble(latitude.split(",")[i]) * 1E6));
                mb.setLongitudeE6((int) (Double.parseDouble(longitude.split(",")[i]) * 1E6));
                mListData.add(mb);
    	}
    	
        // An empty list would throw here, so single mode always has a venue to show.
        bean = mListData.get(0);
    }

    @Override
    protected int getMapViewId() {
        return R.id.bmapView;
    }

    @Override
    protected GeoPoint initCenter() {
        return null;
    }

    @Override
    protected int initZoomLevel() {
        return 12;
    }

    @Override
    protected void initView() {
        pageLayout = (RelativeLayout) findViewById(R.id.page_layout);
      
        map_previous = (ImageView) findViewById(R.id.service_map_previous);
        map_next = (ImageView) findViewById(R.id.service_map_next);
        map_venues = (TextView) findViewById(R.id.service_map_venues);
        
        button = (Button) findViewById(R.id.button);
        driving = (Button) findViewById(R.id.driving_layout);

        map_previous.setOnClickListener(this);
        // Previous starts dimmed (alpha 40 of 255) because page starts at 0; draw() keeps both
        // arrows in step afterwards.
        map_previous.setAlpha(40);
        map_next.setOnClickListener(this);
        
        button.setOnClickListener(this);
        driving.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        // Shows the first page of markers once the views exist; onClick repeats this call to
        // redraw after a page change or a mode switch.
        setMoreOverlayInterface(moreOverlay);
    }

    @Override
    public void handleAction(Message msg) {
    }

    @Override
    public void removeCover() {
    }

    public View getView() {
        // The bubble is a white LinearLayout whose first child is a TextView. Both showPopView
        // callbacks cast to this shape and write into child 0, so changing the layout here breaks
        // them.
        LinearLayout ll = new LinearLayout(MapUseDemoActivity.this);// 自定义气泡
        ll.setBackgroundColor(Color.WHITE);
        ll.addView(new TextView(this));
        return ll;
    }

    /**
     * Single-marker mode: one marker and bubble for bean, installed when the toggle leaves paged
     * mode.
     */
    SingleOverlayInterface singleOverlay = new SingleOverlayInterface() {

        @Override
        public void showPopView(View mPopView) {
            singlePopView = mPopView;
            TextView tv = (TextView) ((LinearLayout) mPopView).getChildAt(0);
            tv.setText(bean.getName());
            tv.setTextColor(Color.BLACK);
        }

        @Override
        public GeoPoint initGeoPoint() {
            // Rebuilt from the micro-degree integers that initData stored.
            return new GeoPoint(bean.getLatitudeE6(), bean.getLongitudeE6());
        }

        @Override
        public void draw(Canvas canvas, Point point) {
        }

        @Override
        public int markerId() {
            return R.drawable.marker;
        }

        @Override
        public View createPopView() {
            return getView();
        }
    };

    /**
     * Paged mode: the overlay gets the full list, the current page and the page size, and
     * MoreOverlay's static methods report the page bounds back for draw() to show.
     */
    MoreOverlayInterface<MapBean> moreOverlay = new MoreOverlayInterface<MapBean>() {

        @Override
        public void showPopView(View mPopView, int index) {
            morePopView = mPopView;
            TextView tv = (TextView) ((LinearLayout) mPopView).getChildAt(0);
            // Labels are one-based, so index 12 shows as "13," followed by that venue's name.
            tv.setText((index + 1) + "," + mListData.get(index).getName());
            tv.setTextColor(Color.BLACK);
            mPopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        @Override
        public List<MapBean> initOverlayItem() {
            return mListData;
        }

        @Override
        public View createPopView() {
            return getView();
        }

        @Override
        public int currentPage() {
            return page;
        }

        @Override
        public int pageQuantity() {
            return page_size;
        }

        @Override
        public void draw() {
            // Runs after the overlay draws: next is dimmed on the last page and previous on page
            // 0, and both are fully opaque otherwise.
            if (MoreOverlay.isPageEnd())
                map_next.setAlpha(40);
            else
                map_next.setAlpha(255);

            if (page == 0)
                map_previous.setAlpha(40);
            else
                map_previous.setAlpha(255);

            // The range text comes from MoreOverlay's own counts for the page just drawn.
            map_venues.setText(MoreOverlay.startCount() + " - " + MoreOverlay.endCount() + " Venues");

        }

        @Override
        public int markerId() {
            return R.drawable.marker;
        }

    };

    @Override
    public void onClick(View v) {
        if (v.equals(map_previous)) {
            // Going back only happens above page 0, and the overlay is re-installed so it reads
            // the new page.
            if (page > 0) {
                page--;
                setMoreOverlayInterface(moreOverlay);
            }
        } else if (v.equals(map_next)) {
            if (!MoreOverlay.isPageEnd()) {
                page++;
                // The overlay redraws only when the new page starts inside the list; with 20
                // venues and 10 per page, page 1 starts at 10 < 20, so it redraws.
                if (page * page_size < mListData.size())
                setMoreOverlayInterface(moreOverlay);
            }
        } else if(v.equals(button)){
        	// The label is the mode flag: "单点定位" means paged mode is showing. Switching removes
        	// the "more" overlay, installs the single marker, hides the paging controls, shows the
        	// route button and flips the label.
        	if(button.getText().toString().equals("单点定位")){
        		removeOverlay("more");
        		setSingleOverlayInterface(singleOverlay);
        		pageLayout.setVisibility(View.GONE);
        		driving.setVisibility(View.VISIBLE);
        		button.setText("多点定位");
        	}else{
        		// Going back to paged mode removes both the route and the single marker by the
        		// keys they were added under, then restores the paging controls.
        		removeOverlay("driving");
        		removeOverlay("single");
        		setMoreOverlayInterface(moreOverlay);
        		pageLayout.setVisibility(View.VISIBLE);
        		driving.setVisibility(View.GONE);
        		button.setText("单点定位");
        	}
        } else if(v.equals(driving)){
        	// Driving route to the single-mode venue, added under the "driving" key that the
        	// toggle later removes.
        	searchRoute("driving", null, new GeoPoint(bean.getLatitudeE6(), bean.getLongitudeE6()));
        }
        // Every click closes any bubble that was shown, whichever control was tapped.
        if(morePopView != null)
            morePopView.setVisibility(View.GONE);
        if(singlePopView != null)
            singlePopView.setVisibility(View.GONE);
    }

    /**
     * Venue holder for the overlays, with positions in micro-degrees. It always reports marker
     * picture 0 and ignores the setter.
     */
    public class MapBean implements OverlayBean {
        private String name;
        private int latitudeE6;
        private int longitudeE6;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int getLatitudeE6() {
            return latitudeE6;
        }

        public void setLatitudeE6(int latitudeE6) {
            this.latitudeE6 = latitudeE6;
        }

        @Override
        public int getLongitudeE6() {
            return longitudeE6;
        }

        public void setLongitudeE6(int longitudeE6) {
            this.longitudeE6 = longitudeE6;
        }

		@Override
		public int getMarkPicture() {
			return 0;
		}

		@Override
		public void setMarkPicture(int mark) {
		}
    }
}
