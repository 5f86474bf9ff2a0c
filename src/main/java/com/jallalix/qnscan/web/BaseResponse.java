/*
 * Holds one parsed reply: status code, message, raw text and typed payload. The request code first
 * stores the HTTP status and checks isSuccess, then parseData may overwrite the code with the
 * server's JSON code.
 */
package com.jallalix.qnscan.web;

import java.util.List;

public abstract class BaseResponse<T> {
    protected static final int STATUS_OK = 200;

    private int resultCode;
    private String msg;
    private String response;

    protected T data;
    protected List<T> listData;

    public abstract void parseData(String response);

    /**
     * Success means a code of exactly 200; a JSON reply without code reads back as 0 and fails.
     */
    public boolean isSuccess() {
        return STATUS_OK == resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getResponse() {
        return response;
    }

    public T getData() {
        return data;
    }

    public List<T> getListData() {
        return listData;
    }

}
