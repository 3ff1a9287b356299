package com.fennetia.utile;

import java.util.HashMap;

public class CacheObject extends HashMap<Object, Object> {
	private static final long serialVersionUID = -6516579926792234880L;
	private static CacheObject _instance = null;

	/**
	 * constructor function for keeping single instance
	 */
	private CacheObject() {

	}

	/**
	 * get the instance of this singleton class
	 * 
	 * @return single instance of this class
	 */
	public static CacheObject getInstance() {
		if (_instance == null) {
			_instance = new CacheObject();
		}
		return _instance;
	}

	/**
	 * get object from cache Object and remove it in cache object
	 * 
	 * @param cache_name
	 *            key of the cached object
	 * @return object if cache object has stored the value of key as cache_name
	 */
	public Object pop(String cache_name) {

		Object obj = this.get(cache_name);
		this.remove(cache_name);

		return obj;
	}

	/**
	 * remove all objects in cache
	 */
	public void popAll() {
		this.clear();
	}
}
