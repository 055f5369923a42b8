/*
 * Volley success callback base: onResponse hides the helper's progress UI, and the protected
 * onResponseId methods show a dialog for a server response code. getMessageByResponseId turns a
 * code into a string resource, falling back to the unknown-error text, while the two-argument
 * onResponseId prefers a server-supplied message, stripped of HTML, over that mapping.
 */
package com.moe.moeteacher.networking;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.android.volley.Response;
import com.moe.moeteacher.R;
import com.moe.moeteacher.util.DialogUtil;

/**
 * Dismisses the progress UI on response and shows the message for a response id
 *
 * @param <T> type of the response
 */
public class DefaultListener<T> implements Response.Listener<T> {
    private final Context mContext;
    private final IRequestHelper mHelper;

    public DefaultListener(Context context, IRequestHelper helper) {
        mContext = context;
        mHelper = helper;
    }

    @Override
    public void onResponse(T response) {
        // An override that does not call this leaves the progress UI shown.
        mHelper.dismissProgressMessage();
    }

    /**
     * Maps each handled code to the s_err_response_N string whose N equals the code, whether it is
     * matched by a ResponseId constant or a literal: 12 gives s_err_response_12, while 0, 9 or any
     * unlisted code gives err_unknown_error. The initial 0 is always overwritten.
     */
    protected int getMessageByResponseId(int responseId) {
        int errMsgId = 0;

        switch (responseId) {
            case ResponseId.StudentGradesCannotBeModifiedAnyMore:
                errMsgId = R.string.s_err_response_12;
                break;
            case ResponseId.ForcingAgentClosing:
                errMsgId = R.string.s_err_response_6;
                break;
            case ResponseId.InvalidAgentId:
                errMsgId = R.string.s_err_response_2;
                break;
            case ResponseId.InvalidRequestParameterValue:
                errMsgId = R.string.s_err_response_4;
                break;
            case ResponseId.SessionExpired:
                errMsgId = R.string.s_err_response_8;
                break;
            case ResponseId.UserCredentialsNotValid:
                errMsgId = R.string.s_err_response_7;
                break;
            case 3:
                errMsgId = R.string.s_err_response_3;
                break;
            case 10:
                errMsgId = R.string.s_err_response_10;
                break;
            case ResponseId.FailedToReplyToSocialMessage:
                errMsgId = R.string.s_err_response_19;
                break;
            case ResponseId.UnspecifiedErrorOccurred:
                errMsgId = R.string.s_err_response_5;
                break;
            case ResponseId.CantAddAttendanceInVacationDay:
                errMsgId = R.string.s_err_response_16;
                break;
            case ResponseId.MarkMustLessThanFullMark:
                errMsgId = R.string.s_err_response_17;
                break;
            case ResponseId.TheStudentSerialNoIsNotFound:
                errMsgId = R.string.s_err_response_18;
                break;
            case 1:
                errMsgId = R.string.s_err_response_1;
                break;
            case 11:
                errMsgId = R.string.s_err_response_11;
                break;
            case 13:
                errMsgId = R.string.s_err_response_13;
                break;
            case 14:
                errMsgId = R.string.s_err_response_14;
                break;
            case 15:
                errMsgId = R.string.s_err_response_15;
                break;
            default:
                errMsgId = R.string.err_unknown_error;
                break;
        }
        return errMsgId;
    }

    /**
     * A null or empty errMessage falls back to the mapped text for responseId; otherwise the
     * server text is parsed as HTML and shown as plain text, so "<b>Closed</b>" shows as "Closed"
     * and responseId goes unused.
     */
    protected void onResponseId(int responseId, String errMessage) {
        if (TextUtils.isEmpty(errMessage)) {
            int errMessageId = getMessageByResponseId(responseId);
            DialogUtil.show(mContext, errMessageId);
        } else {
            DialogUtil.show(mContext, Html.fromHtml(errMessage).toString());
        }
    }

    /**
     * Always shows the mapped text, with no server message to prefer.
     */
    protected void onResponseId(int responseId) {
        int errMessageId = getMessageByResponseId(responseId);
        DialogUtil.show(mContext, errMessageId);
    }
}
