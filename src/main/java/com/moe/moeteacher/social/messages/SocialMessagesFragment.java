/*
 * Lists the user's social messages fetched from the server, and lets the user open a message's
 * details or reply to it. onCreateView builds the adapter and a ListHelper over the list and its
 * container, and onViewCreated then sends the first request through that helper. On success the
 * response listener replaces the adapter's contents; any other response id goes to onResponseId.
 * To reply, the chosen message is stored in MoeSettings for the reply screen, and an OK result
 * from that screen reloads the list.
 */
package com.moe.moeteacher.social.messages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.moe.moeteacher.MoeSettings;
import com.moe.moeteacher.R;
import com.moe.moeteacher.config.Extra;
import com.moe.moeteacher.networking.DefaultListener;
import com.moe.moeteacher.networking.ListHelper;
import com.moe.moeteacher.networking.ResponseId;
import com.moe.moeteacher.social.messages.api.SocialMessage;
import com.moe.moeteacher.social.messages.api.SocialMessagesParam;
import com.moe.moeteacher.social.messages.api.SocialMessagesReply;
import com.moe.moeteacher.social.messages.api.SocialMessagesRequest;
import com.moe.moeteacher.social.messages.details.SocialMessageDetailsActivity;
import com.moe.moeteacher.social.reply.ReplyToSocialMessageActivity;

import java.util.ArrayList;

public class SocialMessagesFragment extends Fragment implements SocialMessagesAdapter.ISocialMessagesAdapterCallback, AdapterView.OnItemClickListener {

    /**
     * Request code that links the reply screen's result back to onActivityResult.
     */
    private static final int MESSAGE_REPLY_REQUEST = 100;
    private ListHelper mRequestHelper;
    private SocialMessagesAdapter mSocialMessagesAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_social_messages, container, false);
        ListView lvSocialMessages = (ListView) v.findViewById(R.id.list_social_messages);
        TextView tvTitle = (TextView) v.findViewById(R.id.text1);
        View listContainer = v.findViewById(R.id.layout_list_container);
        tvTitle.setText(R.string.title_activity_social_message);
        mSocialMessagesAdapter = new SocialMessagesAdapter(getActivity(), new ArrayList<>(), this);

        lvSocialMessages.setAdapter(mSocialMessagesAdapter);
        lvSocialMessages.setOnItemClickListener(this);
        // The helper must exist before requestSocialMessages runs, because the request, its error
        // listener and the response listener all use it.
        mRequestHelper = new ListHelper(getActivity(), lvSocialMessages, (ViewGroup) listContainer, R.string.msg_no_messages);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading here, after onCreateView, means mRequestHelper and the adapter are already set.
        requestSocialMessages();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the reply screen reloads the list; a cancelled reply leaves the
        // list as it is.
        if (requestCode == MESSAGE_REPLY_REQUEST && resultCode == Activity.RESULT_OK) {
            requestSocialMessages();
        }
    }

    @Override
    public void onSendSocialMessage(SocialMessage socialMessage) {
        // The message reaches the reply screen through the MoeSettings singleton, not the intent,
        // so it must be stored before that screen starts.
        MoeSettings.instance().setSocialMessage(socialMessage);
        Intent intent = new Intent(getActivity(), ReplyToSocialMessageActivity.class);
        startActivityForResult(intent, MESSAGE_REPLY_REQUEST);

    }

    private void requestSocialMessages() {

        // The token and user id come from the stored login and the role id from the selected role,
        // so both must be set in MoeSettings before this runs.
        SocialMessagesParam param = new SocialMessagesParam(getActivity())
                .setUATHT(MoeSettings.instance().getLogin().d.UATHT)
                .setLanguageId(getResources().getInteger(R.integer.language_id))
                .setUserId(MoeSettings.instance().getLogin().d.UserId)
                .setUserRoleId(MoeSettings.instance().getSelectedRole().URoleId);

        SocialMessagesRequest request = new SocialMessagesRequest(getActivity(), param, new SocialMessagesListener(), mRequestHelper.getDefaultErrorListener());
        mRequestHelper.addRequest(request);
    }

    private class SocialMessagesListener extends DefaultListener<SocialMessagesReply> {
        SocialMessagesListener() {
            super(getActivity(), mRequestHelper);
        }

        @Override
        public void onResponse(SocialMessagesReply reply) {
            super.onResponse(reply);
            // The base onResponse runs first; a null reply then stops here and leaves the list
            // unchanged.
            if (reply == null) {
                return;
            }
            switch (reply.getD().getResponseId()) {
                case ResponseId.RequestCompletedSuccessfully:
                    // Clearing first makes each successful reply replace the list instead of
                    // adding to it; an empty message list leaves the list empty.
                    mSocialMessagesAdapter.clear();
                    if (!reply.getD().getMessages().isEmpty()) {
                        mSocialMessagesAdapter.addAll(reply.getD().getMessages());
                    }
                    break;
                default:
                    onResponseId(reply.getD().getResponseId());
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The details screen gets only the description and the reply text as extras, not the whole
        // message.
        SocialMessage sm = mSocialMessagesAdapter.getItem(position);
        Intent i = new Intent(getActivity(), SocialMessageDetailsActivity.class);
        i.putExtra(Extra.EXTRA_MESSAGE, sm.getNotificationDescription());
        i.putExtra(Extra.EXTRA_REPLY, sm.getReply());
        startActivity(i);
    }
}
