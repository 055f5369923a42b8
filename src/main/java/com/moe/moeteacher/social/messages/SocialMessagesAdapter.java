/*
 * Binds each SocialMessage to a row that shows its description and its reply, and adds a reply
 * button to rows that have no reply yet. getView inflates layout_social_message only for a row
 * that is not being recycled, and it caches the row's views in a ViewHolder stored as the row tag.
 * Each button carries its row's message as its own tag. The adapter is the click listener shared
 * by every button: onClick reads that tag and passes the message to the callback given to the
 * constructor.
 */
package com.moe.moeteacher.social.messages;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.moe.moeteacher.R;
import com.moe.moeteacher.social.messages.api.SocialMessage;

import java.util.ArrayList;

public class SocialMessagesAdapter extends ArrayAdapter<SocialMessage> implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // getView sets this tag to the row's message only while the button is visible, so a
        // recycled row's button delivers the message that row currently shows.
        mCallback.onSendSocialMessage((SocialMessage) v.getTag());
    }

    interface ISocialMessagesAdapterCallback {
        void onSendSocialMessage(SocialMessage socialMessage);
    }

    private ISocialMessagesAdapterCallback mCallback;


    public SocialMessagesAdapter(Context context, ArrayList<SocialMessage> objects, ISocialMessagesAdapterCallback callback) {
        // simple_list_item_2 is only the default layout for the base class; getView inflates its
        // own row layout instead.
        super(context, android.R.layout.simple_list_item_2, objects);
        mCallback = callback;
    }

    private class ViewHolder {
        private TextView mTvMessage;
        private TextView mTvReply;
        private Button mBtnReply;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.layout_social_message, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.mTvMessage = (TextView) convertView.findViewById(android.R.id.text1);
            viewHolder.mTvReply = (TextView) convertView.findViewById(android.R.id.text2);
            viewHolder.mBtnReply = (Button) convertView.findViewById(R.id.button_reply);

            viewHolder.mTvMessage.setSingleLine(true);
            viewHolder.mTvReply.setSingleLine(true);

            viewHolder.mBtnReply.setOnClickListener(this);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        SocialMessage msg = getItem(position);
        viewHolder.mTvMessage.setText(getContext().getString(R.string.fmt_message, msg.getNotificationDescription()));
        viewHolder.mTvReply.setText(getContext().getString(R.string.fmt_reply, msg.getReply()));
        // An empty or null reply shows the button and gives it the message. Otherwise the tag is
        // cleared so that a recycled row keeps no stale message.
        boolean isEmptyReply = TextUtils.isEmpty(msg.getReply());
        if (isEmptyReply) {
            viewHolder.mBtnReply.setVisibility(View.VISIBLE);
            viewHolder.mBtnReply.setTag(msg);
        } else {
            viewHolder.mBtnReply.setVisibility(View.GONE);
            viewHolder.mBtnReply.setTag(null);
        }
        return convertView;
    }


}
