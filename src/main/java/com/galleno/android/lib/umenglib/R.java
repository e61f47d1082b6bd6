package com.galleno.android.lib.umenglib;

public final class R {
    public static final class color {
        public static final int tb_munion_item_force = 0x7f090000;
    }
    public static final class drawable {
        public static final int tb_munion_icon = 0x7f020209;
        public static final int tb_munion_item_selector = 0x7f02020a;
        public static final int umeng_common_gradient_green = 0x7f02020e;
        public static final int umeng_common_gradient_orange = 0x7f02020f;
        public static final int umeng_common_gradient_red = 0x7f020210;
        public static final int umeng_update_btn_check_off_focused_holo_light = 0x7f020211;
        public static final int umeng_update_btn_check_off_holo_light = 0x7f020212;
        public static final int umeng_update_btn_check_off_pressed_holo_light = 0x7f020213;
        public static final int umeng_update_btn_check_on_focused_holo_light = 0x7f020214;
        public static final int umeng_update_btn_check_on_holo_light = 0x7f020215;
        public static final int umeng_update_btn_check_on_pressed_holo_light = 0x7f020216;
        public static final int umeng_update_button_cancel_bg_focused = 0x7f020217;
        public static final int umeng_update_button_cancel_bg_normal = 0x7f020218;
        public static final int umeng_update_button_cancel_bg_selector = 0x7f020219;
        public static final int umeng_update_button_cancel_bg_tap = 0x7f02021a;
        public static final int umeng_update_button_check_selector = 0x7f02021b;
        public static final int umeng_update_button_close_bg_selector = 0x7f02021c;
        public static final int umeng_update_button_ok_bg_focused = 0x7f02021d;
        public static final int umeng_update_button_ok_bg_normal = 0x7f02021e;
        public static final int umeng_update_button_ok_bg_selector = 0x7f02021f;
        public static final int umeng_update_button_ok_bg_tap = 0x7f020220;
        public static final int umeng_update_close_bg_normal = 0x7f020221;
        public static final int umeng_update_close_bg_tap = 0x7f020222;
        public static final int umeng_update_dialog_bg = 0x7f020223;
        public static final int umeng_update_title_bg = 0x7f020224;
        public static final int umeng_update_wifi_disable = 0x7f020225;
    }
    public static final class id {
        public static final int ad_image = 0x7f070213;
        public static final int umeng_common_icon_view = 0x7f07021e;
        public static final int umeng_common_notification = 0x7f070222;
        public static final int umeng_common_notification_controller = 0x7f07021f;
        public static final int umeng_common_progress_bar = 0x7f070225;
        public static final int umeng_common_progress_text = 0x7f070224;
        public static final int umeng_common_rich_notification_cancel = 0x7f070221;
        public static final int umeng_common_rich_notification_continue = 0x7f070220;
        public static final int umeng_common_title = 0x7f070223;
        public static final int umeng_update_content = 0x7f070229;
        public static final int umeng_update_frame = 0x7f070226;
        public static final int umeng_update_id_cancel = 0x7f07022c;
        public static final int umeng_update_id_check = 0x7f07022a;
        public static final int umeng_update_id_close = 0x7f070228;
        public static final int umeng_update_id_ignore = 0x7f07022d;
        public static final int umeng_update_id_ok = 0x7f07022b;
        public static final int umeng_update_wifi_indicator = 0x7f070227;
    }
    public static final class layout {
        public static final int tb_munion_aditem = 0x7f03006e;
        public static final int umeng_common_download_notification = 0x7f030071;
        public static final int umeng_update_dialog = 0x7f030072;
    }
    public static final class string {
        public static final int UMAppUpdate = 0x7f08001e;
        public static final int UMBreak_Network = 0x7f080016;
        public static final int UMNewVersion = 0x7f080018;
        public static final int UMUpdateContent = 0x7f080019;
        public static final int UMUpdateSize = 0x7f08001a;
        public static final int UMTargetSize = 0x7f08001b;
        public static final int UMGprsCondition = 0x7f08001c;
        public static final int UMUpdateNow = 0x7f08001d;
        public static final int UMIgnore = 0x7f080020;
        public static final int UMNotNow = 0x7f08001f;
        public static final int UMToast_IsUpdating = 0x7f080021;
        public static final int UMDialog_InstallAPK = 0x7f080022;
        public static final int UMUpdateTitle = 0x7f080017;
        public static final int UMUpdateCheck = 0x7f080023;
        public static final int tb_munion_tip_download_prefix = 0x7f080006;
        public static final int umeng_common_action_cancel = 0x7f08000b;
        public static final int umeng_common_action_continue = 0x7f08000a;
        public static final int umeng_common_action_info_exist = 0x7f080007;
        public static final int umeng_common_action_pause = 0x7f080009;
        public static final int umeng_common_download_failed = 0x7f080011;
        public static final int umeng_common_download_finish = 0x7f080012;
        public static final int umeng_common_download_notification_prefix = 0x7f08000c;
        public static final int umeng_common_icon = 0x7f080015;
        public static final int umeng_common_info_interrupt = 0x7f080008;
        public static final int umeng_common_network_break_alert = 0x7f080010;
        public static final int umeng_common_patch_finish = 0x7f080013;
        public static final int umeng_common_pause_notification_prefix = 0x7f08000d;
        public static final int umeng_common_silent_download_finish = 0x7f080014;
        public static final int umeng_common_start_download_notification = 0x7f08000e;
        public static final int umeng_common_start_patch_notification = 0x7f08000f;
    }
}
