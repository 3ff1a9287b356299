/*
 * Serializable envelope with int result and error_no, an error_msg string, and the payload wrapped
 * in DataBean<T>.
 */
package com.fennetia.bean;

import java.io.Serializable;

public class ResultBean<T> implements Serializable {
	private static final long serialVersionUID = 5621763733535254255L;
	private int result;
	/**
	 * Unlike BaseBean, result and error_no are ints here, so they default to 0 when absent.
	 */
	private int error_no;
	private String error_msg;
	private DataBean<T> data;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getError_no() {
		return error_no;
	}

	public void setError_no(int error_no) {
		this.error_no = error_no;
	}

	public String getError_msg() {
		return error_msg;
	}

	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}

	public DataBean<T> getData() {
		return data;
	}

	public void setData(DataBean<T> data) {
		this.data = data;
	}
}
