package com.hp.views.swipelistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items shown behind one list row. SwipeMenuListView creates an empty menu for each row view
 * it builds and hands it to the SwipeMenuCreator to fill. Items keep the order they were added in,
 * and that order is the index reported on a click.
 */
public class SwipeMenu {

	private Context mContext;
	private List<SwipeMenuItem> mItems;
	private int mViewType;

	public SwipeMenu(Context context) {
		mContext = context;
		mItems = new ArrayList<>();
	}

	public Context getContext() {
		return mContext;
	}

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}

	/**
	 * The adapter's view type of the row the menu was built for. Row views are reused only for
	 * rows of the same type, so a creator may build a different menu for each type.
	 */
	public int getViewType() {
		return mViewType;
	}

	void setViewType(int viewType) {
		mViewType = viewType;
	}
}
