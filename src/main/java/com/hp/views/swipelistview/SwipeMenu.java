package com.hp.views.swipelistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items shown behind one list row. SwipeMenuListView creates an empty menu for each row view
 * it builds and hands it to the SwipeMenuCreator to fill. Items keep the order they were added in,
 * and that order is the index reported on a click.
 */
public class SwipeMenu {

	private final List<SwipeMenuItem> mItems = new ArrayList<>();

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
