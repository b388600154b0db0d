package com.calvivik.seeker.example;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int colorPrimary = 0x7f060036;
        public static int colorPrimaryDark = 0x7f060037;
        public static int iconBackground = 0x7f060079;
        public static int splashscreen_background = 0x7f060319;
    }

    public static final class drawable {
        private drawable() {}

        public static int assets_tokens_asset5 = 0x7f080078;
        public static int assets_tokens_bonk1bonklogo = 0x7f080079;
        public static int assets_tokens_godl = 0x7f08007a;
        public static int assets_tokens_ore = 0x7f08007b;
        public static int assets_tokens_radricon = 0x7f08007c;
        public static int assets_tokens_solanasollogo = 0x7f08007d;
        public static int assets_tokens_usdcoinusdclogo = 0x7f08007e;
        public static int assets_tokens_zec = 0x7f08007f;
        public static int ic_launcher_background = 0x7f0800bb;
        public static int rn_edit_text_material = 0x7f080118;
    }

    public static final class integer {
        private integer() {}

        public static int react_native_dev_server_port = 0x7f0b0043;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f0f0000;
        public static int ic_launcher_foreground = 0x7f0f0001;
        public static int ic_launcher_round = 0x7f0f0002;
    }

    public static final class raw {
        private raw() {}

        public static int keep = 0x7f110000;
    }

    public static final class string {
        private string() {}

        public static int app_name = 0x7f12001d;
        public static int expo_splash_screen_resize_mode = 0x7f12006d;
        public static int expo_splash_screen_status_bar_translucent = 0x7f12006e;
        public static int react_native_dev_server_ip = 0x7f1200fa;
    }

    public static final class style {
        private style() {}

        public static int AppTheme = 0x7f13000d;
        public static int Theme_App_SplashScreen = 0x7f13021d;
    }
}
