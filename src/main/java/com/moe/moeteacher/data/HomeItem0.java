package com.moe.moeteacher.data;

public class HomeItem0 {
    String _avatarUrl;
    String _title;
    String _subTitle;

    public HomeItem0(String photoUrl, String title, String subTitle) {
        _avatarUrl = photoUrl;
        _title = title;
        _subTitle = subTitle;
    }

}
