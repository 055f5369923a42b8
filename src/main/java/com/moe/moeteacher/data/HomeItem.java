/*
 * Holds a list entry in one of two forms, either string and drawable resource ids or an avatar URL
 * with title and subtitle; fields the chosen constructor skips stay 0 or null.
 */
package com.moe.moeteacher.data;

public class HomeItem {
    int _titleStringId;
    int _titleDrawableId;
    String _avatarUrl;
    String _title;
    String _subTitle;

    public HomeItem(int titleStringId, int titleDrawableId) {
        _titleStringId = titleStringId;
        _titleDrawableId = titleDrawableId;
    }

    public HomeItem(String photoUrl, String title, String subTitle) {
        _avatarUrl = photoUrl;
        _title = title;
        _subTitle = subTitle;
    }

}
