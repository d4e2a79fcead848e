/*
 * Maps drawable resource names to fixed int identifiers, with one public static final field per
 * name, so code can name a drawable through a checked field instead of a string lookup. The class
 * holds only constants, with no methods and no mutable state, so nothing here depends on call
 * order. Every value has 0x7f07 in its upper 16 bits and an entry index in its lower 16 bits. The
 * indices run without gaps from 0x0028 to 0x021e, in the same order as the field names sort by
 * character code. Callers hand these numbers to the platform's resource APIs, which look them up
 * in the app's packaged resource table.
 */
package com.dratetia.studentmobilesim;

/**
 * Every field is a constant variable in the Java sense, so any class compiled against this one
 * keeps its own copy of each value it uses and can use the fields as switch case labels. If a
 * number here changes, every class that reads it must be recompiled, or it keeps the old value.
 */
public final class R$drawable {
    /**
     * Worked split of the first value: 0x7f070028 is 0x7f, then 0x07, then entry index 0x0028,
     * which is 40. In decimal it is 2131165224, and it is positive because the top byte 0x7f has
     * its high bit clear. The lowest index in this class is 40, not zero, so indices 0 to 39 of
     * this type are not named by any field here.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070028;
    public static final int abc_action_bar_item_background_material = 0x7f070029;
    public static final int abc_btn_borderless_material = 0x7f07002a;
    public static final int abc_btn_check_material = 0x7f07002b;
    public static final int abc_btn_check_material_anim = 0x7f07002c;
    /**
     * The _000 and _015 entries sit next to each other, at 0x2d and 0x2e. This is because their
     * names differ only in those trailing digits and sort in digit order.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07002d;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07002e;
    public static final int abc_btn_colored_material = 0x7f07002f;
    public static final int abc_btn_default_mtrl_shape = 0x7f070030;
    public static final int abc_btn_radio_material = 0x7f070031;
    public static final int abc_btn_radio_material_anim = 0x7f070032;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070033;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070034;
    /**
     * The names end in zero-padded digits, so 00001 sorts before 00012 and gets the lower value,
     * 0x35 against 0x36. Without the padding, the sort would go by character rather than by
     * number.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070035;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070036;
    public static final int abc_cab_background_internal_bg = 0x7f070037;
    public static final int abc_cab_background_top_material = 0x7f070038;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f070039;
    public static final int abc_control_background_material = 0x7f07003a;
    public static final int abc_dialog_material_background = 0x7f07003b;
    public static final int abc_edit_text_material = 0x7f07003c;
    /**
     * Each value in the abc_ run is one more than the one above it. For example,
     * abc_ic_ab_back_material is 0x3d and the next field is 0x3e, so any two neighbouring fields
     * differ by exactly one.
     */
    public static final int abc_ic_ab_back_material = 0x7f07003d;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07003e;
    public static final int abc_ic_clear_material = 0x7f07003f;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070040;
    public static final int abc_ic_go_search_api_material = 0x7f070041;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070042;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070043;
    public static final int abc_ic_menu_overflow_material = 0x7f070044;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070045;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070046;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070047;
    public static final int abc_ic_search_api_material = 0x7f070048;
    public static final int abc_ic_voice_search_api_material = 0x7f070049;
    public static final int abc_item_background_holo_dark = 0x7f07004a;
    public static final int abc_item_background_holo_light = 0x7f07004b;
    public static final int abc_list_divider_material = 0x7f07004c;
    public static final int abc_list_divider_mtrl_alpha = 0x7f07004d;
    public static final int abc_list_focused_holo = 0x7f07004e;
    public static final int abc_list_longpressed_holo = 0x7f07004f;
    public static final int abc_list_pressed_holo_dark = 0x7f070050;
    public static final int abc_list_pressed_holo_light = 0x7f070051;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f070052;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f070053;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f070054;
    public static final int abc_list_selector_disabled_holo_light = 0x7f070055;
    public static final int abc_list_selector_holo_dark = 0x7f070056;
    public static final int abc_list_selector_holo_light = 0x7f070057;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070058;
    public static final int abc_popup_background_mtrl_mult = 0x7f070059;
    public static final int abc_ratingbar_indicator_material = 0x7f07005a;
    public static final int abc_ratingbar_material = 0x7f07005b;
    public static final int abc_ratingbar_small_material = 0x7f07005c;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07005d;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07005e;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07005f;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070060;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f070061;
    public static final int abc_seekbar_thumb_material = 0x7f070062;
    public static final int abc_seekbar_tick_mark_material = 0x7f070063;
    public static final int abc_seekbar_track_material = 0x7f070064;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f070065;
    public static final int abc_spinner_textfield_background_material = 0x7f070066;
    public static final int abc_star_black_48dp = 0x7f070067;
    public static final int abc_star_half_black_48dp = 0x7f070068;
    public static final int abc_switch_thumb_material = 0x7f070069;
    public static final int abc_switch_track_mtrl_alpha = 0x7f07006a;
    public static final int abc_tab_indicator_material = 0x7f07006b;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f07006c;
    public static final int abc_text_cursor_material = 0x7f07006d;
    public static final int abc_text_select_handle_left_mtrl = 0x7f07006e;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f07006f;
    public static final int abc_text_select_handle_right_mtrl = 0x7f070070;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f070071;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f070072;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070073;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070074;
    public static final int abc_textfield_search_material = 0x7f070075;
    /**
     * Last of the abc_ run, which spans 0x28 to 0x76. That is 0x76 minus 0x28 plus one, or 79
     * fields, matching the 79 declarations that start with that prefix.
     */
    public static final int abc_vector_test = 0x7f070076;
    /**
     * The avd_ entries follow abc_ because the character b sorts before v. The hide entry comes
     * before show for the same character-order reason, giving 0x77 and 0x78.
     */
    public static final int avd_hide_password = 0x7f070077;
    public static final int avd_show_password = 0x7f070078;
    public static final int bg_camera = 0x7f070079;
    public static final int bg_repeat = 0x7f07007a;
    /**
     * The bk_ run covers 0x7b to 0x9e, which is 36 fields. Because the indices follow name order
     * with no gaps, a new name that sorted into the middle of this run could not keep the layout
     * gap-free unless every later value in the file also moved up by one.
     */
    public static final int bk_black26_roundhelf = 0x7f07007b;
    public static final int bk_black33_roundrect = 0x7f07007c;
    public static final int bk_black40_roundrect = 0x7f07007d;
    public static final int bk_black48_rect = 0x7f07007e;
    public static final int bk_black48_round = 0x7f07007f;
    public static final int bk_black48_roundrect = 0x7f070080;
    public static final int bk_blackb2_roundhelf = 0x7f070081;
    public static final int bk_blue39_rect = 0x7f070082;
    public static final int bk_blue39_round = 0x7f070083;
    public static final int bk_blue39_roundhelf = 0x7f070084;
    public static final int bk_blue39_roundrect = 0x7f070085;
    /**
     * A name that is a prefix of another sorts first. So bk_blue39_roundrect (0x85) comes before
     * bk_blue39_roundrect5 (0x86), which comes before bk_blue39_roundrect_top (0x87), since the
     * digit 5 (0x35) sorts before the underscore (0x5f).
     */
    public static final int bk_blue39_roundrect5 = 0x7f070086;
    public static final int bk_blue39_roundrect_top = 0x7f070087;
    public static final int bk_blued9_roundrect = 0x7f070088;
    public static final int bk_bluee1_rect = 0x7f070089;
    public static final int bk_bluee1_roundrect = 0x7f07008a;
    public static final int bk_bluee6_roundhelf = 0x7f07008b;
    public static final int bk_bluee6_roundrect = 0x7f07008c;
    public static final int bk_graycc_roundrect = 0x7f07008d;
    public static final int bk_grayd88_roundrect = 0x7f07008e;
    public static final int bk_graye6_roundrect = 0x7f07008f;
    public static final int bk_graye6_roundrect_top = 0x7f070090;
    public static final int bk_grayf5_roundhelf = 0x7f070091;
    public static final int bk_grayf5_roundrect = 0x7f070092;
    public static final int bk_grayf5_roundrect5 = 0x7f070093;
    public static final int bk_green2f_rect_round_right = 0x7f070094;
    public static final int bk_opac_black_roundrect = 0x7f070095;
    public static final int bk_purple_roundrect = 0x7f070096;
    public static final int bk_red_round = 0x7f070097;
    public static final int bk_red_roundrect = 0x7f070098;
    /**
     * bk_while_roundrect comes before bk_white_roundrect_bottom because l sorts before t. The two
     * bk_while_ fields take 0x99 and 0x9a before either bk_white_ field.
     */
    public static final int bk_while_roundrect = 0x7f070099;
    public static final int bk_while_roundrect_t = 0x7f07009a;
    public static final int bk_white_roundrect_bottom = 0x7f07009b;
    public static final int bk_white_roundrect_top = 0x7f07009c;
    public static final int bk_write_round = 0x7f07009d;
    public static final int bk_yellow_roundhelf = 0x7f07009e;
    /**
     * The border_ run covers 0x9f to 0xb3, which is 21 fields. It comes right after bk_ because bo
     * sorts after bk.
     */
    public static final int border_blue39 = 0x7f07009f;
    public static final int border_blue39_bk_gray = 0x7f0700a0;
    public static final int border_blue39_bk_while = 0x7f0700a1;
    public static final int border_blue39_round = 0x7f0700a2;
    public static final int border_blue39_width2 = 0x7f0700a3;
    public static final int border_cyan2f = 0x7f0700a4;
    public static final int border_gray = 0x7f0700a5;
    public static final int border_gray_bk_black = 0x7f0700a6;
    public static final int border_graycc_roundhelf = 0x7f0700a7;
    public static final int border_graycc_roundrect = 0x7f0700a8;
    public static final int border_grayd99_round = 0x7f0700a9;
    public static final int border_graye6_bk_graydf5_semicircle = 0x7f0700aa;
    public static final int border_graye6_bk_grayf5 = 0x7f0700ab;
    public static final int border_graye6_bk_white = 0x7f0700ac;
    public static final int border_graye6_bk_white_roundrect = 0x7f0700ad;
    public static final int border_graye6_bk_white_roundrect_bottom = 0x7f0700ae;
    public static final int border_graye6_bk_white_roundrect_top = 0x7f0700af;
    public static final int border_graye6_roundrect = 0x7f0700b0;
    public static final int border_grayf5_roundhelf1 = 0x7f0700b1;
    public static final int border_orangeffa_bk_orangeffd = 0x7f0700b2;
    public static final int border_orangeffa_bk_whiteff = 0x7f0700b3;
    /**
     * Eight btn_ fields take 0xb4 to 0xbb. Each still or static name sorts before the longer
     * animation name that extends it, so every pair stays adjacent.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f0700b4;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0700b5;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f0700b6;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0700b7;
    public static final int btn_radio_off_mtrl = 0x7f0700b8;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0700b9;
    public static final int btn_radio_on_mtrl = 0x7f0700ba;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0700bb;
    /**
     * The cb_ run covers 0xbc to 0xd9, which is 30 fields, ending just before common_ at 0xda.
     */
    public static final int cb_check = 0x7f0700bc;
    public static final int cb_color_black_tran_roundrect = 0x7f0700bd;
    public static final int cb_color_blake_write = 0x7f0700be;
    public static final int cb_color_blue39_black33 = 0x7f0700bf;
    public static final int cb_color_blue39_gray_roundhelf = 0x7f0700c0;
    public static final int cb_color_blue_gray_roundrect = 0x7f0700c1;
    public static final int cb_color_blue_write = 0x7f0700c2;
    public static final int cb_color_write_blue = 0x7f0700c3;
    public static final int cb_course_a = 0x7f0700c4;
    public static final int cb_course_b = 0x7f0700c5;
    public static final int cb_course_c = 0x7f0700c6;
    public static final int cb_folding = 0x7f0700c7;
    /**
     * cb_hsk1 to cb_hsk7 take 0xc8 to 0xce in numeric order only because every suffix is one digit
     * long. A name ending in 10 would sort between cb_hsk1 and cb_hsk2 and take 0xc9, pushing the
     * others up.
     */
    public static final int cb_hsk1 = 0x7f0700c8;
    public static final int cb_hsk2 = 0x7f0700c9;
    public static final int cb_hsk3 = 0x7f0700ca;
    public static final int cb_hsk4 = 0x7f0700cb;
    public static final int cb_hsk5 = 0x7f0700cc;
    public static final int cb_hsk6 = 0x7f0700cd;
    public static final int cb_hsk7 = 0x7f0700ce;
    public static final int cb_icon_home = 0x7f0700cf;
    public static final int cb_icon_mine = 0x7f0700d0;
    public static final int cb_icon_news = 0x7f0700d1;
    public static final int cb_icon_question = 0x7f0700d2;
    public static final int cb_icon_star = 0x7f0700d3;
    public static final int cb_pwd = 0x7f0700d4;
    public static final int cb_rect_blue = 0x7f0700d5;
    public static final int cb_roundrect_blue = 0x7f0700d6;
    public static final int cb_select = 0x7f0700d7;
    public static final int cb_select2 = 0x7f0700d8;
    public static final int cb_select_mark = 0x7f0700d9;
    /**
     * The common_ run covers 0xda to 0xec, which is 19 fields. Within it, the names that end in
     * _background sort directly after the shorter name they extend.
     */
    public static final int common_full_open_on_phone = 0x7f0700da;
    public static final int common_google_signin_btn_icon_dark = 0x7f0700db;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7f0700dc;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7f0700dd;
    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0700de;
    public static final int common_google_signin_btn_icon_disabled = 0x7f0700df;
    public static final int common_google_signin_btn_icon_light = 0x7f0700e0;
    public static final int common_google_signin_btn_icon_light_focused = 0x7f0700e1;
    public static final int common_google_signin_btn_icon_light_normal = 0x7f0700e2;
    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0700e3;
    public static final int common_google_signin_btn_text_dark = 0x7f0700e4;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f0700e5;
    public static final int common_google_signin_btn_text_dark_normal = 0x7f0700e6;
    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0700e7;
    public static final int common_google_signin_btn_text_disabled = 0x7f0700e8;
    public static final int common_google_signin_btn_text_light = 0x7f0700e9;
    public static final int common_google_signin_btn_text_light_focused = 0x7f0700ea;
    public static final int common_google_signin_btn_text_light_normal = 0x7f0700eb;
    public static final int common_google_signin_btn_text_light_normal_background = 0x7f0700ec;
    public static final int design_fab_background = 0x7f0700ed;
    public static final int design_ic_visibility = 0x7f0700ee;
    public static final int design_ic_visibility_off = 0x7f0700ef;
    public static final int design_password_eye = 0x7f0700f0;
    public static final int design_snackbar_background = 0x7f0700f1;
    /**
     * The two gif_ fields, 0xf2 and 0xf3, sit between design_ and googleg_ in character order.
     * They get no special treatment in the numbering.
     */
    public static final int gif_loading = 0x7f0700f2;
    public static final int gif_musical = 0x7f0700f3;
    public static final int googleg_disabled_color_18 = 0x7f0700f4;
    public static final int googleg_standard_color_18 = 0x7f0700f5;
    /**
     * The ic_ run is the largest, covering 0xf6 to 0x1c0, which is 203 fields. ic_a2_security
     * comes before ic_a_auth because the digit 2 (0x32) sorts below the underscore (0x5f).
     */
    public static final int ic_a2_security = 0x7f0700f6;
    public static final int ic_a_auth = 0x7f0700f7;
    public static final int ic_a_cursor = 0x7f0700f8;
    public static final int ic_a_delete = 0x7f0700f9;
    public static final int ic_a_eraser = 0x7f0700fa;
    public static final int ic_a_handing = 0x7f0700fb;
    public static final int ic_a_msg = 0x7f0700fc;
    public static final int ic_a_pen = 0x7f0700fd;
    public static final int ic_a_select = 0x7f0700fe;
    public static final int ic_a_setting = 0x7f0700ff;
    public static final int ic_a_speaking = 0x7f070100;
    public static final int ic_a_user = 0x7f070101;
    public static final int ic_angle_bracket_l = 0x7f070102;
    public static final int ic_angle_bracket_r = 0x7f070103;
    public static final int ic_arrow_back_black_24 = 0x7f070104;
    /**
     * The two numbered groups of seven are laid out back to back. The _d_ group takes 0x105 to
     * 0x10b and the _e_ group takes 0x10c to 0x112, so the same trailing number in the two groups
     * is always seven apart in value.
     */
    public static final int ic_b_d_bk1 = 0x7f070105;
    public static final int ic_b_d_bk2 = 0x7f070106;
    public static final int ic_b_d_bk3 = 0x7f070107;
    public static final int ic_b_d_bk4 = 0x7f070108;
    public static final int ic_b_d_bk5 = 0x7f070109;
    public static final int ic_b_d_bk6 = 0x7f07010a;
    public static final int ic_b_d_bk7 = 0x7f07010b;
    public static final int ic_b_e_bk1 = 0x7f07010c;
    public static final int ic_b_e_bk2 = 0x7f07010d;
    public static final int ic_b_e_bk3 = 0x7f07010e;
    public static final int ic_b_e_bk4 = 0x7f07010f;
    public static final int ic_b_e_bk5 = 0x7f070110;
    public static final int ic_b_e_bk6 = 0x7f070111;
    public static final int ic_b_e_bk7 = 0x7f070112;
    public static final int ic_b_g_b = 0x7f070113;
    public static final int ic_c_a_pause = 0x7f070114;
    public static final int ic_c_a_play = 0x7f070115;
    public static final int ic_c_c_class = 0x7f070116;
    public static final int ic_c_c_folder = 0x7f070117;
    public static final int ic_c_c_lab = 0x7f070118;
    public static final int ic_c_c_school = 0x7f070119;
    public static final int ic_c_c_setting = 0x7f07011a;
    public static final int ic_c_i_big = 0x7f07011b;
    public static final int ic_c_i_small = 0x7f07011c;
    public static final int ic_call_answer = 0x7f07011d;
    public static final int ic_call_answer_low = 0x7f07011e;
    public static final int ic_call_answer_video = 0x7f07011f;
    public static final int ic_call_answer_video_low = 0x7f070120;
    public static final int ic_call_decline = 0x7f070121;
    public static final int ic_call_decline_low = 0x7f070122;
    public static final int ic_camera_toggle = 0x7f070123;
    public static final int ic_check_mark = 0x7f070124;
    public static final int ic_cl_open = 0x7f070125;
    public static final int ic_cl_stow = 0x7f070126;
    public static final int ic_clear_black_24 = 0x7f070127;
    public static final int ic_clock_black_24dp = 0x7f070128;
    public static final int ic_close = 0x7f070129;
    public static final int ic_course_a = 0x7f07012a;
    public static final int ic_course_a_un = 0x7f07012b;
    public static final int ic_course_b = 0x7f07012c;
    public static final int ic_course_b_un = 0x7f07012d;
    public static final int ic_course_c = 0x7f07012e;
    public static final int ic_course_c_un = 0x7f07012f;
    public static final int ic_course_tag_i1 = 0x7f070130;
    public static final int ic_course_tag_i2 = 0x7f070131;
    public static final int ic_course_tag_i3 = 0x7f070132;
    public static final int ic_course_tag_i4 = 0x7f070133;
    public static final int ic_course_tag_i5 = 0x7f070134;
    public static final int ic_course_tag_i6 = 0x7f070135;
    public static final int ic_course_tag_i7 = 0x7f070136;
    public static final int ic_course_tag_i8 = 0x7f070137;
    public static final int ic_cr_auth = 0x7f070138;
    public static final int ic_cr_hand = 0x7f070139;
    public static final int ic_cr_star = 0x7f07013a;
    public static final int ic_cross = 0x7f07013b;
    public static final int ic_cursor = 0x7f07013c;
    public static final int ic_d_course = 0x7f07013d;
    public static final int ic_d_exam = 0x7f07013e;
    public static final int ic_d_work = 0x7f07013f;
    public static final int ic_expand_less_22px = 0x7f070140;
    public static final int ic_expand_more_22px = 0x7f070141;
    public static final int ic_eyes = 0x7f070142;
    public static final int ic_f_file = 0x7f070143;
    public static final int ic_f_more = 0x7f070144;
    public static final int ic_f_play = 0x7f070145;
    /**
     * The ic_file2_ names sort ahead of the ic_file_ names for the same digit-before-underscore
     * reason. The ic_file_ group that follows takes 0x14e to 0x159, which is 12 fields.
     */
    public static final int ic_file2_audio = 0x7f070146;
    public static final int ic_file2_excel = 0x7f070147;
    public static final int ic_file2_img = 0x7f070148;
    public static final int ic_file2_pdf = 0x7f070149;
    public static final int ic_file2_ppt = 0x7f07014a;
    public static final int ic_file2_txt = 0x7f07014b;
    public static final int ic_file2_video = 0x7f07014c;
    public static final int ic_file2_word = 0x7f07014d;
    public static final int ic_file_android = 0x7f07014e;
    public static final int ic_file_audio = 0x7f07014f;
    public static final int ic_file_excel = 0x7f070150;
    public static final int ic_file_exe = 0x7f070151;
    public static final int ic_file_img = 0x7f070152;
    public static final int ic_file_pdf = 0x7f070153;
    public static final int ic_file_powerpoint = 0x7f070154;
    public static final int ic_file_txt = 0x7f070155;
    public static final int ic_file_unknow = 0x7f070156;
    public static final int ic_file_video = 0x7f070157;
    public static final int ic_file_word = 0x7f070158;
    public static final int ic_file_zip = 0x7f070159;
    public static final int ic_funnel = 0x7f07015a;
    public static final int ic_g_a = 0x7f07015b;
    public static final int ic_g_b = 0x7f07015c;
    public static final int ic_g_course = 0x7f07015d;
    public static final int ic_g_duration = 0x7f07015e;
    public static final int ic_g_exit = 0x7f07015f;
    public static final int ic_g_folder = 0x7f070160;
    public static final int ic_g_id = 0x7f070161;
    public static final int ic_g_into = 0x7f070162;
    public static final int ic_g_recode = 0x7f070163;
    public static final int ic_g_timer = 0x7f070164;
    public static final int ic_g_valid = 0x7f070165;
    public static final int ic_gantan = 0x7f070166;
    public static final int ic_h_cam_ban = 0x7f070167;
    public static final int ic_h_cam_close = 0x7f070168;
    public static final int ic_h_mic_ban = 0x7f070169;
    public static final int ic_h_mic_close = 0x7f07016a;
    public static final int ic_h_mic_green = 0x7f07016b;
    public static final int ic_h_mic_open = 0x7f07016c;
    public static final int ic_horn = 0x7f07016d;
    public static final int ic_icon_attachment_jpg = 0x7f07016e;
    public static final int ic_icon_attachment_other = 0x7f07016f;
    public static final int ic_icon_attachment_txt = 0x7f070170;
    public static final int ic_icon_attachment_video = 0x7f070171;
    public static final int ic_icon_attachment_voice = 0x7f070172;
    public static final int ic_icon_edit = 0x7f070173;
    public static final int ic_icon_eyes = 0x7f070174;
    public static final int ic_icon_put_away = 0x7f070175;
    public static final int ic_icon_reply = 0x7f070176;
    public static final int ic_icon_return_work = 0x7f070177;
    public static final int ic_icon_small_bell = 0x7f070178;
    public static final int ic_icon_star = 0x7f070179;
    public static final int ic_icon_time = 0x7f07017a;
    public static final int ic_keyboard_black_24dp = 0x7f07017b;
    public static final int ic_live_calendar = 0x7f07017c;
    public static final int ic_loading = 0x7f07017d;
    public static final int ic_logo = 0x7f07017e;
    public static final int ic_m3_chip_check = 0x7f07017f;
    public static final int ic_m3_chip_checked_circle = 0x7f070180;
    public static final int ic_m3_chip_close = 0x7f070181;
    public static final int ic_magnifier = 0x7f070182;
    public static final int ic_mtrl_arrow_circle = 0x7f070183;
    public static final int ic_mtrl_checked_circle = 0x7f070184;
    public static final int ic_mtrl_chip_checked_black = 0x7f070185;
    public static final int ic_mtrl_chip_checked_circle = 0x7f070186;
    public static final int ic_mtrl_chip_close_circle = 0x7f070187;
    public static final int ic_net_check = 0x7f070188;
    public static final int ic_news_type = 0x7f070189;
    public static final int ic_ok = 0x7f07018a;
    public static final int ic_p_next_step = 0x7f07018b;
    public static final int ic_p_prev_step = 0x7f07018c;
    public static final int ic_pen_icon = 0x7f07018d;
    public static final int ic_pen_ink = 0x7f07018e;
    public static final int ic_pen_line = 0x7f07018f;
    public static final int ic_pen_rect = 0x7f070190;
    public static final int ic_pen_round = 0x7f070191;
    /**
     * The bare ic_pen_size (0x192) sorts before ic_pen_size1 to ic_pen_size5 (0x193 to 0x197)
     * because it is a prefix of each of them.
     */
    public static final int ic_pen_size = 0x7f070192;
    public static final int ic_pen_size1 = 0x7f070193;
    public static final int ic_pen_size2 = 0x7f070194;
    public static final int ic_pen_size3 = 0x7f070195;
    public static final int ic_pen_size4 = 0x7f070196;
    public static final int ic_pen_size5 = 0x7f070197;
    public static final int ic_play_a = 0x7f070198;
    public static final int ic_play_b = 0x7f070199;
    public static final int ic_pop_dlog = 0x7f07019a;
    public static final int ic_q_ban = 0x7f07019b;
    public static final int ic_q_fail = 0x7f07019c;
    public static final int ic_q_play = 0x7f07019d;
    public static final int ic_q_wait = 0x7f07019e;
    public static final int ic_red_star = 0x7f07019f;
    public static final int ic_s_d_a = 0x7f0701a0;
    public static final int ic_search_black_24 = 0x7f0701a1;
    public static final int ic_select = 0x7f0701a2;
    public static final int ic_select_in = 0x7f0701a3;
    public static final int ic_shalou = 0x7f0701a4;
    public static final int ic_star_in = 0x7f0701a5;
    public static final int ic_star_no = 0x7f0701a6;
    public static final int ic_t_close = 0x7f0701a7;
    public static final int ic_t_collapse = 0x7f0701a8;
    public static final int ic_t_expan = 0x7f0701a9;
    public static final int ic_t_maximize = 0x7f0701aa;
    public static final int ic_t_minimize = 0x7f0701ab;
    public static final int ic_t_next_in = 0x7f0701ac;
    public static final int ic_t_next_open = 0x7f0701ad;
    public static final int ic_t_refresh = 0x7f0701ae;
    /**
     * Each ic_tab_ name is directly followed by the same name with _in added, for example 0x1af
     * and 0x1b0. This pairing holds only while no other field's name sorts between the two.
     */
    public static final int ic_tab_home = 0x7f0701af;
    public static final int ic_tab_home_in = 0x7f0701b0;
    public static final int ic_tab_mine = 0x7f0701b1;
    public static final int ic_tab_mine_in = 0x7f0701b2;
    public static final int ic_tab_news = 0x7f0701b3;
    public static final int ic_tab_news_in = 0x7f0701b4;
    public static final int ic_tab_question = 0x7f0701b5;
    public static final int ic_tab_question_in = 0x7f0701b6;
    public static final int ic_thumb_style1 = 0x7f0701b7;
    public static final int ic_thumb_style2 = 0x7f0701b8;
    public static final int ic_thumb_style3 = 0x7f0701b9;
    public static final int ic_top_msg = 0x7f0701ba;
    public static final int ic_wave = 0x7f0701bb;
    public static final int ic_wave1 = 0x7f0701bc;
    public static final int ic_wifi_a = 0x7f0701bd;
    public static final int ic_wifi_b = 0x7f0701be;
    public static final int ic_wifi_c = 0x7f0701bf;
    public static final int ic_zhiding_icon = 0x7f0701c0;
    /**
     * The two layer_ fields, 0x1c1 and 0x1c2, end the ic_ block and come before m3_, because l
     * sorts below m.
     */
    public static final int layer_rating_bar = 0x7f0701c1;
    public static final int layer_rating_bar_big = 0x7f0701c2;
    /**
     * The m3_ run covers 0x1c3 to 0x1ce, which is 12 fields. It comes before material_ because the
     * digit 3 sorts below a.
     */
    public static final int m3_avd_hide_password = 0x7f0701c3;
    public static final int m3_avd_show_password = 0x7f0701c4;
    public static final int m3_bottom_sheet_drag_handle = 0x7f0701c5;
    public static final int m3_password_eye = 0x7f0701c6;
    public static final int m3_popupmenu_background_overlay = 0x7f0701c7;
    public static final int m3_radiobutton_ripple = 0x7f0701c8;
    public static final int m3_selection_control_ripple = 0x7f0701c9;
    public static final int m3_split_button_chevron_avd = 0x7f0701ca;
    public static final int m3_tabs_background = 0x7f0701cb;
    public static final int m3_tabs_line_indicator = 0x7f0701cc;
    public static final int m3_tabs_rounded_line_indicator = 0x7f0701cd;
    public static final int m3_tabs_transparent_background = 0x7f0701ce;
    /**
     * The material_ run covers 0x1cf to 0x1d8, which is 10 fields, ending just before the mtrl_
     * block.
     */
    public static final int material_cursor_drawable = 0x7f0701cf;
    public static final int material_ic_calendar_black_24dp = 0x7f0701d0;
    public static final int material_ic_clear_black_24dp = 0x7f0701d1;
    public static final int material_ic_edit_black_24dp = 0x7f0701d2;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0701d3;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0701d4;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0701d5;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0701d6;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0701d7;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0701d8;
    /**
     * The mtrl_ run covers 0x1d9 to 0x1fd, which is 37 fields.
     */
    public static final int mtrl_bottomsheet_drag_handle = 0x7f0701d9;
    public static final int mtrl_checkbox_button = 0x7f0701da;
    public static final int mtrl_checkbox_button_checked_unchecked = 0x7f0701db;
    public static final int mtrl_checkbox_button_icon = 0x7f0701dc;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f0701dd;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f0701de;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f0701df;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f0701e0;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f0701e1;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f0701e2;
    public static final int mtrl_checkbox_button_unchecked_checked = 0x7f0701e3;
    public static final int mtrl_dialog_background = 0x7f0701e4;
    public static final int mtrl_dropdown_arrow = 0x7f0701e5;
    public static final int mtrl_ic_arrow_drop_down = 0x7f0701e6;
    public static final int mtrl_ic_arrow_drop_up = 0x7f0701e7;
    public static final int mtrl_ic_cancel = 0x7f0701e8;
    public static final int mtrl_ic_check_mark = 0x7f0701e9;
    public static final int mtrl_ic_checkbox_checked = 0x7f0701ea;
    public static final int mtrl_ic_checkbox_unchecked = 0x7f0701eb;
    public static final int mtrl_ic_error = 0x7f0701ec;
    public static final int mtrl_ic_indeterminate = 0x7f0701ed;
    public static final int mtrl_navigation_bar_item_background = 0x7f0701ee;
    public static final int mtrl_popupmenu_background = 0x7f0701ef;
    public static final int mtrl_popupmenu_background_overlay = 0x7f0701f0;
    /**
     * The ten mtrl_switch_thumb_ fields run from 0x1f1 to 0x1fa. mtrl_switch_track follows at
     * 0x1fb, because th sorts before tr.
     */
    public static final int mtrl_switch_thumb = 0x7f0701f1;
    public static final int mtrl_switch_thumb_checked = 0x7f0701f2;
    public static final int mtrl_switch_thumb_checked_pressed = 0x7f0701f3;
    public static final int mtrl_switch_thumb_checked_unchecked = 0x7f0701f4;
    public static final int mtrl_switch_thumb_pressed = 0x7f0701f5;
    public static final int mtrl_switch_thumb_pressed_checked = 0x7f0701f6;
    public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f0701f7;
    public static final int mtrl_switch_thumb_unchecked = 0x7f0701f8;
    public static final int mtrl_switch_thumb_unchecked_checked = 0x7f0701f9;
    public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f0701fa;
    public static final int mtrl_switch_track = 0x7f0701fb;
    public static final int mtrl_switch_track_decoration = 0x7f0701fc;
    public static final int mtrl_tabs_default_indicator = 0x7f0701fd;
    public static final int navigation_empty_icon = 0x7f0701fe;
    /**
     * The notification_ run covers 0x1ff to 0x20a, which is 12 fields. notify_ follows at 0x20b
     * because, after the shared letters notif, the letter i sorts below y.
     */
    public static final int notification_action_background = 0x7f0701ff;
    public static final int notification_bg = 0x7f070200;
    public static final int notification_bg_low = 0x7f070201;
    public static final int notification_bg_low_normal = 0x7f070202;
    public static final int notification_bg_low_pressed = 0x7f070203;
    public static final int notification_bg_normal = 0x7f070204;
    public static final int notification_bg_normal_pressed = 0x7f070205;
    public static final int notification_icon_background = 0x7f070206;
    public static final int notification_oversize_large_icon_bg = 0x7f070207;
    public static final int notification_template_icon_bg = 0x7f070208;
    public static final int notification_template_icon_low_bg = 0x7f070209;
    public static final int notification_tile_bg = 0x7f07020a;
    public static final int notify_panel_notification_icon_bg = 0x7f07020b;
    /**
     * pb_video_style11 (0x20d) sits between style1 and style2 because the sort compares character
     * by character. Values in this group do not follow the numeric order of the suffixes.
     */
    public static final int pb_video_style1 = 0x7f07020c;
    public static final int pb_video_style11 = 0x7f07020d;
    public static final int pb_video_style2 = 0x7f07020e;
    public static final int pb_video_style3 = 0x7f07020f;
    public static final int pb_volume = 0x7f070210;
    public static final int pb_volume2 = 0x7f070211;
    public static final int pb_webview_progress = 0x7f070212;
    public static final int shape_oval_blake33 = 0x7f070213;
    public static final int shape_oval_green2f = 0x7f070214;
    public static final int shape_pb_bk = 0x7f070215;
    public static final int shape_pb_pro = 0x7f070216;
    public static final int shape_round = 0x7f070217;
    public static final int shape_round_w = 0x7f070218;
    /**
     * splash is the only field without an underscore-separated prefix. It still takes its place by
     * plain character order, at 0x219.
     */
    public static final int splash = 0x7f070219;
    public static final int test_level_drawable = 0x7f07021a;
    public static final int thumb_w = 0x7f07021b;
    public static final int tooltip_frame_dark = 0x7f07021c;
    public static final int tooltip_frame_light = 0x7f07021d;
    /**
     * Last field, 0x7f07021e, which is 2131165726 in decimal. The total is 0x21e minus 0x28 plus
     * one, or 542 minus 40 plus one, giving 503 fields. This equals the number of declarations,
     * which confirms that no index in the range is skipped or repeated.
     */
    public static final int track_g = 0x7f07021e;
}
