/*
 * Named numeric response codes, with 0 for success, that DefaultListener turns into dialog
 * messages.
 */
package com.moe.moeteacher.networking;

public class ResponseId {
    public static final int RequestCompletedSuccessfully = 0;
    public static final int UnspecifiedErrorOccurred = 5;
    public static final int InvalidAgentId = 2;
    public static final int InvalidRequestParameterValue = 4;
    public static final int ForcingAgentClosing = 6;

    public static final int UserCredentialsNotValid = 7;
    public static final int SessionExpired = 8;
    /**
     * NotMatchedRole and RequestCompletedSuccessfully have no case in DefaultListener's switch, so
     * they fall to the unknown-error text.
     */
    public static final int NotMatchedRole = 9;
    public static final int StudentGradesCannotBeModifiedAnyMore = 12;

    public static final int CantAddAttendanceInVacationDay = 16;
    public static final int MarkMustLessThanFullMark = 17;
    public static final int TheStudentSerialNoIsNotFound = 18;
    public static final int FailedToReplyToSocialMessage = 19;

    private ResponseId() {
    }
}
