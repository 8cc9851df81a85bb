package com.norderia.game.webview;

public final class R {
    public static final class color {
        public static final int iwan_transparent=0x7f060000;
        public static final int iwan_white=0x7f060001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020002;
        public static final int weixinbutton=0x7f02000f;
        public static final int wxpay_1=0x7f020010;
        public static final int wxpay_2=0x7f020011;
    }
    public static final class id {
        public static final int progressBar1=0x7f070008;
        public static final int weixinPay=0x7f070000;
    }
    public static final class layout {
        public static final int choose_pay_mode=0x7f030000;
        public static final int wait_pay=0x7f030004;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
    public static final class style {
        public static final int PayModeDialog=0x7f050002;
        public static final int AppBaseTheme=0x7f050000;
        /** Application theme.
         */
        public static final int AppTheme=0x7f050001;
    }
}
