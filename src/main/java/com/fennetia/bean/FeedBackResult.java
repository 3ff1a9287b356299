package com.fennetia.bean;

/**
 * Answer to a feedback submission; result 1 means it was stored.
 */
public class FeedBackResult {
	private int result;

	public int getResult() {
		return result;
	}
}
