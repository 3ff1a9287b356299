/*
 * Pairs an int result with one DutyInfo; the data field is read and written through the duty_info
 * accessors.
 */
package com.fennetia.bean;

public class LeaderDetailInfo {

    private int result;
    public int getResult() {
        return result;
    }
    public void setResult(int result) {
        this.result = result;
    }
    public DutyInfo getDuty_info() {
        return data;
    }
    public void setDuty_info(DutyInfo duty_info) {
        this.data = duty_info;
    }
    private DutyInfo data;
}
