/*
 * Screen contract adding success and failure callbacks for an image-processing request.
 */
package com.jallalix.qnscan.mvp.views;

import com.jallalix.qnscan.mvp.model.DealImageBean;

public interface MainView extends BaseView {
    void getdealImageSuc(DealImageBean bean);

    void getdealImageFail();

}
