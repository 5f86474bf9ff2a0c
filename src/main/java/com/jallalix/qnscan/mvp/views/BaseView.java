/*
 * Callbacks a screen offers presenters: loading indicator, toasts and the application.
 */
package com.jallalix.qnscan.mvp.views;

import com.jallalix.qnscan.App;

public interface BaseView {
    void showLoading(String msg);

    void hideLoading();

    void showToast(String msg);

    App getBaseApplication();
}
