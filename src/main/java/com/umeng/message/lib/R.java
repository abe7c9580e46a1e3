package com.umeng.message.lib;

public final class R {

    public static final class color {
        public static final int vk_black = 2131034345;
        public static final int vk_black_pressed = 2131034346;
        public static final int vk_clear = 2131034347;
        public static final int vk_color = 2131034348;
        public static final int vk_grey_color = 2131034349;
        public static final int vk_light_color = 2131034350;
        public static final int vk_share_blue_color = 2131034351;
        public static final int vk_share_gray_line = 2131034352;
        public static final int vk_share_link_color = 2131034353;
        public static final int vk_share_link_title_color = 2131034354;
        public static final int vk_share_top_blue_color = 2131034355;
        public static final int vk_white = 2131034356;

        private color() {
        }
    }

    public static final class dimen {
        public static final int vk_share_dialog_padding = 2131100722;
        public static final int vk_share_dialog_padding_top = 2131100723;
        public static final int vk_share_dialog_view_padding = 2131100724;
        public static final int vk_share_link_top_margin = 2131100725;
        public static final int vk_share_send_text_size = 2131100726;
        public static final int vk_share_settings_button_min_height = 2131100727;
        public static final int vk_share_title_link_host_size = 2131100728;
        public static final int vk_share_title_link_title_size = 2131100729;
        public static final int vk_share_title_text_size = 2131100730;
        public static final int vk_share_top_button_padding_left = 2131100731;
        public static final int vk_share_top_button_padding_right = 2131100732;
        public static final int vk_share_top_image_margin = 2131100733;
        public static final int vk_share_top_line_margin = 2131100734;
        public static final int vk_share_top_panel_height = 2131100735;
        public static final int vk_share_top_title_margin = 2131100736;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int com_facebook_close = 2131165409;
        public static final int ic_ab_app = 2131167090;
        public static final int ic_ab_done = 2131167091;
        public static final int umeng_socialize_alipay = 2131167533;
        public static final int umeng_socialize_back_icon = 2131167534;
        public static final int umeng_socialize_btn_bg = 2131167535;
        public static final int umeng_socialize_copy = 2131167536;
        public static final int umeng_socialize_copyurl = 2131167537;
        public static final int umeng_socialize_delete = 2131167538;
        public static final int umeng_socialize_ding = 2131167539;
        public static final int umeng_socialize_douban = 2131167540;
        public static final int umeng_socialize_dropbox = 2131167541;
        public static final int umeng_socialize_edit_bg = 2131167542;
        public static final int umeng_socialize_evernote = 2131167543;
        public static final int umeng_socialize_facebook = 2131167544;
        public static final int umeng_socialize_fav = 2131167545;
        public static final int umeng_socialize_fbmessage = 2131167546;
        public static final int umeng_socialize_flickr = 2131167547;
        public static final int umeng_socialize_foursquare = 2131167548;
        public static final int umeng_socialize_gmail = 2131167549;
        public static final int umeng_socialize_google = 2131167550;
        public static final int umeng_socialize_instagram = 2131167551;
        public static final int umeng_socialize_kakao = 2131167552;
        public static final int umeng_socialize_laiwang = 2131167553;
        public static final int umeng_socialize_laiwang_dynamic = 2131167554;
        public static final int umeng_socialize_line = 2131167555;
        public static final int umeng_socialize_linkedin = 2131167556;
        public static final int umeng_socialize_menu_default = 2131167557;
        public static final int umeng_socialize_more = 2131167558;
        public static final int umeng_socialize_pinterest = 2131167559;
        public static final int umeng_socialize_pocket = 2131167560;
        public static final int umeng_socialize_qq = 2131167561;
        public static final int umeng_socialize_qzone = 2131167562;
        public static final int umeng_socialize_renren = 2131167563;
        public static final int umeng_socialize_share_music = 2131167564;
        public static final int umeng_socialize_share_video = 2131167565;
        public static final int umeng_socialize_share_web = 2131167566;
        public static final int umeng_socialize_sina = 2131167567;
        public static final int umeng_socialize_sms = 2131167568;
        public static final int umeng_socialize_tumblr = 2131167569;
        public static final int umeng_socialize_twitter = 2131167570;
        public static final int umeng_socialize_tx = 2131167571;
        public static final int umeng_socialize_wechat = 2131167572;
        public static final int umeng_socialize_whatsapp = 2131167573;
        public static final int umeng_socialize_wxcircle = 2131167574;
        public static final int umeng_socialize_yixin = 2131167575;
        public static final int umeng_socialize_yixin_circle = 2131167576;
        public static final int umeng_socialize_ynote = 2131167577;
        public static final int vk_clear_shape = 2131167587;
        public static final int vk_gray_transparent_shape = 2131167588;
        public static final int vk_icon = 2131167589;
        public static final int vk_share_send_button_background = 2131167590;

        private drawable() {
        }
    }

    public static final class id {
        public static final int attachmentLinkLayout = 2131230861;
        public static final int captchaAnswer = 2131230938;
        public static final int captcha_container = 2131230939;
        public static final int com_facebook_fragment_container = 2131230992;
        public static final int com_facebook_login_activity_progress_bar = 2131230993;
        public static final int copyUrl = 2131231003;
        public static final int imageView = 2131231418;
        public static final int imagesContainer = 2131231427;
        public static final int imagesScrollView = 2131231428;
        public static final int linkHost = 2131231580;
        public static final int linkTitle = 2131231581;
        public static final int notification_bar_image = 2131231713;
        public static final int notification_large_icon1 = 2131231714;
        public static final int notification_large_icon2 = 2131231715;
        public static final int notification_text = 2131231716;
        public static final int notification_title = 2131231717;
        public static final int postContentLayout = 2131231764;
        public static final int postSettingsLayout = 2131231765;
        public static final int progress = 2131231776;
        public static final int progressBar = 2131231777;
        public static final int progress_bar = 2131231779;
        public static final int progress_bar_parent = 2131231780;
        public static final int root = 2131231855;
        public static final int sendButton = 2131231902;
        public static final int sendButtonLayout = 2131231903;
        public static final int sendProgress = 2131231904;
        public static final int shareText = 2131231938;
        public static final int socialize_image_view = 2131231976;
        public static final int socialize_text_view = 2131231977;
        public static final int topBarLayout = 2131232073;
        public static final int umeng_back = 2131232148;
        public static final int umeng_del = 2131232149;
        public static final int umeng_image_edge = 2131232150;
        public static final int umeng_share_btn = 2131232151;
        public static final int umeng_share_icon = 2131232152;
        public static final int umeng_socialize_follow = 2131232153;
        public static final int umeng_socialize_follow_check = 2131232154;
        public static final int umeng_socialize_share_bottom_area = 2131232155;
        public static final int umeng_socialize_share_edittext = 2131232156;
        public static final int umeng_socialize_share_titlebar = 2131232157;
        public static final int umeng_socialize_share_word_num = 2131232158;
        public static final int umeng_socialize_titlebar = 2131232159;
        public static final int umeng_title = 2131232160;
        public static final int umeng_web_title = 2131232161;
        public static final int upush_notification1 = 2131232173;
        public static final int upush_notification2 = 2131232174;
        public static final int webView = 2131232247;
        public static final int webview = 2131232250;

        private id() {
        }
    }

    public static final class layout {
        public static final int com_facebook_activity_layout = 2131361943;
        public static final int com_facebook_login_fragment = 2131361944;
        public static final int socialize_share_menu_item = 2131362116;
        public static final int umeng_socialize_activity_kakao_webview = 2131362125;
        public static final int umeng_socialize_oauth_dialog = 2131362126;
        public static final int umeng_socialize_share = 2131362127;
        public static final int upush_bar_image_notification = 2131362128;
        public static final int upush_notification = 2131362129;
        public static final int vk_captcha_dialog = 2131362137;
        public static final int vk_open_auth_dialog = 2131362138;
        public static final int vk_share_dialog = 2131362139;

        private layout() {
        }
    }

    public static final class string {
        public static final int com_facebook_dialogloginactivity_ok_button = 2131558475;
        public static final int com_facebook_image_download_unknown_error = 2131558476;
        public static final int com_facebook_internet_permission_error_message = 2131558477;
        public static final int com_facebook_internet_permission_error_title = 2131558478;
        public static final int com_facebook_like_button_liked = 2131558479;
        public static final int com_facebook_like_button_not_liked = 2131558480;
        public static final int com_facebook_loading = 2131558481;
        public static final int com_facebook_loginview_cancel_action = 2131558482;
        public static final int com_facebook_loginview_log_in_button = 2131558483;
        public static final int com_facebook_loginview_log_in_button_long = 2131558484;
        public static final int com_facebook_loginview_log_out_action = 2131558485;
        public static final int com_facebook_loginview_log_out_button = 2131558486;
        public static final int com_facebook_loginview_logged_in_as = 2131558487;
        public static final int com_facebook_loginview_logged_in_using_facebook = 2131558488;
        public static final int com_facebook_requesterror_password_changed = 2131558489;
        public static final int com_facebook_requesterror_permissions = 2131558490;
        public static final int com_facebook_requesterror_reconnect = 2131558491;
        public static final int com_facebook_send_button_text = 2131558492;
        public static final int com_facebook_share_button_text = 2131558493;
        public static final int com_facebook_tooltip_default = 2131558494;
        public static final int foursquare_content = 2131558525;
        public static final int foursquare_no_client = 2131558526;
        public static final int foursquare_showword = 2131558527;
        public static final int kakao_content = 2131558541;
        public static final int kakao_no_client = 2131558542;
        public static final int kakao_no_content = 2131558543;
        public static final int kakao_showword = 2131558544;
        public static final int messenger_send_button_text = 2131558549;
        public static final int umeng_socialize_sharetodouban = 2131558733;
        public static final int umeng_socialize_sharetolinkin = 2131558734;
        public static final int umeng_socialize_sharetorenren = 2131558735;
        public static final int umeng_socialize_sharetosina = 2131558736;
        public static final int umeng_socialize_sharetotencent = 2131558737;
        public static final int umeng_socialize_sharetotwitter = 2131558738;
        public static final int vk_enter_captcha_text = 2131558744;
        public static final int vk_name = 2131558745;
        public static final int vk_new_message_text = 2131558746;
        public static final int vk_new_post_settings = 2131558747;
        public static final int vk_retry = 2131558748;
        public static final int vk_send = 2131558749;
        public static final int vk_share = 2131558750;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_UMDefault = 2131624218;
        public static final int VKAlertDialog = 2131624225;
        public static final int VK_Transparent = 2131624224;
        public static final int umeng_socialize_popup_dialog = 2131624322;

        private style() {
        }
    }

    private R() {
    }
}
