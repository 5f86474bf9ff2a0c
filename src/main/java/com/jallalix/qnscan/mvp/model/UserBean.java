/*
 * Serializable user profile that UserManager.saveUserInfo copies into preferences field by field.
 * token, openid and activiteFlag have getters but no setters.
 */
package com.jallalix.qnscan.mvp.model;

import java.io.Serializable;

public class UserBean implements Serializable {

    private String nickName;
    private String mobile;
    private String openid;
    private String head;
    private String token;
    private String idcode;
    /**
     * UserManager stores this as text via String.valueOf, so 42 becomes "42".
     */
    private long pk_id;
    private long createTime;
    /**
     * Defaults to 0, which UserManager saves as inactive; only 1 counts as active.
     */
    private int activiteFlag = 0;
    /**
     * UserManager treats a value above 0 as VIP and also saves the raw value as the VIP date.
     */
    private long expireTime;

    /**
     * Exposed as isForever() and setForever() rather than by the field name.
     */
    private boolean isForever;

    public String getToken() {
        return token;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickname) {
        this.nickName = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOpenid() {
        return openid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getPk_id() {
        return pk_id;
    }

    public void setPk_id(long pk_id) {
        this.pk_id = pk_id;
    }

    public boolean isForever() {
        return isForever;
    }

    public void setForever(boolean forever) {
        isForever = forever;
    }

    public String getIdcode() {
        return idcode;
    }

    public void setIdcode(String idcode) {
        this.idcode = idcode;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getActiviteFlag() {
        return activiteFlag;
    }
}
