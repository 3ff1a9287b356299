package com.fennetia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The data part of a ResultBean: its list of items.
 */
public class DataBean<T> implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<T> list;

	public List<T> getList() {
		return list;
	}
}
