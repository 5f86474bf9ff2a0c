package com.jallalix.qnscan;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static final int dialog_bottom_in = 2130772017;

    public static final int dialog_bottom_out = 2130772018;

    public static final int fade_in = 2130772038;

    public static final int fade_out = 2130772039;

    public static final int left_in = 2130772041;

    public static final int left_out = 2130772042;

    public static final int push_bottom_in = 2130772068;

    public static final int push_bottom_out = 2130772069;

    public static final int right_in = 2130772070;

    public static final int right_out = 2130772071;

    public static final int scale_in = 2130772072;

    public static final int scale_out = 2130772073;

    public static final int top_in = 2130772080;

    public static final int top_out = 2130772081;
  }

  public static final class array {
    private array() {}

    public static final int color_name = 2130903041;

    public static final int color_number = 2130903042;

    public static final int course_titles = 2130903043;

    public static final int detail_title = 2130903044;

    public static final int main_title_name = 2130903045;

    public static final int mark_functions_descrip = 2130903046;

    public static final int mark_functions_title = 2130903047;

    public static final int task_titles = 2130903050;

    public static final int url_titles = 2130903051;

    public static final int vip_right_descrip = 2130903052;

    public static final int vip_rights = 2130903053;
  }

  public static final class attr {
    private attr() {}

    public static final int SwipeBackLayoutStyle = 2130968576;

    public static final int bannerAnimDuration = 2130968664;

    public static final int bannerAnimScroll = 2130968665;

    public static final int bannerAutoScroll = 2130968666;

    public static final int bannerPageAlpha = 2130968667;

    public static final int bannerPageMargin = 2130968668;

    public static final int bannerPagePercent = 2130968669;

    public static final int bannerPageScale = 2130968670;

    public static final int bannerScrollDuration = 2130968671;

    public static final int border_color = 2130968711;

    public static final int border_width = 2130968712;

    public static final int cd_animator_time = 2130968758;

    public static final int cd_animator_time_unit = 2130968759;

    public static final int cd_arc_color = 2130968760;

    public static final int cd_arc_width = 2130968761;

    public static final int cd_bg_color = 2130968762;

    public static final int cd_circle_radius = 2130968763;

    public static final int cd_location = 2130968764;

    public static final int cd_retreat_type = 2130968765;

    public static final int cd_text_color = 2130968766;

    public static final int cd_text_size = 2130968767;

    public static final int circleColor = 2130968805;

    public static final int duration = 2130968984;

    public static final int edge_flag = 2130968986;

    public static final int edge_size = 2130968987;

    public static final int framePadding = 2130969126;

    public static final int framePaddingBottom = 2130969127;

    public static final int framePaddingLeft = 2130969128;

    public static final int framePaddingRight = 2130969129;

    public static final int framePaddingTop = 2130969130;

    public static final int isStickNav = 2130969215;

    public static final int layout_height = 2130969428;

    public static final int layout_width = 2130969442;

    public static final int lineColor = 2130969449;

    public static final int linePadding = 2130969451;

    public static final int linePaddingBottom = 2130969452;

    public static final int linePaddingLeft = 2130969453;

    public static final int linePaddingRight = 2130969454;

    public static final int linePaddingTop = 2130969455;

    public static final int max_scale = 2130969558;

    public static final int min_scale = 2130969573;

    public static final int offBackground = 2130969641;

    public static final int onBackground = 2130969642;

    public static final int open_animator = 2130969649;

    public static final int open_rotate = 2130969650;

    public static final int open_rotate_revert = 2130969651;

    public static final int open_scale = 2130969652;

    public static final int open_scale_revert = 2130969653;

    public static final int open_translate = 2130969654;

    public static final int open_translate_revert = 2130969655;

    public static final int revert_duration = 2130969770;

    public static final int roundHeight = 2130969785;

    public static final int roundWidth = 2130969787;

    public static final int scale_center = 2130969790;

    public static final int scanLineDrawable = 2130969791;

    public static final int scanLineHeight = 2130969792;

    public static final int scanRectLineWidth = 2130969793;

    public static final int shadow_bottom = 2130969825;

    public static final int shadow_left = 2130969826;

    public static final int shadow_right = 2130969827;

    public static final int stickOffset = 2130969979;

    public static final int time = 2130970108;

    public static final int tll_dotColor = 2130970127;

    public static final int tll_dotRadius = 2130970128;

    public static final int tll_height = 2130970129;

    public static final int tll_lineColor = 2130970130;

    public static final int tll_lineWidth = 2130970131;

    public static final int tll_padding = 2130970132;

    public static final int tll_textColor = 2130970133;

    public static final int tll_textSize = 2130970134;
  }

  public static final class color {
    private color() {}

    public static final int authentic_text = 2131099684;

    public static final int ban_transparent = 2131099689;

    public static final int black = 2131099690;

    public static final int black_text = 2131099692;

    public static final int blue = 2131099693;

    public static final int border_transparent = 2131099694;

    public static final int btn_enabled = 2131099701;

    public static final int color_767778 = 2131099714;

    public static final int color_888888 = 2131099715;

    public static final int color_8B560F = 2131099716;

    public static final int color_8D8F90 = 2131099717;

    public static final int color_914FE9 = 2131099718;

    public static final int color_939AA3 = 2131099719;

    public static final int color_9E4DD6 = 2131099720;

    public static final int color_A1B5FA = 2131099721;

    public static final int color_FA6C58 = 2131099722;

    public static final int color_FDFDFD = 2131099723;

    public static final int color_FF4144 = 2131099724;

    public static final int color_FF9837 = 2131099725;

    public static final int full_transparent = 2131099776;

    public static final int gray = 2131099777;

    public static final int gray2 = 2131099778;

    public static final int graya = 2131099779;

    public static final int graya2 = 2131099780;

    public static final int graygai = 2131099781;

    public static final int id_photo_gray = 2131099784;

    public static final int line_gury_color = 2131099820;

    public static final int loading_bg = 2131099821;

    public static final int main_color = 2131100157;

    public static final int main_mints = 2131100158;

    public static final int my_color_gray = 2131100344;

    public static final int my_color_gray2 = 2131100345;

    public static final int orange = 2131100349;

    public static final int order_color = 2131100350;

    public static final int preview_color = 2131100393;

    public static final int primary_textcolor = 2131100402;

    public static final int primary_textcolor_2 = 2131100403;

    public static final int primary_textcolor_3 = 2131100404;

    public static final int product_net_text = 2131100405;

    public static final int red = 2131100406;

    public static final int red_e73a3d = 2131100407;

    public static final int secondary_textcolor = 2131100414;

    public static final int secondary_textcolor_3 = 2131100415;

    public static final int status_bg = 2131100417;

    public static final int title_bg = 2131100424;

    public static final int transparent_80 = 2131100428;

    public static final int tv_message_recente_money = 2131100438;

    public static final int wechat_color_grey = 2131100482;

    public static final int white = 2131100483;
  }

  public static final class dimen {
    private dimen() {}

    public static final int common_loading_progress_size = 2131165270;

    public static final int common_loading_text_lines_spacing = 2131165271;

    public static final int common_loading_text_margin = 2131165272;
  }

  public static final class drawable {
    private drawable() {}

    public static final int album_addphoto = 2131230839;

    public static final int bg_my = 2131230848;

    public static final int bg_my_hint = 2131230849;

    public static final int bg_my_vip = 2131230850;

    public static final int bg_splash = 2131230853;

    public static final int bg_vip_bot = 2131230854;

    public static final int bg_vip_intercept_price = 2131230855;

    public static final int bg_vip_intercept_time = 2131230856;

    public static final int bottom_btnbg = 2131230857;

    public static final int btn_confirm_radius = 2131230864;

    public static final int btn_gradient_yellow_background_radius15 = 2131230865;

    public static final int btn_unconfirm_radius = 2131230870;

    public static final int btn_user_loginselecter = 2131230871;

    public static final int btn_white_background_radius8 = 2131230872;

    public static final int camera_loading = 2131230873;

    public static final int f_hy_s = 2131230883;

    public static final int f_sse_s = 2131230884;

    public static final int f_zf_s = 2131230885;

    public static final int f_zjz_s = 2131230886;

    public static final int flip = 2131230887;

    public static final int function_bg_cotton = 2131230888;

    public static final int function_bg_matting = 2131230889;

    public static final int function_bg_oldphoto = 2131230890;

    public static final int function_bg_young = 2131230891;

    public static final int function_cotton = 2131230892;

    public static final int function_matting = 2131230893;

    public static final int function_oldphoto = 2131230894;

    public static final int function_young = 2131230895;

    public static final int guide_repair = 2131230921;

    public static final int head_text_offer = 2131230922;

    public static final int ic_add_img = 2131230923;

    public static final int ic_agree_choose = 2131230924;

    public static final int ic_agree_choose_selected1 = 2131230925;

    public static final int ic_avatar = 2131230928;

    public static final int ic_help = 2131230932;

    public static final int ic_input_delete = 2131230933;

    public static final int ic_list_about = 2131230936;

    public static final int ic_list_agreement = 2131230937;

    public static final int ic_list_clean = 2131230938;

    public static final int ic_list_connect = 2131230939;

    public static final int ic_list_next = 2131230940;

    public static final int ic_list_order = 2131230941;

    public static final int ic_list_privacy = 2131230942;

    public static final int ic_list_refund = 2131230943;

    public static final int ic_list_suggest = 2131230944;

    public static final int ic_list_update = 2131230945;

    public static final int ic_list_vip = 2131230946;

    public static final int ic_list_wechat = 2131230947;

    public static final int ic_main_vip = 2131230951;

    public static final int ic_nav_back = 2131230956;

    public static final int ic_nav_back_white = 2131230957;

    public static final int ic_nav_close = 2131230958;

    public static final int ic_nav_close_white = 2131230959;

    public static final int ic_nav_down = 2131230960;

    public static final int ic_nav_up = 2131230961;

    public static final int ic_pai = 2131230962;

    public static final int ic_pai_album = 2131230963;

    public static final int ic_pai_change = 2131230964;

    public static final int ic_pay_wechat = 2131230965;

    public static final int ic_pay_zfb = 2131230966;

    public static final int ic_photo_selected = 2131230967;

    public static final int ic_photo_unselected = 2131230968;

    public static final int ic_search = 2131230969;

    public static final int ic_success_openvip = 2131230972;

    public static final int ic_tab_cutout_selected = 2131230973;

    public static final int ic_tab_cutout_unselected = 2131230974;

    public static final int ic_tab_home_selected = 2131230975;

    public static final int ic_tab_home_unselected = 2131230976;

    public static final int ic_tab_my_selected = 2131230977;

    public static final int ic_tab_my_unselected = 2131230978;

    public static final int ic_tag_hot = 2131230979;

    public static final int ic_tag_num = 2131230980;

    public static final int ic_vip = 2131230981;

    public static final int ic_vip_normal = 2131230982;

    public static final int item_face_sel = 2131230983;

    public static final int item_inch_selected = 2131230984;

    public static final int item_inch_unselected = 2131230985;

    public static final int item_txt_sel = 2131230986;

    public static final int menu_line = 2131231214;

    public static final int nav_btn_pass = 2131231252;

    public static final int nobg_default = 2131231255;

    public static final int photo_add = 2131231274;

    public static final int photo_area = 2131231275;

    public static final int photo_black = 2131231276;

    public static final int photo_close = 2131231277;

    public static final int photo_comic = 2131231278;

    public static final int photo_old = 2131231279;

    public static final int photo_overturn = 2131231280;

    public static final int photo_scale = 2131231281;

    public static final int photo_young_old = 2131231282;

    public static final int price_defaultbg = 2131231363;

    public static final int price_selectbg = 2131231364;

    public static final int progress_bar_bg = 2131231365;

    public static final int progress_bar_horizontal = 2131231366;

    public static final int progress_bar_horizontal_load = 2131231367;

    public static final int radius_blue_6 = 2131231368;

    public static final int radius_grey_4 = 2131231369;

    public static final int remove = 2131231370;

    public static final int result_save = 2131231371;

    public static final int result_share = 2131231372;

    public static final int right_photo_cotton = 2131231374;

    public static final int right_photo_matting = 2131231375;

    public static final int right_photo_oldphoto = 2131231376;

    public static final int right_photo_young = 2131231377;

    public static final int scan_line = 2131231379;

    public static final int select_vip_head = 2131231380;

    public static final int selector_tab_home = 2131231383;

    public static final int selector_tab_kou = 2131231384;

    public static final int selector_tab_my = 2131231385;

    public static final int shap_blue = 2131231386;

    public static final int shap_blue_gradual = 2131231387;

    public static final int shap_red = 2131231388;

    public static final int shap_white = 2131231389;

    public static final int shape_album_mask_tv = 2131231390;

    public static final int shape_back = 2131231391;

    public static final int shape_back_cash_selected = 2131231392;

    public static final int shape_back_cash_selector = 2131231393;

    public static final int shape_back_cash_text_selector = 2131231394;

    public static final int shape_back_cash_unselected = 2131231395;

    public static final int shape_banner_write = 2131231396;

    public static final int shape_bg_agreement = 2131231397;

    public static final int shape_bg_border = 2131231398;

    public static final int shape_bg_btn_refurd = 2131231399;

    public static final int shape_bg_gray = 2131231400;

    public static final int shape_bg_gray_1 = 2131231401;

    public static final int shape_bg_hint = 2131231402;

    public static final int shape_bg_home_selected = 2131231403;

    public static final int shape_bg_home_unselected = 2131231404;

    public static final int shape_bg_mobile = 2131231405;

    public static final int shape_bg_my = 2131231406;

    public static final int shape_bg_my_vip = 2131231407;

    public static final int shape_bg_trans = 2131231408;

    public static final int shape_bg_video = 2131231409;

    public static final int shape_bg_video_none = 2131231410;

    public static final int shape_bg_write = 2131231411;

    public static final int shape_border6_bg_ = 2131231412;

    public static final int shape_bottom_dialog = 2131231413;

    public static final int shape_btn_blue = 2131231414;

    public static final int shape_btn_blue_circle = 2131231415;

    public static final int shape_btn_enabled = 2131231416;

    public static final int shape_btn_gold_left = 2131231417;

    public static final int shape_btn_nor = 2131231418;

    public static final int shape_btn_sel = 2131231419;

    public static final int shape_cancel_order = 2131231420;

    public static final int shape_card = 2131231421;

    public static final int shape_corner16_dialog = 2131231425;

    public static final int shape_dialog_bg = 2131231426;

    public static final int shape_dialog_friends = 2131231427;

    public static final int shape_dot = 2131231428;

    public static final int shape_gold_card = 2131231429;

    public static final int shape_gray = 2131231430;

    public static final int shape_green = 2131231431;

    public static final int shape_grid_selected = 2131231432;

    public static final int shape_grid_unselected = 2131231433;

    public static final int shape_home_tab_hot = 2131231434;

    public static final int shape_item_trans = 2131231435;

    public static final int shape_loading_bg = 2131231436;

    public static final int shape_main = 2131231437;

    public static final int shape_main_rv = 2131231438;

    public static final int shape_pay_left = 2131231439;

    public static final int shape_pay_right = 2131231440;

    public static final int shape_preview_style_btn = 2131231441;

    public static final int shape_red = 2131231442;

    public static final int shape_rule_gary = 2131231443;

    public static final int shape_save = 2131231444;

    public static final int shape_tab_friends = 2131231447;

    public static final int shape_toast_bg = 2131231448;

    public static final int shape_trans_bottom = 2131231449;

    public static final int shape_trans_top = 2131231450;

    public static final int shape_tv_alpha = 2131231451;

    public static final int shape_vip = 2131231452;

    public static final int shape_vip_adapter = 2131231453;

    public static final int shape_vip_adapter_none = 2131231454;

    public static final int shape_yellow = 2131231456;

    public static final int share_friend = 2131231457;

    public static final int share_wechat = 2131231458;

    public static final int sr_primary = 2131231480;

    public static final int sr_primary_r = 2131231481;

    public static final int textview_bg_classify = 2131231483;

    public static final int textview_border = 2131231484;

    public static final int textview_underline = 2131231485;

    public static final int tips_red_radius = 2131231486;

    public static final int ufo_loading = 2131231529;

    public static final int ufo_loading_refresh = 2131231530;

    public static final int user_openvip_bg = 2131231531;

    public static final int vip_banner = 2131231537;

    public static final int vip_bot_btnbg = 2131231540;

    public static final int vip_selector = 2131231593;

    public static final int vip_shape_60black = 2131231594;

    public static final int vip_shape_purple = 2131231600;

    public static final int zoominout = 2131231607;
  }

  public static final class id {
    private id() {}

    public static final int all = 2131296340;

    public static final int atv = 2131296351;

    public static final int back = 2131296357;

    public static final int banner = 2131296358;

    public static final int bcv = 2131296371;

    public static final int bg = 2131296374;

    public static final int bgColorRv = 2131296375;

    public static final int bottom = 2131296378;

    public static final int btn = 2131296384;

    public static final int btnSample = 2131296387;

    public static final int btnSample1 = 2131296388;

    public static final int btn_back = 2131296390;

    public static final int btn_cancel = 2131296392;

    public static final int btn_ok = 2131296399;

    public static final int btn_unlock = 2131296404;

    public static final int cancel = 2131296409;

    public static final int close = 2131296434;

    public static final int close2 = 2131296435;

    public static final int confirm = 2131296441;

    public static final int container = 2131296444;

    public static final int content_layout = 2131296447;

    public static final int csj_splash_container = 2131296458;

    public static final int delete = 2131296472;

    public static final int dialog_welcome_tv_title = 2131296491;

    public static final int fg = 2131296538;

    public static final int finger_center = 2131296546;

    public static final int fl_body_root = 2131296555;

    public static final int fl_container = 2131296556;

    public static final int forward = 2131296564;

    public static final int header_root = 2131296581;

    public static final int horizontal_item = 2131296589;

    public static final int hot_container = 2131296590;

    public static final int hot_container2 = 2131296591;

    public static final int hot_root = 2131296592;

    public static final int hs = 2131296593;

    public static final int ic_my_icon = 2131296595;

    public static final int imageFilterView12 = 2131296603;

    public static final int imageFilterView13 = 2131296604;

    public static final int imageFilterView14 = 2131296605;

    public static final int imageFilterView9 = 2131296606;

    public static final int imageView = 2131296607;

    public static final int imageView12 = 2131296608;

    public static final int imageView15 = 2131296609;

    public static final int imageView16 = 2131296610;

    public static final int imageView17 = 2131296611;

    public static final int imageView18 = 2131296612;

    public static final int imageView2 = 2131296613;

    public static final int img_center = 2131296622;

    public static final int img_check = 2131296623;

    public static final int inchRv = 2131296627;

    public static final int include = 2131296628;

    public static final int item_close = 2131296638;

    public static final int item_grid_container = 2131296639;

    public static final int item_img = 2131296640;

    public static final int item_iv = 2131296641;

    public static final int item_iv_avatar = 2131296642;

    public static final int item_iv_bg = 2131296643;

    public static final int item_iv_qrcode = 2131296644;

    public static final int item_mask = 2131296645;

    public static final int item_tv = 2131296651;

    public static final int item_tv_info = 2131296652;

    public static final int item_tv_name = 2131296653;

    public static final int ivLoading = 2131296656;

    public static final int iv_appname = 2131296661;

    public static final int iv_avatar = 2131296662;

    public static final int iv_back = 2131296663;

    public static final int iv_bg = 2131296664;

    public static final int iv_bg2 = 2131296665;

    public static final int iv_cartoon_grid1 = 2131296666;

    public static final int iv_cartoon_grid2 = 2131296667;

    public static final int iv_cartoon_grid3 = 2131296668;

    public static final int iv_cartoon_grid4 = 2131296669;

    public static final int iv_cartoon_grid5 = 2131296670;

    public static final int iv_icon = 2131296675;

    public static final int iv_img = 2131296677;

    public static final int iv_left_icon = 2131296678;

    public static final int iv_logo = 2131296679;

    public static final int iv_main = 2131296680;

    public static final int iv_main_grid1 = 2131296681;

    public static final int iv_main_grid10 = 2131296682;

    public static final int iv_main_grid2 = 2131296683;

    public static final int iv_main_grid3 = 2131296684;

    public static final int iv_main_grid4 = 2131296685;

    public static final int iv_main_grid5 = 2131296686;

    public static final int iv_main_grid6 = 2131296687;

    public static final int iv_main_grid7 = 2131296688;

    public static final int iv_main_grid8 = 2131296689;

    public static final int iv_main_grid9 = 2131296690;

    public static final int iv_next = 2131296691;

    public static final int iv_pre = 2131296695;

    public static final int iv_pre_view = 2131296696;

    public static final int iv_right_icon = 2131296698;

    public static final int iv_right_text = 2131296699;

    public static final int iv_vip = 2131296701;

    public static final int iv_vip_benefits = 2131296702;

    public static final int layout = 2131297286;

    public static final int left = 2131297291;

    public static final int line = 2131297296;

    public static final int linearLayout = 2131297300;

    public static final int linearLayoutCompat = 2131297301;

    public static final int llDialogShareQq = 2131297304;

    public static final int llDialogShareWx = 2131297305;

    public static final int ll_bottom_tab = 2131297306;

    public static final int ll_content = 2131297307;

    public static final int ll_people_root = 2131297311;

    public static final int ll_top = 2131297312;

    public static final int loading_bar = 2131297318;

    public static final int loading_ll = 2131297319;

    public static final int loading_msg = 2131297320;

    public static final int loading_text = 2131297322;

    public static final int mProgressBar = 2131297332;

    public static final int message_icon = 2131297370;

    public static final int message_info = 2131297371;

    public static final int name = 2131297411;

    public static final int pageIndicatorView = 2131297440;

    public static final int pay = 2131297450;

    public static final int photoWrpView = 2131297459;

    public static final int previewView = 2131297477;

    public static final int price = 2131297480;

    public static final int pricee = 2131297481;

    public static final int priceee = 2131297482;

    public static final int progressBar = 2131297484;

    public static final int public_toolbar = 2131297488;

    public static final int ratioImageView = 2131297496;

    public static final int recyclerView = 2131297500;

    public static final int recy_choose = 2131297498;

    public static final int right = 2131297507;

    public static final int riv_img = 2131297512;

    public static final int rvMainPage = 2131297526;

    public static final int rv_people = 2131297530;

    public static final int rv_pic_list = 2131297531;

    public static final int rv_tab = 2131297532;

    public static final int sample_container = 2131297533;

    public static final int search = 2131297547;

    public static final int splash_container = 2131297653;

    public static final int srlMainPage = 2131297665;

    public static final int sticker_tag = 2131297684;

    public static final int tab_iv_loan = 2131297696;

    public static final int tab_iv_my = 2131297697;

    public static final int tab_rl_center = 2131297698;

    public static final int tab_rl_cutout = 2131297699;

    public static final int tab_rl_loan = 2131297700;

    public static final int tab_rl_my = 2131297701;

    public static final int tab_tv_loan = 2131297702;

    public static final int tab_tv_my = 2131297703;

    public static final int tablayout = 2131297704;

    public static final int table_item = 2131297705;

    public static final int textView = 2131297726;

    public static final int textView2 = 2131297727;

    public static final int textView25 = 2131297728;

    public static final int textView3 = 2131297729;

    public static final int textView33 = 2131297730;

    public static final int textView38 = 2131297732;

    public static final int textView39 = 2131297733;

    public static final int textView43 = 2131297734;

    public static final int textView45 = 2131297735;

    public static final int time = 2131297753;

    public static final int timer = 2131297754;

    public static final int tips = 2131297755;

    public static final int top = 2131297765;

    public static final int tvDialogShareNext = 2131297799;

    public static final int tvDialogShareTips = 2131297800;

    public static final int tvSaveLeft = 2131297801;

    public static final int tvSaveRight = 2131297802;

    public static final int tvStyleName = 2131297803;

    public static final int tvStyleStr2 = 2131297804;

    public static final int tv = 2131297796;

    public static final int tv_1 = 2131297810;

    public static final int tv_2 = 2131297811;

    public static final int tv_album = 2131297816;

    public static final int tv_bg = 2131297822;

    public static final int tv_change_style = 2131297824;

    public static final int tv_content_1 = 2131297827;

    public static final int tv_content_2 = 2131297828;

    public static final int tv_content_3 = 2131297829;

    public static final int tv_content_4 = 2131297830;

    public static final int tv_content_41 = 2131297831;

    public static final int tv_content_5 = 2131297832;

    public static final int tv_hot_btn = 2131297839;

    public static final int tv_hot_hint = 2131297840;

    public static final int tv_inch = 2131297841;

    public static final int tv_my_title = 2131297851;

    public static final int tv_progress = 2131297867;

    public static final int tv_result = 2131297869;

    public static final int tv_result_info = 2131297870;

    public static final int tv_right = 2131297871;

    public static final int tv_switch_camera = 2131297879;

    public static final int tv_tab_name = 2131297880;

    public static final int tv_take_photo = 2131297881;

    public static final int tv_title = 2131297883;

    public static final int tv_use_count = 2131297884;

    public static final int view = 2131297908;

    public static final int view2 = 2131297909;

    public static final int v_line = 2131297901;

    public static final int vp2 = 2131297929;

    public static final int vp_grid = 2131297930;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_cartoon = 2131492911;

    public static final int activity_change_id_photo = 2131492912;

    public static final int activity_check_id_photo = 2131492913;

    public static final int activity_cut_out = 2131492914;

    public static final int activity_home_tint = 2131492915;

    public static final int activity_loading = 2131492916;

    public static final int activity_main = 2131492918;

    public static final int activity_multi_body_seg = 2131492919;

    public static final int activity_people = 2131492921;

    public static final int activity_prestyle = 2131492923;

    public static final int activity_samplestyle = 2131492924;

    public static final int activity_savestyle = 2131492925;

    public static final int activity_splash = 2131492926;

    public static final int activity_unlockstyle = 2131492928;

    public static final int activity_vip2 = 2131492929;

    public static final int adapter_main_horizontal = 2131492931;

    public static final int adapter_main_table = 2131492932;

    public static final int dialog_input_vip_code = 2131492951;

    public static final int dialog_permission_tips_2 = 2131492952;

    public static final int dialog_single_share = 2131492953;

    public static final int dialog_vip_intercept = 2131492954;

    public static final int dialog_vip_intercept2 = 2131492955;

    public static final int dialog_vip_successful = 2131492956;

    public static final int fragment_main_first2 = 2131492958;

    public static final int fragment_main_first22 = 2131492959;

    public static final int fragment_main_pic = 2131492960;

    public static final int fragment_pic_content = 2131492962;

    public static final int header_layout = 2131492963;

    public static final int include_header = 2131492964;

    public static final int item_bg_color = 2131492965;

    public static final int item_choose_add = 2131492966;

    public static final int item_choose_img = 2131492967;

    public static final int item_hot_style = 2131492968;

    public static final int item_inch = 2131492969;

    public static final int item_list_grid = 2131492970;

    public static final int item_pre_style = 2131492972;

    public static final int item_pre_style_gv = 2131492973;

    public static final int item_rv_people = 2131492974;

    public static final int item_rv_tab = 2131492975;

    public static final int item_video_tab = 2131492976;

    public static final int item_warp2 = 2131492977;

    public static final int layout_home_tint = 2131493127;

    public static final int loading = 2131493128;

    public static final int loadingdialog = 2131493129;

    public static final int message = 2131493149;

    public static final int swipeback_layout = 2131493248;

    public static final int toast_view = 2131493249;

    public static final int view_pic_compare = 2131493264;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int bg_gridding = 2131689472;

    public static final int bg_list_none = 2131689473;

    public static final int ic_age_10 = 2131689474;

    public static final int ic_age_20 = 2131689475;

    public static final int ic_age_30 = 2131689476;

    public static final int ic_age_60 = 2131689477;

    public static final int ic_age_70 = 2131689478;

    public static final int ic_age_80 = 2131689479;

    public static final int ic_arrow_back = 2131689480;

    public static final int ic_arrow_back_white = 2131689481;

    public static final int ic_avatar = 2131689482;

    public static final int ic_bottom_tab = 2131689483;

    public static final int ic_close = 2131689484;

    public static final int ic_copy = 2131689485;

    public static final int ic_delete = 2131689486;

    public static final int ic_error = 2131689487;

    public static final int ic_exchange = 2131689488;

    public static final int ic_exchange_h = 2131689489;

    public static final int ic_exit = 2131689490;

    public static final int ic_face_grid1 = 2131689491;

    public static final int ic_face_grid2 = 2131689492;

    public static final int ic_face_grid3 = 2131689493;

    public static final int ic_face_grid4 = 2131689494;

    public static final int ic_face_grid5 = 2131689495;

    public static final int ic_launcher_main = 2131689496;

    public static final int ic_left_arrow = 2131689497;

    public static final int ic_lock = 2131689498;

    public static final int ic_login_icon = 2131689499;

    public static final int ic_main_album = 2131689500;

    public static final int ic_main_photo = 2131689501;

    public static final int ic_main_record = 2131689502;

    public static final int ic_photo_back = 2131689503;

    public static final int ic_photo_next = 2131689504;

    public static final int ic_pic_compare = 2131689505;

    public static final int ic_result_copy = 2131689506;

    public static final int ic_result_put = 2131689507;

    public static final int ic_result_share = 2131689508;

    public static final int ic_save = 2131689509;

    public static final int ic_share = 2131689510;

    public static final int ic_share_wx = 2131689511;

    public static final int ic_style = 2131689512;

    public static final int ic_wx_friends = 2131689513;

    public static final int icon_empty = 2131689514;

    public static final int loading_u1 = 2131689515;

    public static final int loading_u10 = 2131689516;

    public static final int loading_u11 = 2131689517;

    public static final int loading_u12 = 2131689518;

    public static final int loading_u2 = 2131689519;

    public static final int loading_u3 = 2131689520;

    public static final int loading_u4 = 2131689521;

    public static final int loading_u5 = 2131689522;

    public static final int loading_u6 = 2131689523;

    public static final int loading_u7 = 2131689524;

    public static final int loading_u8 = 2131689525;

    public static final int loading_u9 = 2131689526;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 2131886110;

    public static final int bottom_tab_loan = 2131886114;

    public static final int bottom_tab_my = 2131886115;

    public static final int btn_agree = 2131886125;

    public static final int btn_disagree = 2131886126;

    public static final int cancel = 2131886127;

    public static final int common_empty_msg = 2131886132;

    public static final int common_error_msg = 2131886133;

    public static final int common_loading_message = 2131886134;

    public static final int dialog_permission_title = 2131886136;

    public static final int dialog_pos_text1 = 2131886137;

    public static final int dialog_pos_text2 = 2131886138;

    public static final int members_name = 2131886231;

    public static final int namespace = 2131886294;

    public static final int netfail = 2131886295;

    public static final int notifyTitle = 2131886296;

    public static final int permission_1 = 2131886302;

    public static final int permission_2 = 2131886303;

    public static final int permission_3 = 2131886304;

    public static final int permission_4 = 2131886305;

    public static final int permission_41 = 2131886306;

    public static final int permission_5 = 2131886307;

    public static final int permission_6_2 = 2131886308;

    public static final int permission_6_3 = 2131886309;

    public static final int permission_6_4 = 2131886310;

    public static final int permission_6_5 = 2131886311;

    public static final int permission_agreement = 2131886312;

    public static final int permission_privicy = 2131886313;

    public static final int scan_toast_cutout = 2131886380;

    public static final int setting = 2131886388;

    public static final int shared_fail = 2131886389;

    public static final int shared_succeed = 2131886390;

    public static final int str_style_contrast = 2131886422;

    public static final int umeng_key = 2131886494;

    public static final int wx_authorization_fail = 2131886520;
  }

  public static final class style {
    private style() {}

    public static final int AppTheme_Base = 2131951627;

    public static final int AppTheme_NoneTranslucent = 2131951628;

    public static final int AppTheme_TranslucentSplish = 2131951629;

    public static final int BottomDialog = 2131951905;

    public static final int BottomDialog_AnimationStyle = 2131951906;

    public static final int CustomAppTheme = 2131951912;

    public static final int DialogAnimBottom = 2131951914;

    public static final int NotificationText = 2131951949;

    public static final int NotificationTitle = 2131951950;

    public static final int SwipeBackLayout = 2131952048;

    public static final int TransTabLayoutTextSize = 2131952387;

    public static final int TranslucentTheme = 2131952388;

    public static final int TransparentTheme = 2131952390;

    public static final int dialog = 2131952770;

    public static final int erect_2 = 2131952773;

    public static final int line_1 = 2131952778;

    public static final int line_3 = 2131952779;

    public static final int loading_small = 2131952780;

    public static final int notice_dialog = 2131952781;

    public static final int picture_WeChat_style = 2131952782;

    public static final int view_line_E6E6E6 = 2131952809;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] BannerView = { 2130968664, 2130968665, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671 };

    public static final int BannerView_bannerAnimDuration = 0;

    public static final int BannerView_bannerAnimScroll = 1;

    public static final int BannerView_bannerAutoScroll = 2;

    public static final int BannerView_bannerPageAlpha = 3;

    public static final int BannerView_bannerPageMargin = 4;

    public static final int BannerView_bannerPagePercent = 5;

    public static final int BannerView_bannerPageScale = 6;

    public static final int BannerView_bannerScrollDuration = 7;

    public static final int[] CircleImageView = { 2130968711, 2130968712 };

    public static final int CircleImageView_border_color = 0;

    public static final int CircleImageView_border_width = 1;

    public static final int[] CountDownView = { 2130968758, 2130968759, 2130968760, 2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968766, 2130968767 };

    public static final int CountDownView_cd_animator_time = 0;

    public static final int CountDownView_cd_animator_time_unit = 1;

    public static final int CountDownView_cd_arc_color = 2;

    public static final int CountDownView_cd_arc_width = 3;

    public static final int CountDownView_cd_bg_color = 4;

    public static final int CountDownView_cd_circle_radius = 5;

    public static final int CountDownView_cd_location = 6;

    public static final int CountDownView_cd_retreat_type = 7;

    public static final int CountDownView_cd_text_color = 8;

    public static final int CountDownView_cd_text_size = 9;

    public static final int[] RoundAngleImageView = { 2130969785, 2130969787 };

    public static final int RoundAngleImageView_roundHeight = 0;

    public static final int RoundAngleImageView_roundWidth = 1;

    public static final int[] ScanRectView = { 2130969449, 2130969793 };

    public static final int ScanRectView_lineColor = 0;

    public static final int ScanRectView_scanRectLineWidth = 1;

    public static final int[] ScanView = { 2130968984, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969451, 2130969452, 2130969453, 2130969454, 2130969455, 2130969791, 2130969792 };

    public static final int ScanView_duration = 0;

    public static final int ScanView_framePadding = 1;

    public static final int ScanView_framePaddingBottom = 2;

    public static final int ScanView_framePaddingLeft = 3;

    public static final int ScanView_framePaddingRight = 4;

    public static final int ScanView_framePaddingTop = 5;

    public static final int ScanView_linePadding = 6;

    public static final int ScanView_linePaddingBottom = 7;

    public static final int ScanView_linePaddingLeft = 8;

    public static final int ScanView_linePaddingRight = 9;

    public static final int ScanView_linePaddingTop = 10;

    public static final int ScanView_scanLineDrawable = 11;

    public static final int ScanView_scanLineHeight = 12;

    public static final int[] StickNavLayout = { 2130969215, 2130969979 };

    public static final int StickNavLayout_isStickNav = 0;

    public static final int StickNavLayout_stickOffset = 1;

    public static final int[] SwipeBackLayout = { 2130968986, 2130968987, 2130969825, 2130969826, 2130969827 };

    public static final int SwipeBackLayout_edge_flag = 0;

    public static final int SwipeBackLayout_edge_size = 1;

    public static final int SwipeBackLayout_shadow_bottom = 2;

    public static final int SwipeBackLayout_shadow_left = 3;

    public static final int SwipeBackLayout_shadow_right = 4;

    public static final int[] TimeLineLayout = { 2130970127, 2130970128, 2130970129, 2130970130, 2130970131, 2130970132, 2130970133, 2130970134 };

    public static final int TimeLineLayout_tll_dotColor = 0;

    public static final int TimeLineLayout_tll_dotRadius = 1;

    public static final int TimeLineLayout_tll_height = 2;

    public static final int TimeLineLayout_tll_lineColor = 3;

    public static final int TimeLineLayout_tll_lineWidth = 4;

    public static final int TimeLineLayout_tll_padding = 5;

    public static final int TimeLineLayout_tll_textColor = 6;

    public static final int TimeLineLayout_tll_textSize = 7;

    public static final int[] TransformativeImageView = { 2130969558, 2130969573, 2130969649, 2130969650, 2130969651, 2130969652, 2130969653, 2130969654, 2130969655, 2130969770, 2130969790 };

    public static final int TransformativeImageView_max_scale = 0;

    public static final int TransformativeImageView_min_scale = 1;

    public static final int TransformativeImageView_open_animator = 2;

    public static final int TransformativeImageView_open_rotate = 3;

    public static final int TransformativeImageView_open_rotate_revert = 4;

    public static final int TransformativeImageView_open_scale = 5;

    public static final int TransformativeImageView_open_scale_revert = 6;

    public static final int TransformativeImageView_open_translate = 7;

    public static final int TransformativeImageView_open_translate_revert = 8;

    public static final int TransformativeImageView_revert_duration = 9;

    public static final int TransformativeImageView_scale_center = 10;

    public static final int[] buttonView = { 2130968805, 2130969428, 2130969442, 2130969641, 2130969642, 2130970108 };

    public static final int buttonView_circleColor = 0;

    public static final int buttonView_layout_height = 1;

    public static final int buttonView_layout_width = 2;

    public static final int buttonView_offBackground = 3;

    public static final int buttonView_onBackground = 4;

    public static final int buttonView_time = 5;
  }

  public static final class xml {
    private xml() {}

    public static final int network_security_config = 2132082696;

    public static final int pangle_file_paths = 2132082697;

    public static final int provider_paths = 2132082698;
  }
}
