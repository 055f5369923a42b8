package com.moe.moeteacher.data;

public class HomeItem {
    int _titleStringId;
    int _titleDrawableId;

    public HomeItem(int titleStringId, int titleDrawableId) {
        _titleStringId = titleStringId;
        _titleDrawableId = titleDrawableId;
    }
}
