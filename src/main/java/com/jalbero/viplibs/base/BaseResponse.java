/*
 * Holds the outcome of one BaseRequest call. BaseRequest sets the HTTP status code before parsing,
 * and a subclass's parseData fills the message, raw text and data from the body.
 */
package com.jalbero.viplibs.base;

import java.util.List;

public abstract class BaseResponse<T> {
    protected static final int STATUS_OK = 200;
    private int resultCode;
    private String msg;
    private String response;

    protected T data;
    protected List<T> listData;


    /**
     * True only for status 200. BaseRequest uses this to choose between parsing the body and
     * throwing an error.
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
    public List<T> getListData(){
        return listData;
    }



    /**
     * 自行实现
     */
    public abstract void parseData(String string);
}
