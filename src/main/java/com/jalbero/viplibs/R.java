package com.jalbero.viplibs;

public final class R {

  private R() {}

  public static final class anim {
    private anim() {}

    public static final int vip_grow_from_bottom = 2130772106;
    public static final int vip_grow_from_middle = 2130772107;
    public static final int vip_grow_from_none = 2130772108;
    public static final int vip_overflow_menu_fade_in = 2130772109;
    public static final int vip_overflow_menu_fade_out = 2130772110;
    public static final int vip_scale = 2130772111;
    public static final int vip_shrink_from_bottom = 2130772112;
    public static final int vip_shrink_from_middle = 2130772113;
    public static final int vip_shrink_from_none = 2130772114;
  }

  public static final class array {
    private array() {}

    public static final int about_function = 2130903040;
    public static final int me_function = 2130903048;
    public static final int spinnerclass = 2130903049;
  }

  public static final class attr {
    private attr() {}

    public static final int btn_color = 2130968732;
    public static final int desc = 2130968946;
    public static final int height_ratio = 2130969145;
    public static final int selector_icon = 2130969824;
    public static final int width_ratio = 2130970200;
  }

  public static final class color {
    private color() {}

    public static final int black_grey = 2131099691;
    public static final int cip_color_translucent = 2131099710;
    public static final int cip_color_transparent = 2131099711;
    public static final int vip_black = 2131100472;
    public static final int vip_color_black_text = 2131100473;
    public static final int vip_color_grey_text3 = 2131100474;
    public static final int vip_color_grey_text8 = 2131100475;
    public static final int vip_color_primary_textcolor = 2131100476;
    public static final int vip_color_secondary_textcolor = 2131100477;
    public static final int vip_red = 2131100478;
    public static final int vip_secondary_textcolor_2 = 2131100479;
    public static final int vip_white = 2131100480;
    public static final int vip_white_grey = 2131100481;
  }

  public static final class drawable {
    private drawable() {}

    public static final int ripple_bg_corner_selector = 2131231378;
    public static final int shape_border6_bg_ = 2131231412;
    public static final int shape_vip_tips = 2131231455;
    public static final int vip_bg_my = 2131231538;
    public static final int vip_bg_my_vip = 2131231539;
    public static final int vip_btn_blue1_background_radius18 = 2131231541;
    public static final int vip_btn_blue1_background_radius20 = 2131231542;
    public static final int vip_btn_blue1_background_radius24 = 2131231543;
    public static final int vip_btn_blue1_line_radius18 = 2131231544;
    public static final int vip_btn_dialog_left_selector = 2131231545;
    public static final int vip_btn_dialog_right_selector = 2131231546;
    public static final int vip_btn_gradient_yellow_background_radius15 = 2131231547;
    public static final int vip_btn_main_round_selector = 2131231548;
    public static final int vip_btn_orange_coin_background_radius24 = 2131231549;
    public static final int vip_btn_red_background_radius360 = 2131231550;
    public static final int vip_btn_white_background_radius12 = 2131231551;
    public static final int vip_btn_white_background_radius8 = 2131231552;
    public static final int vip_btn_yellow_background_radius3 = 2131231553;
    public static final int vip_ic_agree_choose = 2131231554;
    public static final int vip_ic_agree_choose_selected = 2131231555;
    public static final int vip_ic_avatar = 2131231556;
    public static final int vip_ic_bottom_shadow = 2131231557;
    public static final int vip_ic_empty_net = 2131231558;
    public static final int vip_ic_empty_works = 2131231559;
    public static final int vip_ic_kefu = 2131231560;
    public static final int vip_ic_list_about = 2131231561;
    public static final int vip_ic_list_agreement = 2131231562;
    public static final int vip_ic_list_clean = 2131231563;
    public static final int vip_ic_list_connect = 2131231564;
    public static final int vip_ic_list_next = 2131231565;
    public static final int vip_ic_list_order = 2131231566;
    public static final int vip_ic_list_privacy = 2131231567;
    public static final int vip_ic_list_refund = 2131231568;
    public static final int vip_ic_list_suggest = 2131231569;
    public static final int vip_ic_list_update = 2131231570;
    public static final int vip_ic_list_vip = 2131231571;
    public static final int vip_ic_list_wechat = 2131231572;
    public static final int vip_ic_my_top_order = 2131231573;
    public static final int vip_ic_nav_back = 2131231574;
    public static final int vip_ic_nav_back_black = 2131231575;
    public static final int vip_ic_nav_create_folder = 2131231576;
    public static final int vip_ic_nav_draft = 2131231577;
    public static final int vip_ic_nav_pay_record = 2131231578;
    public static final int vip_ic_nav_tutorials = 2131231579;
    public static final int vip_ic_pay_wechat = 2131231580;
    public static final int vip_ic_pay_zfb = 2131231581;
    public static final int vip_ic_pop_close = 2131231582;
    public static final int vip_ic_success = 2131231583;
    public static final int vip_ic_tool_more = 2131231584;
    public static final int vip_ic_vip = 2131231585;
    public static final int vip_ic_vip_normal = 2131231586;
    public static final int vip_icon_list_null = 2131231587;
    public static final int vip_item_selector = 2131231588;
    public static final int vip_pay_selector = 2131231589;
    public static final int vip_pricebg_default = 2131231590;
    public static final int vip_pricebg_selected = 2131231591;
    public static final int vip_select_vip_head = 2131231592;
    public static final int vip_shape_banner_write = 2131231595;
    public static final int vip_shape_bg_gray_1 = 2131231596;
    public static final int vip_shape_blue = 2131231597;
    public static final int vip_shape_corner_dialog = 2131231598;
    public static final int vip_shape_green = 2131231599;
    public static final int vip_shape_toast_bg = 2131231601;
    public static final int vip_update_banner = 2131231602;
    public static final int vip_user_info_bg = 2131231603;
    public static final int vip_user_join_bg = 2131231604;
    public static final int vip_user_openvip_bg = 2131231605;
    public static final int webview_progressbar = 2131231606;
  }

  public static final class id {
    private id() {}

    public static final int about_recycleview = 2131296280;
    public static final int about_tv_version = 2131296281;
    public static final int ad = 2131296336;
    public static final int banner_layout_product_list = 2131296360;
    public static final int banner_line = 2131296361;
    public static final int banner_tv_product_point = 2131296363;
    public static final int base_img_back = 2131296365;
    public static final int base_img_background = 2131296366;
    public static final int base_img_point = 2131296367;
    public static final int base_img_right = 2131296368;
    public static final int base_tv_title = 2131296369;
    public static final int btn_back_home = 2131296391;
    public static final int btn_coin_record = 2131296393;
    public static final int btn_cut = 2131296395;
    public static final int btn_done = 2131296396;
    public static final int btn_export = 2131296397;
    public static final int btn_left = 2131296398;
    public static final int btn_retry = 2131296400;
    public static final int btn_right = 2131296401;
    public static final int btn_select_all = 2131296402;
    public static final int btn_submit = 2131296403;
    public static final int close = 2131296434;
    public static final int course_title = 2131296456;
    public static final int dialog_cancel = 2131296481;
    public static final int dialog_logout_success_img = 2131296482;
    public static final int dialog_logout_success_img_right = 2131296483;
    public static final int dialog_logout_success_tv_hint = 2131296484;
    public static final int dialog_logout_success_tv_hint2 = 2131296485;
    public static final int dialog_logout_success_tv_sure = 2131296486;
    public static final int dialog_logout_tv_cancel = 2131296487;
    public static final int dialog_logout_tv_sure = 2131296488;
    public static final int dialog_ok = 2131296489;
    public static final int dialog_root_layout = 2131296490;
    public static final int et_order_cash = 2131296527;
    public static final int et_order_cause = 2131296528;
    public static final int et_order_mobile = 2131296529;
    public static final int et_order_nickname = 2131296530;
    public static final int et_order_no = 2131296531;
    public static final int et_order_suggest = 2131296532;
    public static final int explian = 2131296536;
    public static final int finish1 = 2131296547;
    public static final int folder_spinner = 2131296562;
    public static final int home_tv_vip_day = 2131296586;
    public static final int icon = 2131296596;
    public static final int item_about_function_img = 2131296634;
    public static final int item_about_function_layout = 2131296635;
    public static final int item_about_function_tv_name = 2131296636;
    public static final int item_about_function_tv_value = 2131296637;
    public static final int item_me_function_img = 2131296646;
    public static final int item_me_function_layout = 2131296647;
    public static final int item_me_function_tv_name = 2131296648;
    public static final int item_me_function_tv_value = 2131296649;
    public static final int iv_back = 2131296663;
    public static final int iv_create_folder = 2131296671;
    public static final int iv_empty = 2131296674;
    public static final int iv_pay_record = 2131296692;
    public static final int layout = 2131297286;
    public static final int ll_empty_page_layout = 2131297309;
    public static final int ll_error_page_layout = 2131297310;
    public static final int logout_tv_cancel = 2131297324;
    public static final int logout_tv_confirm = 2131297325;
    public static final int logout_tv_hint1 = 2131297326;
    public static final int me_img_title = 2131297357;
    public static final int me_img_vip_status = 2131297358;
    public static final int me_layout_open = 2131297359;
    public static final int me_recycleview = 2131297360;
    public static final int me_tv_hint = 2131297361;
    public static final int me_tv_name = 2131297362;
    public static final int me_tv_vip_function = 2131297363;
    public static final int me_tv_vip_status = 2131297364;
    public static final int my_material_title = 2131297410;
    public static final int name = 2131297411;
    public static final int namec = 2131297412;
    public static final int nestedScrollView = 2131297422;
    public static final int pb_progress = 2131297451;
    public static final int ratioImageView = 2131297496;
    public static final int recy_drawcash = 2131297499;
    public static final int rl_bg = 2131297515;
    public static final int root_layout = 2131297520;
    public static final int spinner = 2131297652;
    public static final int srl_drawcash = 2131297671;
    public static final int suggest_content = 2131297689;
    public static final int suggest_number = 2131297690;
    public static final int suggest_title = 2131297691;
    public static final int suggest_tv = 2131297692;
    public static final int textView36 = 2131297731;
    public static final int titlebar = 2131297761;
    public static final int tvVipItemCurMoney = 2131297806;
    public static final int tvVipItemLable = 2131297807;
    public static final int tvVipItemMoney = 2131297808;
    public static final int tvVipItemTitle = 2131297809;
    public static final int tv_activity_title = 2131297815;
    public static final int tv_empty_content = 2131297835;
    public static final int tv_kefu = 2131297843;
    public static final int tv_main_title = 2131297845;
    public static final int tv_message = 2131297847;
    public static final int tv_order_cash = 2131297852;
    public static final int tv_order_cause = 2131297853;
    public static final int tv_order_mobile = 2131297854;
    public static final int tv_order_nickname = 2131297855;
    public static final int tv_order_no = 2131297856;
    public static final int tv_order_suggest = 2131297857;
    public static final int tv_orderrecord_copy = 2131297858;
    public static final int tv_orderrecord_date = 2131297859;
    public static final int tv_orderrecord_money = 2131297860;
    public static final int tv_orderrecord_name = 2131297861;
    public static final int tv_orderrecord_no = 2131297862;
    public static final int tv_orderrecord_state = 2131297863;
    public static final int tv_service_type = 2131297877;
    public static final int tv_title = 2131297883;
    public static final int updata_tv_cancel = 2131297892;
    public static final int updata_tv_content = 2131297893;
    public static final int updata_tv_do = 2131297894;
    public static final int updata_tv_version = 2131297895;
    public static final int webview = 2131297932;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_about = 2131492909;
    public static final int activity_backcash = 2131492910;
    public static final int activity_logout = 2131492917;
    public static final int activity_order = 2131492920;
    public static final int activity_suggest = 2131492927;
    public static final int activity_webview = 2131492930;
    public static final int fragment_mine = 2131492961;
    public static final int vip_base_title = 2131493265;
    public static final int vip_dialog_bind_wechat = 2131493266;
    public static final int vip_dialog_logout = 2131493267;
    public static final int vip_dialog_logout_success = 2131493268;
    public static final int vip_dialog_tips1 = 2131493269;
    public static final int vip_dialog_updata = 2131493270;
    public static final int vip_item_about_functions = 2131493271;
    public static final int vip_item_empty_cash = 2131493272;
    public static final int vip_item_list_orderrecord = 2131493273;
    public static final int vip_item_me_functions = 2131493274;
    public static final int vip_item_vip = 2131493275;
    public static final int vip_layout_banner = 2131493276;
    public static final int vip_layout_empty_page = 2131493277;
    public static final int vip_layout_network_error_page = 2131493278;
    public static final int vip_toast_view = 2131493279;
  }

  public static final class string {
    private string() {}

    public static final int namespace = 2131886294;
    public static final int vip_about_us = 2131886495;
    public static final int vip_commit = 2131886496;
    public static final int vip_confirm_logout = 2131886497;
    public static final int vip_confirm_logout_hint = 2131886498;
    public static final int vip_connect_method = 2131886499;
    public static final int vip_connect_method_hint = 2131886500;
    public static final int vip_found_new_version = 2131886501;
    public static final int vip_give_up = 2131886502;
    public static final int vip_i_know = 2131886503;
    public static final int vip_logout_commit_hint = 2131886504;
    public static final int vip_logout_commit_success = 2131886505;
    public static final int vip_logout_hint1 = 2131886506;
    public static final int vip_logout_hint2 = 2131886507;
    public static final int vip_name_c = 2131886508;
    public static final int vip_scrip_question_hint = 2131886509;
    public static final int vip_settings_agreement = 2131886510;
    public static final int vip_settings_priate = 2131886511;
    public static final int vip_suggest = 2131886512;
    public static final int vip_suggest_connect_size_min_error = 2131886513;
    public static final int vip_suggest_size_min_error = 2131886514;
    public static final int vip_updata_example = 2131886515;
    public static final int vip_updata_immediate = 2131886516;
    public static final int vip_updata_no = 2131886517;
    public static final int vip_version_example = 2131886518;
    public static final int vip_we_will_connect_you = 2131886519;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] RatioImageView = new int[] {
      0x7f040172,
      0x7f040239,
      0x7f040658,
    };

    public static final int RatioImageView_desc = 0;

    public static final int RatioImageView_height_ratio = 1;

    public static final int RatioImageView_width_ratio = 2;

    public static final int[] VipView = new int[] {
      0x7f04009c,
      0x7f0404e0,
    };

    public static final int VipView_btn_color = 0;

    public static final int VipView_selector_icon = 1;
  }
}
