package melvavo.fouitop;

public final class R {
    public static final class drawable {
        public static final int bk_button=0x7f02001e;
        public static final int black=0x7f020025;
        public static final int blue=0x7f020020;
        public static final int common_signin_btn_icon_dark=0x7f020000;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020001;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020002;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020003;
        public static final int common_signin_btn_icon_disabled_light=0x7f020004;
        public static final int common_signin_btn_icon_focus_dark=0x7f020005;
        public static final int common_signin_btn_icon_focus_light=0x7f020006;
        public static final int common_signin_btn_icon_light=0x7f020007;
        public static final int common_signin_btn_icon_normal_dark=0x7f020008;
        public static final int common_signin_btn_icon_normal_light=0x7f020009;
        public static final int common_signin_btn_icon_pressed_dark=0x7f02000a;
        public static final int common_signin_btn_icon_pressed_light=0x7f02000b;
        public static final int common_signin_btn_text_dark=0x7f02000c;
        public static final int common_signin_btn_text_disabled_dark=0x7f02000d;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f02000e;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f02000f;
        public static final int common_signin_btn_text_disabled_light=0x7f020010;
        public static final int common_signin_btn_text_focus_dark=0x7f020011;
        public static final int common_signin_btn_text_focus_light=0x7f020012;
        public static final int common_signin_btn_text_light=0x7f020013;
        public static final int common_signin_btn_text_normal_dark=0x7f020014;
        public static final int common_signin_btn_text_normal_light=0x7f020015;
        public static final int common_signin_btn_text_pressed_dark=0x7f020016;
        public static final int common_signin_btn_text_pressed_light=0x7f020017;
        public static final int custom_button=0x7f020018;
        public static final int gray=0x7f020024;
        public static final int green=0x7f020021;
        public static final int ic_plusone_medium_off_client=0x7f020019;
        public static final int ic_plusone_small_off_client=0x7f02001a;
        public static final int ic_plusone_standard_off_client=0x7f02001b;
        public static final int ic_plusone_tall_off_client=0x7f02001c;
        public static final int icon=0x7f02001d;
        public static final int media_browser_bottom_line=0x7f020023;
        public static final int red=0x7f02001f;
        public static final int screen_background_black=0x7f020027;
        public static final int translucent_background=0x7f020028;
        public static final int transparent_background=0x7f020029;
        public static final int white=0x7f020026;
        public static final int yellow=0x7f020022;
    }
    public static final class id {
        public static final int TextView01=0x7f070014;
        public static final int TextView02=0x7f070015;
        public static final int adView=0x7f070017;
        public static final int btnAction=0x7f07000c;
        public static final int current_value=0x7f07000e;
        public static final int fileChooserSubmit=0x7f070012;
        public static final int fileChooserView=0x7f070013;
        public static final int hybrid=0x7f070004;
        public static final int imageView=0x7f070006;
        public static final int imageView1=0x7f070008;
        public static final int imgb=0x7f07000b;
        public static final int layout1=0x7f070018;
        public static final int layoutMain=0x7f070016;
        public static final int max_value=0x7f070011;
        public static final int menuExit=0x7f07001d;
        public static final int menuLoad=0x7f07001a;
        public static final int menuResetGame=0x7f07001c;
        public static final int menuSave=0x7f07001b;
        public static final int min_value=0x7f070010;
        public static final int none=0x7f070000;
        public static final int normal=0x7f070001;
        public static final int satellite=0x7f070002;
        public static final int seek_bar=0x7f07000f;
        public static final int terrain=0x7f070003;
        public static final int textView=0x7f070005;
        public static final int textView1=0x7f07000a;
        public static final int title=0x7f070009;
        public static final int tlayout=0x7f070007;
        public static final int txtExample=0x7f07000d;
        public static final int webView1=0x7f070019;
    }
    public static final class layout {
        public static final int airpush_notify=0x7f030000;
        public static final int custom_key_view=0x7f030001;
        public static final int dialog_slider=0x7f030002;
        public static final int file_choose=0x7f030003;
        public static final int file_view=0x7f030004;
        public static final int input_config=0x7f030005;
        public static final int main=0x7f030006;
        public static final int settings=0x7f030007;
        public static final int webview=0x7f030008;
    }
}
