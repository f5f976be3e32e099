package com.raltevan.sdk;

public final class R {

    private R() {
    }

    public static final class drawable {
        public static final int axisbank = 2131230855;
        public static final int ic_launcher = 2131231172;
        public static final int ic_progressing = 2131231218;
        public static final int payswiff = 2131231419;
        public static final int rblbank = 2131231446;

        private drawable() {
        }
    }

    public static final class raw {
        public static final int beep = 2131820545;
        public static final int click1 = 2131820546;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 2131886309;
        public static final int app_name_config = 2131886310;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131951627;
        public static final int AppTheme = 2131951628;
        public static final int TransparentProgressDialog = 2131952419;

        private style() {
        }
    }
}
