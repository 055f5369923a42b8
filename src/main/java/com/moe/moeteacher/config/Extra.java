/*
 * String keys for passing values such as the user id, UATHT, user role id, message and reply, each
 * prefixed with the package name; the private constructor prevents instantiation.
 */
package com.moe.moeteacher.config;

public class Extra {

    private Extra() {
    }

    public static final String EXTRA_USER_ID = "com.moe.moeteacher.USER_ID";
    public static final String EXTRA_UATHT = "com.moe.moeteacher.UATHT";
    public static final String EXTRA_USER_ROLE_ID = "com.moe.moeteacher.USER_ROLE_ID";
    public static final String EXTRA_MESSAGE = "com.moe.moeteacher.MESSAGE";
    public static final String EXTRA_REPLY = "com.moe.moeteacher.REPLY";

}
