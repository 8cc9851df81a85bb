package com.xt.prism;

public final class R {
    public static final class color {
        public static final int iwan_transparent = 0x7f060000;
        public static final int iwan_white = 0x7f060001;
    }
    public static final class drawable {
        public static final int ic_launcher = 0x7f020002;
        public static final int qk_game_load01 = 0x7f020004;
        public static final int qk_game_load02 = 0x7f020005;
        public static final int qk_game_load03 = 0x7f020006;
        public static final int qk_game_load04 = 0x7f020007;
        public static final int qk_game_load05 = 0x7f020008;
        public static final int qk_game_load06 = 0x7f020009;
        public static final int qk_game_load07 = 0x7f02000a;
        public static final int qk_game_load08 = 0x7f02000b;
        public static final int qk_game_loadbg = 0x7f02000c;
        public static final int qk_game_loading = 0x7f02000d;
        public static final int weixinbutton = 0x7f02000f;
        public static final int wxpay_1 = 0x7f020010;
        public static final int wxpay_2 = 0x7f020011;
    }
    public static final class id {
        public static final int progressBar1 = 0x7f070008;
        public static final int qk_img_loading = 0x7f070007;
        public static final int weixinPay = 0x7f070000;
    }
    public static final class layout {
        public static final int choose_pay_mode = 0x7f030000;
        public static final int qk_game_view_loading = 0x7f030003;
        public static final int wait_pay = 0x7f030004;
    }
    public static final class string {

        public static final int app_name = 0x7f040000;

    }
    
    public static final class style {
    	public static final int AppBaseTheme = 0x7f050000;
    	public static final int AppTheme = 0x7f050001;
    	public static final int PayModeDialog = 0x7f050002;
    	public static final int qk_game_style_loading = 0x7f050003;
    }
}
