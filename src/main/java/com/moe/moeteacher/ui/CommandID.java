/*
 * Enumerates nine UI command identifiers, from HOME through LOGOUT.
 */
package com.moe.moeteacher.ui;

public enum CommandID {
    HOME, TIME_TABLE, ATTENDANCE, MARKS, SOCIAL_MESSAGES, ROLES, SETTINGS, ABOUT, LOGOUT
}
