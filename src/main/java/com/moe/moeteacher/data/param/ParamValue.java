/*
 * Shared constant values for request fields: device type ids for DevOSId, vendor and agent version
 * ids, language ids for LangId, and groups of ids that start at 1, including week days numbered
 * from FRIDAY = 1 through THURSDAY = 7.
 */
package com.moe.moeteacher.data.param;

public class ParamValue {
    public static final String ANDROID_MOBILE = "1";
    public static final String ANDROID_TABLET = "2";

    public static final String SAKHR_OMAN_MOE = "1";

    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int LEFT_TOP = 3;
    public static final int RIGHT_BOTTOM = 4;

    public static final String AGENT_VERSION_NAME = "1";

    public static final int LOOKUP = 1;
    public static final int POINTS = 2;

    public static final int FIRST_SEMESTER = 1;
    public static final int SECOND_SEMESTER = 2;
    public static final int FIRST_TERM = 3;
    public static final int SECOND_TERM = 4;

    // Week day
    public static final int FRIDAY = 1;
    public static final int SATURDAY = 2;
    public static final int SUNDAY = 3;
    public static final int MONDAY = 4;
    public static final int TUESDAY = 5;
    public static final int WEDNESDAY = 6;
    public static final int THURSDAY = 7;

    /**
     * BasicParam starts LangId at ARABIC before its constructor replaces it with the resource
     * value.
     */
    public static final int ARABIC = 1;
    public static final int ENGLISH = 2;
}
