package com.lorlato.karampoojaastrologers;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int addimg = 2131165304;
        public static int arrow_back = 2131165305;
        public static int banner_login = 2131165308;
        public static int bg_language_chip = 2131165309;
        public static int bg_selected = 2131165317;
        public static int bg_unselected = 2131165318;
        public static int bottom_shop_icon = 2131165319;
        public static int bt_white_tilt_stroke = 2131165320;
        public static int bxs_calendar = 2131165329;
        public static int calendar_date = 2131165330;
        public static int call_add = 2131165331;
        public static int chat_msg_bg = 2131165366;
        public static int cloud_server = 2131165367;
        public static int contact_us_icon = 2131165387;
        public static int contactus_icon = 2131165388;
        public static int diksha_bottom_icon = 2131165400;
        public static int diksha_icon = 2131165401;
        public static int edit_active_status = 2131165402;
        public static int edit_icon = 2131165403;
        public static int edit_pooja = 2131165404;
        public static int edit_price = 2131165405;
        public static int edit_user = 2131165406;
        public static int faqs_icon = 2131165407;
        public static int gridicons_dropdown = 2131165670;
        public static int headphone = 2131165671;
        public static int help_support_icon = 2131165672;
        public static int home_bottom_icon = 2131165673;
        public static int ic_launcher_background = 2131165686;
        public static int ic_launcher_foreground = 2131165687;
        public static int ic_outline_plus = 2131165695;
        public static int img = 2131165697;
        public static int left_price_icon = 2131165699;
        public static int legality_icon = 2131165700;
        public static int logo = 2131165701;
        public static int logo_circle = 2131165702;
        public static int logout_icon = 2131165703;
        public static int material_symbols_done = 2131165725;
        public static int menu_icon = 2131165726;
        public static int messages_icon = 2131165727;
        public static int mobile_update = 2131165728;
        public static int money_in_out = 2131165729;
        public static int more_icon = 2131165730;
        public static int msg_send_icon = 2131165731;
        public static int my_wallet = 2131165769;
        public static int order_history = 2131165784;
        public static int otp_logo = 2131165785;
        public static int otpview_bg = 2131165786;
        public static int payment_fail_icon = 2131165787;
        public static int pen_edit = 2131165788;
        public static int phonenumberlayout = 2131165794;
        public static int pooja_bottom_icon = 2131165795;
        public static int pooja_icon = 2131165796;
        public static int pooja_image = 2131165797;
        public static int pooja_user_bg = 2131165798;
        public static int privacy_policy_icon = 2131165799;
        public static int process = 2131165800;
        public static int profile_bottom_icon = 2131165801;
        public static int refund_policy = 2131165802;
        public static int remove_account = 2131165803;
        public static int right_price_icon = 2131165804;
        public static int telephone_call = 2131165805;
        public static int terms_and_conditions = 2131165806;
        public static int test2_img = 2131165807;
        public static int test_imgg1 = 2131165808;
        public static int thumb_selector = 2131165810;
        public static int track_selector = 2131165813;
        public static int turn_off = 2131165814;
        public static int twoside_round = 2131165815;
        public static int user_information = 2131165816;
        public static int whatsapp_icon = 2131165817;

        private drawable() {
        }
    }

    public static final class layout {
        public static int account_block_dialog = 2131492892;
        public static int activity_active_status = 2131492893;
        public static int activity_change_price = 2131492894;
        public static int activity_chatting = 2131492895;
        public static int activity_contact_us = 2131492896;
        public static int activity_edit_pooja = 2131492897;
        public static int activity_edit_profile = 2131492898;
        public static int activity_home = 2131492899;
        public static int activity_incoming_call = 2131492900;
        public static int activity_language = 2131492901;
        public static int activity_login = 2131492902;
        public static int activity_main = 2131492903;
        public static int activity_more_info = 2131492904;
        public static int activity_orders_history = 2131492905;
        public static int activity_otp = 2131492906;
        public static int activity_pictures = 2131492907;
        public static int activity_pooja_reg = 2131492908;
        public static int activity_pricing = 2131492909;
        public static int activity_process = 2131492910;
        public static int activity_register = 2131492911;
        public static int activity_shop2 = 2131492912;
        public static int activity_shop_category = 2131492913;
        public static int activity_skills = 2131492914;
        public static int activity_web = 2131492915;
        public static int activity_withdraws = 2131492916;
        public static int app_update_diaog = 2131492917;
        public static int bottomsheet_birth_details = 2131492918;
        public static int chat_end_layout = 2131492931;
        public static int chat_item_layout = 2131492932;
        public static int confirmation_dialog = 2131492933;
        public static int diksha_pending_layout = 2131492950;
        public static int diksha_shedule_layout = 2131492951;
        public static int drawer_header = 2131492952;
        public static int edit_profile_list_sheet = 2131492953;
        public static int edit_profile_text_sheet = 2131492954;
        public static int fragment_diksha = 2131492956;
        public static int fragment_diksha_pending = 2131492957;
        public static int fragment_diksha_shchedule = 2131492958;
        public static int fragment_home = 2131492959;
        public static int fragment_pooja = 2131492960;
        public static int fragment_profile = 2131492961;
        public static int item_language_chip = 2131492965;
        public static int item_setting = 2131492966;
        public static int language_item = 2131492967;
        public static int logout_dialog = 2131492972;
        public static int message_product_layout = 2131492992;
        public static int message_recieve_layout = 2131492993;
        public static int message_sent_layout = 2131492994;
        public static int orders_history_layout = 2131493042;
        public static int pooja_layout = 2131493046;
        public static int server_down_dialog = 2131493050;
        public static int shedule_time_dialog = 2131493051;
        public static int shop2_item_layout = 2131493052;
        public static int trending_remidies_layout = 2131493054;
        public static int withdraw_history_layout = 2131493055;

        private layout() {
        }
    }

    public static final class font {
        public static int open_sans = 2131230720;
        public static int playfair = 2131230721;
        public static int playfair_medium = 2131230722;
        public static int roboto = 2131230723;
        public static int roboto_bold = 2131230724;
        public static int roboto_medium = 2131230725;

        private font() {
        }
    }

    public static final class menu {
        public static int drawer_menu = 2131623936;
        public static int my_navigation_items = 2131623937;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_foreground = 2131689473;
        public static int ic_launcher_round = 2131689474;

        private mipmap() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2132082688;
        public static int data_extraction_rules = 2132082689;

        private xml() {
        }
    }

    public static final class id {
        public static int action_diksha = 2131296383;
        public static int action_home = 2131296385;
        public static int action_pooja = 2131296392;
        public static int action_profile = 2131296393;
        public static int btnCancel = 2131296429;
        public static int btnCustom = 2131296430;
        public static int btnLast30 = 2131296431;
        public static int btnLast7 = 2131296432;
        public static int btnOk = 2131296433;
        public static int btnRetry = 2131296434;
        public static int btnToday = 2131296435;
        public static int btnUpdate = 2131296436;
        public static int button = 2131296437;
        public static int button_otp = 2131296439;
        public static int button_otp2 = 2131296440;
        public static int button_otp3 = 2131296441;
        public static int cardBook = 2131296459;
        public static int cardView = 2131296460;
        public static int cardView11 = 2131296461;
        public static int cardView2 = 2131296462;
        public static int cardView3 = 2131296463;
        public static int cardView4 = 2131296464;
        public static int cardView5 = 2131296465;
        public static int cardView6 = 2131296466;
        public static int cardView7 = 2131296467;
        public static int cardView8 = 2131296468;
        public static int cardWithdraw = 2131296470;
        public static int ccp = 2131296472;
        public static int chipGroupLanguages = 2131296498;
        public static int consDising = 2131296509;
        public static int consMAin = 2131296510;
        public static int consMain = 2131296511;
        public static int consShedule = 2131296512;
        public static int constraintLayout = 2131296514;
        public static int constraintLayout10 = 2131296515;
        public static int constraintLayout11 = 2131296516;
        public static int constraintLayout12 = 2131296517;
        public static int constraintLayout13 = 2131296518;
        public static int constraintLayout14 = 2131296519;
        public static int constraintLayout15 = 2131296520;
        public static int constraintLayout17 = 2131296521;
        public static int constraintLayout2 = 2131296522;
        public static int constraintLayout3 = 2131296523;
        public static int constraintLayout4 = 2131296524;
        public static int constraintLayout4I = 2131296525;
        public static int constraintLayout4L = 2131296526;
        public static int constraintLayout4S = 2131296527;
        public static int constraintLayout4b = 2131296528;
        public static int constraintLayout4e = 2131296529;
        public static int constraintLayout5 = 2131296530;
        public static int constraintLayout6 = 2131296531;
        public static int constraintLayout7 = 2131296532;
        public static int constraintLayout8 = 2131296533;
        public static int constraintLayout9 = 2131296534;
        public static int dateFilterGroup = 2131296552;
        public static int divider = 2131296580;
        public static int divider10 = 2131296581;
        public static int divider11 = 2131296582;
        public static int divider2 = 2131296583;
        public static int divider3 = 2131296584;
        public static int divider4 = 2131296585;
        public static int divider6 = 2131296586;
        public static int divider9 = 2131296587;
        public static int drawerLayout = 2131296596;
        public static int editTextPhone = 2131296603;
        public static int editTextText = 2131296604;
        public static int editTextText2 = 2131296605;
        public static int editTextText2a = 2131296606;
        public static int editTextText2b = 2131296607;
        public static int editTextText2c = 2131296608;
        public static int editTextText2x = 2131296609;
        public static int editTextText3 = 2131296610;
        public static int editTextText3x = 2131296611;
        public static int editTextText3xI = 2131296612;
        public static int editTextText3xL = 2131296613;
        public static int editTextText3xS = 2131296614;
        public static int editTextText3xb = 2131296615;
        public static int editTextText3xe = 2131296616;
        public static int editTextText5 = 2131296617;
        public static int editTextTextMultiLine2 = 2131296618;
        public static int editTextTextx = 2131296619;
        public static int etAudioPrice = 2131296632;
        public static int etChatPrice = 2131296633;
        public static int etVideoPrice = 2131296634;
        public static int fragmentContainer = 2131296661;
        public static int imageView = 2131296689;
        public static int imageView10 = 2131296690;
        public static int imageView11 = 2131296691;
        public static int imageView12 = 2131296692;
        public static int imageView13 = 2131296693;
        public static int imageView14 = 2131296694;
        public static int imageView15 = 2131296695;
        public static int imageView16 = 2131296696;
        public static int imageView17 = 2131296697;
        public static int imageView18 = 2131296698;
        public static int imageView19 = 2131296699;
        public static int imageView19r = 2131296700;
        public static int imageView2 = 2131296701;
        public static int imageView20 = 2131296702;
        public static int imageView21 = 2131296703;
        public static int imageView22 = 2131296704;
        public static int imageView22Audio = 2131296705;
        public static int imageView22Chat = 2131296706;
        public static int imageView22Video = 2131296707;
        public static int imageView22audio = 2131296708;
        public static int imageView22video = 2131296709;
        public static int imageView23 = 2131296710;
        public static int imageView24 = 2131296711;
        public static int imageView25 = 2131296712;
        public static int imageView25Audio = 2131296713;
        public static int imageView25Chat = 2131296714;
        public static int imageView25Video = 2131296715;
        public static int imageView25audio = 2131296716;
        public static int imageView25video = 2131296717;
        public static int imageView26 = 2131296718;
        public static int imageView27 = 2131296719;
        public static int imageView29 = 2131296720;
        public static int imageView3 = 2131296721;
        public static int imageView39 = 2131296722;
        public static int imageView4 = 2131296723;
        public static int imageView40 = 2131296724;
        public static int imageView5 = 2131296725;
        public static int imageView51 = 2131296726;
        public static int imageView52 = 2131296727;
        public static int imageView53 = 2131296728;
        public static int imageView54 = 2131296729;
        public static int imageView6 = 2131296730;
        public static int imageView7 = 2131296731;
        public static int imageView8 = 2131296732;
        public static int imageView8e = 2131296733;
        public static int imageView8x = 2131296734;
        public static int imageView9 = 2131296735;
        public static int imageView9e = 2131296736;
        public static int imageView9x = 2131296737;
        public static int lLayout_date1 = 2131296759;
        public static int lLayout_date2 = 2131296760;
        public static int lay6 = 2131296762;
        public static int linearLayout = 2131296771;
        public static int linearLayout2 = 2131296772;
        public static int linearLayout3 = 2131296773;
        public static int linearLayout4 = 2131296774;
        public static int linearLayout5 = 2131296775;
        public static int linearLayout6 = 2131296776;
        public static int linearLayout7Audio = 2131296777;
        public static int linearLayout7Chat = 2131296778;
        public static int linearLayout7Video = 2131296779;
        public static int linearLayout8 = 2131296780;
        public static int linearLayout9 = 2131296781;
        public static int linearName = 2131296782;
        public static int main = 2131296789;
        public static int marg = 2131296790;
        public static int nav_Privacy = 2131296866;
        public static int nav_Terms = 2131296867;
        public static int nav_contact = 2131296868;
        public static int nav_delete = 2131296869;
        public static int nav_legality = 2131296870;
        public static int nav_logout = 2131296871;
        public static int nav_refund = 2131296872;
        public static int navigation = 2131296873;
        public static int navigationView = 2131296874;
        public static int otp_view = 2131296912;
        public static int profileImage = 2131296939;
        public static int rvChats = 2131296957;
        public static int rvChatting = 2131296958;
        public static int rvLanguage = 2131296959;
        public static int rvOrderHistory = 2131296960;
        public static int rvPooja = 2131296961;
        public static int rvPoojaBooking = 2131296962;
        public static int rvScheduledDiksha = 2131296963;
        public static int rvShop1 = 2131296964;
        public static int rvSkills = 2131296965;
        public static int rvWithdrawHistory = 2131296966;
        public static int rv_diksha_pending = 2131296967;
        public static int rv_shop2 = 2131296968;
        public static int scrollView2 = 2131296978;
        public static int settingsRecyclerView = 2131296994;
        public static int switch1 = 2131297035;
        public static int switch2 = 2131297036;
        public static int tabLayout = 2131297037;
        public static int textView = 2131297059;
        public static int textView10 = 2131297060;
        public static int textView107 = 2131297061;
        public static int textView108 = 2131297062;
        public static int textView11 = 2131297063;
        public static int textView12 = 2131297064;
        public static int textView125 = 2131297065;
        public static int textView129 = 2131297066;
        public static int textView13 = 2131297067;
        public static int textView130 = 2131297068;
        public static int textView134 = 2131297069;
        public static int textView135 = 2131297070;
        public static int textView136 = 2131297071;
        public static int textView137 = 2131297072;
        public static int textView138 = 2131297073;
        public static int textView139 = 2131297074;
        public static int textView14 = 2131297075;
        public static int textView140 = 2131297076;
        public static int textView141 = 2131297077;
        public static int textView15 = 2131297078;
        public static int textView16 = 2131297079;
        public static int textView17 = 2131297080;
        public static int textView18 = 2131297081;
        public static int textView19 = 2131297082;
        public static int textView2 = 2131297083;
        public static int textView20 = 2131297084;
        public static int textView21 = 2131297085;
        public static int textView22 = 2131297086;
        public static int textView23 = 2131297087;
        public static int textView24 = 2131297088;
        public static int textView24g = 2131297089;
        public static int textView25 = 2131297090;
        public static int textView26 = 2131297091;
        public static int textView27 = 2131297092;
        public static int textView27r = 2131297093;
        public static int textView28 = 2131297094;
        public static int textView28j = 2131297095;
        public static int textView28jm = 2131297096;
        public static int textView29 = 2131297097;
        public static int textView3 = 2131297098;
        public static int textView30 = 2131297099;
        public static int textView31 = 2131297100;
        public static int textView32 = 2131297101;
        public static int textView33 = 2131297102;
        public static int textView34 = 2131297103;
        public static int textView35 = 2131297104;
        public static int textView36 = 2131297105;
        public static int textView37 = 2131297106;
        public static int textView38 = 2131297107;
        public static int textView39 = 2131297108;
        public static int textView4 = 2131297109;
        public static int textView40 = 2131297110;
        public static int textView41 = 2131297111;
        public static int textView42 = 2131297112;
        public static int textView43 = 2131297113;
        public static int textView44 = 2131297114;
        public static int textView45 = 2131297115;
        public static int textView46 = 2131297116;
        public static int textView47 = 2131297117;
        public static int textView48 = 2131297118;
        public static int textView49 = 2131297119;
        public static int textView5 = 2131297120;
        public static int textView50 = 2131297121;
        public static int textView51 = 2131297122;
        public static int textView52 = 2131297123;
        public static int textView53 = 2131297124;
        public static int textView54 = 2131297125;
        public static int textView54c = 2131297126;
        public static int textView54g = 2131297127;
        public static int textView54gg = 2131297128;
        public static int textView54k = 2131297129;
        public static int textView54p = 2131297130;
        public static int textView55 = 2131297131;
        public static int textView56 = 2131297132;
        public static int textView57 = 2131297133;
        public static int textView58 = 2131297134;
        public static int textView59 = 2131297135;
        public static int textView6 = 2131297136;
        public static int textView60 = 2131297137;
        public static int textView60Audio = 2131297138;
        public static int textView60Chat = 2131297139;
        public static int textView60Video = 2131297140;
        public static int textView60audio = 2131297141;
        public static int textView60video = 2131297142;
        public static int textView61 = 2131297143;
        public static int textView62 = 2131297144;
        public static int textView62I = 2131297145;
        public static int textView62L = 2131297146;
        public static int textView62S = 2131297147;
        public static int textView62b = 2131297148;
        public static int textView62e = 2131297149;
        public static int textView63 = 2131297150;
        public static int textView7 = 2131297151;
        public static int textView78 = 2131297152;
        public static int textView79 = 2131297153;
        public static int textView8 = 2131297154;
        public static int textView87 = 2131297155;
        public static int textView88 = 2131297156;
        public static int textView9 = 2131297157;
        public static int textView_message = 2131297160;
        public static int textView_message2 = 2131297161;
        public static int textView_time = 2131297164;
        public static int textView_time2 = 2131297165;
        public static int tvBirthDetails = 2131297200;
        public static int tvLanguage = 2131297201;
        public static int tvServerDownMsg = 2131297202;
        public static int tvSettingName = 2131297203;
        public static int tvTitle = 2131297204;
        public static int tvUpdateMsg = 2131297205;
        public static int userEmail = 2131297212;
        public static int userName = 2131297213;
        public static int viewPager = 2131297215;
        public static int webView = 2131297226;

        private id() {
        }
    }

    public static final class color {
        public static int black = 2131034145;
        public static int black_overlay = 2131034146;
        public static int chip_selector = 2131034161;
        public static int chip_text_selector = 2131034162;
        public static int color_background_box = 2131034163;
        public static int color_background_box_stroke = 2131034164;
        public static int color_background_box_stroke_active = 2131034165;
        public static int dark_yellow = 2131034177;
        public static int green = 2131034226;
        public static int icon_color = 2131034231;
        public static int light_blue_600 = 2131034232;
        public static int light_blue_900 = 2131034233;
        public static int light_blue_A200 = 2131034234;
        public static int light_blue_A400 = 2131034235;
        public static int light_grey = 2131034237;
        public static int light_grey2 = 2131034238;
        public static int red = 2131034909;
        public static int screenMainColor = 2131034912;
        public static int switch_off = 2131034917;
        public static int switch_on = 2131034918;
        public static int switch_thumb_color = 2131034919;
        public static int switch_track_color = 2131034926;
        public static int text_color = 2131034928;
        public static int toggle_button_bg = 2131034931;
        public static int toggle_button_text = 2131034932;
        public static int white = 2131034936;

        private color() {
        }
    }

    public static final class string {
        public static int app_name = 2131886108;
        public static int firebase_database_url = 2131886155;
        public static int gcm_defaultSenderId = 2131886156;
        public static int google_api_key = 2131886157;
        public static int google_app_id = 2131886158;
        public static int google_crash_reporting_api_key = 2131886159;
        public static int google_storage_bucket = 2131886160;
        public static int hello_blank_fragment = 2131886161;
        public static int project_id = 2131886279;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_LorlaTo = 2131951705;
        public static int FullScreenBottomSheetDialog = 2131951908;
        public static int FullScreenBottomSheetStyle = 2131951909;
        public static int RatingBar = 2131951945;
        public static int TextAppearance_AppCompat_Medium = 2131952042;
        public static int Theme_LorlaTo = 2131952179;
        public static int Widget_Theme_LorlaTo_ActionBar_Fullscreen = 2131952755;

        private style() {
        }
    }
}
