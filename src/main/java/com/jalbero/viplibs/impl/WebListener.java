/*
 * Callback contract for network results: a pretreatment step, an error with message, and a
 * completion hook.
 */
package com.jalbero.viplibs.impl;

/**
 * 网络请求结果监听
 *
 */
public interface WebListener {
    /**
     * 预处理
     */
    void onPretreatment();

    void onError(String msg);

    void onResponse();
}
