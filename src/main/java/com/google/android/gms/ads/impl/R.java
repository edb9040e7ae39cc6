package com.google.android.gms.ads.impl;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int admob_close_button_black_circle_white_cross = 0x7f070000;
        public static final int admob_close_button_white_circle_black_cross = 0x7f070001;
        public static final int admob_close_button_white_cross = 0x7f070002;
        public static final int offline_dialog_default_icon_42dp = 0x7f07002a;
        public static final int offline_dialog_background = 0x7f070029;

        private drawable() {
        }
    }

    public static final class id {
        public static final int offline_dialog_advertiser_name = 0x7f080068;
        public static final int offline_dialog_image = 0x7f080069;
        public static final int offline_dialog_text = 0x7f08006a;

        private id() {
        }
    }

    public static final class layout {
        public static final int offline_ads_dialog = 0x7f0a000d;

        private layout() {
        }
    }

    public static final class string {
        public static final int native_body = 0x7f0d0055;
        public static final int native_headline = 0x7f0d0056;
        public static final int native_media_view = 0x7f0d0057;
        public static final int notifications_permission_confirm = 0x7f0d0058;
        public static final int notifications_permission_decline = 0x7f0d0059;
        public static final int notifications_permission_title = 0x7f0d005a;
        public static final int offline_dialog_image_description = 0x7f0d005b;
        public static final int offline_dialog_text = 0x7f0d005c;
        public static final int offline_notification_title = 0x7f0d005d;
        public static final int offline_notification_title_with_advertiser = 0x7f0d005e;
        public static final int offline_opt_in_confirm = 0x7f0d005f;
        public static final int offline_opt_in_decline = 0x7f0d0060;
        public static final int offline_opt_in_message = 0x7f0d0061;
        public static final int offline_opt_in_title = 0x7f0d0062;
        public static final int s1 = 0x7f0d006d;
        public static final int s2 = 0x7f0d006e;
        public static final int s3 = 0x7f0d006f;
        public static final int s4 = 0x7f0d0070;
        public static final int s5 = 0x7f0d0071;
        public static final int s6 = 0x7f0d0072;
        public static final int s7 = 0x7f0d0073;
        public static final int watermark_label_prefix = 0x7f0d009d;

        private string() {
        }
    }
}
