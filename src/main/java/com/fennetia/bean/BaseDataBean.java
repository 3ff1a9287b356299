/*
 * Generic serializable envelope around a payload of type T, with result, error_msg, msg and
 * update_time strings.
 */
package com.fennetia.bean;

import java.io.Serializable;

public class BaseDataBean<T> implements Serializable {
	/**
	 * Fixed id keeps serialized forms readable while it stays the same; changing it makes older
	 * streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -6604166491360803816L;
	/**
	 * A non-null payload must be serializable at runtime, or writing this object fails.
	 */
	private T data;
	private String result;
	private String error_msg;
	public String getError_msg() {
		return error_msg;
	}

	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}

	private String msg;
	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	private String update_time;
	
	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		// Leaves out error_msg and update_time.
		return "BaseDataBean [result=" + result + ", msg=" + msg + ", data="
				+ data + "]";
	}

}
