package com.cyvalin.uikit;

public final class R {
    private R() {}

    public static final class attr {
        public static int circleRadius = 2130903316;
        public static int drawRipple = 2130903503;
        public static int rippleWidth = 2130904068;
        public static int strokeColor = 2130904157;
        public static int strokeWidth = 2130904158;
        public static int text = 2130904211;
        public static int textColor = 2130904255;
        public static int textSize = 2130904273;
        public static int zego_uikit_type = 2130904396;

        private attr() {}
    }

    public static final class color {
        public static int zego_uikit_im_background_color = 2131034937;
        public static int zego_uikit_purple_dark = 2131034938;
        public static int zego_uikit_teal = 2131034939;
        public static int zego_uikit_teal2 = 2131034940;

        private color() {}
    }

    public static final class drawable {
        public static int zego_uikit_bg_button = 2131165818;
        public static int zego_uikit_bg_stop_share_button = 2131165819;
        public static int zego_uikit_chat_round_rect_recv = 2131165820;
        public static int zego_uikit_chat_round_rect_send = 2131165821;
        public static int zego_uikit_chat_send_fail = 2131165822;
        public static int zego_uikit_chat_send_ing = 2131165823;
        public static int zego_uikit_exit_full_screen = 2131165824;
        public static int zego_uikit_gray_round_rect = 2131165825;
        public static int zego_uikit_icon_bluetooth = 2131165826;
        public static int zego_uikit_icon_bluetooth_off = 2131165827;
        public static int zego_uikit_icon_camera_flip = 2131165828;
        public static int zego_uikit_icon_camera_state = 2131165829;
        public static int zego_uikit_icon_camera_state_off = 2131165830;
        public static int zego_uikit_icon_camera_switch = 2131165831;
        public static int zego_uikit_icon_camera_switch_off = 2131165832;
        public static int zego_uikit_icon_dialog_voice_decline = 2131165833;
        public static int zego_uikit_icon_dialog_voice_decline_pressed = 2131165834;
        public static int zego_uikit_icon_full_screen = 2131165835;
        public static int zego_uikit_icon_hangup = 2131165836;
        public static int zego_uikit_icon_member_camera = 2131165837;
        public static int zego_uikit_icon_member_camera_off = 2131165838;
        public static int zego_uikit_icon_member_mic_nor = 2131165839;
        public static int zego_uikit_icon_member_mic_off = 2131165840;
        public static int zego_uikit_icon_member_mic_speaking = 2131165841;
        public static int zego_uikit_icon_mic_state = 2131165842;
        public static int zego_uikit_icon_mic_state_off = 2131165843;
        public static int zego_uikit_icon_mic_state_wave = 2131165844;
        public static int zego_uikit_icon_mic_switch = 2131165845;
        public static int zego_uikit_icon_mic_switch_off = 2131165846;
        public static int zego_uikit_icon_nav_close = 2131165847;
        public static int zego_uikit_icon_online_video = 2131165848;
        public static int zego_uikit_icon_online_voice = 2131165849;
        public static int zego_uikit_icon_send_disable = 2131165850;
        public static int zego_uikit_icon_send_normal = 2131165851;
        public static int zego_uikit_icon_speaker = 2131165852;
        public static int zego_uikit_icon_speaker_off = 2131165853;
        public static int zego_uikit_icon_start_share = 2131165854;
        public static int zego_uikit_icon_start_share_light = 2131165855;
        public static int zego_uikit_icon_stop_share = 2131165856;
        public static int zego_uikit_icon_stop_share_dark = 2131165857;
        public static int zego_uikit_icon_stop_share_light = 2131165858;
        public static int zego_uikit_icon_wifi = 2131165859;
        public static int zego_uikit_inroom_notification_background = 2131165860;
        public static int zego_uikit_message_input_round_rect = 2131165861;
        public static int zego_uikit_rotate_drawable = 2131165862;
        public static int zego_uikit_round_rect_bg_call = 2131165863;
        public static int zego_uikit_selector_dialog_voice_decline = 2131165864;

        private drawable() {}
    }

    public static final class id {
        public static int chat_recv_icon = 2131296481;
        public static int chat_recv_message = 2131296482;
        public static int chat_recv_message_layout = 2131296483;
        public static int chat_recv_name = 2131296484;
        public static int chat_recv_status = 2131296485;
        public static int chat_recv_time = 2131296486;
        public static int chat_recv_widget = 2131296487;
        public static int chat_send_icon = 2131296488;
        public static int chat_send_message = 2131296489;
        public static int chat_send_message_layout = 2131296490;
        public static int chat_send_name = 2131296491;
        public static int chat_send_status = 2131296492;
        public static int chat_send_time = 2131296493;
        public static int chat_send_widget = 2131296494;
        public static int constraint_layout = 2131296535;
        public static int edit_message_input = 2131296621;
        public static int fixed_icon_layout = 2131296650;
        public static int fixed_more_down = 2131296651;
        public static int fixed_more_text = 2131296652;
        public static int fixed_more_up = 2131296653;
        public static int flow = 2131296656;
        public static int full_view_parent = 2131296664;
        public static int member_camera_state = 2131296817;
        public static int member_icon = 2131296818;
        public static int member_mic_state = 2131296819;
        public static int member_name = 2131296820;
        public static int send_message = 2131296993;
        public static int small_view_parent = 2131297005;
        public static int tv_inroom_message = 2131297206;

        private id() {}
    }

    public static final class layout {
        public static int zego_uikit_item_fixed_more = 2131493056;
        public static int zego_uikit_item_inroom_chat = 2131493057;
        public static int zego_uikit_item_inroom_member = 2131493058;
        public static int zego_uikit_item_inroom_message = 2131493059;
        public static int zego_uikit_layout_fixed = 2131493060;
        public static int zego_uikit_layout_message_input = 2131493061;
        public static int zego_uikit_layout_pip = 2131493062;

        private layout() {}
    }

    public static final class styleable {
        public static int[] RippleIconView = {2130903316, 2130903503, 2130904068, 2130904157, 2130904158, 2130904211,
                2130904255, 2130904273};
        public static int RippleIconView_circleRadius;
        public static int RippleIconView_drawRipple = 1;
        public static int RippleIconView_rippleWidth = 2;
        public static int RippleIconView_strokeColor = 3;
        public static int RippleIconView_strokeWidth = 4;
        public static int RippleIconView_text = 5;
        public static int RippleIconView_textColor = 6;
        public static int RippleIconView_textSize = 7;
        public static int[] ZegoStartInvitationButton = {2130904396};
        public static int ZegoStartInvitationButton_zego_uikit_type;

        private styleable() {}
    }

    public static final class xml {
        public static int provider_paths = 2132082690;

        private xml() {}
    }
}
