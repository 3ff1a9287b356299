/*
 * Pairs a string result with one UpdateInfo; it does not extend BaseBean, so it has no error
 * fields.
 */
package com.fennetia.bean;

public class UpdateResult {
    
    private String result;
    private UpdateInfo data;
    public String getResult() {
        return result;
    }
    public void setResult(String result) {
        this.result = result;
    }
    public UpdateInfo getData() {
        return data;
    }
    public void setData(UpdateInfo data) {
        this.data = data;
    }
    
}
