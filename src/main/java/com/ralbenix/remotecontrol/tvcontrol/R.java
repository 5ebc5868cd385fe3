package com.ralbenix.remotecontrol.tvcontrol;

public final class R {

    public static final class anim {
        public static final int slide_down = 2130772018;
        public static final int slide_up = 2130772019;
        public static final int top_in = 2130772020;

        private anim() {
        }
    }

    public static final class color {
        public static final int black = 2131099711;
        public static final int colorAccent = 2131099749;
        public static final int colorPrimary = 2131099750;
        public static final int colorPrimaryDark = 2131099751;
        public static final int deep_orange_300 = 2131099763;
        public static final int deep_purple_400_75 = 2131099764;
        public static final int deep_purple_500 = 2131099765;
        public static final int deep_purple_A200 = 2131099766;
        public static final int deep_purple_A201 = 2131099767;
        public static final int gray_500 = 2131099814;
        public static final int gray_900 = 2131099815;
        public static final int h1 = 2131099816;
        public static final int h5 = 2131099817;
        public static final int ic_launcher_background = 2131099820;
        public static final int ob1_buttoncolor = 2131100464;
        public static final int ob1_buttontransperant = 2131100465;
        public static final int onboarding_background = 2131100466;
        public static final int red_400 = 2131100477;
        public static final int white = 2131100492;
        public static final int white_A700 = 2131100493;
        public static final int white_A700_19 = 2131100494;

        private color() {
        }
    }


    public static final class dimen {
        public static final int _10pxh = 2131165184;
        public static final int _10pxv = 2131165185;
        public static final int _11pxh = 2131165186;
        public static final int _11pxv = 2131165187;
        public static final int _12pxh = 2131165188;
        public static final int _12pxv = 2131165189;
        public static final int _13pxv = 2131165190;
        public static final int _14pxh = 2131165191;
        public static final int _14pxv = 2131165192;
        public static final int _15pxh = 2131165193;
        public static final int _16pxh = 2131165194;
        public static final int _17pxh = 2131165195;
        public static final int _17pxv = 2131165196;
        public static final int _187pxh = 2131165197;
        public static final int _18pxh = 2131165198;
        public static final int _19pxh = 2131165199;
        public static final int _19pxv = 2131165200;
        public static final int _1pxh = 2131165201;
        public static final int _1pxv = 2131165202;
        public static final int _20pxh = 2131165203;
        public static final int _21pxh = 2131165204;
        public static final int _24pxh = 2131165205;
        public static final int _25pxv = 2131165206;
        public static final int _26pxv = 2131165207;
        public static final int _27pxh = 2131165208;
        public static final int _2pxv = 2131165209;
        public static final int _30pxh = 2131165210;
        public static final int _30pxv = 2131165211;
        public static final int _310pxh = 2131165212;
        public static final int _37pxv = 2131165213;
        public static final int _39pxv = 2131165214;
        public static final int _3pxv = 2131165215;
        public static final int _40pxh = 2131165216;
        public static final int _42pxh = 2131165217;
        public static final int _42pxv = 2131165218;
        public static final int _4pxh = 2131165219;
        public static final int _50pxh = 2131165220;
        public static final int _52pxh = 2131165221;
        public static final int _6pxh = 2131165222;
        public static final int _6pxv = 2131165223;
        public static final int _8pxh = 2131165224;
        public static final int _8pxv = 2131165225;
        public static final int _9pxh = 2131165226;
        public static final int spacing = 2131166109;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int b_back = 2131230985;
        public static final int b_mirroring_i_photos = 2131230986;
        public static final int b_mirroring_i_start_mirroring = 2131230987;
        public static final int b_mirroring_i_videos = 2131230988;
        public static final int b_off = 2131230989;
        public static final int b_remote_back = 2131230990;
        public static final int b_remote_back_h = 2131230991;
        public static final int b_remote_forard = 2131230992;
        public static final int b_remote_forward_h = 2131230993;
        public static final int b_remote_home = 2131230994;
        public static final int b_remote_home_h = 2131230995;
        public static final int b_remote_keyboard = 2131230996;
        public static final int b_remote_mute = 2131230997;
        public static final int b_remote_mute_h = 2131230998;
        public static final int b_remote_ok = 2131230999;
        public static final int b_remote_ok_h = 2131231000;
        public static final int b_remote_play_pause = 2131231001;
        public static final int b_remote_play_pause_h = 2131231002;
        public static final int b_remote_pro = 2131231003;
        public static final int b_remote_refresh = 2131231004;
        public static final int b_remote_refresh_h = 2131231005;
        public static final int b_remote_reward = 2131231006;
        public static final int b_remote_reward_h = 2131231007;
        public static final int b_remote_star = 2131231008;
        public static final int b_remote_star_h = 2131231009;
        public static final int b_remote_volume_minus = 2131231010;
        public static final int b_remote_volume_minus_h = 2131231011;
        public static final int b_remote_volume_plus = 2131231012;
        public static final int b_remote_volume_plus_h = 2131231013;
        public static final int b_settings_i_connect = 2131231014;
        public static final int b_settings_i_contact = 2131231015;
        public static final int b_settings_i_pro = 2131231016;
        public static final int b_settings_i_rate = 2131231017;
        public static final int b_settings_i_restore = 2131231018;
        public static final int b_settings_i_share = 2131231019;
        public static final int b_start_trial = 2131231020;
        public static final int back_apps_btn = 2131231021;
        public static final int baseline_cast_24 = 2131231022;
        public static final int baseline_close_24 = 2131231023;
        public static final int bottom_bar_colors = 2131231024;
        public static final int bottom_bg = 2131231025;
        public static final int btn_ads_main = 2131231026;
        public static final int btn_back = 2131231027;
        public static final int btn_bottom = 2131231028;
        public static final int btn_checkbox_checked_mtrl = 2131231029;
        public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231030;
        public static final int btn_checkbox_unchecked_mtrl = 2131231031;
        public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231032;
        public static final int btn_forward = 2131231034;
        public static final int btn_hash = 2131231035;
        public static final int btn_home = 2131231036;
        public static final int btn_left = 2131231037;
        public static final int btn_mute = 2131231038;
        public static final int btn_ok = 2131231039;
        public static final int btn_playpause = 2131231040;
        public static final int btn_radio_off_mtrl = 2131231041;
        public static final int btn_radio_off_to_on_mtrl_animation = 2131231042;
        public static final int btn_radio_on_mtrl = 2131231043;
        public static final int btn_radio_on_to_off_mtrl_animation = 2131231044;
        public static final int btn_refresh = 2131231045;
        public static final int btn_rewind = 2131231046;
        public static final int btn_right = 2131231047;
        public static final int btn_screen_mirroring = 2131231048;
        public static final int btn_top = 2131231049;
        public static final int btn_volumeminus = 2131231050;
        public static final int btn_volumeplus = 2131231051;
        public static final int checkbox_background = 2131231108;
        public static final int circle_main_control = 2131231109;
        public static final int circle_main_control_arrow_01 = 2131231110;
        public static final int circle_main_control_arrow_01_h = 2131231111;
        public static final int circle_main_control_arrow_02 = 2131231112;
        public static final int circle_main_control_arrow_02_h = 2131231113;
        public static final int circle_main_control_arrow_03 = 2131231114;
        public static final int circle_main_control_arrow_03_h = 2131231115;
        public static final int circle_main_control_arrow_04 = 2131231116;
        public static final int circle_main_control_arrow_04_h = 2131231117;
        public static final int device_item_list_bg = 2131231143;
        public static final int dot_active = 2131231144;
        public static final int dot_inactive = 2131231145;
        public static final int folder_bg = 2131231146;
        public static final int footer_i_channels = 2131231147;
        public static final int footer_i_mirroring = 2131231148;
        public static final int footer_i_remote = 2131231149;
        public static final int footer_i_settings = 2131231150;
        public static final int france = 2131231151;
        public static final int germany = 2131231152;
        public static final int i_arrow_settings = 2131231155;
        public static final int i_device = 2131231156;
        public static final int ic_back_new = 2131231161;
        public static final int ic_folder_icon = 2131231167;
        public static final int ic_forward_btn = 2131231168;
        public static final int ic_forward_press = 2131231169;
        public static final int ic_forward_unpress = 2131231170;
        public static final int ic_image_next_btn = 2131231203;
        public static final int ic_image_next_disable = 2131231204;
        public static final int ic_image_next_press = 2131231205;
        public static final int ic_image_next_unpress = 2131231206;
        public static final int ic_image_previous_btn = 2131231207;
        public static final int ic_image_previous_disable = 2131231208;
        public static final int ic_image_previous_press = 2131231209;
        public static final int ic_image_previous_unpress = 2131231210;
        public static final int ic_item_left_arrow = 2131231211;
        public static final int ic_launcher_for_notification = 2131231213;
        public static final int ic_music_cast_icon = 2131231356;
        public static final int ic_music_ic_item = 2131231357;
        public static final int ic_music_item = 2131231358;
        public static final int ic_play_btn = 2131231359;
        public static final int ic_play_press = 2131231360;
        public static final int ic_play_unpress = 2131231361;
        public static final int ic_rewind_btn = 2131231362;
        public static final int ic_rewind_press = 2131231363;
        public static final int ic_rewind_unpress = 2131231364;
        public static final int ic_volume_down_cast_btn = 2131231375;
        public static final int ic_volume_down_cast_press = 2131231376;
        public static final int ic_volume_down_cast_unpress = 2131231377;
        public static final int ic_volume_up_cast_btn = 2131231378;
        public static final int ic_volume_up_cast_press = 2131231379;
        public static final int ic_volume_up_cast_unpress = 2131231380;
        public static final int img_videocamera = 2131231382;
        public static final int italy = 2131231383;
        public static final int mirroring_bg = 2131231405;
        public static final int ob1 = 2131231484;
        public static final int ob2 = 2131231485;
        public static final int ob3 = 2131231486;
        public static final int play_icon_item = 2131231489;
        public static final int prem_bg2 = 2131231491;
        public static final int prem_bg3 = 2131231492;
        public static final int premium_dot_yellow = 2131231493;
        public static final int rectangle_bg_deep_purple_400_75_radius_18 = 2131231535;
        public static final int rectangle_bg_deep_purple_500_radius_21 = 2131231536;
        public static final int rectangle_bg_deep_purple_a200_radius_19_5 = 2131231537;
        public static final int rectangle_bg_gray_900 = 2131231538;
        public static final int rectangle_bg_white_a700_19_border_deep_purple_500_radius_19 = 2131231539;
        public static final int rectangle_gradient_s_deep_orange_300_e_red_400_radius_19 = 2131231540;
        public static final int rectangle_gradient_s_deep_purple_a200_e_deep_purple_a201_radius_19 = 2131231541;
        public static final int reward = 2131231542;
        public static final int ripple_effect = 2131231543;
        public static final int rounded_bg_search_vuew = 2131231544;
        public static final int selected_item = 2131231546;
        public static final int settings_bg = 2131231547;
        public static final int usa = 2131231551;
        public static final int video_time_bg = 2131231552;

        private drawable() {
        }
    }

    public static final class font {
        public static final int poppins = 2131296256;
        public static final int poppinsmedium = 2131296257;
        public static final int poppinsregular = 2131296258;
        public static final int poppinssemibold = 2131296259;
        public static final int sfcompactdisplaysemibold = 2131296261;
        public static final int sfprodisplaylight = 2131296262;

        private font() {
        }
    }

    public static final class id {
        public static final int DbtnSubscribe = 2131361796;
        public static final int DtxtPrice = 2131361797;
        public static final int DtxtPricemain = 2131361798;
        public static final int adContainer = 2131361867;
        public static final int ad_advertiser = 2131361868;
        public static final int ad_body = 2131361870;
        public static final int ad_call_to_action = 2131361871;
        public static final int ad_headline = 2131361875;
        public static final int ad_media = 2131361879;
        public static final int ad_price = 2131361881;
        public static final int ad_store = 2131361884;
        public static final int album_file_count = 2131361931;
        public static final int album_list_image = 2131361932;
        public static final int album_name = 2131361933;
        public static final int album_thumb = 2131361934;
        public static final int arrow = 2131361966;
        public static final int audio_name = 2131361970;
        public static final int back_iv = 2131361975;
        public static final int banner_container = 2131361980;
        public static final int bottom_view = 2131361997;
        public static final int btnLayout = 2131362007;
        public static final int btnMaybeLater = 2131362008;
        public static final int btnNoThanks = 2131362009;
        public static final int btnRateNow = 2131362010;
        public static final int btnSubscribe = 2131362011;
        public static final int btnViewOffer = 2131362012;
        public static final int btn_audio = 2131362013;
        public static final int btn_back = 2131362014;
        public static final int btn_close = 2131362015;
        public static final int btn_close_discount_dialog = 2131362016;
        public static final int btn_done = 2131362017;
        public static final int btn_down = 2131362018;
        public static final int btn_forawrd = 2131362019;
        public static final int btn_hash = 2131362020;
        public static final int btn_home = 2131362021;
        public static final int btn_keyboard = 2131362022;
        public static final int btn_left = 2131362023;
        public static final int btn_mirroring = 2131362024;
        public static final int btn_mute = 2131362025;
        public static final int btn_ok = 2131362026;
        public static final int btn_photo = 2131362027;
        public static final int btn_play = 2131362028;
        public static final int btn_power = 2131362029;
        public static final int btn_pro = 2131362030;
        public static final int btn_refresh = 2131362031;
        public static final int btn_rewind = 2131362032;
        public static final int btn_right = 2131362033;
        public static final int btn_save = 2131362034;
        public static final int btn_sound_minus = 2131362035;
        public static final int btn_sound_plus = 2131362036;
        public static final int btn_stop = 2131362037;
        public static final int btn_sub_close = 2131362038;
        public static final int btn_troubleshooting_ok = 2131362039;
        public static final int btn_up = 2131362040;
        public static final int btn_video = 2131362041;
        public static final int button2 = 2131362043;
        public static final int card_view = 2131362056;
        public static final int cast_device_chooser_learn_more = 2131362067;
        public static final int cast_device_chooser_list = 2131362068;
        public static final int cast_device_chooser_progress_bar = 2131362069;
        public static final int cast_device_chooser_search_status = 2131362070;
        public static final int cast_device_chooser_searching = 2131362071;
        public static final int cast_device_chooser_title = 2131362072;
        public static final int cast_device_chooser_zero_devices = 2131362073;
        public static final int cast_device_chooser_zero_devices_status = 2131362074;
        public static final int cb_dont_show_again = 2131362080;
        public static final int channels = 2131362089;
        public static final int constr_mirroring = 2131362103;
        public static final int constr_photo = 2131362104;
        public static final int constr_video = 2131362105;
        public static final int constraintLayout = 2131362107;
        public static final int container = 2131362108;
        public static final int dir_name = 2131362140;
        public static final int dot1 = 2131362147;
        public static final int dot2 = 2131362148;
        public static final int dot3 = 2131362149;
        public static final int dotsLayout = 2131362150;
        public static final int fl_adplaceholder = 2131362201;
        public static final int host_fragment = 2131362224;
        public static final int image = 2131362233;
        public static final int image_bg = 2131362235;
        public static final int image_cast_thumb = 2131362236;
        public static final int image_circle = 2131362237;
        public static final int image_preview = 2131362239;
        public static final int img_logo = 2131362242;
        public static final int input = 2131362247;
        public static final int item_click_support = 2131362253;
        public static final int item_selected = 2131362254;
        public static final int item_thumb = 2131362255;
        public static final int iv_cast_volume_down = 2131362257;
        public static final int iv_cast_volume_up = 2131362258;
        public static final int iv_forward_cast = 2131362259;
        public static final int iv_next_image = 2131362260;
        public static final int iv_photo_thumb = 2131362261;
        public static final int iv_play_cast_video = 2131362262;
        public static final int iv_previous_image = 2131362263;
        public static final int iv_rewind_cast = 2131362264;
        public static final int iv_troubleshooting_icon = 2131362265;
        public static final int languageTextView = 2131362269;
        public static final int linearLayout = 2131362278;
        public static final int linearLayout_ads = 2131362279;
        public static final int linearOnboardingOne = 2131362280;
        public static final int linearlifetime = 2131362281;
        public static final int linearmonthly = 2131362282;
        public static final int linearweekly = 2131362283;
        public static final int ll1 = 2131362290;
        public static final int ll_next_image = 2131362291;
        public static final int ll_previous_image = 2131362292;
        public static final int ll_rec = 2131362293;
        public static final int loaderAnim = 2131362294;
        public static final int logo_1 = 2131362297;
        public static final int logo_2 = 2131362298;
        public static final int logo_3 = 2131362299;
        public static final int logo_4 = 2131362300;
        public static final int media_layout = 2131362330;
        public static final int mirroring = 2131362336;
        public static final int mr_cast_close_button = 2131362348;
        public static final int mr_cast_meta_art = 2131362355;
        public static final int mr_cast_meta_background = 2131362356;
        public static final int mr_cast_meta_black_scrim = 2131362357;
        public static final int mr_cast_meta_subtitle = 2131362358;
        public static final int mr_cast_meta_title = 2131362359;
        public static final int mr_cast_stop_button = 2131362364;
        public static final int ob1_img = 2131362449;
        public static final int onboarding_view_pager = 2131362456;
        public static final int progressBar = 2131362480;
        public static final int radio1 = 2131362485;
        public static final int radio2 = 2131362486;
        public static final int radio3 = 2131362487;
        public static final int radioButton = 2131362488;
        public static final int rc_list_image = 2131362490;
        public static final int recycler_channels = 2131362492;
        public static final int recycler_devices = 2131362493;
        public static final int recycler_languages = 2131362494;
        public static final int recycler_settings = 2131362495;
        public static final int rel_ads = 2131362497;
        public static final int rel_discount = 2131362498;
        public static final int rel_image = 2131362499;
        public static final int remote = 2131362500;
        public static final int rl_ad = 2131362511;
        public static final int settings = 2131362557;
        public static final int squareImageView = 2131362585;
        public static final int textView7 = 2131362633;
        public static final int text_view = 2131362638;
        public static final int toolbar = 2131362652;
        public static final int tvAskForReviewMessage = 2131362666;
        public static final int tvAskForReviewTitle = 2131362667;
        public static final int tvDiscountMessage = 2131362668;
        public static final int tvDiscountTitle = 2131362669;
        public static final int tv_current_time = 2131362670;
        public static final int tv_devices = 2131362671;
        public static final int tv_duration = 2131362672;
        public static final int tv_max_time = 2131362673;
        public static final int tv_name = 2131362674;
        public static final int tv_text = 2131362675;
        public static final int tv_title = 2131362676;
        public static final int tv_troubleshooting_message = 2131362677;
        public static final int tv_troubleshooting_title = 2131362678;
        public static final int txtFullAccess = 2131362679;
        public static final int txtSkip = 2131362680;
        public static final int txt_Dduration = 2131362681;
        public static final int txt_Lduration = 2131362682;
        public static final int txt_Mduration = 2131362683;
        public static final int txt_Wduration = 2131362684;
        public static final int txt_f1 = 2131362685;
        public static final int txt_f2 = 2131362686;
        public static final int txt_f3 = 2131362687;
        public static final int txt_f4 = 2131362688;
        public static final int txt_message = 2131362689;
        public static final int txt_pp = 2131362690;
        public static final int txt_restorepurchase = 2131362691;
        public static final int txt_version = 2131362692;
        public static final int txtcancel = 2131362693;
        public static final int txtlifetimePrice = 2131362694;
        public static final int txtmonthlyPrice = 2131362695;
        public static final int txtterms = 2131362696;
        public static final int txttitle = 2131362697;
        public static final int txtweeklyPrice = 2131362698;
        public static final int video_name = 2131362706;
        public static final int video_seekbar_cast = 2131362707;

        private id() {
        }
    }

    public static final class integer {
        public static final int span_count = 2131427405;

        private integer() {
        }
    }

    public static final class layout {
        public static final int activity_audio = 2131558428;
        public static final int activity_audio_album = 2131558429;
        public static final int activity_audio_cast = 2131558430;
        public static final int activity_discount = 2131558431;
        public static final int activity_gallery_image = 2131558432;
        public static final int activity_image_album = 2131558433;
        public static final int activity_image_cast = 2131558434;
        public static final int activity_input = 2131558435;
        public static final int activity_language = 2131558436;
        public static final int activity_main = 2131558437;
        public static final int activity_offer = 2131558438;
        public static final int activity_onboarding = 2131558439;
        public static final int activity_screenmirroring = 2131558440;
        public static final int activity_search = 2131558441;
        public static final int activity_splash = 2131558442;
        public static final int activity_subscrition = 2131558443;
        public static final int activity_video = 2131558444;
        public static final int activity_video_album_acitivity = 2131558445;
        public static final int activity_video_cast = 2131558446;
        public static final int ad_unified_main = 2131558447;
        public static final int cast_device_chooser_dialog = 2131558468;
        public static final int channel_item = 2131558475;
        public static final int dialog_ask_for_review = 2131558493;
        public static final int dialog_offerdiscount = 2131558494;
        public static final int dialog_troubleshooting = 2131558495;
        public static final int dialog_watch_rewarded_ads = 2131558496;
        public static final int fragment_channels = 2131558498;
        public static final int fragment_mirrroring = 2131558499;
        public static final int fragment_remote = 2131558500;
        public static final int fragment_settings = 2131558501;
        public static final int item_album = 2131558504;
        public static final int item_audio_album = 2131558505;
        public static final int item_image_album = 2131558506;
        public static final int item_image_cast = 2131558507;
        public static final int item_language = 2131558508;
        public static final int item_video_album = 2131558509;
        public static final int lyt_banner_container = 2131558510;
        public static final int mr_cast_media_metadata = 2131558555;
        public static final int onboarding_1 = 2131558614;
        public static final int onboarding_2 = 2131558615;
        public static final int onboarding_3 = 2131558616;
        public static final int settings_item = 2131558639;
        public static final int tv_item = 2131558641;

        private layout() {
        }
    }

    public static final class menu {
        public static final int bottom_nav_menu_android = 2131689472;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131755008;
        public static final int ic_launcher_foreground = 2131755009;
        public static final int ic_launcher_round = 2131755010;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int Video_directory = 2131951616;
        public static final int accessScreenMirorring = 2131951644;
        public static final int admob_app_id = 2131951645;
        public static final int app_name = 2131951701;
        public static final int audio_cast = 2131951714;
        public static final int audio_directory = 2131951715;
        public static final int audios = 2131951716;
        public static final int billing_un_available = 2131951717;
        public static final int cancle = 2131951724;
        public static final int check_internet_connection = 2131951778;
        public static final int close = 2131951780;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 2131951781;
        public static final int congratulations_you_have = 2131951800;
        public static final int congratulations_you_ve_received_a_special_offer = 2131951801;
        public static final int contactUs = 2131951802;
        public static final int default_notification_channel_id = 2131951805;
        public static final int default_web_client_id = 2131951806;
        public static final int discount_access = 2131951807;
        public static final int discount_congratulations = 2131951808;
        public static final int discount_lifetime_offer = 2131951809;
        public static final int discount_message = 2131951810;
        public static final int discount_offer = 2131951811;
        public static final int enjoyUnlimitedFuture = 2131951812;
        public static final int error = 2131951813;
        public static final int errorinfetching = 2131951816;
        public static final int facebook_app_id = 2131951821;
        public static final int facebook_client_token = 2131951822;
        public static final int failToLoad = 2131951823;
        public static final int fcm_message = 2131951828;
        public static final int gcm_defaultSenderId = 2131951829;
        public static final int google_api_key = 2131951830;
        public static final int google_app_id = 2131951831;
        public static final int google_crash_reporting_api_key = 2131951832;
        public static final int google_storage_bucket = 2131951833;
        public static final int i_have_enabled_checkbox = 2131951835;
        public static final int inputText = 2131951837;
        public static final int internet_description = 2131951838;
        public static final int keyboardInput = 2131951840;
        public static final int language = 2131951841;
        public static final int lbl_100_no_ads = 2131951842;
        public static final int lbl_1750 = 2131951843;
        public static final int lbl_290_week = 2131951844;
        public static final int lbl_390_month = 2131951845;
        public static final int lbl_3_days_free = 2131951846;
        public static final int lbl_continue = 2131951847;
        public static final int lbl_full_access = 2131951848;
        public static final int lbl_lifetime = 2131951849;
        public static final int lbl_no_free = 2131951850;
        public static final int lbl_one_time_offer = 2131951851;
        public static final int lbl_subscribe = 2131951852;
        public static final int lifetime_offer = 2131951853;
        public static final int loading_rewarded_ads = 2131951854;
        public static final int loading_rewarded_ads_desc = 2131951855;
        public static final int makeSure = 2131951871;
        public static final int monthly_30d_offer = 2131951897;
        public static final int msg_auto_renuwable = 2131951923;
        public static final int msg_cast_your_favor = 2131951924;
        public static final int msg_cast_your_favor2 = 2131951925;
        public static final int msg_control_your_ro = 2131951926;
        public static final int msg_fast_and_conven = 2131951927;
        public static final int msg_highly_responsi = 2131951928;
        public static final int msg_mirror_screen_t = 2131951929;
        public static final int msg_one_time_payment = 2131951930;
        public static final int msg_save_50_per = 2131951931;
        public static final int msg_save_50_per_mo = 2131951932;
        public static final int msg_tv_keyboard_inp = 2131951933;
        public static final int msg_unlock_channels = 2131951934;
        public static final int msg_use_your_smartp = 2131951935;
        public static final int noAds = 2131952001;
        public static final int noTVConnected = 2131952002;
        public static final int no_purchases_found = 2131952003;
        public static final int no_subscription_found = 2131952004;
        public static final int ok = 2131952017;
        public static final int one_time_offer = 2131952018;
        public static final int per_month = 2131952024;
        public static final int per_week = 2131952025;
        public static final int permissionDenied = 2131952026;
        public static final int permissionDeniedDesc = 2131952027;
        public static final int photo_cast = 2131952028;
        public static final int photo_directory = 2131952029;
        public static final int photos = 2131952030;
        public static final int premium = 2131952032;
        public static final int premium_access = 2131952033;
        public static final int privacy_policy = 2131952034;
        public static final int privacy_settings = 2131952035;
        public static final int product_not_found_try_again_later = 2131952036;
        public static final int project_id = 2131952037;
        public static final int purchase_failed = 2131952038;
        public static final int purchase_pending = 2131952039;
        public static final int purchase_successfully_restored = 2131952040;
        public static final int rate_dialog_cancel = 2131952041;
        public static final int rate_dialog_message = 2131952042;
        public static final int rate_dialog_no = 2131952043;
        public static final int rate_dialog_ok = 2131952044;
        public static final int rate_dialog_title = 2131952045;
        public static final int reconnect = 2131952046;
        public static final int restorePurchases = 2131952047;
        public static final int restoreSubscription = 2131952048;
        public static final int reteUs = 2131952049;
        public static final int rewarded_ads = 2131952050;
        public static final int rewarded_ads_desc = 2131952051;
        public static final int roku_s_latest_update_message = 2131952052;
        public static final int screenMirroring = 2131952060;
        public static final int screenMirroringDescription = 2131952061;
        public static final int searchingForTv = 2131952064;
        public static final int searchingForTv2 = 2131952065;
        public static final int searchingForTv3 = 2131952066;
        public static final int searchingForTv4 = 2131952067;
        public static final int shareApp = 2131952070;
        public static final int start = 2131952073;
        public static final int stop = 2131952075;
        public static final int streamingChanel = 2131952076;
        public static final int subscription_successfully_restored = 2131952077;
        public static final int tearmsandcondition = 2131952079;
        public static final int this_exclusive_offer = 2131952080;
        public static final int timeIsOver = 2131952081;
        public static final int tnc = 2131952082;
        public static final int video_cast = 2131952085;
        public static final int videos = 2131952086;
        public static final int view_offer = 2131952087;
        public static final int watch_ads_time = 2131952088;
        public static final int watch_rewarded_ads = 2131952089;
        public static final int watch_video = 2131952090;
        public static final int weekly_7d_free_trial = 2131952092;

        private string() {
        }
    }


    public static final class style {
        public static final int AlertDialogTheme = 2132017157;
        public static final int AppTheme = 2132017198;
        public static final int AppTheme_AdAttribution = 2132017199;
        public static final int BottomBar = 2132017473;
        public static final int DialogSlideUpAnimation = 2132017485;
        public static final int MyToolbar = 2132017522;
        public static final int Theme_SmartRemote = 2132018009;
        public static final int WhiteDrawerIconStyle = 2132018010;
        public static final int btnSolidRounded = 2132018387;
        public static final int dialog_animation = 2132018415;
        public static final int groupStylecornerRadius_1 = 2132018416;
        public static final int groupStylecornerRadius_3 = 2132018417;
        public static final int groupStyledeep_purple_400_75cornerRadius = 2132018418;
        public static final int groupStylegray_900 = 2132018419;
        public static final int groupStylewhite_A700_19cornerRadius = 2132018420;
        public static final int txtPoppinsmedium17 = 2132018421;
        public static final int txtPoppinsregular11 = 2132018422;
        public static final int txtPoppinsregular12 = 2132018423;
        public static final int txtPoppinsregular14 = 2132018424;
        public static final int txtPoppinssemibold21 = 2132018425;

        private style() {
        }
    }


    public static final class xml {
        public static final int file_paths = 2132148225;
        public static final int image_share_filepaths = 2132148228;
        public static final int network_security_config = 2132148229;
        public static final int remote_config_defaults = 2132148230;

        private xml() {
        }
    }

    private R() {
    }
}
