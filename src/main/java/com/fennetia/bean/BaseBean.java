/*
 * Status fields shared by the response beans: result, error_msg and error_no, all strings. Four
 * beans here extend it, and the fields are protected so subclasses can reach them directly.
 */
package com.fennetia.bean;

public class BaseBean {

    protected String result;
    protected String error_msg;
    protected String error_no;

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getError_no() {
        return error_no;
    }

    public void setError_no(String error_no) {
        this.error_no = error_no;
    }

}
