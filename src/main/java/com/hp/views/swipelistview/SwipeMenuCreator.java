/*
 * Callback contract with one method, create, receiving a SwipeMenu instance.
 */
package com.hp.views.swipelistview;

public interface SwipeMenuCreator {

	public void create(SwipeMenu menu);
}
