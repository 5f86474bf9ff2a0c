/*
 * Defines storage paths and event name strings. The directory paths are computed once, when the
 * class loads, from the external storage root. Nothing here creates the directories.
 */
package com.jalbero.viplibs.comm;

import android.os.Environment;

public class ConstantPath {
    public static final String APP_DIR_NAME = ".LYResource";
    public static final String APP_DIR_NAME_OPEN = "LYResource";
    /**
     * The leading dot in APP_DIR_NAME makes FILEPATH a hidden directory by Unix convention, while
     * FILEPATH_OPEN uses the same name without the dot. Both end in "/", so subpaths append
     * directly.
     */
    public static final String FILEPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + APP_DIR_NAME + "/";
    public static final String FILEPATH_OPEN = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + APP_DIR_NAME_OPEN + "/";

    /**
     * Each subdirectory also ends in "/", so a caller appends a bare file name; for example,
     * DOWNLOAD_PATH + "a.mp4" gives the root, then .LYResource/download/a.mp4.
     */
    public static final String DOWNLOAD_PATH = FILEPATH + "download/";
    public static final String IMAGECACHE_PATH = FILEPATH + "imagecache/";
    public static final String VIDEOCACHE_PATH = FILEPATH + "videocache/";
    public static final String AUDIOCACHE_PATH = FILEPATH + "audiocache/";
    public static final String DB_PATH = FILEPATH + "db/";
    public static final String VIDEO_PATH = FILEPATH + "video/";
    public static final String IMAGE_PATH = FILEPATH + "img/";

    public static final String IMAGE_PATH_OPEN = FILEPATH_OPEN + "img/";
    public static final String VIDEO_PATH_OPEN = FILEPATH_OPEN + "video/";
    public static final String AUDIO_PATH_OPEN = FILEPATH_OPEN + "audio/";
    // ========================Event===============================================

    public static final String UPDATE_USER_UI = "UPDATE_USER_UI";
    /**
     * Like UPDATE_USER_UI above, each event key's value equals its own constant name.
     */
    public static final String WX_ACCESS_TOKEN = "WX_ACCESS_TOKEN";
    public static final String WX_PAY_RESULT = "WX_PAY_RESULT";
    public static final String WX_AUTH_DENIED = "WX_AUTH_DENIED";
    public static final String SHARE_SUCCEED = "SHARE_SUCCEED";
    public static final String SHARE_FAIL = "SHARE_FAIL";
    public static final String LOGIN_SUCCEED = "LOGIN_SUCCEED";
    public static final String LOGOUT_SUCCEED = "LOGOUT_SUCCEED";


    public static final boolean SHOW_DISLIKE_DIALOG = false;



}
