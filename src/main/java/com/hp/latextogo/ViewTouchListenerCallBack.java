/*
 * Callback interface whose single method, onTouch, takes no arguments.
 */
package com.hp.latextogo;

public interface ViewTouchListenerCallBack {
	public void onTouch();
}
