/*
 * Contract for objects that hold resources and must release them explicitly.
 */
package com.fennetia.view;

/**
 * 拥有等待释放的资源
 */
public interface IDisposable {
	public void dispose();
}
