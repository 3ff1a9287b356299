/*
 * Pairs an int result code with a single AffairHallDetailInfo; data starts as an empty instance,
 * and getRecords and setRecords read and replace it.
 */
package com.fennetia.bean;

public class AffairHallDetailResult {
	private  int result;
	private AffairHallDetailInfo data = new AffairHallDetailInfo();
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}

	public void setRecords(AffairHallDetailInfo records) {
		this.data = records;
	}

	public AffairHallDetailInfo getRecords() {
		return data;
	}
	@Override
	public String toString() {
		return "AffairHallDetailResult [result=" + result
				+ ", data=" + data + "]";
	}

}
