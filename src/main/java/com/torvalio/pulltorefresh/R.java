package com.torvalio.pulltorefresh;

/** Auto-generated resource identifiers. */
public final class R {

	public static final class anim {
		public static final int slide_in_from_bottom = 0x7f040008;
		public static final int slide_in_from_top = 0x7f040009;
		public static final int slide_out_to_bottom = 0x7f04000a;
		public static final int slide_out_to_top = 0x7f04000b;
	}

	public static final class attr {
		public static final int ptrAdapterViewBackground = 0x7f010013;
		public static final int ptrAnimationStyle = 0x7f01000f;
		public static final int ptrDrawable = 0x7f010009;
		public static final int ptrDrawableBottom = 0x7f010015;
		public static final int ptrDrawableEnd = 0x7f01000b;
		public static final int ptrDrawableStart = 0x7f01000a;
		public static final int ptrDrawableTop = 0x7f010014;
		public static final int ptrHeaderBackground = 0x7f010004;
		public static final int ptrHeaderSubTextColor = 0x7f010006;
		public static final int ptrHeaderTextAppearance = 0x7f01000d;
		public static final int ptrHeaderTextColor = 0x7f010005;
		public static final int ptrListViewExtrasEnabled = 0x7f010011;
		public static final int ptrMode = 0x7f010007;
		public static final int ptrOverScroll = 0x7f01000c;
		public static final int ptrRefreshableViewBackground = 0x7f010003;
		public static final int ptrRotateDrawableWhilePulling = 0x7f010012;
		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f010010;
		public static final int ptrShowIndicator = 0x7f010008;
		public static final int ptrSubHeaderTextAppearance = 0x7f01000e;
	}

	public static final class drawable {
		public static final int android = 0x7f020002;
		public static final int default_ptr_flip = 0x7f02001b;
		public static final int default_ptr_rotate = 0x7f02001c;
		public static final int icon = 0x7f02001e;
		public static final int indicator_arrow = 0x7f020023;
		public static final int indicator_bg_bottom = 0x7f020024;
		public static final int indicator_bg_top = 0x7f020025;
	}

	public static final class dimen {
		public static final int header_footer_left_right_padding = 0x7f07001a;
		public static final int header_footer_top_bottom_padding = 0x7f07001b;
		public static final int indicator_corner_radius = 0x7f07002b;
		public static final int indicator_internal_padding = 0x7f07002c;
		public static final int indicator_right_padding = 0x7f07002d;
	}

	public static final class id {
		public static final int both = 0x7f080018;
		public static final int disabled = 0x7f080019;
		public static final int flip = 0x7f08001f;
		public static final int fl_inner = 0x7f08011b;
		public static final int frag_ptr_list = 0x7f08007b;
		public static final int gridview = 0x7f080000;
		public static final int manualOnly = 0x7f08001a;
		public static final int pullDownFromTop = 0x7f08001b;
		public static final int pullFromEnd = 0x7f08001c;
		public static final int pullFromStart = 0x7f08001d;
		public static final int pullUpFromBottom = 0x7f08001e;
		public static final int pull_refresh_expandable_list = 0x7f080077;
		public static final int pull_refresh_grid = 0x7f080078;
		public static final int pull_refresh_horizontalscrollview = 0x7f080079;
		public static final int pull_refresh_list = 0x7f08007a;
		public static final int pull_refresh_scrollview = 0x7f08007d;
		public static final int pull_refresh_viewpager = 0x7f08007e;
		public static final int pull_refresh_webview = 0x7f08007f;
		public static final int pull_refresh_webview2 = 0x7f080080;
		public static final int pull_to_refresh_image = 0x7f08011c;
		public static final int pull_to_refresh_progress = 0x7f08011d;
		public static final int pull_to_refresh_sub_text = 0x7f08011f;
		public static final int pull_to_refresh_text = 0x7f08011e;
		public static final int rotate = 0x7f080020;
		public static final int scrollview = 0x7f080001;
		public static final int vp_list = 0x7f08007c;
		public static final int webview = 0x7f080015;
	}

	public static final class layout {
		public static final int activity_main = 0x7f03001e;
		public static final int activity_ptr_expandable_list = 0x7f030023;
		public static final int activity_ptr_grid = 0x7f030024;
		public static final int activity_ptr_horizontalscrollview = 0x7f030025;
		public static final int activity_ptr_list = 0x7f030026;
		public static final int activity_ptr_list_fragment = 0x7f030027;
		public static final int activity_ptr_list_in_vp = 0x7f030028;
		public static final int activity_ptr_scrollview = 0x7f030029;
		public static final int activity_ptr_viewpager = 0x7f03002a;
		public static final int activity_ptr_webview = 0x7f03002b;
		public static final int activity_ptr_webview2 = 0x7f03002c;
		public static final int layout_listview_in_viewpager = 0x7f03007f;
		public static final int pull_to_refresh_header_horizontal = 0x7f030080;
		public static final int pull_to_refresh_header_vertical = 0x7f030081;
	}

	public static final class raw {
		public static final int pull_event = 0x7f050000;
		public static final int refreshing_sound = 0x7f050001;
		public static final int reset_sound = 0x7f050002;
	}

	public static final class string {
		public static final int action_settings = 0x7f0a000e;
		public static final int app_name = 0x7f0a000f;
		public static final int filler_text = 0x7f0a0012;
		public static final int hello = 0x7f0a0013;
		public static final int hello_world = 0x7f0a0014;
		public static final int pull_to_refresh_from_bottom_pull_label = 0x7f0a003d;
		public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f0a003e;
		public static final int pull_to_refresh_from_bottom_release_label = 0x7f0a003f;
		public static final int pull_to_refresh_loading_label = 0x7f0a0040;
		public static final int pull_to_refresh_pull_label = 0x7f0a0041;
		public static final int pull_to_refresh_refreshing_label = 0x7f0a0042;
		public static final int pull_to_refresh_release_label = 0x7f0a0043;
	}

	public static final class style {
		public static final int AppTheme = 0x7f0b0000;
		public static final int HorizScrollViewItem = 0x7f0b0002;
	}

	public static final class styleable {
		public static final int[] PullToRefresh = { 0x7f010003, 0x7f010004,
				0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
				0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
				0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
				0x7f010014, 0x7f010015 };
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
	}
}
