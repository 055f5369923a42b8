/*
 * Lets the user type a reply to the social message held in MoeSettings and posts it to the server.
 * The hosting activity calls send(), which rejects blank text with a dialog. Otherwise it builds a
 * SendSocialMessageParam from the stored login token, user id, language resource and notification
 * id, then queues a SendSocialMessageRequest on this fragment's RequestHelper. The response
 * listener closes the activity with RESULT_OK on success and hands other response ids to the
 * shared listener logic.
 */
package com.moe.moeteacher.social.reply;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.moe.moeteacher.MoeSettings;
import com.moe.moeteacher.R;
import com.moe.moeteacher.networking.DefaultListener;
import com.moe.moeteacher.networking.RequestHelper;
import com.moe.moeteacher.networking.ResponseId;
import com.moe.moeteacher.social.reply.api.SendSocialMessageParam;
import com.moe.moeteacher.social.reply.api.SendSocialMessageReply;
import com.moe.moeteacher.social.reply.api.SendSocialMessageRequest;

public class SocialMessageFragment extends Fragment {

    private RequestHelper mRequestHelper;
    private EditText mEtMessage;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_social_message, container, false);

        final TextView tvTitle = (TextView) view.findViewById(R.id.text1);
        tvTitle.setText(R.string.s_reply);

        mEtMessage = (EditText) view.findViewById(R.id.edit_social_message);

        // The helper and the edit field are only set here, so send() works only after the view has
        // been created.
        mRequestHelper = new RequestHelper(getActivity());
        return view;
    }

    public void send() {

        // The trim applies only to this test: "   " is rejected, while " hi " is sent with its
        // spaces.
        if (TextUtils.isEmpty(mEtMessage.getText().toString().trim()))
            showErrorMessage(R.string.err_empty_reply);
        else
            sendSocialMessage();
    }

    private void showErrorMessage(final int msg) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The OK button has no listener, so it only dismisses the dialog.
        builder.setMessage(msg).setTitle(R.string.app_name).

                setPositiveButton(R.string.s_ok, null).create().show();
    }

    private void sendSocialMessage() {

        final SendSocialMessageParam param = new SendSocialMessageParam(getActivity()).
                setUATHT(MoeSettings.instance().getLogin().d.UATHT).
                setLanguageId(getResources().getInteger(R.integer.language_id)).
                setReply(mEtMessage.getText().toString()).
                setNotificationId(MoeSettings.instance().getSocialMessage().getNotificationId()).
                setUserId(MoeSettings.instance().getLogin().d.UserId);

        final SendSocialMessageRequest request = new SendSocialMessageRequest(getActivity(), param, new SendSocialMessageListener(),
                mRequestHelper.getDefaultErrorListener());

        mRequestHelper.addRequest(request);
    }

    private class SendSocialMessageListener extends DefaultListener<SendSocialMessageReply> {

        SendSocialMessageListener() {
            super(SocialMessageFragment.this.getActivity(), SocialMessageFragment.this.mRequestHelper);
        }

        @Override
        public void onResponse(SendSocialMessageReply response) {
            // The shared handling runs first for every response; a null response then gets no
            // further action.
            super.onResponse(response);

            if (response != null)
                switch (response.getD().getResponseId()) {
                    case ResponseId.RequestCompletedSuccessfully:

                        // RESULT_OK tells the caller the reply went through; finishing returns
                        // control to it.
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                        break;
                    default:

                        // Every other id, failures included, goes to the base listener's handler.
                        onResponseId(response.getD().getResponseId());
                }
        }
    }
}
