package com.hp.helper;

/**
 * This is the super class for all the manager classes. This is responsible for providing a cleanup mechanism which is used to do a cleanup of managers.
 */
public class BaseManager {

	/**
	 * This method needs to be overridden by the sub classes to provide cleanup mechanism needed to do the cleanup of managers.
	 */
	public void cleanUp() {
	}
}
