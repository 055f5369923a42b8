/*
 * Lets each subclass supply only a name per item, while ArrayAdapter inflates and recycles the
 * spinner's TextViews.
 */
package com.moe.moeteacher.ui.attendance;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter over filter options, showing each item's name in both the closed spinner and its
 * dropdown list.
 */
public abstract class NameAdapter<T> extends ArrayAdapter<T> {

    public NameAdapter(Context context, List<T> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Called for both the closed spinner and each dropdown row, so it must handle every item in
     * the list.
     */
    protected abstract String getName(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The stock spinner layouts are a bare TextView, so the cast holds. The parent has already
        // set the item's toString, which is then replaced with getName.
        TextView tv = (TextView) super.getView(position, convertView, parent);
        tv.setText(getName(getItem(position)));
        return tv;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) super.getDropDownView(position, convertView, parent);
        tv.setText(getName(getItem(position)));
        return tv;
    }
}
