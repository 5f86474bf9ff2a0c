/*
 * Holds the app's shared constants. It covers fragment click indices and show-fragment keys,
 * intent extra keys and a page size of 20, along with the style-type values, banner names and
 * request codes that screens pass between each other.
 */
package com.jallalix.qnscan.common

object Constant {



    /**
     * Index 0; the other defined click index is 2.
     */
    const val FRAGMENT_CLICK_ONE = 0

    const val FRAGMENT_CLICK_THREE = 2
    /**
     * Three distinct keys, so a receiver can tell by equality which fragment to show.
     */
    const val SHOW_FIRST_FRAGMENT = "show_first_fragment"
    const val SHOW_TWO_FRAGMENT = "show_two_fragment"
    const val SHOW_THREE_FRAGMENT = "show_three_fragment"

    const val MY_PKG_NAME = "com.jalbero.vcamera"

    const val ACTION_EXIT_APP = "package.exit"
    const val PAGE_SIZE=20
        const val IMAGE_PATH="image_path"

        const val IMG_URL="IMG_URL"
    /*图片风格化*/


    const val STYLE_TYPE="STYLE_TYPE"

    /**
     * Style-type values; each string differs from the others, so an equality check against them
     * selects exactly one mode.
     */
    const val STYLE_TYPE_CARTOON="cartoon"
    const val STYLE_TYPE_ARTSTYLE="artstyle"
    const val STYLE_TYPE_HANDDRAWN="handdrawn"
    const val STYLE_TYPE_ANIME="anime"
    const val STYLE_TYPE_HAIR="hair"
    const val STYLE_TYPE_BODY_SEG="bodySeg"
    const val STYLE_TYPE_CHANGE_TO_OLD="changeToOld"
    const val STYLE_TYPE_CHANGE_TO_YOUNG="changeToYoung"
    const val STYLE_TYPE_FACE_TWO_FACE="faceTwoFace"
    const val STYLE_TYPE_MULTI_IMG="multiImg"
    const val STYLE_TYPE_ID_PHOTO="idPhoto"
    const val STYLE_TYPE_3D="3d"
    const val STYLE_TYPE_SKETCH="sketch"
    const val STYLE_TYPE_CHANGEFACE="changeFace"

    const val STYLE_TYPE_IMAGE_COLOR="image_color" //图像上色
    const val STYLE_TYPE_IMAGE_CLARITY="image_clarity"//图像增清

    /**
     * Five distinct banner identifiers, from "banner" through "banner4".
     */
    const val STYLE_BANNER="banner"
    const val STYLE_BANNER1="banner1"
    const val STYLE_BANNER2="banner2"
    const val STYLE_BANNER3="banner3"
    const val STYLE_BANNER4="banner4"

    const  val IMAGE_TYPE="image_type"
    /**
     * The two request codes, 17 and 18, differ so an activity-result handler can tell which
     * request returned.
     */
    const val REQUEST_CODE_TAKE_PICTURE = 17
    const val REQUEST_CODE_PHOTO_ALBUM = 18


}
