package com.quasalin;

public final class R {
    public final static class color {
        public static final int colorAccent = 2131427400;
        public static final int colorPrimary = 2131427401;
        public static final int colorPrimaryDark = 2131427402;
        public static final int umeng_socialize_color_group = 2131427444;
        public static final int umeng_socialize_comments_bg = 2131427445;
        public static final int umeng_socialize_divider = 2131427446;
        public static final int umeng_socialize_edit_bg = 2131427447;
        public static final int umeng_socialize_grid_divider_line = 2131427448;
        public static final int umeng_socialize_list_item_bgcolor = 2131427449;
        public static final int umeng_socialize_list_item_textcolor = 2131427450;
        public static final int umeng_socialize_shareactivity = 2131427451;
        public static final int umeng_socialize_shareactivitydefault = 2131427452;
        public static final int umeng_socialize_text_friends_list = 2131427453;
        public static final int umeng_socialize_text_share_content = 2131427454;
        public static final int umeng_socialize_text_time = 2131427455;
        public static final int umeng_socialize_text_title = 2131427456;
        public static final int umeng_socialize_text_ucenter = 2131427457;
        public static final int umeng_socialize_ucenter_bg = 2131427458;
        public static final int umeng_socialize_web_bg = 2131427459;
    }
    public final static class dimen {
        public static final int activity_horizontal_margin = 2131296273;
        public static final int activity_vertical_margin = 2131296343;
        public static final int alphabet_size = 2131296349;
        public static final int umeng_socialize_pad_window_height = 2131296361;
        public static final int umeng_socialize_pad_window_width = 2131296362;
    }
    public final static class drawable {
        public static final int umeng_socialize_back_icon = 2130837630;
        public static final int umeng_socialize_btn_bg = 2130837631;
        public static final int umeng_socialize_delete = 2130837632;
        public static final int umeng_socialize_edit_bg = 2130837633;
        public static final int umeng_socialize_share_web = 2130837634;
    }
    public final static class layout {
        public static final int umeng_socialize_oauth_dialog = 2130968642;
        public static final int umeng_socialize_share = 2130968643;
    }
    public final static class mipmap {
        public static final int ic_launcher = 2130903063;
    }
    public final static class string {
        public static final int app_name = 2131230754;
        public static final int umeng_example_home_btn_plus = 2131230789;
        public static final int umeng_socialize_cancel_btn_str = 2131230790;
        public static final int umeng_socialize_content_hint = 2131230791;
        public static final int umeng_socialize_female = 2131230792;
        public static final int umeng_socialize_mail = 2131230793;
        public static final int umeng_socialize_male = 2131230794;
        public static final int umeng_socialize_send_btn_str = 2131230795;
        public static final int umeng_socialize_share = 2131230796;
        public static final int umeng_socialize_sharetodouban = 2131230797;
        public static final int umeng_socialize_sharetolinkin = 2131230798;
        public static final int umeng_socialize_sharetorenren = 2131230799;
        public static final int umeng_socialize_sharetosina = 2131230800;
        public static final int umeng_socialize_sharetotencent = 2131230801;
        public static final int umeng_socialize_sharetotwitter = 2131230802;
        public static final int umeng_socialize_sina = 2131230803;
        public static final int umeng_socialize_sms = 2131230804;
        public static final int umeng_socialize_text_add_custom_platform = 2131230805;
        public static final int umeng_socialize_text_alipay_key = 2131230806;
        public static final int umeng_socialize_text_dingding_key = 2131230807;
        public static final int umeng_socialize_text_douban_key = 2131230808;
        public static final int umeng_socialize_text_dropbox_key = 2131230809;
        public static final int umeng_socialize_text_evernote_key = 2131230810;
        public static final int umeng_socialize_text_facebook_key = 2131230811;
        public static final int umeng_socialize_text_facebookmessager_key = 2131230812;
        public static final int umeng_socialize_text_flickr_key = 2131230813;
        public static final int umeng_socialize_text_foursquare_key = 2131230814;
        public static final int umeng_socialize_text_googleplus_key = 2131230815;
        public static final int umeng_socialize_text_instagram_key = 2131230816;
        public static final int umeng_socialize_text_kakao_key = 2131230817;
        public static final int umeng_socialize_text_laiwangdynamic_key = 2131230818;
        public static final int umeng_socialize_text_line_key = 2131230819;
        public static final int umeng_socialize_text_linkedin_key = 2131230820;
        public static final int umeng_socialize_text_more_key = 2131230821;
        public static final int umeng_socialize_text_pinterest_key = 2131230822;
        public static final int umeng_socialize_text_pocket_key = 2131230823;
        public static final int umeng_socialize_text_qq_key = 2131230824;
        public static final int umeng_socialize_text_qq_zone_key = 2131230825;
        public static final int umeng_socialize_text_renren_key = 2131230826;
        public static final int umeng_socialize_text_sina_key = 2131230827;
        public static final int umeng_socialize_text_tencent_key = 2131230828;
        public static final int umeng_socialize_text_tumblr_key = 2131230829;
        public static final int umeng_socialize_text_twitter_key = 2131230830;
        public static final int umeng_socialize_text_vkontakte_key = 2131230831;
        public static final int umeng_socialize_text_waitting_share = 2131230832;
        public static final int umeng_socialize_text_weixin_circle_key = 2131230833;
        public static final int umeng_socialize_text_weixin_fav_key = 2131230834;
        public static final int umeng_socialize_text_weixin_key = 2131230835;
        public static final int umeng_socialize_text_wenxin_fav = 2131230836;
        public static final int umeng_socialize_text_whatsapp_key = 2131230837;
        public static final int umeng_socialize_text_ydnote_key = 2131230838;
        public static final int umeng_socialize_text_yixin_key = 2131230839;
        public static final int umeng_socialize_text_yixincircle_key = 2131230840;
    }
    public final static class style {
        public static final int ACPLDialog = 2131361938;
        public static final int Theme_UMDefault = 2131362055;
        public static final int Theme_UMDialog = 2131362056;
        public static final int umeng_socialize_action_bar_item_im = 2131362141;
        public static final int umeng_socialize_action_bar_item_tv = 2131362142;
        public static final int umeng_socialize_action_bar_itemlayout = 2131362143;
        public static final int umeng_socialize_divider = 2131362144;
        public static final int umeng_socialize_edit_padding = 2131362145;
        public static final int umeng_socialize_list_item = 2131362146;
        public static final int umeng_socialize_popup_dialog = 2131362147;
    }
    public final static class id {
        public static final int umeng_back = 2131558620;
        public static final int umeng_del = 2131558634;
        public static final int umeng_image_edge = 2131558632;
        public static final int umeng_share_btn = 2131558621;
        public static final int umeng_share_icon = 2131558633;
        public static final int umeng_socialize_follow = 2131558622;
        public static final int umeng_socialize_follow_check = 2131558623;
        public static final int umeng_socialize_share_bottom_area = 2131558630;
        public static final int umeng_socialize_share_edittext = 2131558628;
        public static final int umeng_socialize_share_titlebar = 2131558627;
        public static final int umeng_socialize_share_word_num = 2131558629;
        public static final int umeng_socialize_titlebar = 2131558618;
        public static final int umeng_title = 2131558619;
        public static final int umeng_web_title = 2131558631;
        public static final int progress_bar_parent = 2131558625;
        public static final int webView = 2131558624;
        public static final int root = 2131558626;
    }
}
