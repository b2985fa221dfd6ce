/*
 * Holds a response's code, success flag and numeric status side by side with no logic linking
 * them; unlike the other beans it neither extends BaseBean nor carries @Keep.
 */
package com.draleto.fanli.app.bean;

/**
 * ClassName:ResponseBase
 */

public class ResponseBase {

    private String code;
    private boolean success;
    private int status;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
