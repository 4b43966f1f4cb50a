package com.dorlelio.easyreader;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static final int hide_to_bottom = 2130772004;

    public static final int show_from_bottom = 2130772022;
  }

  public static final class animator {
    private animator() {}

    public static final int card_flip_in = 2130837504;

    public static final int card_flip_out = 2130837505;
  }

  public static final class array {
    private array() {}

    public static final int CountryCodes = 2130903040;

    public static final int actions_debug_archive = 2130903041;

    public static final int com_google_firebase_crashlytics_build_ids_arch = 2130903043;

    public static final int com_google_firebase_crashlytics_build_ids_build_id = 2130903044;

    public static final int com_google_firebase_crashlytics_build_ids_lib = 2130903045;

    public static final int reader_sleep_timer_array = 2130903050;

    public static final int sleep_timer_option_integers = 2130903051;

    public static final int textSettings_show_lines_array = 2130903052;

    public static final int zAndroid_actions_available_book = 2130903053;

    public static final int zAndroid_actions_downloading_book = 2130903054;

    public static final int zAndroid_actions_non_available_book = 2130903055;

    public static final int zAndroid_text_settings_fonts = 2130903056;

    public static final int zAndroid_text_settings_highlight = 2130903057;
  }

  public static final class attr {
    private attr() {}

    public static final int image_book_audio = 2130969137;

    public static final int image_book_text = 2130969138;

    public static final int image_book_text_and_audio = 2130969139;

    public static final int image_edit_button = 2130969140;

    public static final int image_logo_dolphin = 2130969141;

    public static final int image_logo_dolphin_full = 2130969142;

    public static final int image_logo_easyreader = 2130969143;

    public static final int image_ondevice = 2130969144;

    public static final int toolbar_background_color = 2130969777;

    public static final int toolbar_text_color = 2130969778;

    public static final int toolbar_tint_color = 2130969779;
  }

  public static final class bool {
    private bool() {}

    public static final int isTablet = 2131034114;

    public static final int is_right_to_left = 2131034115;
  }

  public static final class color {
    private color() {}

    public static final int SnowWhite = 2131099648;

    public static final int YetBlack = 2131099649;

    public static final int add_item_background = 2131099677;

    public static final int background_color = 2131099680;

    public static final int background_gray = 2131099683;

    public static final int background_secondary_color = 2131099686;

    public static final int black = 2131099688;

    public static final int black_50p = 2131099689;

    public static final int black_5p = 2131099690;

    public static final int blue = 2131099691;

    public static final int book_background_color = 2131099692;

    public static final int book_background_secondary_color = 2131099693;

    public static final int book_text_color = 2131099694;

    public static final int book_text_secondary_color = 2131099695;

    public static final int book_tint_color = 2131099696;

    public static final int button_background = 2131099707;

    public static final int button_background_color = 2131099708;

    public static final int button_disabled_background_color = 2131099709;

    public static final int button_disabled_text_color = 2131099710;

    public static final int button_rounded_background_disabled_color = 2131099713;

    public static final int button_rounded_background_enabled_color = 2131099714;

    public static final int button_rounded_corner_disabled_color = 2131099715;

    public static final int button_rounded_corner_enabled_color = 2131099716;

    public static final int button_rounded_corner_pressed_color = 2131099717;

    public static final int button_rounded_text_color = 2131099718;

    public static final int button_text = 2131099719;

    public static final int button_text_color = 2131099720;

    public static final int color_picker_border_color = 2131099727;

    public static final int divider_stroke_color = 2131099781;

    public static final int download_progress_border_color = 2131099782;

    public static final int download_progress_inside_color = 2131099783;

    public static final int easy_reader_blue = 2131099784;

    public static final int easy_reader_color_black = 2131099785;

    public static final int easy_reader_color_blue = 2131099786;

    public static final int easy_reader_color_brown = 2131099787;

    public static final int easy_reader_color_cream = 2131099788;

    public static final int easy_reader_color_dark_blue = 2131099789;

    public static final int easy_reader_color_dark_brown = 2131099790;

    public static final int easy_reader_color_dark_green = 2131099791;

    public static final int easy_reader_color_dark_grey = 2131099792;

    public static final int easy_reader_color_dark_orange = 2131099793;

    public static final int easy_reader_color_dark_purple = 2131099794;

    public static final int easy_reader_color_dark_red = 2131099795;

    public static final int easy_reader_color_green = 2131099796;

    public static final int easy_reader_color_grey = 2131099797;

    public static final int easy_reader_color_light_blue = 2131099798;

    public static final int easy_reader_color_light_brown = 2131099799;

    public static final int easy_reader_color_light_green = 2131099800;

    public static final int easy_reader_color_light_grey = 2131099801;

    public static final int easy_reader_color_light_orange = 2131099802;

    public static final int easy_reader_color_light_pink = 2131099803;

    public static final int easy_reader_color_light_purple = 2131099804;

    public static final int easy_reader_color_light_red = 2131099805;

    public static final int easy_reader_color_mid_orange = 2131099806;

    public static final int easy_reader_color_off_white = 2131099807;

    public static final int easy_reader_color_orange = 2131099808;

    public static final int easy_reader_color_pale_grey = 2131099809;

    public static final int easy_reader_color_pink = 2131099810;

    public static final int easy_reader_color_purple = 2131099811;

    public static final int easy_reader_color_red = 2131099812;

    public static final int easy_reader_color_sepia = 2131099813;

    public static final int easy_reader_color_soft_orange = 2131099814;

    public static final int easy_reader_color_white = 2131099815;

    public static final int easy_reader_color_yellow = 2131099816;

    public static final int easy_reader_gray = 2131099817;

    public static final int easy_reader_gray_original = 2131099818;

    public static final int easy_reader_green = 2131099819;

    public static final int easy_reader_orange = 2131099820;

    public static final int edit_background_color = 2131099821;

    public static final int edit_control_activated_color = 2131099822;

    public static final int edit_control_normal_color = 2131099823;

    public static final int edit_item_background = 2131099824;

    public static final int edit_rounded_background_color = 2131099825;

    public static final int edit_stroke_active_color = 2131099826;

    public static final int edit_stroke_color = 2131099827;

    public static final int edit_text_color = 2131099828;

    public static final int edit_text_hint_color = 2131099829;

    public static final int edit_tint_color = 2131099830;

    public static final int green = 2131099835;

    public static final int highlight_blue = 2131099836;

    public static final int highlight_green = 2131099837;

    public static final int highlight_grey = 2131099838;

    public static final int highlight_purple = 2131099839;

    public static final int highlight_red = 2131099840;

    public static final int highlight_yellow = 2131099841;

    public static final int ic_launcher_background = 2131099844;

    public static final int library_category_background_color = 2131099845;

    public static final int light_gray = 2131099846;

    public static final int lighter_gray = 2131099847;

    public static final int list_background_color = 2131099848;

    public static final int list_item_background_color = 2131099849;

    public static final int list_item_border_color = 2131099850;

    public static final int list_item_highlight_background_color = 2131099851;

    public static final int list_item_highlight_border_color = 2131099852;

    public static final int list_item_selected_background_color = 2131099853;

    public static final int list_item_selected_border_color = 2131099854;

    public static final int list_item_text_color = 2131099855;

    public static final int login_button_background_color = 2131099856;

    public static final int login_button_border_color = 2131099857;

    public static final int login_button_text_color = 2131099858;

    public static final int menu_icon_tint = 2131100465;

    public static final int neutral_gray = 2131100521;

    public static final int orange = 2131100525;

    public static final int reader_bottom_background_color = 2131100534;

    public static final int reader_bottom_button_text_color = 2131100535;

    public static final int reader_bottom_tint_color = 2131100536;

    public static final int reading_progress_inside_color = 2131100537;

    public static final int reading_progress_not_covered_color = 2131100538;

    public static final int reading_progress_recent_inside_color = 2131100539;

    public static final int recyclerview_divider_color = 2131100540;

    public static final int red = 2131100541;

    public static final int remove_item_background = 2131100542;

    public static final int remove_item_text = 2131100543;

    public static final int remove_item_tint = 2131100544;

    public static final int ripple_background_pressed = 2131100545;

    public static final int ripple_color_non_pressed = 2131100546;

    public static final int ripple_color_non_pressed_grayish = 2131100547;

    public static final int ripple_color_old_apis = 2131100548;

    public static final int ripple_on_white_color_pressed_gray = 2131100551;

    public static final int settings_menu_divider_color = 2131100556;

    public static final int slider_dot_color = 2131100557;

    public static final int slider_progress_color = 2131100558;

    public static final int splash_screen_background = 2131100559;

    public static final int text_color = 2131100566;

    public static final int text_hyperlink_color = 2131100567;

    public static final int text_secondary_color = 2131100568;

    public static final int topbar_background_color = 2131100571;

    public static final int topbar_divider_color = 2131100572;

    public static final int topbar_text_color = 2131100573;

    public static final int topbar_tint_color = 2131100574;

    public static final int transparent = 2131100575;

    public static final int white = 2131100576;
  }

  public static final class dimen {
    private dimen() {}

    public static final int activity_horizontal_margin = 2131165265;

    public static final int activity_horizontal_margin_half = 2131165266;

    public static final int activity_vertical_margin = 2131165267;

    public static final int activity_vertical_margin_half = 2131165268;

    public static final int add_voice_title_size = 2131165269;

    public static final int book_action_image_size = 2131165271;

    public static final int book_cover_left_margin = 2131165272;

    public static final int book_cover_right_margin = 2131165273;

    public static final int book_cover_width = 2131165274;

    public static final int book_information_cover_height = 2131165275;

    public static final int book_item_min_height = 2131165276;

    public static final int book_menu_item_right_margin = 2131165277;

    public static final int book_reader_bottom_nav_padding = 2131165278;

    public static final int book_reader_bottom_navigation_button_size = 2131165279;

    public static final int book_reader_bottom_playback_button_size = 2131165280;

    public static final int book_row_item_logo_width = 2131165281;

    public static final int bookmark_play_height = 2131165282;

    public static final int bookmark_play_width = 2131165283;

    public static final int color_picker_border_width = 2131165290;

    public static final int color_picker_height = 2131165291;

    public static final int color_picker_width = 2131165292;

    public static final int edit_text_height = 2131165351;

    public static final int fab_margin = 2131165352;

    public static final int heading_smaller = 2131165359;

    public static final int heading_text_size_1_2_levels = 2131165360;

    public static final int heading_text_size_other_levels = 2131165361;

    public static final int intro_pager_indicator_text_size = 2131165369;

    public static final int item_card_border_width = 2131165370;

    public static final int item_card_elevation = 2131165371;

    public static final int item_card_highlight_border_width = 2131165372;

    public static final int item_card_padding = 2131165373;

    public static final int item_card_row_margin = 2131165374;

    public static final int item_card_wall_margin = 2131165375;

    public static final int item_row_mark_height = 2131165376;

    public static final int item_row_mark_width = 2131165377;

    public static final int lexicon_input_width = 2131165382;

    public static final int lexicon_word_pair_height = 2131165383;

    public static final int library_banner_Image_width = 2131165384;

    public static final int library_banner_image_height = 2131165385;

    public static final int library_banner_image_max_height = 2131165386;

    public static final int library_category_row_height = 2131165387;

    public static final int library_category_text_width = 2131165388;

    public static final int material_button_height = 2131165778;

    public static final int material_button_width = 2131165779;

    public static final int material_settings_row_height = 2131165811;

    public static final int my_books_remove_book_width = 2131166048;

    public static final int nav_header_height = 2131166049;

    public static final int nav_header_vertical_spacing = 2131166050;

    public static final int newspapers_row_height = 2131166051;

    public static final int newspapers_text_size_title = 2131166052;

    public static final int newspapers_unsubscribe_layout_width = 2131166053;

    public static final int notes_remove_layout_width = 2131166054;

    public static final int notes_row_height = 2131166055;

    public static final int notification_button_size = 2131166059;

    public static final int notification_progress_text = 2131166065;

    public static final int orange_border_radius = 2131166073;

    public static final int orange_border_stroke_width = 2131166074;

    public static final int popup_arrow_right_height = 2131166075;

    public static final int popup_arrow_right_width = 2131166076;

    public static final int popup_reader_right_margin = 2131166077;

    public static final int popup_reader_seekbar_width = 2131166078;

    public static final int popup_reader_top_margin = 2131166079;

    public static final int popup_text_settings_width = 2131166080;

    public static final int progress_bar_thumb_size = 2131166081;

    public static final int progress_border_thickness = 2131166082;

    public static final int progress_border_thickness_more = 2131166083;

    public static final int recycler_row_height = 2131166084;

    public static final int row_item_sub_text_size = 2131166085;

    public static final int row_margins = 2131166086;

    public static final int row_title_size = 2131166087;

    public static final int seekbar_scale = 2131166088;

    public static final int seekbar_scale_margin = 2131166089;

    public static final int select_item_image_height = 2131166090;

    public static final int select_item_image_wide_width = 2131166091;

    public static final int select_item_image_width = 2131166092;

    public static final int switch_scale = 2131166104;

    public static final int switch_scale_margin = 2131166105;

    public static final int tab_pages_page_list = 2131166106;

    public static final int text_size_book_secondary_items = 2131166107;

    public static final int text_size_book_title = 2131166108;

    public static final int text_size_caption_row_menu = 2131166109;

    public static final int text_size_caption_row_menu_bigger = 2131166110;

    public static final int text_size_caption_row_menu_smaller = 2131166111;

    public static final int text_size_paragraph_title = 2131166112;

    public static final int text_size_status = 2131166113;

    public static final int texts_row_height = 2131166114;

    public static final int voice_lexicon_text_size = 2131166123;
  }

  public static final class drawable {
    private drawable() {}

    public static final int _navhistback = 2131230761;

    public static final int _notification_small_icon = 2131230762;

    public static final int background_fill = 2131230844;

    public static final int background_stroke_rounded = 2131230845;

    public static final int bookshare = 2131230846;

    public static final int button_back_material = 2131230855;

    public static final int button_background = 2131230856;

    public static final int button_bg_border = 2131230857;

    public static final int button_intro = 2131230858;

    public static final int button_material_background = 2131230859;

    public static final int button_rounded_background = 2131230860;

    public static final int button_rounded_foreground = 2131230861;

    public static final int ce_mark = 2131230862;

    public static final int color_picker_border = 2131230863;

    public static final int dashboard_divider_horizontal = 2131230885;

    public static final int divider_empty_for_horizontal = 2131230891;

    public static final int divider_empty_for_vertical = 2131230892;

    public static final int edittext_cursor = 2131230893;

    public static final int edittext_rounded = 2131230894;

    public static final int face_happy = 2131230896;

    public static final int face_ok = 2131230897;

    public static final int face_unhappy = 2131230898;

    public static final int face_very_happy = 2131230899;

    public static final int face_very_unhappy = 2131230900;

    public static final int google_small = 2131230903;

    public static final int hyperlink = 2131230906;

    public static final int ic_launcher_foreground = 2131230917;

    public static final int item_card_background = 2131230931;

    public static final int item_card_delete_background = 2131230932;

    public static final int item_card_foreground = 2131230933;

    public static final int item_highlight = 2131230934;

    public static final int item_table_cell = 2131230935;

    public static final int item_table_cell_selected = 2131230936;

    public static final int list_divider_horizontal = 2131230937;

    public static final int menu_icon_bookshare = 2131230971;

    public static final int navhistback = 2131231009;

    public static final int notification_small_icon = 2131231020;

    public static final int progress_bar_drawable_download = 2131231025;

    public static final int progress_bar_drawable_reading_progress = 2131231026;

    public static final int progress_bar_drawable_reading_progress_recent = 2131231027;

    public static final int progress_bar_thumb = 2131231028;

    public static final int progress_fill = 2131231029;

    public static final int radiobutton_background = 2131231030;

    public static final int ripple_grayish_background = 2131231031;

    public static final int ripple_on_press_background = 2131231032;

    public static final int selected_stroke = 2131231033;

    public static final int settings_progress = 2131231034;

    public static final int side_nav_bar = 2131231035;

    public static final int splash_screen_foreground = 2131231036;

    public static final int survey = 2131231037;

    public static final int svg_abort = 2131231038;

    public static final int svg_advancedsearchwhite = 2131231039;

    public static final int svg_ai_button = 2131231040;

    public static final int svg_appsettings = 2131231041;

    public static final int svg_audio = 2131231042;

    public static final int svg_audio_dark = 2131231043;

    public static final int svg_audiotext = 2131231044;

    public static final int svg_audiotext_dark = 2131231045;

    public static final int svg_backforward = 2131231046;

    public static final int svg_backforwardblue = 2131231047;

    public static final int svg_bookitemstream = 2131231048;

    public static final int svg_bookmark = 2131231049;

    public static final int svg_bookmarkblue = 2131231050;

    public static final int svg_bookmarkedit = 2131231051;

    public static final int svg_booknav = 2131231052;

    public static final int svg_borrowbook = 2131231053;

    public static final int svg_checked = 2131231054;

    public static final int svg_collectionview = 2131231055;

    public static final int svg_compass = 2131231056;

    public static final int svg_copyicon = 2131231057;

    public static final int svg_coverdocx = 2131231058;

    public static final int svg_coverpdf = 2131231059;

    public static final int svg_create = 2131231060;

    public static final int svg_createblue = 2131231061;

    public static final int svg_currentbook = 2131231062;

    public static final int svg_currentbooklarge = 2131231063;

    public static final int svg_dolphin = 2131231064;

    public static final int svg_dolphin_dark = 2131231065;

    public static final int svg_dolphin_logo = 2131231066;

    public static final int svg_dolphin_logo_dark = 2131231067;

    public static final int svg_dolphin_logo_sidemenu = 2131231068;

    public static final int svg_dolphinaccount = 2131231069;

    public static final int svg_dolphinwhite = 2131231070;

    public static final int svg_download = 2131231071;

    public static final int svg_edit = 2131231072;

    public static final int svg_editlexicon = 2131231073;

    public static final int svg_editwhite = 2131231074;

    public static final int svg_emptymybooks = 2131231075;

    public static final int svg_emptymynewspapers = 2131231076;

    public static final int svg_emptymytexts = 2131231077;

    public static final int svg_er_logo = 2131231078;

    public static final int svg_er_logo_dark = 2131231079;

    public static final int svg_forward = 2131231080;

    public static final int svg_forwardblue = 2131231081;

    public static final int svg_gettingstarted1 = 2131231082;

    public static final int svg_gettingstarted2 = 2131231083;

    public static final int svg_gettingstarted3 = 2131231084;

    public static final int svg_gettingstarted4 = 2131231085;

    public static final int svg_heading1 = 2131231086;

    public static final int svg_heading2 = 2131231087;

    public static final int svg_heading3 = 2131231088;

    public static final int svg_heading4 = 2131231089;

    public static final int svg_heading5 = 2131231090;

    public static final int svg_heading6 = 2131231091;

    public static final int svg_highlight = 2131231092;

    public static final int svg_import = 2131231093;

    public static final int svg_incloud = 2131231094;

    public static final int svg_infolarge = 2131231095;

    public static final int svg_listview = 2131231096;

    public static final int svg_listviewblue = 2131231097;

    public static final int svg_logoutwhite = 2131231098;

    public static final int svg_lxiconicon = 2131231099;

    public static final int svg_menu = 2131231100;

    public static final int svg_menubooks = 2131231101;

    public static final int svg_menuclipboard = 2131231102;

    public static final int svg_menunewspapers = 2131231103;

    public static final int svg_nav15sback = 2131231104;

    public static final int svg_nav15sfrw = 2131231105;

    public static final int svg_nav2mback = 2131231106;

    public static final int svg_nav2mfrw = 2131231107;

    public static final int svg_nav5mback = 2131231108;

    public static final int svg_nav5mfrw = 2131231109;

    public static final int svg_navnext = 2131231110;

    public static final int svg_navprev = 2131231111;

    public static final int svg_notag = 2131231112;

    public static final int svg_ondevice = 2131231113;

    public static final int svg_ondevice_dark = 2131231114;

    public static final int svg_page = 2131231115;

    public static final int svg_pageblue = 2131231116;

    public static final int svg_pause = 2131231117;

    public static final int svg_play = 2131231118;

    public static final int svg_playblue = 2131231119;

    public static final int svg_pow_by_er_logo = 2131231120;

    public static final int svg_remove = 2131231121;

    public static final int svg_returnbook = 2131231122;

    public static final int svg_search = 2131231123;

    public static final int svg_searchfield = 2131231124;

    public static final int svg_sort = 2131231125;

    public static final int svg_stop = 2131231126;

    public static final int svg_tagblueblack = 2131231127;

    public static final int svg_tagbrownblack = 2131231128;

    public static final int svg_taggreenblack = 2131231129;

    public static final int svg_taggreyblack = 2131231130;

    public static final int svg_tagorangeblack = 2131231131;

    public static final int svg_tagpurpleblack = 2131231132;

    public static final int svg_tagredblack = 2131231133;

    public static final int svg_tagyellowblack = 2131231134;

    public static final int svg_textsettings = 2131231135;

    public static final int svg_trashtoolbar = 2131231136;

    public static final int svg_trashwhite = 2131231137;

    public static final int svg_txtformat = 2131231138;

    public static final int svg_txtformat_dark = 2131231139;

    public static final int svg_voicesettingswhite = 2131231140;

    public static final int tab_background = 2131231141;

    public static final int tab_selected_cell = 2131231142;

    public static final int user_edu = 2131231146;
  }

  public static final class id {
    private id() {}

    public static final int ServerMessageImage = 2131296268;

    public static final int ServerMessageLibraryLinkText = 2131296269;

    public static final int ServerMessageLibraryMessageText = 2131296270;

    public static final int ServerMessageLibraryText = 2131296271;

    public static final int about_help_button = 2131296274;

    public static final int account_image = 2131296309;

    public static final int account_logged_in_as_textview = 2131296310;

    public static final int account_text = 2131296311;

    public static final int accoutDolphinLogo = 2131296312;

    public static final int action_aitools = 2131296314;

    public static final int action_audio_settings = 2131296315;

    public static final int action_bookinfo = 2131296323;

    public static final int action_logout = 2131296328;

    public static final int action_nav = 2131296334;

    public static final int action_onlinehelp = 2131296335;

    public static final int action_search = 2131296336;

    public static final int action_sleeptimer = 2131296337;

    public static final int action_switchtopdf = 2131296338;

    public static final int action_switchtotableview = 2131296339;

    public static final int action_switchtotts = 2131296340;

    public static final int action_text_settings = 2131296342;

    public static final int action_unsubscribe = 2131296343;

    public static final int action_whereami = 2131296344;

    public static final int add_new_voice_downloading = 2131296348;

    public static final int add_voice_downloading_progress = 2131296349;

    public static final int add_voice_main_layout = 2131296350;

    public static final int add_voices_recycler = 2131296351;

    public static final int advance_search_button = 2131296354;

    public static final int advance_search_filter_text_view = 2131296355;

    public static final int aiChat_action_hide = 2131296356;

    public static final int ai_webview = 2131296357;

    public static final int app_bar_layout = 2131296365;

    public static final int arrow_click_icon = 2131296367;

    public static final int arrow_meta_data_layout = 2131296368;

    public static final int audio_settings_add_voices = 2131296371;

    public static final int audio_settings_lexicon_button_layout = 2131296372;

    public static final int audio_settings_lexicon_layout = 2131296373;

    public static final int audio_settings_lexicon_layout_textview = 2131296374;

    public static final int audio_settings_math_settings = 2131296375;

    public static final int audio_settings_playonnavigate_switch = 2131296376;

    public static final int audio_settings_pronunciation_block = 2131296377;

    public static final int audio_settings_rate_hr = 2131296378;

    public static final int audio_settings_rate_seekbar_layout = 2131296379;

    public static final int audio_settings_reset_to_default = 2131296380;

    public static final int audio_settings_rewind_audio_switch = 2131296381;

    public static final int audio_settings_seekbar_audio_speed = 2131296382;

    public static final int audio_settings_seekbar_audio_speed_textview = 2131296383;

    public static final int audio_settings_skippable = 2131296384;

    public static final int audio_settings_soundonbookmark_switch = 2131296385;

    public static final int audio_settings_speed_seekbar_layout = 2131296386;

    public static final int audio_settings_voice_block = 2131296387;

    public static final int audio_settings_voice_hr = 2131296388;

    public static final int audio_settings_voice_layout = 2131296389;

    public static final int audio_settings_voice_loading_layout = 2131296390;

    public static final int audio_settings_voice_settings = 2131296391;

    public static final int audio_settings_voice_textview = 2131296392;

    public static final int author = 2131296393;

    public static final int book_action_assign = 2131296403;

    public static final int book_action_borrow_book_layout = 2131296404;

    public static final int book_action_download_book_layout = 2131296405;

    public static final int book_action_open_book_layout = 2131296406;

    public static final int book_action_open_hyper_link = 2131296407;

    public static final int book_action_preview_layout = 2131296408;

    public static final int book_action_return_book_layout = 2131296409;

    public static final int book_action_stream_book_layout = 2131296410;

    public static final int book_action_unassign = 2131296411;

    public static final int book_author = 2131296412;

    public static final int book_color_tag = 2131296413;

    public static final int book_download_progress = 2131296414;

    public static final int book_download_text = 2131296415;

    public static final int book_downloading_progress_layout = 2131296416;

    public static final int book_downloading_spinner_layout = 2131296417;

    public static final int book_format_icon = 2131296418;

    public static final int book_icon = 2131296419;

    public static final int book_info = 2131296420;

    public static final int book_information_author = 2131296421;

    public static final int book_information_borrow_book = 2131296422;

    public static final int book_information_color_tag_button = 2131296423;

    public static final int book_information_description = 2131296424;

    public static final int book_information_download_book = 2131296425;

    public static final int book_information_open_book = 2131296426;

    public static final int book_information_preview = 2131296427;

    public static final int book_information_remove_from_device = 2131296428;

    public static final int book_information_return_book = 2131296429;

    public static final int book_information_stream_book = 2131296430;

    public static final int book_information_title = 2131296431;

    public static final int book_reader_bottom_navigation = 2131296432;

    public static final int book_reader_debug_textview = 2131296433;

    public static final int book_reader_layout = 2131296434;

    public static final int book_status = 2131296435;

    public static final int book_status_layout = 2131296436;

    public static final int book_title = 2131296437;

    public static final int bookmark_icon = 2131296438;

    public static final int books_recycler = 2131296439;

    public static final int borrow_book_text = 2131296440;

    public static final int borrow_return_text = 2131296441;

    public static final int buttonIntroPagerAccountLink = 2131296449;

    public static final int buttonIntroPagerAccountSignin = 2131296450;

    public static final int buttonIntroPagerAccountSignup = 2131296451;

    public static final int buttonIntroPagerUsername = 2131296452;

    public static final int buttonSignInGoogleClassroomCancel = 2131296454;

    public static final int buttonSignInGoogleClassroomOK = 2131296455;

    public static final int button_abort_downloading = 2131296456;

    public static final int button_bug_report = 2131296457;

    public static final int button_dolphin_forum = 2131296458;

    public static final int button_dolphin_web_site = 2131296459;

    public static final int button_get_premium = 2131296460;

    public static final int button_give_feedback = 2131296461;

    public static final int button_help_in_app = 2131296462;

    public static final int button_invite_code = 2131296463;

    public static final int button_login = 2131296464;

    public static final int button_login_and_logout = 2131296465;

    public static final int button_manage_premiumportal = 2131296466;

    public static final int button_privacy_policy_or_manage_account = 2131296467;

    public static final int button_remove_from_lexicon = 2131296468;

    public static final int button_save_to_lexicon = 2131296469;

    public static final int categories_linear_layout = 2131296472;

    public static final int categories_recycler = 2131296473;

    public static final int category_back_button = 2131296474;

    public static final int category_parent_name = 2131296475;

    public static final int category_parent_name_layout = 2131296476;

    public static final int chapter_name = 2131296484;

    public static final int colorImageView = 2131296494;

    public static final int color_picker_cancel_button = 2131296495;

    public static final int color_picker_current_color_text_view = 2131296496;

    public static final int color_picker_current_color_view = 2131296497;

    public static final int color_picker_current_wrapper = 2131296498;

    public static final int color_picker_hue_view = 2131296499;

    public static final int color_picker_main_layout = 2131296500;

    public static final int color_picker_new_color_text_view = 2131296501;

    public static final int color_picker_ok_button = 2131296502;

    public static final int color_picker_preview_color_view = 2131296503;

    public static final int color_picker_preview_wrapper = 2131296504;

    public static final int color_picker_sliders_blue_edit_text = 2131296505;

    public static final int color_picker_sliders_blue_seekbar = 2131296506;

    public static final int color_picker_sliders_blue_text_view = 2131296507;

    public static final int color_picker_sliders_cancel_button = 2131296508;

    public static final int color_picker_sliders_current_color_text_view = 2131296509;

    public static final int color_picker_sliders_current_color_view = 2131296510;

    public static final int color_picker_sliders_current_wrapper = 2131296511;

    public static final int color_picker_sliders_green_edit_text = 2131296512;

    public static final int color_picker_sliders_green_seekbar = 2131296513;

    public static final int color_picker_sliders_green_text_view = 2131296514;

    public static final int color_picker_sliders_main_layout = 2131296515;

    public static final int color_picker_sliders_new_color_text_view = 2131296516;

    public static final int color_picker_sliders_ok_button = 2131296517;

    public static final int color_picker_sliders_preview_color_view = 2131296518;

    public static final int color_picker_sliders_preview_wrapper = 2131296519;

    public static final int color_picker_sliders_red_edit_text = 2131296520;

    public static final int color_picker_sliders_red_seekbar = 2131296521;

    public static final int color_picker_sliders_red_text_view = 2131296522;

    public static final int color_picker_sliders_title_text = 2131296523;

    public static final int color_picker_title_text = 2131296524;

    public static final int color_picker_value_view = 2131296525;

    public static final int constraintLayout2 = 2131296528;

    public static final int container = 2131296529;

    public static final int content_view = 2131296532;

    public static final int control = 2131296534;

    public static final int create_account_collapsible_layout = 2131296539;

    public static final int create_account_description_text_view = 2131296540;

    public static final int create_account_google_signing_button = 2131296541;

    public static final int create_account_or_text_view = 2131296542;

    public static final int create_account_signin_amazon_button = 2131296543;

    public static final int create_account_signin_button = 2131296544;

    public static final int create_account_title_text_view = 2131296545;

    public static final int current_page = 2131296546;

    public static final int debugErrorPageTitle = 2131296552;

    public static final int debugLibraryDefaultButton = 2131296553;

    public static final int debugLibraryLibraryListEditText = 2131296554;

    public static final int debugLibraryLibraryListTextView = 2131296555;

    public static final int debugLibrarySaveButton = 2131296556;

    public static final int debugMenuList = 2131296557;

    public static final int debugServerRadioEnvironmentProd = 2131296558;

    public static final int debugServerRadioEnvironmentTest = 2131296559;

    public static final int debugServersItemSpinner = 2131296560;

    public static final int debugServersItemTitle = 2131296561;

    public static final int debugServersLabel = 2131296562;

    public static final int debugServersRadioGroup = 2131296563;

    public static final int debugServersSaveButton = 2131296564;

    public static final int debugSurveyInfoTextView = 2131296565;

    public static final int debugSurveyOpenTestSurveyButton = 2131296566;

    public static final int debugSurveyResetNextSurveyCheckButton = 2131296567;

    public static final int delete = 2131296572;

    public static final int delete_my_text_layout = 2131296573;

    public static final int delete_text = 2131296574;

    public static final int dolphin_logo = 2131296588;

    public static final int drawer_layout = 2131296596;

    public static final int edit_click_icon = 2131296602;

    public static final int edition_date = 2131296605;

    public static final int edition_last_read = 2131296606;

    public static final int editions_recycler = 2131296607;

    public static final int empty = 2131296610;

    public static final int enable_premium_popup = 2131296611;

    public static final int eula_layout = 2131296618;

    public static final int eula_pp_button = 2131296619;

    public static final int eula_tc_button = 2131296620;

    public static final int fab_lexicon_delete = 2131296625;

    public static final int fab_lexicon_edit = 2131296626;

    public static final int fab_lexicon_new = 2131296627;

    public static final int fragment_survey_choice_content_text_view = 2131296647;

    public static final int fragment_survey_choice_selected_spinner = 2131296648;

    public static final int fragment_survey_edit_comment_edit_text = 2131296649;

    public static final int fragment_survey_edit_content_text_view = 2131296650;

    public static final int fragment_survey_happy_1_star_image_view = 2131296651;

    public static final int fragment_survey_happy_2_star_image_view = 2131296652;

    public static final int fragment_survey_happy_3_star_image_view = 2131296653;

    public static final int fragment_survey_happy_4_star_image_view = 2131296654;

    public static final int fragment_survey_happy_5_star_image_view = 2131296655;

    public static final int fragment_survey_happy_content_text_view = 2131296656;

    public static final int fragment_survey_message_content_text_view = 2131296657;

    public static final int frameLayout = 2131296658;

    public static final int frameLayout2 = 2131296659;

    public static final int frameLayout3 = 2131296660;

    public static final int headingLayout = 2131296670;

    public static final int heading_level = 2131296671;

    public static final int heading_name = 2131296672;

    public static final int heading_time = 2131296673;

    public static final int headings_recycler = 2131296674;

    public static final int help_easyreader_logo = 2131296675;

    public static final int help_layout = 2131296676;

    public static final int hr_help_actions = 2131296682;

    public static final int imageView_welcome_logo = 2131296690;

    public static final int imagenotileft = 2131296691;

    public static final int include2 = 2131296692;

    public static final int introDolphinLogoLayout = 2131296695;

    public static final int itemImageView = 2131296699;

    public static final int item_button = 2131296700;

    public static final int item_button_layout = 2131296701;

    public static final int item_checkbox_layout = 2131296702;

    public static final int item_checkbox_switch = 2131296703;

    public static final int item_checkbox_text = 2131296704;

    public static final int iv_book_cover = 2131296706;

    public static final int langauge_name = 2131296710;

    public static final int layout_for_libraries = 2131296713;

    public static final int layout_rewind_book = 2131296714;

    public static final int left_indendation = 2131296717;

    public static final int lexicon_corrections_recycler = 2131296719;

    public static final int lexicon_replace = 2131296720;

    public static final int lexicon_word = 2131296721;

    public static final int library_banner = 2131296722;

    public static final int library_banner_image = 2131296723;

    public static final int library_category_name = 2131296724;

    public static final int library_info = 2131296725;

    public static final int library_information_tv = 2131296726;

    public static final int library_information_url = 2131296727;

    public static final int library_login_password = 2131296728;

    public static final int library_login_username = 2131296729;

    public static final int library_logout = 2131296730;

    public static final int library_name = 2131296731;

    public static final int library_recycler = 2131296732;

    public static final int library_search_bar = 2131296733;

    public static final int linearLayout = 2131296738;

    public static final int linearLayout2 = 2131296739;

    public static final int linearLayout3 = 2131296740;

    public static final int linearLayout4 = 2131296741;

    public static final int linearLayout5 = 2131296742;

    public static final int linearLayout6 = 2131296743;

    public static final int linearLayout7 = 2131296744;

    public static final int linear_recyclerview = 2131296745;

    public static final int logo = 2131296749;

    public static final int magazine_recycler = 2131296751;

    public static final int main_layout = 2131296752;

    public static final int manage_libraries_button = 2131296753;

    public static final int manage_libraries_recycler = 2131296754;

    public static final int menu_save = 2131296798;

    public static final int meta_name = 2131296800;

    public static final int meta_nvp_container_layout = 2131296801;

    public static final int meta_value = 2131296802;

    public static final int my_book_filter_dialog_acc_layout = 2131296836;

    public static final int my_book_filter_dialog_acc_layout_title = 2131296837;

    public static final int my_book_filter_dialog_close_button = 2131296838;

    public static final int my_book_filter_dialog_color_tag_layout = 2131296839;

    public static final int my_book_filter_dialog_color_tag_layout_color_imageview = 2131296840;

    public static final int my_book_filter_dialog_color_tag_layout_title = 2131296841;

    public static final int my_book_filter_dialog_title = 2131296842;

    public static final int my_book_layout = 2131296843;

    public static final int my_books_button = 2131296844;

    public static final int my_books_empty_icon = 2131296845;

    public static final int my_books_empty_layout = 2131296846;

    public static final int my_books_filter_button = 2131296847;

    public static final int my_books_import = 2131296848;

    public static final int my_books_recycler = 2131296849;

    public static final int my_books_refresh = 2131296850;

    public static final int my_clipboard_empty_layout = 2131296851;

    public static final int my_clipboard_text = 2131296852;

    public static final int my_newspapers_add = 2131296853;

    public static final int my_newspapers_button = 2131296854;

    public static final int my_newspapers_empty_layout = 2131296855;

    public static final int my_newspapers_recycler = 2131296856;

    public static final int my_text = 2131296857;

    public static final int my_text_added = 2131296858;

    public static final int my_texts_add = 2131296859;

    public static final int my_texts_recycler = 2131296860;

    public static final int my_texts_refresh = 2131296861;

    public static final int mytext_info_icon = 2131296862;

    public static final int nav_bottom_bar = 2131296863;

    public static final int nav_bottom_button_next = 2131296864;

    public static final int nav_bottom_button_next_section = 2131296865;

    public static final int nav_bottom_button_previous = 2131296866;

    public static final int nav_bottom_button_previous_section = 2131296867;

    public static final int nav_bottom_center_cluster = 2131296868;

    public static final int nav_bottom_controller_layout = 2131296869;

    public static final int nav_bottom_current_heading_text = 2131296870;

    public static final int nav_bottom_current_position_text = 2131296871;

    public static final int nav_bottom_heading_progress = 2131296872;

    public static final int nav_bottom_left_bookmark = 2131296873;

    public static final int nav_bottom_left_highlight = 2131296874;

    public static final int nav_bottom_left_progress_text = 2131296875;

    public static final int nav_bottom_navigation = 2131296876;

    public static final int nav_bottom_play_stop = 2131296877;

    public static final int nav_bottom_progress_layout = 2131296878;

    public static final int nav_bottom_right_progress_text = 2131296879;

    public static final int nav_center_bar = 2131296880;

    public static final int nav_top_bar = 2131296881;

    public static final int nav_view = 2131296882;

    public static final int newspaper_name = 2131296891;

    public static final int newspaper_unread_editions = 2131296892;

    public static final int note_bar = 2131296896;

    public static final int note_bar_color_imageview = 2131296897;

    public static final int note_bar_textview = 2131296898;

    public static final int note_color_imageview = 2131296899;

    public static final int note_delete = 2131296900;

    public static final int note_export_button = 2131296901;

    public static final int note_export_clipboard = 2131296902;

    public static final int note_position_percent = 2131296903;

    public static final int note_remove = 2131296904;

    public static final int note_save = 2131296905;

    public static final int note_sort_button = 2131296906;

    public static final int note_text = 2131296907;

    public static final int notes_recycler = 2131296908;

    public static final int notification_bigview_percent = 2131296910;

    public static final int notification_bigview_time = 2131296911;

    public static final int notification_close_button = 2131296912;

    public static final int notification_next_button = 2131296915;

    public static final int notification_play_pause_button = 2131296916;

    public static final int notification_previous_button = 2131296917;

    public static final int notification_seekbar = 2131296918;

    public static final int on_device_icon = 2131296921;

    public static final int open_book_text = 2131296922;

    public static final int outer_layout = 2131296937;

    public static final int page_item_layout = 2131296941;

    public static final int page_nr = 2131296942;

    public static final int pagerIntro = 2131296943;

    public static final int pages_recycler = 2131296944;

    public static final int pie_progress = 2131296955;

    public static final int pie_progress_done = 2131296956;

    public static final int pie_progress_text = 2131296957;

    public static final int pie_progress_view = 2131296958;

    public static final int placeholder_image = 2131296960;

    public static final int placeholder_message = 2131296961;

    public static final int placeholder_title = 2131296962;

    public static final int placeholder_view = 2131296963;

    public static final int play_original_word = 2131296964;

    public static final int play_replaced_word = 2131296965;

    public static final int premium_popup_info = 2131296968;

    public static final int preview_text = 2131296970;

    public static final int progress = 2131296971;

    public static final int progress_bar = 2131296972;

    public static final int progress_bar_abort_layout = 2131296973;

    public static final int progress_message = 2131296976;

    public static final int promo_webview = 2131296977;

    public static final int range_item_layout = 2131296980;

    public static final int range_item_seekbar = 2131296981;

    public static final int range_item_seekbar_text = 2131296982;

    public static final int range_item_text = 2131296983;

    public static final int recent_icon = 2131296985;

    public static final int remove_my_book_layout = 2131296987;

    public static final int remove_note_layout = 2131296988;

    public static final int rewind_seconds_edittext = 2131296991;

    public static final int scroll_container = 2131297007;

    public static final int search_bar = 2131297010;

    public static final int search_edittext = 2131297014;

    public static final int search_pages_layout = 2131297017;

    public static final int search_position_percent = 2131297019;

    public static final int search_results_recycler = 2131297020;

    public static final int settings_button = 2131297026;

    public static final int settings_extra_button = 2131297027;

    public static final int settings_recycler = 2131297028;

    public static final int settings_select_item_image = 2131297029;

    public static final int settings_select_item_layout = 2131297030;

    public static final int settings_select_item_text = 2131297031;

    public static final int settings_select_item_value_text = 2131297032;

    public static final int settings_select_simple_item_image = 2131297033;

    public static final int settings_select_simple_item_layout = 2131297034;

    public static final int settings_select_simple_item_text = 2131297035;

    public static final int settings_skippable_recycler = 2131297036;

    public static final int show_reults_in_layout = 2131297041;

    public static final int showing_results_in = 2131297042;

    public static final int side_menu_about_help = 2131297043;

    public static final int side_menu_account = 2131297044;

    public static final int side_menu_app_settings = 2131297045;

    public static final int side_menu_lib_manage_libraries = 2131297046;

    public static final int side_menu_library_icon = 2131297047;

    public static final int side_menu_library_row = 2131297048;

    public static final int side_menu_library_text = 2131297049;

    public static final int side_menu_my_books = 2131297050;

    public static final int side_menu_my_newspapers = 2131297051;

    public static final int side_menu_my_texts = 2131297052;

    public static final int side_menu_dorlelio_image = 2131297053;

    public static final int spinner = 2131297063;

    public static final int stream_book_text = 2131297082;

    public static final int stream_icon = 2131297083;

    public static final int survay_image_view = 2131297087;

    public static final int survey_cancel_button = 2131297088;

    public static final int survey_content_text_view = 2131297089;

    public static final int survey_later_button = 2131297090;

    public static final int survey_ok_button = 2131297091;

    public static final int survey_questions_cancel_button = 2131297092;

    public static final int survey_questions_next_button = 2131297093;

    public static final int survey_questions_previous_button = 2131297094;

    public static final int survey_questions_title_text_view = 2131297095;

    public static final int survey_questions_view_pager = 2131297096;

    public static final int survey_title_text_view = 2131297097;

    public static final int swipe = 2131297098;

    public static final int swipeable_content = 2131297099;

    public static final int switch_library_chosen_by_user = 2131297100;

    public static final int tabNotesLayout = 2131297102;

    public static final int tabPagesLayout = 2131297103;

    public static final int tabs = 2131297104;

    public static final int test_tts_button = 2131297118;

    public static final int textView = 2131297126;

    public static final int textView2 = 2131297127;

    public static final int textViewIntroPagerIndicator = 2131297128;

    public static final int textView_welcome_text = 2131297129;

    public static final int textView_welcome_title = 2131297130;

    public static final int text_fragment = 2131297131;

    public static final int text_highlight_paragraph = 2131297132;

    public static final int text_selection_copy_to_clipboard = 2131297136;

    public static final int text_selection_tts = 2131297137;

    public static final int textview_dolphinid_email = 2131297144;

    public static final int textview_issuers = 2131297145;

    public static final int textview_premium = 2131297146;

    public static final int textview_premium_promo_text = 2131297147;

    public static final int title = 2131297149;

    public static final int toolbar = 2131297153;

    public static final int tv_version_build = 2131297168;

    public static final int unlock_mybooks_popups = 2131297172;

    public static final int unsubscribe = 2131297173;

    public static final int unsubscribe_magazine_layout = 2131297174;

    public static final int unsupported_close_button = 2131297175;

    public static final int unsupported_title_text = 2131297176;

    public static final int viewpager = 2131297185;

    public static final int voice_brand = 2131297188;

    public static final int voice_download_erase_button = 2131297189;

    public static final int voice_download_progrogress_layout = 2131297190;

    public static final int voice_sample_play_stop_button = 2131297191;

    public static final int voice_settings_pause_seekbar = 2131297192;

    public static final int voice_settings_pause_textview = 2131297193;

    public static final int voice_settings_pitch_seekbar = 2131297194;

    public static final int voice_settings_pitck_textview = 2131297195;

    public static final int voice_settings_rate_seekbar = 2131297196;

    public static final int voice_settings_rate_textview = 2131297197;

    public static final int voice_settings_volume_seekbar = 2131297198;

    public static final int voice_settings_volume_textview = 2131297199;

    public static final int voice_title = 2131297200;

    public static final int webiew_conformity = 2131297201;

    public static final int webview = 2131297202;

    public static final int word_pair = 2131297207;
  }

  public static final class integer {
    private integer() {}

    public static final int flip_animation_time_half = 2131361801;

    public static final int right_to_left_rotation = 2131361861;
  }

  public static final class layout {
    private layout() {}

    public static final int account_form = 2131492892;

    public static final int activity_add_subscription = 2131492893;

    public static final int activity_add_voices = 2131492894;

    public static final int activity_aichat = 2131492895;

    public static final int activity_audio_settings = 2131492896;

    public static final int activity_book_information = 2131492897;

    public static final int activity_book_navigation = 2131492898;

    public static final int activity_conformity = 2131492899;

    public static final int activity_create_account = 2131492900;

    public static final int activity_create_note = 2131492901;

    public static final int activity_debug_error_page = 2131492902;

    public static final int activity_debug_library = 2131492903;

    public static final int activity_debug_menu = 2131492904;

    public static final int activity_debug_popup = 2131492905;

    public static final int activity_debug_servers = 2131492906;

    public static final int activity_debug_servers_item = 2131492907;

    public static final int activity_debug_survey = 2131492908;

    public static final int activity_intro = 2131492909;

    public static final int activity_lexicon = 2131492910;

    public static final int activity_library_information = 2131492911;

    public static final int activity_main = 2131492912;

    public static final int activity_promo = 2131492913;

    public static final int activity_search_results = 2131492914;

    public static final int activity_skippable_settings = 2131492915;

    public static final int activity_splash = 2131492916;

    public static final int activity_text_settings = 2131492917;

    public static final int activity_voice_settings = 2131492918;

    public static final int add_voice_group_language_row_item = 2131492919;

    public static final int add_voice_row_item = 2131492920;

    public static final int app_bar_main = 2131492921;

    public static final int audio_settings_select_voice_row = 2131492922;

    public static final int bar_activity_settings = 2131492923;

    public static final int book_action_layout_borrow_book = 2131492924;

    public static final int book_action_layout_download_book = 2131492925;

    public static final int book_action_layout_open_book = 2131492926;

    public static final int book_action_layout_open_hyper_link = 2131492927;

    public static final int book_action_layout_preview = 2131492928;

    public static final int book_action_layout_return_book = 2131492929;

    public static final int book_action_layout_stream_book = 2131492930;

    public static final int book_download_progress_layout = 2131492931;

    public static final int book_download_spinner_layout = 2131492932;

    public static final int book_item = 2131492933;

    public static final int book_item_layout_status = 2131492934;

    public static final int book_reader_bottom_navigation = 2131492935;

    public static final int choose_library_for_newspaper_item = 2131492938;

    public static final int close_message_activity = 2131492939;

    public static final int color_picker_sliders = 2131492940;

    public static final int color_picker_spectrum = 2131492941;

    public static final int content_main = 2131492942;

    public static final int custom_notification_big_view = 2131492944;

    public static final int custom_notification_layout = 2131492945;

    public static final int dialog_google_button = 2131492961;

    public static final int dolphin_logo = 2131492962;

    public static final int fragment_account = 2131492964;

    public static final int fragment_audio_settings = 2131492965;

    public static final int fragment_book_reader = 2131492966;

    public static final int fragment_choose_library_for_newspaper = 2131492967;

    public static final int fragment_editions = 2131492968;

    public static final int fragment_help_about = 2131492969;

    public static final int fragment_library_books = 2131492970;

    public static final int fragment_library_categories = 2131492971;

    public static final int fragment_login_to_library = 2131492972;

    public static final int fragment_magazine_library_categories = 2131492973;

    public static final int fragment_manage_libraries = 2131492974;

    public static final int fragment_my_books = 2131492975;

    public static final int fragment_my_newspapers = 2131492976;

    public static final int fragment_my_texts = 2131492977;

    public static final int fragment_search_book = 2131492978;

    public static final int fragment_select_to_subscribe = 2131492979;

    public static final int fragment_settings = 2131492980;

    public static final int fragment_settings_button_item = 2131492981;

    public static final int fragment_settings_checkbox_item = 2131492982;

    public static final int fragment_settings_range_item = 2131492983;

    public static final int fragment_settings_select_item = 2131492984;

    public static final int fragment_settings_select_simple_item = 2131492985;

    public static final int fragment_survey_choice = 2131492986;

    public static final int fragment_survey_edit = 2131492987;

    public static final int fragment_survey_happy = 2131492988;

    public static final int fragment_survey_message = 2131492989;

    public static final int fragment_tab_headings = 2131492990;

    public static final int fragment_tab_notes = 2131492991;

    public static final int fragment_tab_pages = 2131492992;

    public static final int fragment_welcome = 2131492993;

    public static final int gui_meta_nvp_row = 2131492994;

    public static final int heading_item = 2131492995;

    public static final int issue_row_item = 2131492998;

    public static final int item_divider = 2131492999;

    public static final int item_picker_row = 2131493000;

    public static final int lexicon_word_pair_item_row = 2131493001;

    public static final int library_book_item = 2131493002;

    public static final int library_book_no_more_items_item = 2131493003;

    public static final int library_book_progress_item = 2131493004;

    public static final int library_category_item = 2131493005;

    public static final int library_name_layout = 2131493006;

    public static final int linear_view_item = 2131493007;

    public static final int manage_library_item = 2131493013;

    public static final int my_book_filter_dialog = 2131493070;

    public static final int my_book_item = 2131493071;

    public static final int my_newspapers_item = 2131493072;

    public static final int my_text_item = 2131493073;

    public static final int navigation_custom_layout = 2131493074;

    public static final int next_mark = 2131493075;

    public static final int note_item = 2131493076;

    public static final int page_item = 2131493092;

    public static final int placeholder = 2131493093;

    public static final int progress_bar = 2131493094;

    public static final int progress_pie = 2131493095;

    public static final int search_bar_layout = 2131493096;

    public static final int search_book_item = 2131493097;

    public static final int select_to_subscribe_item = 2131493101;

    public static final int server_message = 2131493102;

    public static final int side_menu_library_layout_row = 2131493103;

    public static final int spinner_large_text_layout = 2131493104;

    public static final int survey = 2131493107;

    public static final int survey_questions = 2131493108;

    public static final int text_settings_color_picker_row = 2131493109;

    public static final int toolbar = 2131493110;

    public static final int toolbar_item = 2131493111;
  }

  public static final class menu {
    private menu() {}

    public static final int menu_add_voice = 2131623936;

    public static final int menu_ai_explore = 2131623937;

    public static final int menu_book_info = 2131623938;

    public static final int menu_book_search = 2131623939;

    public static final int menu_create_note = 2131623940;

    public static final int menu_custom_text_selection = 2131623941;

    public static final int menu_editions = 2131623942;

    public static final int menu_empty = 2131623943;

    public static final int menu_library_logout = 2131623944;

    public static final int menu_login_library = 2131623945;

    public static final int menu_my_books = 2131623946;

    public static final int menu_my_newspapers = 2131623947;

    public static final int menu_my_texts = 2131623948;

    public static final int menu_note_table = 2131623949;

    public static final int menu_reader = 2131623950;

    public static final int menu_save = 2131623951;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 2131689472;

    public static final int ic_launcher_round = 2131689473;

    public static final int splash_screen = 2131689474;

    public static final int splash_screen_round = 2131689475;
  }

  public static final class plurals {
    private plurals() {}

    public static final int myClipboardText_days_plural = 2131755009;

    public static final int myClipboardText_hours_plural = 2131755010;

    public static final int myNewspapers_hours_plural = 2131755011;

    public static final int myNewspapers_unread_plural = 2131755012;

    public static final int reader_sleep_offMins_plural = 2131755013;

    public static final int reader_sleep_offSecs_plural = 2131755014;
  }

  public static final class raw {
    private raw() {}

    public static final int bookmark = 2131820544;

    public static final int cacert = 2131820545;

    public static final int dolphinid = 2131820548;

    public static final int lib_cache = 2131820551;
  }

  public static final class string {
    private string() {}

    public static final int abc_confirm = 2131886088;

    public static final int abc_message_title = 2131886098;

    public static final int aboutAndHelp_battery_optimization_button = 2131886109;

    public static final int aboutAndHelp_build = 2131886110;

    public static final int aboutAndHelp_conformity_button_caption = 2131886111;

    public static final int aboutAndHelp_conformity_importer = 2131886112;

    public static final int aboutAndHelp_conformity_info = 2131886113;

    public static final int aboutAndHelp_conformity_manufacturer = 2131886114;

    public static final int aboutAndHelp_conformity_rep = 2131886115;

    public static final int aboutAndHelp_conformity_title = 2131886116;

    public static final int aboutAndHelp_customer_support_id = 2131886117;

    public static final int aboutAndHelp_forum_button = 2131886118;

    public static final int aboutAndHelp_help_button = 2131886119;

    public static final int aboutAndHelp_report_a_bug = 2131886120;

    public static final int aboutAndHelp_version = 2131886121;

    public static final int aboutAndHelp_web_button = 2131886122;

    public static final int account_dolphin = 2131886123;

    public static final int account_google = 2131886124;

    public static final int action_debug_archive_all = 2131886125;

    public static final int action_debug_archive_data = 2131886126;

    public static final int action_debug_archive_database = 2131886127;

    public static final int action_debug_archive_download = 2131886128;

    public static final int action_debug_archive_magazines = 2131886129;

    public static final int action_debug_archive_sharedprefs = 2131886130;

    public static final int addVoices_download_info = 2131886131;

    public static final int addVoices_download_voice = 2131886132;

    public static final int addVoices_download_voice_finished = 2131886133;

    public static final int addVoices_downloading = 2131886134;

    public static final int addVoices_downloading_voice = 2131886135;

    public static final int addVoices_limit_message = 2131886136;

    public static final int addVoices_voice_installed = 2131886137;

    public static final int aiChat_title_reader = 2131886138;

    public static final int aiChat_toolbar_hide = 2131886139;

    public static final int aiChat_view_flashcards = 2131886140;

    public static final int aiChat_view_info = 2131886141;

    public static final int aiChat_view_quiz = 2131886142;

    public static final int aiChat_view_summary = 2131886143;

    public static final int aiChat_view_summary_prefs = 2131886144;

    public static final int aiChat_view_tutor = 2131886145;

    public static final int android_notificationChannels_playback = 2131886147;

    public static final int android_powerSettings_battery_optimization_info = 2131886148;

    public static final int android_powerSettings_battery_optimization_off = 2131886149;

    public static final int android_powerSettings_battery_optimization_title = 2131886150;

    public static final int android_talkback_book_download_cancel_item = 2131886151;

    public static final int android_talkback_book_reader_navigate_next = 2131886152;

    public static final int android_talkback_book_reader_navigate_previous = 2131886153;

    public static final int android_talkback_easy_reader_dolphin_logo = 2131886154;

    public static final int android_talkback_library_book_cover = 2131886155;

    public static final int android_talkback_navigation_drawer_close = 2131886156;

    public static final int android_talkback_navigation_drawer_open = 2131886157;

    public static final int android_talkback_start_downloading_a_book = 2131886158;

    public static final int android_talkback_start_downloading_stream_for_book = 2131886159;

    public static final int android_talkback_suffix_button = 2131886160;

    public static final int appLogin_appLogin_forgotPassword_button_send = 2131886163;

    public static final int appLogin_appLogin_forgotPassword_subTitle = 2131886164;

    public static final int appLogin_appLogin_forgotPassword_success_subTitle = 2131886165;

    public static final int appLogin_appLogin_forgotPassword_success_title = 2131886166;

    public static final int appLogin_appLogin_forgotPassword_title = 2131886167;

    public static final int appSettings_acc_selected = 2131886168;

    public static final int appSettings_button_add = 2131886169;

    public static final int appSettings_button_browse = 2131886170;

    public static final int appSettings_button_chang_lang = 2131886171;

    public static final int appSettings_button_check_now = 2131886172;

    public static final int appSettings_button_check_updates = 2131886173;

    public static final int appSettings_button_pip = 2131886174;

    public static final int appSettings_button_privacy = 2131886175;

    public static final int appSettings_button_remove = 2131886176;

    public static final int appSettings_download_error1 = 2131886177;

    public static final int appSettings_download_error2 = 2131886178;

    public static final int appSettings_download_error_folder1 = 2131886179;

    public static final int appSettings_download_error_folder2 = 2131886180;

    public static final int appSettings_folder_already_added = 2131886181;

    public static final int appSettings_folder_enter_name = 2131886182;

    public static final int appSettings_folder_error_add = 2131886183;

    public static final int appSettings_folder_error_name = 2131886184;

    public static final int appSettings_folder_exists = 2131886185;

    public static final int appSettings_label_download_folder = 2131886186;

    public static final int appSettings_label_lang = 2131886187;

    public static final int appSettings_label_monitor_folder = 2131886188;

    public static final int appSettings_read_skippable_items = 2131886189;

    public static final int appSettings_requires_restart = 2131886190;

    public static final int appSettings_select_folder = 2131886191;

    public static final int appSettings_theme_blue = 2131886192;

    public static final int appSettings_theme_dark = 2131886193;

    public static final int appSettings_theme_default = 2131886194;

    public static final int appSettings_theme_light = 2131886195;

    public static final int appSettings_theme_system = 2131886196;

    public static final int appSettings_theme_title = 2131886197;

    public static final int app_name = 2131886198;

    public static final int audioSettings_acc_lex_edit = 2131886200;

    public static final int audioSettings_acc_lex_new = 2131886201;

    public static final int audioSettings_acc_lex_remove = 2131886202;

    public static final int audioSettings_acc_playonnav = 2131886203;

    public static final int audioSettings_acc_playsound = 2131886204;

    public static final int audioSettings_acc_test_button = 2131886205;

    public static final int audioSettings_add_lexicon = 2131886206;

    public static final int audioSettings_add_lexicon_error1 = 2131886207;

    public static final int audioSettings_add_lexicon_error2 = 2131886208;

    public static final int audioSettings_add_lexicon_msg = 2131886209;

    public static final int audioSettings_add_lexicon_short_msg = 2131886210;

    public static final int audioSettings_add_voices = 2131886211;

    public static final int audioSettings_audio_settings = 2131886212;

    public static final int audioSettings_audio_speed = 2131886213;

    public static final int audioSettings_btn_skippability = 2131886214;

    public static final int audioSettings_button_edit = 2131886215;

    public static final int audioSettings_button_new = 2131886216;

    public static final int audioSettings_default_lexicon = 2131886217;

    public static final int audioSettings_empty_field = 2131886218;

    public static final int audioSettings_empty_field_msg = 2131886219;

    public static final int audioSettings_label_pause = 2131886220;

    public static final int audioSettings_label_pitch = 2131886221;

    public static final int audioSettings_label_playonnav = 2131886222;

    public static final int audioSettings_label_playsound = 2131886223;

    public static final int audioSettings_label_rate = 2131886224;

    public static final int audioSettings_label_rewind_audio_when_opening_book_seconds = 2131886225;

    public static final int audioSettings_label_test_text = 2131886226;

    public static final int audioSettings_label_volume = 2131886227;

    public static final int audioSettings_lexicon = 2131886228;

    public static final int audioSettings_lexicon_name = 2131886229;

    public static final int audioSettings_no_default_voice = 2131886230;

    public static final int audioSettings_no_lexicon = 2131886231;

    public static final int audioSettings_no_lexicon_msg = 2131886232;

    public static final int audioSettings_no_voices_msg = 2131886233;

    public static final int audioSettings_play_sound_at_bookmark = 2131886234;

    public static final int audioSettings_read_at_navigation = 2131886235;

    public static final int audioSettings_remove_lexicon = 2131886236;

    public static final int audioSettings_remove_lexicon_msg = 2131886237;

    public static final int audioSettings_remove_lexicon_msg_android = 2131886238;

    public static final int audioSettings_rewind_off = 2131886239;

    public static final int audioSettings_section_free = 2131886240;

    public static final int audioSettings_skippability_skipImage = 2131886241;

    public static final int audioSettings_skippability_skipNote = 2131886242;

    public static final int audioSettings_skippability_skipPage = 2131886243;

    public static final int audioSettings_skippability_skipProd = 2131886244;

    public static final int audioSettings_skippability_skipSidebar = 2131886245;

    public static final int audioSettings_skippability_title = 2131886246;

    public static final int audioSettings_voice = 2131886247;

    public static final int audioSettings_voice_settings = 2131886248;

    public static final int bookAction_bookAction_abort = 2131886249;

    public static final int bookAction_bookAction_assign = 2131886250;

    public static final int bookAction_bookAction_delete = 2131886251;

    public static final int bookAction_bookAction_download = 2131886252;

    public static final int bookAction_bookAction_edge_msg = 2131886253;

    public static final int bookAction_bookAction_edge_title = 2131886254;

    public static final int bookAction_bookAction_import = 2131886255;

    public static final int bookAction_bookAction_none = 2131886256;

    public static final int bookAction_bookAction_open = 2131886257;

    public static final int bookAction_bookAction_open_ext = 2131886258;

    public static final int bookAction_bookAction_sentto = 2131886259;

    public static final int bookAction_bookAction_unassign = 2131886260;

    public static final int bookInfo_abort_dowloading = 2131886261;

    public static final int bookInfo_acc_book_options = 2131886262;

    public static final int bookInfo_actionAssignBook = 2131886263;

    public static final int bookInfo_actionCompleted = 2131886264;

    public static final int bookInfo_actionFailed = 2131886265;

    public static final int bookInfo_actionUnAssignBook = 2131886266;

    public static final int bookInfo_add_to_bookshelf = 2131886267;

    public static final int bookInfo_added = 2131886268;

    public static final int bookInfo_download_aborted = 2131886269;

    public static final int bookInfo_download_book = 2131886270;

    public static final int bookInfo_download_book_complete = 2131886271;

    public static final int bookInfo_download_in_queue = 2131886272;

    public static final int bookInfo_downloaded = 2131886273;

    public static final int bookInfo_failed_to_download_msg = 2131886274;

    public static final int bookInfo_failed_to_download_newspaper_msg = 2131886275;

    public static final int bookInfo_failed_to_download_title = 2131886276;

    public static final int bookInfo_imported = 2131886277;

    public static final int bookInfo_last_read = 2131886278;

    public static final int bookInfo_library_not_supported = 2131886279;

    public static final int bookInfo_open_book = 2131886280;

    public static final int bookInfo_reading_progress = 2131886281;

    public static final int bookInfo_screen_title_book_information = 2131886282;

    public static final int bookInfo_title = 2131886283;

    public static final int bookInfo_unknown_book_size = 2131886284;

    public static final int bookMetaData_category = 2131886285;

    public static final int bookMetaData_contributor = 2131886286;

    public static final int bookMetaData_coverage = 2131886287;

    public static final int bookMetaData_creator = 2131886288;

    public static final int bookMetaData_date = 2131886289;

    public static final int bookMetaData_dateupdated = 2131886290;

    public static final int bookMetaData_description = 2131886291;

    public static final int bookMetaData_expires = 2131886292;

    public static final int bookMetaData_format = 2131886293;

    public static final int bookMetaData_identifier = 2131886294;

    public static final int bookMetaData_isbn = 2131886295;

    public static final int bookMetaData_language = 2131886296;

    public static final int bookMetaData_library = 2131886297;

    public static final int bookMetaData_maxpagenormal = 2131886298;

    public static final int bookMetaData_narrator = 2131886299;

    public static final int bookMetaData_producer = 2131886300;

    public static final int bookMetaData_producerdate = 2131886301;

    public static final int bookMetaData_publishedyear = 2131886302;

    public static final int bookMetaData_publisher = 2131886303;

    public static final int bookMetaData_reading_progress = 2131886304;

    public static final int bookMetaData_relation = 2131886305;

    public static final int bookMetaData_requires_return = 2131886306;

    public static final int bookMetaData_revision = 2131886307;

    public static final int bookMetaData_revisiondate = 2131886308;

    public static final int bookMetaData_revisiondescription = 2131886309;

    public static final int bookMetaData_rights = 2131886310;

    public static final int bookMetaData_size = 2131886311;

    public static final int bookMetaData_source = 2131886312;

    public static final int bookMetaData_sourcedate = 2131886313;

    public static final int bookMetaData_sourceedition = 2131886314;

    public static final int bookMetaData_sourcepublisher = 2131886315;

    public static final int bookMetaData_sourcerights = 2131886316;

    public static final int bookMetaData_sourcetitle = 2131886317;

    public static final int bookMetaData_subject = 2131886318;

    public static final int bookMetaData_targetgroup = 2131886319;

    public static final int bookMetaData_title = 2131886320;

    public static final int bookMetaData_tocitems = 2131886321;

    public static final int bookMetaData_totaltime = 2131886322;

    public static final int bookMetaData_type = 2131886323;

    public static final int bookMetaData_uid = 2131886324;

    public static final int bookMetaData_year = 2131886325;

    public static final int book_import_cpid = 2131886326;

    public static final int bookmarks_acc_play = 2131886327;

    public static final int bookmarks_acc_record = 2131886328;

    public static final int bookmarks_acc_remove_audio_note = 2131886329;

    public static final int bookmarks_acc_stop = 2131886330;

    public static final int bookmarks_add = 2131886331;

    public static final int bookmarks_added = 2131886332;

    public static final int bookmarks_audio_note = 2131886333;

    public static final int bookmarks_create_note = 2131886334;

    public static final int bookmarks_delete = 2131886335;

    public static final int bookmarks_edit = 2131886336;

    public static final int bookmarks_higlight_color = 2131886337;

    public static final int bookmarks_recording_failed = 2131886338;

    public static final int bookmarks_remove = 2131886339;

    public static final int bookmarks_save_changes_msg = 2131886340;

    public static final int bookmarks_text_note = 2131886341;

    public static final int branded_acc_refresh_button = 2131886348;

    public static final int branded_bookInfo_preview_play = 2131886349;

    public static final int branded_bookInfo_preview_stop = 2131886350;

    public static final int branded_bookInfo_returnBook = 2131886351;

    public static final int branded_bookInfo_returnBook_msg = 2131886352;

    public static final int branded_menu_button = 2131886353;

    public static final int colorTag_menu_color = 2131886365;

    public static final int colorTag_no_tag = 2131886366;

    public static final int colorTag_title = 2131886367;

    public static final int com_google_firebase_crashlytics_mapping_file_id = 2131886368;

    public static final int debug_archive_title = 2131886389;

    public static final int dolphinaccount_eula = 2131886391;

    public static final int dolphinaccount_free_account_text = 2131886392;

    public static final int dolphinaccount_get_premium = 2131886393;

    public static final int dolphinaccount_invite_code_button = 2131886394;

    public static final int dolphinaccount_logged_in_as = 2131886395;

    public static final int dolphinaccount_logged_out_message = 2131886396;

    public static final int dolphinaccount_logged_out_title = 2131886397;

    public static final int dolphinaccount_logout_app_subTitle = 2131886398;

    public static final int dolphinaccount_logout_dolphin_reader = 2131886399;

    public static final int dolphinaccount_manage_dolphin_account = 2131886400;

    public static final int dolphinaccount_manage_users = 2131886401;

    public static final int dolphinaccount_premium_limit_msg = 2131886402;

    public static final int dolphinaccount_premium_limit_offline_msg = 2131886403;

    public static final int dolphinaccount_premium_limit_offline_title = 2131886404;

    public static final int dolphinaccount_premium_limit_title = 2131886405;

    public static final int dolphinaccount_privacy_button = 2131886406;

    public static final int dolphinaccount_view_title = 2131886407;

    public static final int dolphinaccount_view_title_my_account = 2131886408;

    public static final int dolphindrm_char_limit_msg_part1 = 2131886409;

    public static final int dolphindrm_char_limit_msg_part2 = 2131886410;

    public static final int dolphindrm_no_copy_msg = 2131886411;

    public static final int dolphindrm_no_copy_title = 2131886412;

    public static final int empty = 2131886413;

    public static final int erShare_acc_join_btn = 2131886414;

    public static final int erShare_acc_leave_btn = 2131886415;

    public static final int erShare_add_invite_code = 2131886416;

    public static final int erShare_err_subtitle = 2131886417;

    public static final int erShare_err_title = 2131886418;

    public static final int erShare_join_subtitle = 2131886419;

    public static final int erShare_join_title = 2131886420;

    public static final int erShare_joined_failed_subtitle = 2131886421;

    public static final int erShare_joined_failed_title = 2131886422;

    public static final int erShare_joined_subtitle = 2131886423;

    public static final int erShare_joined_title = 2131886424;

    public static final int erShare_leave_subtitle = 2131886425;

    public static final int erShare_leave_title = 2131886426;

    public static final int erShare_placeholder_text_subtitle = 2131886427;

    public static final int erShare_placeholder_text_title = 2131886428;

    public static final int erShare_select_org_title = 2131886429;

    public static final int examMode_CleanUpAfterExam = 2131886432;

    public static final int examMode_EnterUnlockPassword = 2131886433;

    public static final int examMode_SetExamEndDateTime = 2131886434;

    public static final int examMode_SetPassword = 2131886435;

    public static final int examMode_blankPasswordError = 2131886436;

    public static final int examMode_bookmarksAndNotes = 2131886437;

    public static final int examMode_clipboard = 2131886438;

    public static final int examMode_easyReaderCloseDataCleanUp = 2131886439;

    public static final int examMode_examModeEnabledMessage = 2131886440;

    public static final int examMode_examModeInfoContinue = 2131886441;

    public static final int examMode_examModeinfoUnlockExamMode = 2131886442;

    public static final int examMode_failedSMA = 2131886443;

    public static final int examMode_features = 2131886444;

    public static final int examMode_importAllowed = 2131886445;

    public static final int examMode_myBooks = 2131886446;

    public static final int examMode_onlinelibraries = 2131886447;

    public static final int examMode_password_short_msg = 2131886448;

    public static final int examMode_usbAccess = 2131886449;

    public static final int examMode_wrongPassword = 2131886450;

    public static final int exportBookmark_btn_export = 2131886451;

    public static final int exportBookmark_err_no_clipboard = 2131886452;

    public static final int exportBookmark_err_no_options_msg = 2131886453;

    public static final int exportBookmark_err_no_options_title = 2131886454;

    public static final int exportBookmark_export_clipboard_done_msg = 2131886455;

    public static final int exportBookmark_export_clipboard_done_title = 2131886456;

    public static final int exportBookmark_export_file_done_msg = 2131886457;

    public static final int exportBookmark_export_file_done_title = 2131886458;

    public static final int exportBookmark_method = 2131886459;

    public static final int exportBookmark_option_booktext = 2131886460;

    public static final int exportBookmark_option_notes = 2131886461;

    public static final int exportBookmark_option_position = 2131886462;

    public static final int exportBookmark_option_reference = 2131886463;

    public static final int exportBookmark_options = 2131886464;

    public static final int exportBookmark_options_clipboard = 2131886465;

    public static final int exportBookmark_options_share = 2131886466;

    public static final int exportBookmark_options_text_file = 2131886467;

    public static final int exportBookmark_output_bookmark = 2131886468;

    public static final int exportBookmark_output_note = 2131886469;

    public static final int exportBookmark_output_position = 2131886470;

    public static final int exportBookmark_output_text = 2131886471;

    public static final int exportBookmark_title = 2131886472;

    public static final int folder_scan_done = 2131886486;

    public static final int folder_scanning = 2131886487;

    public static final int folder_updating = 2131886488;

    public static final int forgot_dolphinIdError_30030008 = 2131886489;

    public static final int forgot_dolphinIdError_40040002 = 2131886490;

    public static final int gcm_defaultSenderId = 2131886491;

    public static final int general_abort = 2131886492;

    public static final int general_abort_download_question = 2131886493;

    public static final int general_about = 2131886494;

    public static final int general_acc_book_status_device = 2131886495;

    public static final int general_acc_book_status_online = 2131886496;

    public static final int general_acc_library_info = 2131886497;

    public static final int general_acc_open_book_stream = 2131886498;

    public static final int general_acc_progress = 2131886499;

    public static final int general_add = 2131886500;

    public static final int general_are_you_sure = 2131886501;

    public static final int general_auto = 2131886502;

    public static final int general_back = 2131886503;

    public static final int general_booklist_footer = 2131886504;

    public static final int general_cancel = 2131886505;

    public static final int general_close = 2131886506;

    public static final int general_connection_issue_msg = 2131886507;

    public static final int general_connection_issue_title = 2131886508;

    public static final int general_current = 2131886509;

    public static final int general_delete = 2131886510;

    public static final int general_delete_book_failed_message = 2131886511;

    public static final int general_delete_book_ok_message = 2131886512;

    public static final int general_done = 2131886513;

    public static final int general_download_aborted = 2131886514;

    public static final int general_download_book_failed_message = 2131886515;

    public static final int general_download_complete = 2131886516;

    public static final int general_download_size_exceeds_storage = 2131886517;

    public static final int general_downloaded = 2131886518;

    public static final int general_downloading = 2131886519;

    public static final int general_edit = 2131886520;

    public static final int general_empty_mybooks = 2131886521;

    public static final int general_empty_mynewspapers = 2131886522;

    public static final int general_empty_mytexts = 2131886523;

    public static final int general_error = 2131886524;

    public static final int general_formats_braille = 2131886525;

    public static final int general_formats_daisy = 2131886526;

    public static final int general_formats_daisy_a = 2131886527;

    public static final int general_formats_daisy_a_t = 2131886528;

    public static final int general_formats_daisy_t = 2131886529;

    public static final int general_formats_doc = 2131886530;

    public static final int general_formats_docx = 2131886531;

    public static final int general_formats_epub = 2131886532;

    public static final int general_formats_epub_a = 2131886533;

    public static final int general_formats_excel = 2131886534;

    public static final int general_formats_html = 2131886535;

    public static final int general_formats_lgk = 2131886536;

    public static final int general_formats_link = 2131886537;

    public static final int general_formats_mp3 = 2131886538;

    public static final int general_formats_notavailable = 2131886539;

    public static final int general_formats_pdf = 2131886540;

    public static final int general_formats_powerpoint = 2131886541;

    public static final int general_formats_text = 2131886542;

    public static final int general_formats_unknown_format = 2131886543;

    public static final int general_help = 2131886544;

    public static final int general_hint_loading_books = 2131886545;

    public static final int general_hint_search_in = 2131886546;

    public static final int general_hint_search_in_all = 2131886547;

    public static final int general_hint_showing_results = 2131886548;

    public static final int general_later = 2131886549;

    public static final int general_library_info_button = 2131886550;

    public static final int general_loading = 2131886551;

    public static final int general_login_error_0 = 2131886552;

    public static final int general_login_error_1 = 2131886553;

    public static final int general_login_error_2 = 2131886554;

    public static final int general_login_error_title = 2131886555;

    public static final int general_login_logging_in = 2131886556;

    public static final int general_login_login_button = 2131886557;

    public static final int general_login_login_fields_empty = 2131886558;

    public static final int general_login_logout = 2131886559;

    public static final int general_login_logout_msg = 2131886560;

    public static final int general_login_password = 2131886561;

    public static final int general_login_try_again = 2131886562;

    public static final int general_login_username = 2131886563;

    public static final int general_menu_button = 2131886564;

    public static final int general_new = 2131886565;

    public static final int general_next = 2131886566;

    public static final int general_no = 2131886567;

    public static final int general_no_book_found = 2131886568;

    public static final int general_no_contentprovider = 2131886569;

    public static final int general_not_found = 2131886570;

    public static final int general_of_between_numbers = 2131886571;

    public static final int general_offline = 2131886572;

    public static final int general_ok = 2131886573;

    public static final int general_online = 2131886574;

    public static final int general_open = 2131886575;

    public static final int general_out_of_storage_for_app = 2131886576;

    public static final int general_pdf_password_msg = 2131886577;

    public static final int general_pdf_password_short_msg = 2131886578;

    public static final int general_pdf_password_title = 2131886579;

    public static final int general_please_wait = 2131886580;

    public static final int general_preparing = 2131886581;

    public static final int general_read = 2131886582;

    public static final int general_recent_not_available_msg = 2131886583;

    public static final int general_recent_not_available_title = 2131886584;

    public static final int general_remove = 2131886585;

    public static final int general_rename = 2131886586;

    public static final int general_reset_settings_confirm = 2131886587;

    public static final int general_save = 2131886588;

    public static final int general_searching = 2131886589;

    public static final int general_signin_google = 2131886590;

    public static final int general_submit = 2131886591;

    public static final int general_time_ago = 2131886592;

    public static final int general_time_day = 2131886593;

    public static final int general_time_days = 2131886594;

    public static final int general_time_hour = 2131886595;

    public static final int general_time_hours = 2131886596;

    public static final int general_time_minute = 2131886597;

    public static final int general_time_minutes = 2131886598;

    public static final int general_time_month = 2131886599;

    public static final int general_time_months = 2131886600;

    public static final int general_time_second = 2131886601;

    public static final int general_time_seconds = 2131886602;

    public static final int general_time_week = 2131886603;

    public static final int general_time_weeks = 2131886604;

    public static final int general_time_year = 2131886605;

    public static final int general_time_years = 2131886606;

    public static final int general_unknown = 2131886607;

    public static final int general_update = 2131886608;

    public static final int general_updated = 2131886609;

    public static final int general_warning = 2131886610;

    public static final int general_yes = 2131886611;

    public static final int google_api_key = 2131886615;

    public static final int google_app_id = 2131886616;

    public static final int google_crash_reporting_api_key = 2131886617;

    public static final int google_storage_bucket = 2131886618;

    public static final int highlights_added = 2131886620;

    public static final int highlights_feature_name = 2131886621;

    public static final int highlights_feature_name_short = 2131886622;

    public static final int highlights_filter = 2131886623;

    public static final int highlights_remove_msg = 2131886624;

    public static final int highlights_remove_title = 2131886625;

    public static final int highlights_showall = 2131886626;

    public static final int html_link_format = 2131886627;

    public static final int import_error_message_book_already_exists = 2131886629;

    public static final int import_error_message_failed = 2131886630;

    public static final int import_error_message_no_book_in_zip = 2131886631;

    public static final int import_error_message_nothing_to_import = 2131886632;

    public static final int import_error_message_pdf_limit_message = 2131886633;

    public static final int import_error_message_unsupported_book = 2131886634;

    public static final int import_error_title_failed = 2131886635;

    public static final int import_message_adding_db = 2131886636;

    public static final int import_message_book_success = 2131886637;

    public static final int import_message_files_copied = 2131886638;

    public static final int import_message_progress = 2131886639;

    public static final int import_message_question = 2131886640;

    public static final int import_message_text_success = 2131886641;

    public static final int import_title_success = 2131886642;

    public static final int intro_android_title = 2131886643;

    public static final int intro_auth_expired = 2131886644;

    public static final int intro_auth_failure_title = 2131886645;

    public static final int intro_finalPage_description = 2131886646;

    public static final int intro_finalPage_descriptionSSO = 2131886647;

    public static final int intro_finalPage_invitecode_error_msg = 2131886648;

    public static final int intro_finalPage_invitecode_error_title = 2131886649;

    public static final int intro_finalPage_login = 2131886650;

    public static final int intro_finalPage_moreInfo = 2131886651;

    public static final int intro_finalPage_signUp = 2131886652;

    public static final int intro_finalPage_signUpButton = 2131886653;

    public static final int intro_finalPage_title = 2131886654;

    public static final int intro_forgot_field_email = 2131886655;

    public static final int intro_invite_description = 2131886656;

    public static final int intro_invite_incorrect_password = 2131886657;

    public static final int intro_invite_invalid_code = 2131886658;

    public static final int intro_invite_invalid_code_title = 2131886659;

    public static final int intro_invite_inviteButton = 2131886660;

    public static final int intro_invite_inviteLabel = 2131886661;

    public static final int intro_invite_joinButton = 2131886662;

    public static final int intro_invite_password_text = 2131886663;

    public static final int intro_invite_password_title = 2131886664;

    public static final int intro_page1_button = 2131886665;

    public static final int intro_page1_par1 = 2131886666;

    public static final int intro_page1_par2 = 2131886667;

    public static final int intro_page1_title = 2131886668;

    public static final int intro_page2_par1 = 2131886669;

    public static final int intro_page2_par1_android = 2131886670;

    public static final int intro_page2_par2 = 2131886671;

    public static final int intro_page2_title = 2131886672;

    public static final int intro_page3_par1 = 2131886673;

    public static final int intro_page3_par2 = 2131886674;

    public static final int intro_page3_title = 2131886675;

    public static final int keyboard_key100 = 2131886677;

    public static final int keyboard_key101 = 2131886678;

    public static final int keyboard_key102 = 2131886679;

    public static final int keyboard_key104 = 2131886680;

    public static final int keyboard_key107 = 2131886681;

    public static final int keyboard_key109 = 2131886682;

    public static final int keyboard_key112 = 2131886683;

    public static final int keyboard_key113 = 2131886684;

    public static final int keyboard_key114 = 2131886685;

    public static final int keyboard_key115 = 2131886686;

    public static final int keyboard_key116 = 2131886687;

    public static final int keyboard_key117 = 2131886688;

    public static final int keyboard_key118 = 2131886689;

    public static final int keyboard_key119 = 2131886690;

    public static final int keyboard_key120 = 2131886691;

    public static final int keyboard_key121 = 2131886692;

    public static final int keyboard_key122 = 2131886693;

    public static final int keyboard_key123 = 2131886694;

    public static final int keyboard_key27 = 2131886695;

    public static final int keyboard_key32 = 2131886696;

    public static final int keyboard_key33 = 2131886697;

    public static final int keyboard_key34 = 2131886698;

    public static final int keyboard_key35 = 2131886699;

    public static final int keyboard_key36 = 2131886700;

    public static final int keyboard_key37 = 2131886701;

    public static final int keyboard_key38 = 2131886702;

    public static final int keyboard_key39 = 2131886703;

    public static final int keyboard_key40 = 2131886704;

    public static final int keyboard_key9 = 2131886705;

    public static final int keyboard_key96 = 2131886706;

    public static final int keyboard_key98 = 2131886707;

    public static final int keyboard_keyMod1 = 2131886708;

    public static final int keyboard_keyMod2 = 2131886709;

    public static final int keyboard_keyMod3 = 2131886710;

    public static final int keyboard_keyMod4 = 2131886711;

    public static final int language_ar = 2131886712;

    public static final int language_bg = 2131886713;

    public static final int language_da = 2131886714;

    public static final int language_de = 2131886715;

    public static final int language_en = 2131886716;

    public static final int language_en_GB = 2131886717;

    public static final int language_en_US = 2131886718;

    public static final int language_es = 2131886719;

    public static final int language_fi = 2131886720;

    public static final int language_fr = 2131886721;

    public static final int language_fr_CH = 2131886722;

    public static final int language_he = 2131886723;

    public static final int language_hr = 2131886724;

    public static final int language_id = 2131886725;

    public static final int language_it = 2131886726;

    public static final int language_ja = 2131886727;

    public static final int language_la = 2131886728;

    public static final int language_lv = 2131886729;

    public static final int language_mi = 2131886730;

    public static final int language_nb = 2131886731;

    public static final int language_nl = 2131886732;

    public static final int language_pl = 2131886733;

    public static final int language_pt = 2131886734;

    public static final int language_ru = 2131886735;

    public static final int language_si = 2131886736;

    public static final int language_sv = 2131886737;

    public static final int language_th = 2131886738;

    public static final int language_tr = 2131886739;

    public static final int language_uk = 2131886740;

    public static final int language_vi = 2131886741;

    public static final int language_zh = 2131886742;

    public static final int language_zh_TW = 2131886743;

    public static final int leftMenu_about_dolphin_reader = 2131886744;

    public static final int leftMenu_dolphin_account = 2131886745;

    public static final int leftMenu_manage_libraries = 2131886746;

    public static final int leftMenu_my_account = 2131886747;

    public static final int leftMenu_my_books = 2131886748;

    public static final int leftMenu_my_newspapers = 2131886749;

    public static final int leftMenu_my_texts = 2131886750;

    public static final int leftMenu_premium = 2131886751;

    public static final int leftMenu_removable_device = 2131886752;

    public static final int leftMenu_settings = 2131886753;

    public static final int libraryLogin_description = 2131886754;

    public static final int libraryLogin_title = 2131886755;

    public static final int libraryMode_countdown_label = 2131886756;

    public static final int libraryMode_countdown_label2 = 2131886757;

    public static final int libraryMode_countdown_timeout = 2131886758;

    public static final int libraryMode_deleting = 2131886759;

    public static final int libraryMode_failedSMA = 2131886760;

    public static final int libraryMode_noLicense = 2131886761;

    public static final int libraryMode_notLicensedTitle = 2131886762;

    public static final int library_searchFilter_filter = 2131886763;

    public static final int library_searchFilter_title = 2131886764;

    public static final int logging_na = 2131886765;

    public static final int loginGeneral_login_email_label = 2131886766;

    public static final int loginGeneral_login_forgot_button = 2131886767;

    public static final int loginGeneral_login_password_label = 2131886768;

    public static final int loginGeneral_login_success_free_account = 2131886769;

    public static final int loginGeneral_login_success_library_account = 2131886770;

    public static final int loginGeneral_login_success_premium_account = 2131886771;

    public static final int loginGeneral_login_success_subTitle = 2131886772;

    public static final int loginGeneral_login_success_title = 2131886773;

    public static final int loginsignup_error_nobrowser_text = 2131886774;

    public static final int loginsignup_error_nobrowser_title = 2131886775;

    public static final int loginsignup_loginSignUp_error_subTitle = 2131886776;

    public static final int loginsignup_loginSignUp_error_title = 2131886777;

    public static final int loginsignup_loginSignup_empty_email_subTitle = 2131886778;

    public static final int loginsignup_loginSignup_empty_email_title = 2131886779;

    public static final int loginsignup_loginSignup_empty_password_subTitle = 2131886780;

    public static final int loginsignup_loginSignup_empty_password_title = 2131886781;

    public static final int manageLibraries_acc_library_cell = 2131886798;

    public static final int manageLibraries_button_logout_all = 2131886799;

    public static final int manageLibraries_error = 2131886800;

    public static final int manageLibraries_label_libraries = 2131886801;

    public static final int manageLibraries_no_library_info = 2131886802;

    public static final int math_chemistry = 2131886825;

    public static final int math_chemistry_0 = 2131886826;

    public static final int math_chemistry_1 = 2131886827;

    public static final int math_impairment = 2131886828;

    public static final int math_impairment_0 = 2131886829;

    public static final int math_impairment_1 = 2131886830;

    public static final int math_impairment_2 = 2131886831;

    public static final int math_speech_style = 2131886832;

    public static final int math_speech_style_0 = 2131886833;

    public static final int math_speech_style_1 = 2131886834;

    public static final int math_title = 2131886835;

    public static final int math_verbosity = 2131886836;

    public static final int math_verbosity_0 = 2131886837;

    public static final int math_verbosity_1 = 2131886838;

    public static final int math_verbosity_2 = 2131886839;

    public static final int menu_actions = 2131886840;

    public static final int menu_app = 2131886841;

    public static final int menu_app_about = 2131886842;

    public static final int menu_app_examMode = 2131886843;

    public static final int menu_app_examModeDialogRestartMessage = 2131886844;

    public static final int menu_app_give_feedback = 2131886845;

    public static final int menu_app_hide_er = 2131886846;

    public static final int menu_app_hide_others = 2131886847;

    public static final int menu_app_quit = 2131886848;

    public static final int menu_app_show_all = 2131886849;

    public static final int menu_app_upgrade = 2131886850;

    public static final int menu_app_website = 2131886851;

    public static final int menu_clip_delete = 2131886852;

    public static final int menu_clip_read = 2131886853;

    public static final int menu_clip_rename = 2131886854;

    public static final int menu_edit = 2131886855;

    public static final int menu_edit_copy = 2131886856;

    public static final int menu_edit_cut = 2131886857;

    public static final int menu_edit_delete = 2131886858;

    public static final int menu_edit_paste = 2131886859;

    public static final int menu_edit_redo = 2131886860;

    public static final int menu_edit_selectall = 2131886861;

    public static final int menu_edit_undo = 2131886862;

    public static final int menu_file = 2131886863;

    public static final int menu_goto = 2131886864;

    public static final int menu_help = 2131886865;

    public static final int menu_help_help = 2131886866;

    public static final int menu_import = 2131886867;

    public static final int menu_mybooks = 2131886868;

    public static final int menu_navigation = 2131886869;

    public static final int menu_navigation_15Seconds = 2131886870;

    public static final int menu_navigation_add = 2131886871;

    public static final int menu_navigation_bookmark = 2131886872;

    public static final int menu_navigation_clearall = 2131886873;

    public static final int menu_navigation_edit = 2131886874;

    public static final int menu_navigation_gotobegin = 2131886875;

    public static final int menu_navigation_gotoend = 2131886876;

    public static final int menu_navigation_gotopage = 2131886877;

    public static final int menu_navigation_heading = 2131886878;

    public static final int menu_navigation_history = 2131886879;

    public static final int menu_navigation_next = 2131886880;

    public static final int menu_navigation_page = 2131886881;

    public static final int menu_navigation_paragraph = 2131886882;

    public static final int menu_navigation_phrase = 2131886883;

    public static final int menu_navigation_playstop = 2131886884;

    public static final int menu_navigation_prev = 2131886885;

    public static final int menu_navigation_remove = 2131886886;

    public static final int menu_navigation_word = 2131886887;

    public static final int menu_news_add = 2131886888;

    public static final int menu_news_remove = 2131886889;

    public static final int menu_search = 2131886890;

    public static final int menu_sort = 2131886891;

    public static final int menu_sort_author = 2131886892;

    public static final int menu_sort_latest = 2131886893;

    public static final int menu_sort_title = 2131886894;

    public static final int menu_tools = 2131886895;

    public static final int menu_tools_audiosettings = 2131886896;

    public static final int menu_tools_gotopage = 2131886897;

    public static final int menu_tools_normalspeed = 2131886898;

    public static final int menu_tools_search = 2131886899;

    public static final int menu_tools_speeddown = 2131886900;

    public static final int menu_tools_speedup = 2131886901;

    public static final int menu_tools_textsettings = 2131886902;

    public static final int menu_tools_whereami = 2131886903;

    public static final int menu_view = 2131886904;

    public static final int menu_view_booklist = 2131886905;

    public static final int menu_view_booklist_grid = 2131886906;

    public static final int menu_view_booklist_list = 2131886907;

    public static final int menu_view_bookmark = 2131886908;

    public static final int menu_view_heading = 2131886909;

    public static final int menu_view_page = 2131886910;

    public static final int menu_view_search = 2131886911;

    public static final int menu_window = 2131886912;

    public static final int menu_window_bring_to_front = 2131886913;

    public static final int menu_window_minimize = 2131886914;

    public static final int menu_window_zoom = 2131886915;

    public static final int mimeType_Braille = 2131886916;

    public static final int mimeType_EPUB = 2131886917;

    public static final int mimeType_Epub = 2131886918;

    public static final int mimeType_Epub3 = 2131886919;

    public static final int mimeType_Epub3AudioOnlyZip = 2131886920;

    public static final int mimeType_Epub3TextAndAudioZip = 2131886921;

    public static final int mimeType_Epub3TextOnlyZip = 2131886922;

    public static final int mimeType_Epub3Zip = 2131886923;

    public static final int mimeType_EpubDodp = 2131886924;

    public static final int mimeType_EpubDodpAudio = 2131886925;

    public static final int mimeType_EpubDodpAudioDsf = 2131886926;

    public static final int mimeType_EpubZip = 2131886927;

    public static final int mimeType_EpubZipEnc = 2131886928;

    public static final int mimeType_EpubZipZip = 2131886929;

    public static final int mimeType_GoogleDocs = 2131886930;

    public static final int mimeType_GooglePresentation = 2131886931;

    public static final int mimeType_GoogleSpreadsheet = 2131886932;

    public static final int mimeType_HyperLink = 2131886933;

    public static final int mimeType_KddZip = 2131886934;

    public static final int mimeType_Lgk = 2131886935;

    public static final int mimeType_LgkDsf = 2131886936;

    public static final int mimeType_M3uCalibre = 2131886937;

    public static final int mimeType_Mp3Zip = 2131886938;

    public static final int mimeType_MpegUrl = 2131886939;

    public static final int mimeType_MpegUrlOverdrive = 2131886940;

    public static final int mimeType_MsOfficeDocX = 2131886941;

    public static final int mimeType_MsOfficeDocXZip = 2131886942;

    public static final int mimeType_MsOfficeExcel = 2131886943;

    public static final int mimeType_MsOfficePptX = 2131886944;

    public static final int mimeType_MsWord = 2131886945;

    public static final int mimeType_MsWordZip = 2131886946;

    public static final int mimeType_Pdf = 2131886947;

    public static final int mimeType_PdfZip = 2131886948;

    public static final int mimeType_TextHtm = 2131886949;

    public static final int mimeType_TextHtml = 2131886950;

    public static final int mimeType_TextHtmlIso88591 = 2131886951;

    public static final int mimeType_TextHtmlUtf8 = 2131886952;

    public static final int mimeType_TextPlain = 2131886953;

    public static final int mimeType_TextPlainUtf8 = 2131886954;

    public static final int mimeType_TextPlainUtf8Zip = 2131886955;

    public static final int mimeType_Uici = 2131886956;

    public static final int mimeType_XDaisy202 = 2131886957;

    public static final int mimeType_XDaisy202AudioOnly = 2131886958;

    public static final int mimeType_XDaisy202AudioOnlyDsf = 2131886959;

    public static final int mimeType_XDaisy202AudioOnlyZip = 2131886960;

    public static final int mimeType_XDaisy202Dsf = 2131886961;

    public static final int mimeType_XDaisy202TextAndAudio = 2131886962;

    public static final int mimeType_XDaisy202TextAndAudioDsf = 2131886963;

    public static final int mimeType_XDaisy202TextAndAudioZip = 2131886964;

    public static final int mimeType_XDaisy202TextOnly = 2131886965;

    public static final int mimeType_XDaisy202TextOnlyDsf = 2131886966;

    public static final int mimeType_XDaisy202TextOnlyZip = 2131886967;

    public static final int mimeType_XDaisy202Zip = 2131886968;

    public static final int mimeType_XDaisy3 = 2131886969;

    public static final int mimeType_XDaisy3AudioOnly = 2131886970;

    public static final int mimeType_XDaisy3AudioOnlyZip = 2131886971;

    public static final int mimeType_XDaisy3Dtbook = 2131886972;

    public static final int mimeType_XDaisy3NlsEncryption = 2131886973;

    public static final int mimeType_XDaisy3TextAndAudio = 2131886974;

    public static final int mimeType_XDaisy3TextAndAudioZip = 2131886975;

    public static final int mimeType_XDaisy3TextOnly = 2131886976;

    public static final int mimeType_XDaisy3TextOnlyZip = 2131886977;

    public static final int mimeType_XDaisy3Zip = 2131886978;

    public static final int mimeType_XDaisy3ZipNlsEncryption = 2131886979;

    public static final int mimeType_XDtb = 2131886980;

    public static final int mimeType_XDtbZip = 2131886981;

    public static final int mimeType_XPdtbDol = 2131886982;

    public static final int mimeType_Zip = 2131886983;

    public static final int myBooks_acc_import = 2131887046;

    public static final int myBooks_acc_sort = 2131887047;

    public static final int myBooks_acc_view_collection = 2131887048;

    public static final int myBooks_acc_view_list = 2131887049;

    public static final int myBooks_fetching_books = 2131887050;

    public static final int myBooks_import_books_import = 2131887051;

    public static final int myBooks_import_books_title = 2131887052;

    public static final int myBooks_import_options_item_downloads = 2131887053;

    public static final int myBooks_import_options_item_external = 2131887054;

    public static final int myBooks_import_options_item_single = 2131887055;

    public static final int myBooks_import_options_title = 2131887056;

    public static final int myBooks_no_application_for_type = 2131887057;

    public static final int myBooks_open = 2131887058;

    public static final int myBooks_open_clipboard = 2131887059;

    public static final int myBooks_remove_book = 2131887060;

    public static final int myBooks_remove_book_complete = 2131887061;

    public static final int myBooks_remove_book_error = 2131887062;

    public static final int myBooks_remove_book_msg = 2131887063;

    public static final int myBooks_search = 2131887064;

    public static final int myBooks_search_clipboard = 2131887065;

    public static final int myBooks_search_results = 2131887066;

    public static final int myBooks_sort = 2131887067;

    public static final int myBooks_sort_author = 2131887068;

    public static final int myBooks_sort_latest = 2131887069;

    public static final int myBooks_sort_options = 2131887070;

    public static final int myBooks_sort_title = 2131887071;

    public static final int myBooks_switch_to_grid = 2131887072;

    public static final int myBooks_switch_to_list = 2131887073;

    public static final int myClipboardText_add_clipboard = 2131887074;

    public static final int myClipboardText_add_edit = 2131887075;

    public static final int myClipboardText_add_text_button = 2131887076;

    public static final int myClipboardText_add_text_direct = 2131887077;

    public static final int myClipboardText_added = 2131887078;

    public static final int myClipboardText_added_now = 2131887079;

    public static final int myClipboardText_days_one = 2131887080;

    public static final int myClipboardText_days_other = 2131887081;

    public static final int myClipboardText_fetching_texts = 2131887082;

    public static final int myClipboardText_hours_one = 2131887083;

    public static final int myClipboardText_hours_other = 2131887084;

    public static final int myClipboardText_less_than_hour = 2131887085;

    public static final int myClipboardText_new = 2131887086;

    public static final int myClipboardText_new_error = 2131887087;

    public static final int myClipboardText_new_msg = 2131887088;

    public static final int myClipboardText_no_text = 2131887089;

    public static final int myClipboardText_no_text_msg = 2131887090;

    public static final int myClipboardText_remove_confirmation = 2131887091;

    public static final int myClipboardText_remove_confirmation_title = 2131887092;

    public static final int myClipboardText_rename_button = 2131887093;

    public static final int myNewspapers_add_subscription = 2131887094;

    public static final int myNewspapers_all_editions_read = 2131887095;

    public static final int myNewspapers_automatic_subscription_service = 2131887096;

    public static final int myNewspapers_choose_library = 2131887097;

    public static final int myNewspapers_download_and_read = 2131887098;

    public static final int myNewspapers_download_and_send = 2131887099;

    public static final int myNewspapers_edition = 2131887100;

    public static final int myNewspapers_fetching_newspapers = 2131887101;

    public static final int myNewspapers_hours_one = 2131887102;

    public static final int myNewspapers_hours_other = 2131887103;

    public static final int myNewspapers_issue_menu_hint = 2131887104;

    public static final int myNewspapers_last_read = 2131887105;

    public static final int myNewspapers_less_than_hour = 2131887106;

    public static final int myNewspapers_list_editions = 2131887107;

    public static final int myNewspapers_logout_confirm = 2131887108;

    public static final int myNewspapers_logout_from = 2131887109;

    public static final int myNewspapers_new_issue = 2131887110;

    public static final int myNewspapers_no_more_subscriptions = 2131887111;

    public static final int myNewspapers_please_login = 2131887112;

    public static final int myNewspapers_read = 2131887113;

    public static final int myNewspapers_select_category = 2131887114;

    public static final int myNewspapers_select_to_subscribe = 2131887115;

    public static final int myNewspapers_send_to_device = 2131887116;

    public static final int myNewspapers_subscribe = 2131887117;

    public static final int myNewspapers_subscribe_more = 2131887118;

    public static final int myNewspapers_unread = 2131887119;

    public static final int myNewspapers_unread_one = 2131887120;

    public static final int myNewspapers_unread_other = 2131887121;

    public static final int myNewspapers_unsubscribe = 2131887122;

    public static final int myNewspapers_unsubscribe_error = 2131887123;

    public static final int myNewspapers_unsubscribe_from = 2131887124;

    public static final int myNewspapers_you_have_subscribed_to = 2131887125;

    public static final int pdf_err_image_pdf_msg = 2131887131;

    public static final int pdf_err_image_pdf_title = 2131887132;

    public static final int pdf_err_large_pdf_msg = 2131887133;

    public static final int pdf_err_large_pdf_title = 2131887134;

    public static final int premium_login_message = 2131887135;

    public static final int premium_login_option_button = 2131887136;

    public static final int premium_login_title = 2131887137;

    public static final int premium_or_label = 2131887138;

    public static final int premium_purchase_already_subscribed = 2131887139;

    public static final int premium_purchase_done = 2131887140;

    public static final int premium_purchase_failed = 2131887141;

    public static final int premium_purchase_failed_account = 2131887142;

    public static final int premium_purchase_failed_permission = 2131887143;

    public static final int premium_requires_premium = 2131887144;

    public static final int premium_student_login_expired = 2131887145;

    public static final int project_id = 2131887146;

    public static final int rate_content = 2131887147;

    public static final int rate_title = 2131887148;

    public static final int reader_acc_search_text_clear_btn = 2131887149;

    public static final int reader_acc_selected = 2131887150;

    public static final int reader_addPronunciation = 2131887151;

    public static final int reader_audio_button = 2131887152;

    public static final int reader_back_button = 2131887153;

    public static final int reader_book_navigation = 2131887154;

    public static final int reader_copy = 2131887155;

    public static final int reader_current_page = 2131887156;

    public static final int reader_errors_details = 2131887157;

    public static final int reader_errors_err_dodpstreamerror = 2131887158;

    public static final int reader_errors_err_dodpstreamissuecontenterror = 2131887159;

    public static final int reader_errors_err_dodpstreamloginerror = 2131887160;

    public static final int reader_errors_err_dodpstreamnoresources = 2131887161;

    public static final int reader_errors_err_dolphindrm = 2131887162;

    public static final int reader_errors_err_filenotfound = 2131887163;

    public static final int reader_errors_err_htmlparseerror = 2131887164;

    public static final int reader_errors_err_nccparseerror = 2131887165;

    public static final int reader_errors_err_opfparseerror = 2131887166;

    public static final int reader_errors_err_pdf_drm_protected = 2131887167;

    public static final int reader_errors_err_pdf_load_error = 2131887168;

    public static final int reader_errors_err_pdf_no_pages = 2131887169;

    public static final int reader_errors_err_pdf_pdfium_not_loaded = 2131887170;

    public static final int reader_errors_err_pdf_requires_password = 2131887171;

    public static final int reader_errors_err_sdklicense = 2131887172;

    public static final int reader_errors_err_undefined_contenttype = 2131887173;

    public static final int reader_errors_err_unknown = 2131887174;

    public static final int reader_errors_err_unsupported_charset = 2131887175;

    public static final int reader_errors_err_xmlparseerror = 2131887176;

    public static final int reader_errors_more_info = 2131887177;

    public static final int reader_errors_more_info_extended = 2131887178;

    public static final int reader_failed_load_book = 2131887179;

    public static final int reader_failed_load_book_drm = 2131887180;

    public static final int reader_failed_load_book_streaming = 2131887181;

    public static final int reader_gesture_audiospeed_decrease = 2131887182;

    public static final int reader_gesture_audiospeed_increase = 2131887183;

    public static final int reader_gesture_audiospeed_maximum = 2131887184;

    public static final int reader_gesture_audiospeed_minimum = 2131887185;

    public static final int reader_heading_level = 2131887186;

    public static final int reader_headings = 2131887187;

    public static final int reader_hint_search = 2131887188;

    public static final int reader_html_aisearch_text = 2131887189;

    public static final int reader_html_end_of_book = 2131887190;

    public static final int reader_html_load_next = 2131887191;

    public static final int reader_linearview_msg_text = 2131887192;

    public static final int reader_linearview_msg_title = 2131887193;

    public static final int reader_lookup_not_found = 2131887194;

    public static final int reader_lookup_title = 2131887195;

    public static final int reader_navigation_bar_Show = 2131887196;

    public static final int reader_navigation_bar_hide = 2131887197;

    public static final int reader_navigation_modes = 2131887198;

    public static final int reader_navmode_15sec = 2131887199;

    public static final int reader_navmode_2min = 2131887200;

    public static final int reader_navmode_5min = 2131887201;

    public static final int reader_navmode_default = 2131887202;

    public static final int reader_navmode_heading1 = 2131887203;

    public static final int reader_navmode_heading2 = 2131887204;

    public static final int reader_navmode_heading3 = 2131887205;

    public static final int reader_navmode_page = 2131887206;

    public static final int reader_navmode_paragraph = 2131887207;

    public static final int reader_navsettings_fullscreen = 2131887208;

    public static final int reader_navsettings_simpleLayout = 2131887209;

    public static final int reader_navsettings_staticNavMode = 2131887210;

    public static final int reader_navsettings_staticStatusText = 2131887211;

    public static final int reader_navsettings_staticTimeSlider = 2131887212;

    public static final int reader_navsettings_statusInfo_page = 2131887213;

    public static final int reader_navsettings_statusInfo_position = 2131887214;

    public static final int reader_navsettings_statusInfo_remaining = 2131887215;

    public static final int reader_navsettings_timeSlider_book = 2131887216;

    public static final int reader_navsettings_timeSlider_section = 2131887217;

    public static final int reader_next_button = 2131887218;

    public static final int reader_next_heading_button = 2131887219;

    public static final int reader_next_page_button = 2131887220;

    public static final int reader_notes = 2131887221;

    public static final int reader_option_audioModeBook = 2131887222;

    public static final int reader_option_audioModeTTS = 2131887223;

    public static final int reader_option_bookinfo = 2131887224;

    public static final int reader_option_sleep_timer = 2131887225;

    public static final int reader_option_switchAudioMode = 2131887226;

    public static final int reader_option_switchToBookAudio = 2131887227;

    public static final int reader_option_switchToPdf = 2131887228;

    public static final int reader_option_switchToScreenReaderView = 2131887229;

    public static final int reader_option_switchToTTSAudio = 2131887230;

    public static final int reader_option_switchToText = 2131887231;

    public static final int reader_option_switchViewModes = 2131887232;

    public static final int reader_option_whereami = 2131887233;

    public static final int reader_pages = 2131887234;

    public static final int reader_pause_button = 2131887235;

    public static final int reader_play_button = 2131887236;

    public static final int reader_prev_button = 2131887237;

    public static final int reader_prev_heading_button = 2131887238;

    public static final int reader_prev_page_button = 2131887239;

    public static final int reader_reading_progress = 2131887240;

    public static final int reader_remove_bookmark_msg = 2131887241;

    public static final int reader_remove_bookmark_title = 2131887242;

    public static final int reader_save_book_question = 2131887243;

    public static final int reader_search = 2131887244;

    public static final int reader_show = 2131887245;

    public static final int reader_sleep_off = 2131887246;

    public static final int reader_sleep_offMins_one = 2131887247;

    public static final int reader_sleep_offMins_other = 2131887248;

    public static final int reader_sleep_offSecs_one = 2131887249;

    public static final int reader_sleep_offSecs_other = 2131887250;

    public static final int reader_sleep_on = 2131887251;

    public static final int reader_sleep_timer1 = 2131887252;

    public static final int reader_sleep_timer2 = 2131887253;

    public static final int reader_sleep_timer3 = 2131887254;

    public static final int reader_sleep_timer4 = 2131887255;

    public static final int reader_sleep_title = 2131887256;

    public static final int reader_spell = 2131887257;

    public static final int reader_text_button = 2131887258;

    public static final int reader_text_copied = 2131887259;

    public static final int reader_whereami_heading = 2131887260;

    public static final int reader_whereami_headinglevel = 2131887261;

    public static final int reader_whereami_of = 2131887262;

    public static final int reader_whereami_page = 2131887263;

    public static final int reader_whereami_position = 2131887264;

    public static final int reader_whereami_remainingtime = 2131887265;

    public static final int reader_whereami_time = 2131887266;

    public static final int reader_whereami_title = 2131887267;

    public static final int searchResult_show_results_in = 2131887268;

    public static final int serverMessage_caption = 2131887273;

    public static final int serverMessage_helptext = 2131887274;

    public static final int serverMessage_title = 2131887275;

    public static final int signUp_dolphinIdError_30030001 = 2131887278;

    public static final int signUp_dolphinIdError_30030003 = 2131887279;

    public static final int signUp_dolphinIdError_40010008 = 2131887280;

    public static final int signin_dolphinIdError_30030009 = 2131887281;

    public static final int signin_dolphinIdError_40040001 = 2131887282;

    public static final int signin_dolphinIdError_40040003 = 2131887283;

    public static final int signin_dolphinIdError_40040004 = 2131887284;

    public static final int signin_dolphinIdError_40040007 = 2131887285;

    public static final int signin_signInError_DefaultMessage = 2131887286;

    public static final int signin_signInError_MacPart1 = 2131887287;

    public static final int signin_signInError_MacPart2 = 2131887288;

    public static final int signin_signInError_Title = 2131887289;

    public static final int streaming_stream_buffering = 2131887291;

    public static final int streaming_stream_connectionIssue = 2131887292;

    public static final int streaming_stream_error = 2131887293;

    public static final int streaming_stream_timeout = 2131887294;

    public static final int survey_error_general_error = 2131887295;

    public static final int survey_error_no_language = 2131887296;

    public static final int survey_error_title = 2131887297;

    public static final int survey_happy_sad_1 = 2131887298;

    public static final int survey_happy_sad_2 = 2131887299;

    public static final int survey_happy_sad_3 = 2131887300;

    public static final int survey_happy_sad_4 = 2131887301;

    public static final int survey_happy_sad_5 = 2131887302;

    public static final int survey_select_an_option = 2131887303;

    public static final int tb_book_information = 2131887304;

    public static final int textSettings_acc_color_selected = 2131887305;

    public static final int textSettings_acc_list = 2131887306;

    public static final int textSettings_background_color = 2131887307;

    public static final int textSettings_colors_Black = 2131887308;

    public static final int textSettings_colors_Blue = 2131887309;

    public static final int textSettings_colors_Brown = 2131887310;

    public static final int textSettings_colors_Cream = 2131887311;

    public static final int textSettings_colors_Custom = 2131887312;

    public static final int textSettings_colors_DarkBlue = 2131887313;

    public static final int textSettings_colors_DarkBrown = 2131887314;

    public static final int textSettings_colors_DarkGreen = 2131887315;

    public static final int textSettings_colors_DarkGrey = 2131887316;

    public static final int textSettings_colors_DarkOrange = 2131887317;

    public static final int textSettings_colors_DarkPurple = 2131887318;

    public static final int textSettings_colors_DarkRed = 2131887319;

    public static final int textSettings_colors_Green = 2131887320;

    public static final int textSettings_colors_Grey = 2131887321;

    public static final int textSettings_colors_LightBlue = 2131887322;

    public static final int textSettings_colors_LightBrown = 2131887323;

    public static final int textSettings_colors_LightGreen = 2131887324;

    public static final int textSettings_colors_LightGrey = 2131887325;

    public static final int textSettings_colors_LightOrange = 2131887326;

    public static final int textSettings_colors_LightPink = 2131887327;

    public static final int textSettings_colors_LightPurple = 2131887328;

    public static final int textSettings_colors_LightRed = 2131887329;

    public static final int textSettings_colors_OffWhite = 2131887330;

    public static final int textSettings_colors_Orange = 2131887331;

    public static final int textSettings_colors_PaleGrey = 2131887332;

    public static final int textSettings_colors_Pink = 2131887333;

    public static final int textSettings_colors_Purple = 2131887334;

    public static final int textSettings_colors_Red = 2131887335;

    public static final int textSettings_colors_Sepia = 2131887336;

    public static final int textSettings_colors_SoftOrange = 2131887337;

    public static final int textSettings_colors_White = 2131887338;

    public static final int textSettings_colors_Yellow = 2131887339;

    public static final int textSettings_colours_short = 2131887340;

    public static final int textSettings_decrease = 2131887341;

    public static final int textSettings_default_font = 2131887342;

    public static final int textSettings_font = 2131887343;

    public static final int textSettings_fonts = 2131887344;

    public static final int textSettings_increase = 2131887345;

    public static final int textSettings_letter_spacing = 2131887346;

    public static final int textSettings_line_spacing = 2131887347;

    public static final int textSettings_margins = 2131887348;

    public static final int textSettings_no_color = 2131887349;

    public static final int textSettings_reset_to_default = 2131887350;

    public static final int textSettings_scroll_type = 2131887351;

    public static final int textSettings_sent_hig_color = 2131887352;

    public static final int textSettings_sent_text_color = 2131887353;

    public static final int textSettings_show_alt_text = 2131887354;

    public static final int textSettings_show_lines = 2131887355;

    public static final int textSettings_show_lines_1 = 2131887356;

    public static final int textSettings_show_lines_3 = 2131887357;

    public static final int textSettings_show_lines_5 = 2131887358;

    public static final int textSettings_show_lines_off = 2131887359;

    public static final int textSettings_text_color = 2131887360;

    public static final int textSettings_text_settings = 2131887361;

    public static final int textSettings_text_size = 2131887362;

    public static final int textSettings_theme = 2131887363;

    public static final int textSettings_theme_short = 2131887364;

    public static final int textSettings_themes_default = 2131887365;

    public static final int textSettings_themes_grey = 2131887366;

    public static final int textSettings_themes_high_contrast = 2131887367;

    public static final int textSettings_themes_night = 2131887368;

    public static final int textSettings_themes_sepia = 2131887369;

    public static final int textSettings_unit_pt = 2131887370;

    public static final int textSettings_word_hig_color = 2131887371;

    public static final int textSettings_word_spacing = 2131887372;

    public static final int textSettings_word_text_color = 2131887373;

    public static final int ttsLexicon_acc_speak_button = 2131887374;

    public static final int ttsLexicon_add_error1 = 2131887375;

    public static final int ttsLexicon_add_error2 = 2131887376;

    public static final int ttsLexicon_advanced = 2131887377;

    public static final int ttsLexicon_android_lexicon_pair_separator = 2131887378;

    public static final int ttsLexicon_edit_delete = 2131887379;

    public static final int ttsLexicon_edit_export = 2131887380;

    public static final int ttsLexicon_edit_import = 2131887381;

    public static final int ttsLexicon_error_export = 2131887382;

    public static final int ttsLexicon_error_load = 2131887383;

    public static final int ttsLexicon_error_nothing_new = 2131887384;

    public static final int ttsLexicon_error_save = 2131887385;

    public static final int ttsLexicon_export_done = 2131887386;

    public static final int ttsLexicon_import_done = 2131887387;

    public static final int ttsLexicon_match_case = 2131887388;

    public static final int ttsLexicon_match_word = 2131887389;

    public static final int ttsLexicon_move_down = 2131887390;

    public static final int ttsLexicon_move_up = 2131887391;

    public static final int ttsLexicon_my_corrections = 2131887392;

    public static final int ttsLexicon_read = 2131887393;

    public static final int ttsLexicon_remove_confirm_msg = 2131887394;

    public static final int ttsLexicon_remove_from_lexicon = 2131887395;

    public static final int ttsLexicon_replace = 2131887396;

    public static final int ttsLexicon_replace_sample = 2131887397;

    public static final int ttsLexicon_replace_short = 2131887398;

    public static final int ttsLexicon_save_to_lexicon = 2131887399;

    public static final int ttsLexicon_speak = 2131887400;

    public static final int ttsLexicon_update_in_lexicon = 2131887401;

    public static final int ttsLexicon_word = 2131887402;

    public static final int ttsLexicon_word_short = 2131887403;

    public static final int url_dolphin_account = 2131887404;

    public static final int url_dolphin_easyreader_premium = 2131887405;

    public static final int url_dolphin_fastspring_purchase = 2131887406;

    public static final int url_dolphin_forum = 2131887407;

    public static final int url_dolphin_preferences = 2131887408;

    public static final int url_dolphin_premiumportal = 2131887409;

    public static final int url_dolphin_privacy = 2131887410;

    public static final int url_download_rensavio_voices = 2131887411;

    public static final int url_download_sample = 2131887412;

    public static final int url_download_vocalizer_voices = 2131887413;

    public static final int welcome_skip_button = 2131887414;

    public static final int welcome_text_firststart = 2131887415;

    public static final int welcome_text_login = 2131887416;

    public static final int welcome_text_supernova = 2131887417;

    public static final int welcome_text_welcome = 2131887418;

    public static final int welcome_title = 2131887419;

    public static final int windows_device_insert_usb = 2131887420;

    public static final int windows_device_no_discspace = 2131887421;

    public static final int windows_device_not_found = 2131887422;

    public static final int windows_device_please_wait = 2131887423;

    public static final int windows_device_removable = 2131887424;

    public static final int windows_device_select = 2131887425;

    public static final int windows_device_sendto = 2131887426;

    public static final int windows_device_sendto_complete = 2131887427;

    public static final int windows_device_sendto_complete_msg = 2131887428;

    public static final int windows_device_sendto_error = 2131887429;

    public static final int windows_device_sendto_error_msg1 = 2131887430;

    public static final int windows_device_sendto_error_msg2 = 2131887431;

    public static final int windows_device_sendto_error_msg3 = 2131887432;

    public static final int windows_fileopen_check_msg1 = 2131887433;

    public static final int windows_fileopen_check_msg2 = 2131887434;

    public static final int windows_fileopen_check_title = 2131887435;

    public static final int windows_fileopen_filter_all = 2131887436;

    public static final int windows_fileopen_filter_all_files = 2131887437;

    public static final int windows_fileopen_filter_daisy2 = 2131887438;

    public static final int windows_fileopen_filter_daisy3 = 2131887439;

    public static final int windows_fileopen_filter_docx = 2131887440;

    public static final int windows_fileopen_filter_epub = 2131887441;

    public static final int windows_fileopen_filter_html = 2131887442;

    public static final int windows_fileopen_filter_pdf = 2131887443;

    public static final int windows_fileopen_filter_text = 2131887444;

    public static final int windows_fileopen_open = 2131887445;

    public static final int windows_general_nopages = 2131887446;

    public static final int windows_general_oauthdevicetype_msg = 2131887447;

    public static final int windows_general_updateLatestMsg = 2131887448;

    public static final int windows_lang_lang00001 = 2131887449;

    public static final int windows_lang_lang00007 = 2131887450;

    public static final int windows_lang_lang00031 = 2131887451;

    public static final int windows_lang_lang00033 = 2131887452;

    public static final int windows_lang_lang00034 = 2131887453;

    public static final int windows_lang_lang00039 = 2131887454;

    public static final int windows_lang_lang00044 = 2131887455;

    public static final int windows_lang_lang00045 = 2131887456;

    public static final int windows_lang_lang00046 = 2131887457;

    public static final int windows_lang_lang00047 = 2131887458;

    public static final int windows_lang_lang00048 = 2131887459;

    public static final int windows_lang_lang00049 = 2131887460;

    public static final int windows_lang_lang00081 = 2131887461;

    public static final int windows_lang_lang00090 = 2131887462;

    public static final int windows_lang_lang00358 = 2131887463;

    public static final int windows_lang_lang00971 = 2131887464;

    public static final int windows_lang_lang00972 = 2131887465;

    public static final int windows_lang_lang03084 = 2131887466;

    public static final int windows_reader_notextselected = 2131887467;

    public static final int windows_uia_bookBack = 2131887468;

    public static final int windows_uia_bookBack_Desc = 2131887469;

    public static final int windows_uia_bookBack_Type = 2131887470;

    public static final int windows_uia_bookGrid_Desc = 2131887471;

    public static final int windows_uia_bookGrid_Name = 2131887472;

    public static final int windows_uia_bookGrid_NameDownloading = 2131887473;

    public static final int windows_uia_bookGrid_NameDownloading2 = 2131887474;

    public static final int windows_uia_bookGrid_Type = 2131887475;

    public static final int windows_uia_bookList_Desc = 2131887476;

    public static final int windows_uia_bookList_Name = 2131887477;

    public static final int windows_uia_bookList_NameDownloading = 2131887478;

    public static final int windows_uia_bookList_NameDownloading2 = 2131887479;

    public static final int windows_uia_bookList_Type = 2131887480;

    public static final int windows_uia_categoryBack_Desc = 2131887481;

    public static final int windows_uia_categoryBack_Type = 2131887482;

    public static final int windows_uia_category_Desc = 2131887483;

    public static final int windows_uia_category_Type = 2131887484;

    public static final int windows_uia_folder_name = 2131887485;

    public static final int windows_uia_folder_type = 2131887486;

    public static final int windows_uia_issueBack_Desc = 2131887487;

    public static final int windows_uia_issueBack_Type = 2131887488;

    public static final int windows_uia_issue_Desc = 2131887489;

    public static final int windows_uia_issue_Type = 2131887490;

    public static final int windows_uia_magazine_Desc = 2131887491;

    public static final int windows_uia_magazine_Type = 2131887492;

    public static final int windows_uia_magazines_name = 2131887493;

    public static final int windows_uia_magazines_type = 2131887494;

    public static final int windows_uia_myBooks_name = 2131887495;

    public static final int windows_uia_myBooks_type = 2131887496;

    public static final int windows_uia_myClipboard_Desc = 2131887497;

    public static final int windows_uia_myClipboard_Type = 2131887498;

    public static final int windows_uia_myClipboard_name = 2131887499;

    public static final int windows_uia_myClipboard_type = 2131887500;

    public static final int windows_uia_onlineBooks_name = 2131887501;

    public static final int windows_uia_onlineBooks_type = 2131887502;

    public static final int windows_uia_panel_name = 2131887503;

    public static final int windows_uia_panel_type = 2131887504;

    public static final int windows_uia_panel_type_desc = 2131887505;

    public static final int windows_uia_panel_type_title = 2131887506;

    public static final int zAndroid_actions_available_book1 = 2131887507;

    public static final int zAndroid_actions_available_book2 = 2131887508;

    public static final int zAndroid_actions_downloading_book1 = 2131887509;

    public static final int zAndroid_actions_non_available_book1 = 2131887510;

    public static final int zAndroid_android_screen_reader = 2131887511;

    public static final int zAndroid_dolphin_cloud = 2131887512;

    public static final int zAndroid_login_in_progress_timeout = 2131887513;

    public static final int zAndroid_text_settings_fonts1 = 2131887514;

    public static final int zAndroid_text_settings_fonts2 = 2131887515;

    public static final int zAndroid_text_settings_fonts3 = 2131887516;

    public static final int zAndroid_text_settings_fonts4 = 2131887517;

    public static final int zAndroid_text_settings_fonts5 = 2131887518;

    public static final int zAndroid_text_settings_fonts6 = 2131887519;

    public static final int zAndroid_text_settings_fonts7 = 2131887520;

    public static final int zAndroid_text_settings_highlight1 = 2131887521;

    public static final int zAndroid_text_settings_highlight2 = 2131887522;

    public static final int zAndroid_text_settings_highlight3 = 2131887523;

    public static final int zAndroid_text_settings_highlight4 = 2131887524;
  }

  public static final class style {
    private style() {}

    public static final int AlertDialogDayNight = 2131951618;

    public static final int AppTheme = 2131951628;

    public static final int BaseTheme = 2131951912;

    public static final int BaseTheme_Background = 2131951913;

    public static final int BaseTheme_Button = 2131951914;

    public static final int BaseTheme_EditText = 2131951915;

    public static final int BaseTheme_Progressbar = 2131951916;

    public static final int BaseTheme_RadioButton = 2131951917;

    public static final int BaseTheme_Recycler = 2131951918;

    public static final int BaseTheme_Switch = 2131951919;

    public static final int BaseTheme_TextInput = 2131951920;

    public static final int BaseTheme_TextView = 2131951921;

    public static final int BaseTheme_Tinted = 2131951922;

    public static final int BaseTheme_Toolbar = 2131951923;

    public static final int BaseTheme_Toolbar_NavigationButton = 2131951924;

    public static final int BaseTheme_Toolbar_Title = 2131951925;

    public static final int BaseTheme_TranslucentWindow = 2131951926;

    public static final int BlueTheme = 2131951927;

    public static final int DarkMode = 2131951931;

    public static final int DarkTheme = 2131951932;

    public static final int DefaultTheme = 2131951933;

    public static final int LightMode = 2131951934;

    public static final int LightTheme = 2131951935;

    public static final int NotificationLine2 = 2131951970;

    public static final int NotificationTitle = 2131951971;

    public static final int SystemTheme = 2131952065;

    public static final int Theme_App_Starting = 2131952191;

    public static final int about_and_help_hr = 2131952801;

    public static final int account_button = 2131952802;

    public static final int book_information_text_style = 2131952803;

    public static final int book_information_text_style_bold = 2131952804;

    public static final int book_information_text_style_italic = 2131952805;

    public static final int book_information_text_style_title_bold = 2131952806;

    public static final int book_reader_bottom_navigation = 2131952807;

    public static final int book_reader_bottom_navigation_button = 2131952808;

    public static final int button_audio_settings_style = 2131952809;

    public static final int button_google_style = 2131952810;

    public static final int button_lexicon_settings_style = 2131952811;

    public static final int button_material_base = 2131952812;

    public static final int button_material_style = 2131952813;

    public static final int button_rounded_style = 2131952814;

    public static final int cardStyle = 2131952815;

    public static final int custom_progress_bar_style = 2131952816;

    public static final int edit_text_without_underline = 2131952817;

    public static final int edit_text_without_underline_with_border = 2131952818;

    public static final int intro_pager_body = 2131952819;

    public static final int intro_register_button = 2131952820;

    public static final int link_button = 2131952821;

    public static final int loading_spinner = 2131952822;

    public static final int popup_text_style = 2131952823;

    public static final int popup_text_style_text_settings_color_medium_element_style = 2131952824;

    public static final int popup_text_style_text_settings_press_row_medium_element_style = 2131952825;

    public static final int radiobutton_checkmark = 2131952826;

    public static final int secondary_text = 2131952827;

    public static final int settings_hr = 2131952828;

    public static final int settings_image_row_arrow = 2131952829;

    public static final int settings_layout_root = 2131952830;

    public static final int settings_layout_root_child = 2131952831;

    public static final int settings_seekbar_full = 2131952832;

    public static final int settings_seekbar_label = 2131952833;

    public static final int settings_text_base = 2131952834;

    public static final int settings_text_colorblock = 2131952835;

    public static final int settings_text_title = 2131952836;

    public static final int side_menu_item_icon_style = 2131952837;

    public static final int side_menu_library_item_text_style = 2131952838;

    public static final int side_menu_normal_item_container = 2131952839;

    public static final int side_menu_text_bold = 2131952840;

    public static final int side_menu_text_bold_no_margin = 2131952841;

    public static final int sidemenu_row_item = 2131952842;

    public static final int spinner_color = 2131952843;

    public static final int text_settings_color_name = 2131952844;

    public static final int username_password_layout_style = 2131952845;
  }

  public static final class xml {
    private xml() {}

    public static final int data_extraction_rules = 2132082689;

    public static final int full_backup_content = 2132082690;
  }
}
