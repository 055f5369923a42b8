/*
 * Stand-in for the SlidingMenu library, which no package registry here serves. It has only the
 * members the app calls: the menu lies behind the activity's content and showMenu slides the
 * content aside to show it; there is no dragging and no animation.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_CONTENT = 1;
    private static final int RIGHT = 1;

    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    private final View mShadow;
    private int mMode;
    private int mBehindOffset;

    public SlidingMenu(Context context) {
        super(context);
        mBehind = new FrameLayout(context);
        mAbove = new FrameLayout(context);
        mShadow = new View(context);
        mBehind.addView(mShadow, new LayoutParams(0, LayoutParams.MATCH_PARENT));
        addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mBehind.setVisibility(GONE);
        layoutBehind();
    }

    /**
     * 0 puts the menu on the left, 1 on the right.
     */
    public void setMode(int mode) {
        // Any mode but 1 acts as left here; in the library, 2 means menus on both sides.
        mMode = mode;
        layoutBehind();
    }

    /**
     * The menu opens only through showMenu, so the touch mode changes nothing.
     */
    public void setTouchModeAbove(int mode) {
    }

    public void setShadowWidthRes(int resId) {
        mShadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
        layoutBehind();
    }

    public void setShadowDrawable(int resId) {
        mShadow.setBackgroundResource(resId);
    }

    /**
     * How much of the content stays in view while the menu shows.
     */
    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
        layoutBehind();
    }

    /**
     * Nothing fades without an animation.
     */
    public void setFadeDegree(float degree) {
    }

    /**
     * Moves the activity's content views above the menu and puts this in their place.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        // slideStyle is ignored and the content always slides, unlike the library, where
        // SLIDING_WINDOW moves the whole window.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            mAbove.addView(child);
        }
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResId) {
        LayoutInflater.from(getContext()).inflate(layoutResId, mBehind, true);
        // The shadow stays on top of the menu, at the edge beside the content.
        mShadow.bringToFront();
    }

    public boolean isMenuShowing() {
        return mBehind.getVisibility() == VISIBLE;
    }

    public void showMenu() {
        mBehind.setVisibility(VISIBLE);
        int shift = getWidth() - mBehindOffset;
        mAbove.setTranslationX(mMode == RIGHT ? -shift : shift);
    }

    public void showContent() {
        mBehind.setVisibility(GONE);
        mAbove.setTranslationX(0);
    }

    private void layoutBehind() {
        LayoutParams behind = (LayoutParams) mBehind.getLayoutParams();
        behind.leftMargin = mMode == RIGHT ? mBehindOffset : 0;
        behind.rightMargin = mMode == RIGHT ? 0 : mBehindOffset;
        ((LayoutParams) mShadow.getLayoutParams()).gravity = mMode == RIGHT ? Gravity.LEFT : Gravity.RIGHT;
        requestLayout();
    }
}
