package com.welbevex.android.transport.nextbus;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int actransit=0x7f020000;
        public static final int arrow=0x7f020001;
        public static final int bg_gradient=0x7f020002;
        public static final int bg_gradient_blue=0x7f020003;
        public static final int bg_gradient_dark=0x7f020004;
        public static final int brooklyn=0x7f020005;
        public static final int bus=0x7f020006;
        public static final int bus_logo=0x7f020007;
        public static final int bus_stop=0x7f020008;
        public static final int calu_pa=0x7f020009;
        public static final int camarillo=0x7f02000a;
        public static final int chapel_hill=0x7f02000b;
        public static final int charles_river=0x7f02000c;
        public static final int charm_city=0x7f02000d;
        public static final int collegetown=0x7f02000e;
        public static final int da=0x7f02000f;
        public static final int dc_circulator=0x7f020010;
        public static final int direction=0x7f020011;
        public static final int emery=0x7f020012;
        public static final int georgia_college=0x7f020013;
        public static final int glendale=0x7f020014;
        public static final int ic_launcher=0x7f020015;
        public static final int lametro=0x7f020016;
        public static final int list=0x7f020017;
        public static final int mbta=0x7f020018;
        public static final int mit=0x7f020019;
        public static final int moorpark=0x7f02001a;
        public static final int nctd=0x7f02001b;
        public static final int oxford_ms=0x7f02001c;
        public static final int portland_sc=0x7f02001d;
        public static final int radford=0x7f02001e;
        public static final int reno=0x7f02001f;
        public static final int rutgers=0x7f020020;
        public static final int rutgers_newark=0x7f020021;
        public static final int seattle_sc=0x7f020022;
        public static final int sf_muni=0x7f020023;
        public static final int share=0x7f020024;
        public static final int simi_valley=0x7f020025;
        public static final int south_coast=0x7f020026;
        public static final int sria=0x7f020027;
        public static final int star=0x7f020028;
        public static final int staten_island=0x7f020029;
        public static final int stl=0x7f02002a;
        public static final int temple=0x7f02002b;
        public static final int thousand_oaks=0x7f02002c;
        public static final int ttc=0x7f02002d;
        public static final int umd=0x7f02002e;
        public static final int unitrans=0x7f02002f;
        public static final int vista=0x7f020030;
        public static final int wku=0x7f020031;
        public static final int wrench=0x7f020032;
        public static final int york_pa=0x7f020033;
    }
    public static final class id {
        public static final int ad_view=0x7f060000;
        public static final int btn_add_rem_favorite=0x7f060006;
        public static final int btn_donate=0x7f060005;
        public static final int btn_home_favorites=0x7f060001;
        public static final int btn_home_preferences=0x7f060002;
        public static final int btn_home_services=0x7f060003;
        public static final int btn_home_share=0x7f060004;
        public static final int direction_predictions=0x7f060008;
        public static final int direction_title=0x7f060007;
        public static final int route_title=0x7f060009;
    }
    public static final class layout {
        public static final int ads=0x7f030000;
        public static final int btn_home_favorites=0x7f030001;
        public static final int btn_home_prefs=0x7f030002;
        public static final int btn_home_services=0x7f030003;
        public static final int btn_home_share=0x7f030004;
        public static final int list_item_medium=0x7f030005;
        public static final int list_item_two_rows=0x7f030006;
        public static final int listview_with_ads=0x7f030007;
        public static final int row_agency=0x7f030008;
        public static final int row_section_header=0x7f030009;
        public static final int screen_main=0x7f03000a;
        public static final int screen_predictions=0x7f03000b;
        public static final int view_dir_prediction=0x7f03000c;
        public static final int view_none=0x7f03000d;
        public static final int view_route_prediction=0x7f03000e;
    }
    public static final class string {
        public static final int about=0x7f050009;
        public static final int add_favorite=0x7f050014;
        public static final int admob_publisher_id=0x7f050001;
        public static final int agency_list=0x7f050002;
        public static final int app_name=0x7f050000;
        public static final int credits=0x7f05000d;
        public static final int credits_msg=0x7f05000e;
        public static final int donate_to_remove_ads=0x7f05000c;
        public static final int favorite_stops=0x7f050007;
        public static final int favorites=0x7f050011;
        public static final int key_credits=0x7f050018;
        public static final int key_show_all_buses=0x7f050017;
        public static final int network_error=0x7f050016;
        public static final int none=0x7f050013;
        public static final int options=0x7f050008;
        public static final int predictions=0x7f050006;
        public static final int preferences=0x7f050010;
        public static final int rem_favorite=0x7f050015;
        public static final int route_config=0x7f050004;
        public static final int route_list=0x7f050003;
        public static final int services=0x7f05000f;
        public static final int share=0x7f050012;
        public static final int show_all_buses=0x7f05000a;
        public static final int show_all_buses_desc=0x7f05000b;
        public static final int stop_list=0x7f050005;
    }
    public static final class xml {
        public static final int prefs=0x7f040000;
    }
}
