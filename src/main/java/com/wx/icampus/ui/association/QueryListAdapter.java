/*
 * Renders Member rows for both member list screens and offers a per-row menu for chatting with
 * that member or viewing their details. getView reuses row views through a ViewHolder kept in each
 * view's tag, fills in name, company, class and avatar, and attaches a chatClickListener bound to
 * the row position. When tapped, that listener looks the member up again and shows a three-item
 * dialog. Depending on the choice, it either opens ChatActivity with the member's id, type, name
 * and image URL, or stores the member in SessionApp and opens UserDetailActivity.
 */
package com.wx.icampus.ui.association;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanor.lib.util.ImageManager;
import com.wx.icampus.entity.Alumni;
import com.wx.icampus.entity.Member;
import com.wx.icampus.global.Constants;
import com.wx.icampus.global.SessionApp;
import com.wx.icampus.ui.R;
import com.wx.icampus.ui.query.UserDetailActivity;
import com.wx.icampus.ui.shake.ChatActivity;

import java.util.List;

public class QueryListAdapter extends ArrayAdapter<Member>
{
    /**
     * Used to inflate rows, load images, read strings and start activities.
     */
    Activity mActivity;
    /**
     * Overwritten on every getView call with that row's member; it does not track a selection.
     */
    Member mBean;

    public QueryListAdapter(Activity activity, ListView listView, List<Member> listData)
    {
        // getView below builds every row itself, so the base class never needs a layout from
        // resource 0; the list passed in is the one the activities append to.
        super(activity, 0, listData);
        this.mActivity = activity;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // A new row is inflated and its child views are looked up once; recycled rows get their
        // holder back from the tag.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = this.mActivity.getLayoutInflater().inflate(R.layout.listview_querylist_item, null);
            holder.mtvName = ((TextView)convertView.findViewById(R.id.listview_querylist_tv_name));
            holder.mtvCompany = ((TextView)convertView.findViewById(R.id.listview_querylist_tv_company));
            holder.mivAvatar = ((ImageView)convertView.findViewById(R.id.listview_querylist_iv_avatar));
            holder.mtvClassName = ((TextView)convertView.findViewById(R.id.listview_querylist_tv_class));
            holder.mivChat = ((ImageView)convertView.findViewById(R.id.listview_querylist_iv_chat));
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        this.mBean = getItem(position);
        if (this.mBean != null)
        {
            holder.mtvName.setText(this.mBean.getName());
            holder.mtvCompany.setText(this.mBean.getCompanyName());
            holder.mtvClassName.setText(this.mBean.getClass_name());
            String url = this.mBean.getImageUrl();
            // Null and empty URLs both fall back to the default avatar; a real URL goes to
            // ImageManager with default_user as its fallback image.
            if (!"".equals(url) && url != null)
                ImageManager.from(this.mActivity).displayImage(holder.mivAvatar, url, R.drawable.default_user);
            else
                holder.mivAvatar.setImageResource(R.drawable.default_user);
            // A new listener is set on every call, so a recycled row always points at its current
            // position.
            holder.mivChat.setOnClickListener(new chatClickListener(position));
            // No chat button for the current user's own entry
            if (!this.mBean.getUser_id().equals(SessionApp.personId))
                holder.mivChat.setVisibility(View.VISIBLE);
            else
                holder.mivChat.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ViewHolder
    {
        public ImageView mivAvatar;
        public ImageView mivChat;
        public TextView mtvClassName;
        public TextView mtvCompany;
        public TextView mtvName;

        public ViewHolder()
        {
        }
    }

    public class chatClickListener
        implements View.OnClickListener
    {
        private int position;

        public chatClickListener(int position)
        {
            this.position = position;
        }

        public void onClick(View v)
        {
            // The member is looked up at tap time from the stored position, so it reflects the
            // adapter's list at that moment.
            final Member mBean = getItem(position);
            new AlertDialog.Builder(mActivity).setItems(new String[] { mActivity.getString(R.string.chatWithHim), mActivity.getString(R.string.viewPersonalDetails), mActivity.getString(R.string.cancelTitle) } , new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    // Item indexes follow the array above: 0 is chat, 1 is details, and 2 (cancel)
                    // takes no action beyond the dialog closing.
                    if (which == 0)
                    {
                        // Repeats the own-user check from getView before opening the chat.
                        if (!mBean.getUser_id().equals(SessionApp.personId))
                        {
                            Intent chatIntent = new Intent(mActivity, ChatActivity.class);
                            chatIntent.putExtra("currentPersonId", mBean.getUser_id());
                            chatIntent.putExtra("currentPersonType", mBean.getUser_type());
                            chatIntent.putExtra("currentUserName", mBean.getName());
                            chatIntent.putExtra("imageUrl", mBean.getImageUrl());
                            mActivity.startActivity(chatIntent);
                        }
                    }
                    else if (which == 1)
                    {
                        // Always tags the source as QUERYLIST, even when this adapter is shown by
                        // ManagementListActivity.
                        SessionApp.query_user_type = Constants.USER_LIST_TYPE.QUERYLIST;
                        SessionApp.alumni = new Alumni();
                        SessionApp.alumni.setPersonId(mBean.getUser_id());
                        SessionApp.appendLogString("from QueryListActivity start UserDetailActivity(query_user_type == Constants.USER_LIST_TYPE.QUERYLIST)/n");
                        Intent detailIntent = new Intent(mActivity, UserDetailActivity.class);
                        mActivity.startActivityForResult(detailIntent, 0);
                    }
                }
            }).create().show();
        }
    }
}
