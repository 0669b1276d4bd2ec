package com.cyvalin.uikit.prebuilt.call;

public final class R {

    private R() {
    }

    /**
     * <p>You can use this object to access all defined colors</p>
     */
    public static final class color {
        private color() {
        }

        public static int call_notification_answer_color = 2131034155;

        public static int call_notification_decline_color = 2131034156;

        public static int notification_action_color_filter = 2131034893;

        public static int notification_icon_bg_color = 2131034894;
    }

    /**
     * <p>You can use this object to access all defined drawables</p>
     */
    public static final class drawable {
        private drawable() {
        }

        public static int call_background_bottom_menubar = 2131165332;

        public static int call_background_chat = 2131165333;

        public static int call_background_memberlist = 2131165334;

        public static int call_background_video_foreground = 2131165335;

        public static int call_icon_beauty_effect = 2131165336;

        public static int call_icon_chat_normal = 2131165337;

        public static int call_icon_dialog_video_accept = 2131165338;

        public static int call_icon_dialog_video_accept_pressed = 2131165339;

        public static int call_icon_dialog_voice_accept = 2131165340;

        public static int call_icon_dialog_voice_accept_pressed = 2131165341;

        public static int call_icon_down = 2131165342;

        public static int call_icon_member_normal = 2131165343;

        public static int call_icon_minimal = 2131165344;

        public static int call_icon_more = 2131165345;

        public static int call_icon_more_off = 2131165346;

        public static int call_icon_phone = 2131165347;

        public static int call_icon_top_back = 2131165348;

        public static int call_icon_top_bluetooth = 2131165349;

        public static int call_icon_top_camera_normal = 2131165350;

        public static int call_icon_top_camera_off = 2131165351;

        public static int call_icon_top_camera_switch = 2131165352;

        public static int call_icon_top_chat = 2131165353;

        public static int call_icon_top_leave = 2131165354;

        public static int call_icon_top_member_normal = 2131165355;

        public static int call_icon_top_mic_normal = 2131165356;

        public static int call_icon_top_mic_off = 2131165357;

        public static int call_icon_top_more = 2131165358;

        public static int call_icon_top_share = 2131165359;

        public static int call_icon_top_speaker_close = 2131165360;

        public static int call_icon_top_speaker_normal = 2131165361;

        public static int call_img_bg = 2131165362;

        public static int call_selector_dialog_video_accept = 2131165363;

        public static int call_selector_dialog_voice_accept = 2131165364;

        public static int google_ic_call_answer = 2131165657;

        public static int google_ic_call_answer_low = 2131165658;

        public static int google_ic_call_answer_video = 2131165659;

        public static int google_ic_call_answer_video_low = 2131165660;

        public static int google_ic_call_decline = 2131165661;

        public static int google_ic_call_decline_low = 2131165662;

        public static int google_notification_bg = 2131165663;

        public static int google_notification_bg_low = 2131165664;

        public static int google_notification_icon_background = 2131165665;

        public static int google_notification_tile_bg = 2131165666;

        public static int google_smallicon_notification_background = 2131165667;

        public static int notification_template_icon_bg = 2131165780;

        public static int notification_template_icon_low_bg = 2131165781;
    }

    /**
     * <p>You can use this object to access all defined IDs</p>
     */
    public static final class id {
        private id() {
        }

        public static int avcontainer = 2131296416;

        public static int bottom_menu_bar = 2131296424;

        public static int call_fragment_container = 2131296444;

        public static int call_room_foreground_parent = 2131296445;

        public static int call_state_text = 2131296446;

        public static int call_state_text2 = 2131296447;

        public static int call_user_custom_icon = 2131296448;

        public static int call_user_icon = 2131296449;

        public static int call_user_name = 2131296450;

        public static int call_waiting_accept = 2131296451;

        public static int call_waiting_accept_text = 2131296452;

        public static int call_waiting_cancel = 2131296453;

        public static int call_waiting_refuse = 2131296454;

        public static int call_waiting_refuse_text = 2131296455;

        public static int camera_switch = 2131296456;

        public static int chat_split_line = 2131296495;

        public static int custom_icon = 2131296549;

        public static int dialog_call_accept = 2131296566;

        public static int dialog_call_custom_icon = 2131296567;

        public static int dialog_call_decline = 2131296568;

        public static int dialog_call_icon = 2131296569;

        public static int dialog_call_name = 2131296570;

        public static int dialog_call_type = 2131296571;

        public static int dialog_receive_call = 2131296572;

        public static int foreground_camera = 2131296657;

        public static int foreground_mic = 2131296658;

        public static int foreground_textview = 2131296659;

        public static int inroom_chat_down = 2131296747;

        public static int inroom_chat_input = 2131296748;

        public static int inroom_chat_layout = 2131296749;

        public static int inroom_chat_title = 2131296750;

        public static int inroom_chat_view = 2131296751;

        public static int member_camera_state = 2131296817;

        public static int member_icon = 2131296818;

        public static int member_mic_state = 2131296819;

        public static int member_name = 2131296820;

        public static int memberlist = 2131296821;

        public static int memberlist_down = 2131296822;

        public static int memberlist_layout = 2131296823;

        public static int memberlist_title = 2131296824;

        public static int mini_view_audio_parent = 2131296829;

        public static int mini_view_icon = 2131296830;

        public static int mini_view_text = 2131296831;

        public static int mini_view_video_large = 2131296832;

        public static int mini_view_video_parent = 2131296833;

        public static int mini_view_video_small = 2131296834;

        public static int texture_view = 2131297177;

        public static int time_elapsed = 2131297179;

        public static int title_split_line = 2131297182;

        public static int top_menu_bar = 2131297187;
    }

    /**
     * <p>You can use this object to access all defined layouts</p>
     */
    public static final class layout {
        private layout() {
        }

        public static int call_activity_prebuilt = 2131492919;

        public static int call_dialog_invitation = 2131492920;

        public static int call_fragment_call = 2131492921;

        public static int call_item_inroom_member = 2131492922;

        public static int call_layout_incoming = 2131492923;

        public static int call_layout_inroom_chat = 2131492924;

        public static int call_layout_memberlist = 2131492925;

        public static int call_layout_mini_view = 2131492926;

        public static int call_layout_notification_small = 2131492927;

        public static int call_layout_outgoing = 2131492928;

        public static int call_layout_video_foreground = 2131492929;

        public static int call_layout_waiting = 2131492930;
    }

    /**
     * <p>You can use this object to access all defined raw resources</p>
     */
    public static final class raw {
        private raw() {
        }

        public static int zego_incoming = 2131820583;

        public static int zego_outgoing = 2131820584;
    }

    /**
     * <p>You can use this object to access all defined strings</p>
     */
    public static final class string {
        private string() {
        }

        public static int call_notification_answer_action = 2131886116;

        public static int call_notification_answer_video_action = 2131886117;

        public static int call_notification_decline_action = 2131886118;

        public static int call_notification_hang_up_action = 2131886119;

        public static int call_notification_incoming_text = 2131886120;

        public static int call_notification_ongoing_text = 2131886121;

        public static int call_notification_screening_text = 2131886122;

        public static int call_page_action_accept = 2131886123;

        public static int call_page_action_decline = 2131886124;

        public static int status_bar_notification_info_overflow = 2131886288;
    }

    /**
     * <p>You can use this object to access all defined styles</p>
     */
    public static final class style {
        private style() {
        }

        public static int Call_TransparentDialog = 2131951904;

        public static int Theme_AppCompat_Translucent = 2131952172;
    }
}
