// Stand-in for PictureSelector 2.x's com.luck.picture.lib.config.PictureConfig: the request code,
// selection mode and result extra the callers and the stand-in picker use.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
    public static final int SINGLE = 1;
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
}
