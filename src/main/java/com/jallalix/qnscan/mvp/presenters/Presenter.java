/*
 * Contract for presenters that are bound to a view of type V and later released.
 */
package com.jallalix.qnscan.mvp.presenters;

/**
 * desc   : 基类
 */
public interface Presenter<V> {

    void attachView(V view);

    void detachView();
}
