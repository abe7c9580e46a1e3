package com.mivotro.newton.framework.image;

public final class R {

    private R() {
    }

    public static final class color {
        public static final int background_body = 2131034134;
        public static final int background_head = 2131034137;
        public static final int black = 2131034143;
        public static final int blue = 2131034144;
        public static final int blue_dark = 2131034147;
        public static final int collection_file_size_color = 2131034178;
        public static final int collectionlabel = 2131034179;
        public static final int color_58 = 2131034183;
        public static final int color_9 = 2131034184;
        public static final int color_f7 = 2131034185;
        public static final int color_online = 2131034186;
        public static final int dialog_message_text = 2131034212;
        public static final int dialog_title_text = 2131034213;
        public static final int divider = 2131034218;
        public static final int gray = 2131034223;
        public static final int green = 2131034230;
        public static final int green_dark = 2131034231;
        public static final int grey = 2131034232;
        public static final int orange = 2131034273;
        public static final int red = 2131034291;
        public static final int red_dark = 2131034294;
        public static final int transparent = 2131034338;
        public static final int white = 2131034358;
        public static final int yellow = 2131034359;

        private color() {
        }
    }

    public static final class drawable {

        public static final int bg_record_button = 2131165330;

        public static final int bg_stoke_rectangle = 2131165337;

        public static final int bg_stoke_rounded_rectangle = 2131165338;

        public static final int bg_stoke_rounded_rectangle2 = 2131165339;

        public static final int bg_white_rounded_4_no_stroke = 2131165347;

        public static final int bg_white_rounded_4_orange_stroke = 2131165348;

        public static final int bg_white_rounded_no_stroke = 2131165349;

        public static final int btn_append_normal = 2131165360;

        public static final int btn_back_normal = 2131165361;

        public static final int btn_call_normal = 2131165365;

        public static final int btn_check_box_enabled_checked_blue = 2131165366;

        public static final int btn_check_box_enabled_unchecked_blue = 2131165367;

        public static final int btn_choose_pic_normal = 2131165368;

        public static final int btn_close_normal = 2131165369;

        public static final int btn_comment_normal = 2131165370;

        public static final int btn_delete_normal = 2131165371;

        public static final int btn_more_normal = 2131165372;

        public static final int btn_more_normal_with_indicator = 2131165373;

        public static final int btn_pressed = 2131165376;

        public static final int btn_radio_checked = 2131165377;

        public static final int btn_radio_unchecked = 2131165378;

        public static final int btn_search_normal = 2131165382;

        public static final int btn_switch_off = 2131165383;

        public static final int btn_switch_on = 2131165384;

        public static final int check_box_checked = 2131165401;

        public static final int close_btn = 2131165404;

        public static final int ic_add = 2131167095;

        public static final int ic_add_pic = 2131167096;

        public static final int ic_arrow_down = 2131167106;

        public static final int ic_arrow_left = 2131167107;

        public static final int ic_arrow_right_normal = 2131167108;

        public static final int ic_arrow_right_pressed = 2131167109;

        public static final int ic_arrow_up = 2131167110;

        public static final int ic_back_white = 2131167112;

        public static final int ic_clear = 2131167124;

        public static final int ic_erreo_white = 2131167153;

        public static final int ic_heart_gray = 2131167170;

        public static final int ic_heart_red = 2131167171;

        public static final int ic_launcher = 2131167188;

        public static final int ic_refresh_white = 2131167234;

        public static final int ic_setting_white = 2131167241;

        public static final int ic_success = 2131167260;

        public static final int ic_success_white = 2131167261;

        public static final int ic_tab_indicator_selected = 2131167263;

        public static final int ic_user = 2131167275;

        public static final int ic_warnning = 2131167277;

        public static final int ic_widget = 2131167284;

        public static final int ic_wx = 2131167285;

        public static final int indicator_gray = 2131167330;

        public static final int indicator_red = 2131167331;

        public static final int loading_2 = 2131167342;

        public static final int my_default_img = 2131167367;

        public static final int normal_bg_record_button = 2131167378;

        public static final int pressed_bg_record_button = 2131167419;

        public static final int progress_circle = 2131167420;

        public static final int shape_round_corner_black = 2131167469;

        public static final int shape_round_corner_blue_bg = 2131167470;

        public static final int shape_round_corner_blue_light_bg = 2131167471;

        public static final int shape_round_corner_gray_bg = 2131167472;

        public static final int shape_round_corner_gray_dark_bg = 2131167473;

        public static final int shape_round_corner_orange_bg = 2131167474;

        public static final int shape_round_corner_red_bg = 2131167475;

        public static final int shape_round_corner_white_bg = 2131167476;

        public static final int shape_rounded_rectangle_solid_gray = 2131167477;

        public static final int shape_rounded_rectangle_stoke_gray = 2131167478;

        public static final int shape_white_bg = 2131167479;

        public static final int state_list_edit_text_rectangle_white = 2131167507;

        public static final int state_list_rectangle_solid_white = 2131167508;

        public static final int state_list_rectangle_transparent = 2131167509;

        public static final int state_list_rounded_rectangle_solid_blue = 2131167511;

        public static final int state_list_rounded_rectangle_solid_gray = 2131167512;

        public static final int state_list_rounded_rectangle_solid_gray_checkable = 2131167513;

        public static final int state_list_rounded_rectangle_solid_yellow = 2131167514;

        public static final int state_list_rounded_rectangle_stoke_2px_yellow = 2131167515;

        public static final int state_list_rounded_rectangle_stoke_gray = 2131167516;

        public static final int state_list_rounded_rectangle_stoke_yellow = 2131167517;

        public static final int user_icon_default = 2131167580;

        private drawable() {
        }
    }

    public static final class layout {

        public static final int main = 2131362065;

        private layout() {
        }
    }

    public static final class raw {

        public static final int no = 2131492868;

        private raw() {
        }
    }

    public static final class string {

        public static final int app_name = 2131558451;

        private string() {
        }
    }
}
