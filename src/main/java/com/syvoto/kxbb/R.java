package com.syvoto.kxbb;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int mipush_notification_small=0x7f020001;
        public static final int mipush_notification_small_1=0x7f020002;
        public static final int qy_btn_close=0x7f020003;
        public static final int qy_btn_close_off=0x7f020004;
        public static final int qy_btn_close_on=0x7f020005;
        public static final int qy_btn_confirm=0x7f020006;
        public static final int qy_btn_confirm_off=0x7f020007;
        public static final int qy_btn_confirm_on=0x7f020008;
        public static final int qy_pay_bg=0x7f020009;
    }
    public static final class id {
        public static final int icon=0x7f050001;
        public static final int layout=0x7f050000;
        public static final int qy_btn_confirm=0x7f050009;
        public static final int qy_iv_close=0x7f050006;
        public static final int qy_tv_cp_hint=0x7f050007;
        public static final int qy_tv_hint=0x7f050008;
        public static final int small_icon=0x7f050005;
        public static final int time=0x7f050004;
        public static final int tip=0x7f050002;
        public static final int title=0x7f050003;
    }
    public static final class layout {
        public static final int notification=0x7f030000;
        public static final int qy_pay_dialog=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
    }
    public static final class style {
        public static final int qy_dialog=0x7f060000;
    }
}
