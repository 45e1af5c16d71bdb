/*
 * A vertical LinearLayout widget, despite its name, that inflates nearby_filter_sort and offers
 * four filter rows and four sort rows, each acting as a radio button. For each group it tracks the
 * current and previous row: clicks move the "on" image and shift current into previous. The OK
 * button sends the chosen rows' tags and a combined label to the listener. The close button
 * restores the previous rows before notifying the listener. A FilterView slider separately
 * highlights the matching filter label while it is touched.
 */
package com.wx.icampus.ui.nearby;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsanor.lib.util.LogUtil;
import com.wx.icampus.ui.R;

/**
 * 附近页面过滤与排序控件
 */
public class NearbyFilterSortActivity extends LinearLayout {
	public static final int ACTIVITY_REQUEST_FILTERSORT = 100;
	public static final String FILTER = "filter";
	public static final String SORT = "sort";
	public static final String FILTERSORT_TEXT = "filter_sort_text";
	
	LogUtil log = LogUtil.createInstance(NearbyFilterSortActivity.class);
	public Context context;
	private View view;
	/**
	 * Slider whose touch callback reports an index from 0 to 3; it only recolours labels and does
	 * not change currentFilter.
	 */
	private FilterView filter_layout;  //筛选自定义控件
	private OnFilterSortClickListener listener;

	/**
	 * Each row holds an ImageView radio_image and a TextView radio_text; the row's tag is what OK
	 * reports.
	 */
	private RelativeLayout filter1,filter2,filter3,filter4;
	private RelativeLayout sort1,sort2,sort3,sort4;
	private RelativeLayout currentFilter;//当前选中的筛选条件
	/**
	 * Set to the same row as currentFilter at start, then to the row selected before the latest
	 * click.
	 */
	private RelativeLayout beforeFilter;//上一次筛选的筛选条件	
	private RelativeLayout currentSort;//当前选中的排序条件
	private RelativeLayout beforeSort;//上一次排序的排序条件
	
	private RelativeLayout go_button;//过滤与排序确定按钮
	private RelativeLayout close_button;//隐藏过滤与排序
	/**
	 * Read from the clicked row's radio_image tag; here they only choose the starting selection.
	 */
	private int filterIndex, sortIndex;//当前选中的筛选与排序索引
	private TextView filter_text;//当前高亮的筛选文字
	
	ImageView image;

	// 点击筛选条件
	View.OnClickListener filterOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			RelativeLayout rl = (RelativeLayout) v;
			switchFilter(rl);
		}
	};
	
	View.OnClickListener storOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RelativeLayout rl = (RelativeLayout) v;
			switchSort(rl);
		}
	};

	public NearbyFilterSortActivity(Context context, AttributeSet attri) {
		super(context, attri);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);

		LayoutInflater factory = LayoutInflater.from(context);
		view = factory.inflate(R.layout.nearby_filter_sort, null);
		addView(view);
		initView();
	}
	
	public NearbyFilterSortActivity(Context context) {
		super(context);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);

		LayoutInflater factory = LayoutInflater.from(context);
		view = factory.inflate(R.layout.nearby_filter_sort, null);
		addView(view);
		initView();
	}
	
	protected void initView() {
		filter_layout = (FilterView)view.findViewById(R.id.nearby_filter_layout);
		filter1 = (RelativeLayout) view.findViewById(R.id.filter_layout_1);
		filter2 = (RelativeLayout) view.findViewById(R.id.filter_layout_2);
		filter3 = (RelativeLayout) view.findViewById(R.id.filter_layout_3);
		filter4 = (RelativeLayout) view.findViewById(R.id.filter_layout_4);
		sort1 = (RelativeLayout) view.findViewById(R.id.sort_layout_1);
		sort2 = (RelativeLayout) view.findViewById(R.id.sort_layout_2);
		sort3 = (RelativeLayout) view.findViewById(R.id.sort_layout_3);
		sort4 = (RelativeLayout) view.findViewById(R.id.sort_layout_4);
		go_button = (RelativeLayout) view.findViewById(R.id.go_button);
		close_button = (RelativeLayout) view.findViewById(R.id.close_button);
		
		
		// 设置监听事件
		filter1.setOnClickListener(filterOnClick);
		filter2.setOnClickListener(filterOnClick);
		filter3.setOnClickListener(filterOnClick);
		filter4.setOnClickListener(filterOnClick);
		
		sort1.setOnClickListener(storOnClick);
		sort2.setOnClickListener(storOnClick);
		sort3.setOnClickListener(storOnClick);		
		sort4.setOnClickListener(storOnClick);
		
		// Fields start at 0, so the starting filter is index 2 (filter3) and the starting sort is
		// index 0 (sort1).
		if(filterIndex == 0)
			filterIndex = 2;
		if(sortIndex == 0)
			sortIndex = 0;
		initView(filterIndex,sortIndex);
		
		//设置筛选与排序的确定按钮
		go_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// "<" is removed from the filter label, e.g. "<500m" and sort "Nearest" give
				// "500m,Nearest".
				TextView filterText = (TextView)currentFilter.findViewById(R.id.radio_text);
				TextView sortText = (TextView)currentSort.findViewById(R.id.radio_text);
				String text = filterText.getText().toString().replace("<", "") +","+ sortText.getText().toString();
				String filter = "" ,sort = "";
				// A row without a tag is reported as an empty string.
				if(currentFilter.getTag()!=null){
					  filter = currentFilter.getTag().toString();
				}
				if(currentSort.getTag() != null){
					  sort = currentSort.getTag().toString();
				}
				if(listener!= null)
					listener.onOkClick(filter,sort,text);
			}
		});
		
		//筛选控件滑动时高亮对应的筛选文字
		filter_text = (TextView)findViewById(R.id.filter1);
		filter_layout.setFilterViewListener(
				new FilterView.FilterViewListener() {
					@Override
					public void onTouchEvent(int index) {
						// The old label goes back to gray 15sp and the new one becomes red 17sp;
						// an index outside 0 to 3 greys the old label but moves no highlight.
						if (filter_text != null) {
							filter_text.setTextColor(getResources().getColor(R.color.nearbygray));
							filter_text.setTextSize(15);
						}

						TextView tv = null;
						switch (index) {
						case 0:
							tv = (TextView) findViewById(R.id.filter1);
							break;
						case 1:
							tv = (TextView)findViewById(R.id.filter2);
							break;
						case 2:
							tv = (TextView)findViewById(R.id.filter3);
							break;
						case 3:
							tv = (TextView)findViewById(R.id.filter4);
							break;
						default:
							break;
						}
						if (tv != null) {
							filter_text = tv;
							tv.setTextColor(Color.RED);
							tv.setTextSize(17);
						}
					}
		});
		
		// Only one step is undone: after selecting filter3, then filter1, then filter2, close goes
		// back to filter1. If current and previous are the same row, it is switched off and then
		// on again.
		close_button.setOnClickListener(new OnClickListener() {
			
			//当点击关闭按钮时，恢复为上一次的选中状态
			@Override
			public void onClick(View v) {
				//将当前选中的过滤条件 设为非选中状态并获取上一次点击过的按钮
				ImageView im = (ImageView) currentFilter.findViewById(R.id.radio_image);
				im.setImageResource(android.R.drawable.radiobutton_off_background);
				
				im = (ImageView) beforeFilter.findViewById(R.id.radio_image);
				im.setImageResource(android.R.drawable.radiobutton_on_background);
				
				currentFilter = beforeFilter;
				
				//将当前选中的排序条件 设为非选中状态并获取上一次点击过的按钮
				im = (ImageView) currentSort.findViewById(R.id.radio_image);
				im.setImageResource(android.R.drawable.radiobutton_off_background);
				
				im = (ImageView) beforeSort.findViewById(R.id.radio_image);
				im.setImageResource(android.R.drawable.radiobutton_on_background);
				
				currentSort = beforeSort;
				
				if(listener!=null){
					listener.onCloseClick();
				}
			}
		});
		
	}
	
	/**
	 * Sets current and previous to the same row, so close before any click changes nothing.
	 */
	private void initView(int filterIndex,int sortIndex){

		switch (filterIndex) {
		case 0:
			beforeFilter = filter1;
			currentFilter = filter1;
			break;
		case 1:
			currentFilter = filter2;
			beforeFilter = filter2;
			break;
		case 2:
			currentFilter = filter3;
			beforeFilter = filter3;
			break;
		case 3:
			currentFilter = filter4;
			beforeFilter = filter4;
			break;
		default : break;
		}
		
		switch (sortIndex) {
		case 0:
			currentSort = sort1;
			beforeSort = sort1;
			break;
		case 1:
			currentSort = sort2;
			beforeSort = sort2;
			break;
		case 2:
			currentSort = sort3;
			beforeSort = sort3;
			break;
		case 3:
			currentSort = sort4;
			beforeSort = sort4;
			break;
		default : break;
		}
		
		ImageView im;
		im = (ImageView) currentFilter.findViewById(R.id.radio_image);
		im.setImageResource(android.R.drawable.radiobutton_on_background);
			
		im = (ImageView) currentSort.findViewById(R.id.radio_image);
		im.setImageResource(android.R.drawable.radiobutton_on_background);
	} 
		
	/**
	 * Clicking the selected row again leaves it on and makes previous equal to current.
	 */
	private void switchFilter(RelativeLayout rl) {
		ImageView im = (ImageView) currentFilter.findViewById(R.id.radio_image);
		im.setImageResource(android.R.drawable.radiobutton_off_background);
		
		
		im = (ImageView) rl.findViewById(R.id.radio_image);
		im.setImageResource(android.R.drawable.radiobutton_on_background);

		beforeFilter = currentFilter;
		currentFilter = rl;
		// The radio_image tag must hold an integer string, or parseInt throws.
		filterIndex = Integer.parseInt(im.getTag().toString());
	}
	
	/**
	 * Same steps as switchFilter, applied to the sort rows and sortIndex.
	 */
	private void switchSort(RelativeLayout rl) {
		ImageView im = (ImageView) currentSort.findViewById(R.id.radio_image);
		im.setImageResource(android.R.drawable.radiobutton_off_background);
		
		im = (ImageView) rl.findViewById(R.id.radio_image);
		im.setImageResource(android.R.drawable.radiobutton_on_background);

		beforeSort = currentSort;
		currentSort = rl;
		sortIndex = Integer.parseInt(im.getTag().toString());
	}
	
	public void setListener(OnFilterSortClickListener listener) {
		this.listener = listener;
	}

	public interface OnFilterSortClickListener {
		public void onOkClick(String filter,String sort,String filterSortText);
		public void onCloseClick();
	}

}
