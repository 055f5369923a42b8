/*
 * Integer view-type ids for section and row items, plus their count.
 */
package com.moe.moeteacher.config;

public class PinnedSection {
    public static final int VIEW_TYPE_SECTION = 0;
    public static final int VIEW_TYPE_ROW = 1;
    public static final int VIEW_TYPE_COUNT = 2;
}
