package com.hp.views.swipelistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * One button of a swipe menu: a background, an icon above a title, and a minimum width. The
 * creator sets every part. Sizes are in pixels except the title size, which is in sp.
 */
public class SwipeMenuItem {

	private Context mContext;
	private Drawable mBackground;
	private int mMinimumWidth;
	private String mTitle;
	private int mTitleSize;
	private int mTitleColor;
	private Drawable mIcon;
	private int mIconWidth;
	private int mIconHeight;
	private int mTitleMarginTop;
	private int mTitleMarginBottom;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	/**
	 * Takes a drawable or colour resource id, such as R.color.gray3.
	 */
	public void setBackground(int resId) {
		mBackground = ContextCompat.getDrawable(mContext, resId);
	}

	public void setMininmumWidth(int width) {
		mMinimumWidth = width;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	/**
	 * The size is in sp.
	 */
	public void setTitleSize(int titleSize) {
		mTitleSize = titleSize;
	}

	/**
	 * Takes a colour value, not a resource id.
	 */
	public void setTitleColor(int titleColor) {
		mTitleColor = titleColor;
	}

	public void setIcon(Drawable icon) {
		mIcon = icon;
	}

	public void setIconWidth(int iconWidth) {
		mIconWidth = iconWidth;
	}

	public void setIconHeight(int iconHeight) {
		mIconHeight = iconHeight;
	}

	public void setTitleMarginTop(int marginTop) {
		mTitleMarginTop = marginTop;
	}

	public void setTitletMarginBottom(int marginBottom) {
		mTitleMarginBottom = marginBottom;
	}

	Drawable getBackground() {
		return mBackground;
	}

	int getMinimumWidth() {
		return mMinimumWidth;
	}

	String getTitle() {
		return mTitle;
	}

	int getTitleSize() {
		return mTitleSize;
	}

	int getTitleColor() {
		return mTitleColor;
	}

	Drawable getIcon() {
		return mIcon;
	}

	int getIconWidth() {
		return mIconWidth;
	}

	int getIconHeight() {
		return mIconHeight;
	}

	int getTitleMarginTop() {
		return mTitleMarginTop;
	}

	int getTitleMarginBottom() {
		return mTitleMarginBottom;
	}
}
