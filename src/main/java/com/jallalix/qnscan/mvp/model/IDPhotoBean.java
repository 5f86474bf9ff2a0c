/*
 * Serializable holder for an ID photo result: an error list, a result string, a record id, a spec
 * id, a background color, a photo key and a list of integer sizes, each reached through a plain
 * getter and setter with no checks.
 */
package com.jallalix.qnscan.mvp.model;

import java.io.Serializable;
import java.util.List;

public class IDPhotoBean implements Serializable {

    /**
     * Setters store the given list itself, and getters return that same reference.
     */
    private List<String> errList;
    private String result;
    /**
     * Stays 0 when never set.
     */
    private int recordId;

    private String specID;
    private String bkColor;
    private String photo_key;
    private List<Integer> size;

    public List<String> getErrList() {
        return errList;
    }

    public void setErrList(List<String> errList) {
        this.errList = errList;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getSpecID() {
        return specID;
    }

    public void setSpecID(String specID) {
        this.specID = specID;
    }

    public String getBkColor() {
        return bkColor;
    }

    public void setBkColor(String bkColor) {
        this.bkColor = bkColor;
    }

    public String getPhoto_key() {
        return photo_key;
    }

    public void setPhoto_key(String photo_key) {
        this.photo_key = photo_key;
    }

    public List<Integer> getSize() {
        return size;
    }

    public void setSize(List<Integer> size) {
        this.size = size;
    }
}
