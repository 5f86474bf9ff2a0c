/*
 * Describes one editing feature entry with plain public fields: display text, an icon and a
 * background resource id, flags, and an int type. The static codes give each feature kind a
 * distinct int.
 */
package com.jalbero.viplibs.bean;

public class EditModel{

    /**
     * The codes from 1 to 18 are all distinct, so a switch over them can give each one its own
     * case. A new kind needs a number that is not yet used.
     */
    public static final int type_cut_time = 1;
    public static final int type_cut_size = 2;
    public static final int type_add_mark = 3;
    public static final int type_clear_mark = 4;
    public static final int type_reverse_video = 5;
    public static final int type_speed_change = 6;

    public static final int type_super_camera = 7;
    public static final int type_muti_screen = 8;
    public static final int type_video_together = 9;
    public static final int type_video_pip = 10;
    public static final int type_video_magic = 11;
    public static final int type_extract_audio = 12;
    public static final int type_extract_video = 13;
    public static final int type_compress_video = 14;
    public static final int type_md5_encode = 15;
    public static final int type_airticle_2_video = 16;
    public static final int type_text_2_video = 17;
    public static final int type_batch_ae_video = 18;


    public String title;
    public String desc;
    public int icon;
    public int type;

    public boolean isVip;
    public boolean isHot;
    public boolean isDeveloping;
    public int bgRes;
}
