/*
 * Builds each row of the hot-news list from an Event: a title, the date text and an optional photo
 * loaded through ImageManager. Rows are recycled with a ViewHolder stored as the view's tag, so
 * the findViewById lookups run only when a row is first inflated. The adapter is backed by the
 * list passed to the constructor, and the owning activity appends to that list before it notifies
 * changes.
 */
package com.wx.icampus.ui.hotnews;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsanor.lib.util.ImageManager;
import com.wx.icampus.entity.Event;
import com.wx.icampus.ui.R;

import java.util.List;

public class HotNewsListViewAdapter extends ArrayAdapter<Event>
{

    Activity mActivity;

    Event bean;

    public HotNewsListViewAdapter(Activity activity, List<Event> listData,
            ListView listView)
    {
        super(activity, 0, listData);
        mActivity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // 某一个单元View
        View retval = null;

        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // child views are cached in a new holder.
        if (convertView == null)
        {
            holder = new ViewHolder();
            retval = mActivity.getLayoutInflater().inflate(
                    R.layout.listview_hotnews_item2, null);
            holder.mtvTitle = (TextView) retval
                    .findViewById(R.id.listview_hotnews_tv_title);
            holder.mtvTime = (TextView) retval
                    .findViewById(R.id.listview_hotnews_tv_time);
            holder.mivPhoto = (ImageView) retval
                    .findViewById(R.id.listview_hotnews_iv_photo);
            holder.mLayPhoto = (RelativeLayout) retval
                    .findViewById(R.id.listview_hotnews_rl_photo);
            retval.setTag(holder);
        }
        else
        {
            // A recycled row always carries the holder that was set when it was inflated.
            holder = (ViewHolder) convertView.getTag();
            retval = convertView;
        }

        // 设置View的属性
        bean = getItem(position);
        holder.mtvTitle.setText(bean.getTitle());
        String photoUrl = bean.getImage_url();
        // The image and its container are hidden when there is no URL and made visible again
        // otherwise, because a recycled row may come from an item in the other state.
        if (photoUrl == null || "".equals(photoUrl))
        {
            holder.mivPhoto.setVisibility(View.GONE);
            holder.mLayPhoto.setVisibility(View.GONE);
        }
        else
        {
            holder.mivPhoto.setVisibility(View.VISIBLE);
            holder.mLayPhoto.setVisibility(View.VISIBLE);
            ImageManager.from(mActivity).displayImage(holder.mivPhoto,
                    photoUrl, R.drawable.default_host_2x);
        }
        // Strips a midnight time part: a value ending in 00:00:00 shows only the date followed by
        // a trailing space, while any other time is kept as it is.
        holder.mtvTime.setText(bean.getDate().replace("00:00:00", ""));

        return retval;
    }

    /**
     * Cached child views of one row, stored as that row's tag.
     */
    public class ViewHolder
    {
        public TextView mtvTitle;

        public TextView mtvTime;

        public ImageView mivPhoto;

        public RelativeLayout mLayPhoto;

    }
}
