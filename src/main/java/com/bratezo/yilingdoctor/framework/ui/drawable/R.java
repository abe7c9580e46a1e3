package com.bratezo.yilingdoctor.framework.ui.drawable;

public final class R {
	private R() {}

	public static final class color {
		private color() {}

		public static final int background_body = 0x7f050016;
		public static final int background_head = 0x7f050019;
		public static final int black = 0x7f05001f;
		public static final int blue = 0x7f050020;
		public static final int blue_dark = 0x7f050023;
		public static final int collection_file_size_color = 0x7f050042;
		public static final int collectionlabel = 0x7f050043;
		public static final int color_58 = 0x7f050047;
		public static final int color_9 = 0x7f050048;
		public static final int color_f7 = 0x7f050049;
		public static final int color_online = 0x7f05004a;
		public static final int dialog_message_text = 0x7f050064;
		public static final int dialog_title_text = 0x7f050065;
		public static final int divider = 0x7f05006a;
		public static final int gray = 0x7f05006f;
		public static final int green = 0x7f050076;
		public static final int green_dark = 0x7f050077;
		public static final int grey = 0x7f050078;
		public static final int orange = 0x7f0500a1;
		public static final int red = 0x7f0500b3;
		public static final int red_dark = 0x7f0500b6;
		public static final int transparent = 0x7f0500e2;
		public static final int white = 0x7f0500f6;
		public static final int yellow = 0x7f0500f7;
	}

	public static final class drawable {
		private drawable() {}

		public static final int bg_record_button = 0x7f070092;
		public static final int bg_stoke_rectangle = 0x7f070099;
		public static final int bg_stoke_rounded_rectangle = 0x7f07009a;
		public static final int bg_stoke_rounded_rectangle2 = 0x7f07009b;
		public static final int bg_white_rounded_4_no_stroke = 0x7f0700a3;
		public static final int bg_white_rounded_4_orange_stroke = 0x7f0700a4;
		public static final int bg_white_rounded_no_stroke = 0x7f0700a5;
		public static final int btn_append_normal = 0x7f0700b0;
		public static final int btn_back_normal = 0x7f0700b1;
		public static final int btn_call_normal = 0x7f0700b5;
		public static final int btn_check_box_enabled_checked_blue = 0x7f0700b6;
		public static final int btn_check_box_enabled_unchecked_blue = 0x7f0700b7;
		public static final int btn_choose_pic_normal = 0x7f0700b8;
		public static final int btn_close_normal = 0x7f0700b9;
		public static final int btn_comment_normal = 0x7f0700ba;
		public static final int btn_delete_normal = 0x7f0700bb;
		public static final int btn_more_normal = 0x7f0700bc;
		public static final int btn_more_normal_with_indicator = 0x7f0700bd;
		public static final int btn_pressed = 0x7f0700c0;
		public static final int btn_radio_checked = 0x7f0700c1;
		public static final int btn_radio_unchecked = 0x7f0700c2;
		public static final int btn_search_normal = 0x7f0700c6;
		public static final int btn_switch_off = 0x7f0700c7;
		public static final int btn_switch_on = 0x7f0700c8;
		public static final int check_box_checked = 0x7f0700d9;
		public static final int close_btn = 0x7f0700dc;
		public static final int ic_add = 0x7f070777;
		public static final int ic_add_pic = 0x7f070778;
		public static final int ic_arrow_down = 0x7f070782;
		public static final int ic_arrow_left = 0x7f070783;
		public static final int ic_arrow_right_normal = 0x7f070784;
		public static final int ic_arrow_right_pressed = 0x7f070785;
		public static final int ic_arrow_up = 0x7f070786;
		public static final int ic_back_white = 0x7f070788;
		public static final int ic_clear = 0x7f070794;
		public static final int ic_erreo_white = 0x7f0707b1;
		public static final int ic_heart_gray = 0x7f0707c2;
		public static final int ic_heart_red = 0x7f0707c3;
		public static final int ic_launcher = 0x7f0707d4;
		public static final int ic_refresh_white = 0x7f070802;
		public static final int ic_setting_white = 0x7f070809;
		public static final int ic_success = 0x7f07081c;
		public static final int ic_success_white = 0x7f07081d;
		public static final int ic_tab_indicator_selected = 0x7f07081f;
		public static final int ic_user = 0x7f07082b;
		public static final int ic_warnning = 0x7f07082d;
		public static final int ic_widget = 0x7f070834;
		public static final int ic_wx = 0x7f070835;
		public static final int indicator_gray = 0x7f070862;
		public static final int indicator_red = 0x7f070863;
		public static final int loading_2 = 0x7f07086e;
		public static final int my_default_img = 0x7f070887;
		public static final int normal_bg_record_button = 0x7f070892;
		public static final int pressed_bg_record_button = 0x7f0708bb;
		public static final int progress_circle = 0x7f0708bc;
		public static final int shape_round_corner_black = 0x7f0708ed;
		public static final int shape_round_corner_blue_bg = 0x7f0708ee;
		public static final int shape_round_corner_blue_light_bg = 0x7f0708ef;
		public static final int shape_round_corner_gray_bg = 0x7f0708f0;
		public static final int shape_round_corner_gray_dark_bg = 0x7f0708f1;
		public static final int shape_round_corner_orange_bg = 0x7f0708f2;
		public static final int shape_round_corner_red_bg = 0x7f0708f3;
		public static final int shape_round_corner_white_bg = 0x7f0708f4;
		public static final int shape_rounded_rectangle_solid_gray = 0x7f0708f5;
		public static final int shape_rounded_rectangle_stoke_gray = 0x7f0708f6;
		public static final int shape_white_bg = 0x7f0708f7;
		public static final int state_list_edit_text_rectangle_white = 0x7f070913;
		public static final int state_list_rectangle_solid_white = 0x7f070914;
		public static final int state_list_rectangle_transparent = 0x7f070915;
		public static final int state_list_rounded_rectangle_solid_blue = 0x7f070917;
		public static final int state_list_rounded_rectangle_solid_gray = 0x7f070918;
		public static final int state_list_rounded_rectangle_solid_gray_checkable = 0x7f070919;
		public static final int state_list_rounded_rectangle_solid_yellow = 0x7f07091a;
		public static final int state_list_rounded_rectangle_stoke_2px_yellow = 0x7f07091b;
		public static final int state_list_rounded_rectangle_stoke_gray = 0x7f07091c;
		public static final int state_list_rounded_rectangle_stoke_yellow = 0x7f07091d;
		public static final int user_icon_default = 0x7f07095c;
	}

	public static final class layout {
		private layout() {}

		public static final int main = 0x7f0a0111;
	}

	public static final class raw {
		private raw() {}

		public static final int no = 0x7f0c0004;
	}

	public static final class string {
		private string() {}

		public static final int app_name = 0x7f0d0033;
	}
}
