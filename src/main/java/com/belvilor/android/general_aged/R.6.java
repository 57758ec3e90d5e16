package com.belvilor.android.general_aged;

public final class R {
	public static final class color {
        public static final int black_shape_background=0x7f060007;
        public static final int black_translucent=0x7f060008;
        public static final int black_overlay=0x7f060006;
        public static final int black_dark_translucent_background=0x7f060005;

        public static final int blue_deep=0x7f060009;
        public static final int white=0x7f06006b;
        public static final int primary_text_default_material_dark=0x7f060051;
        public static final int secondary_text_default_material_light=0x7f060056;
        public static final int secondary_text_default_material_dark=0x7f060055;
        public static final int guideline=0x7f060033;
        public static final int default_circle_indicator_page_color = 0x7f060022;
        public static final int default_title_indicator_selected_color = 0x7f060025;
        public static final int default_title_indicator_footer_color = 0x7f060024;
        public static final int orange_light=0x7f06004d;
        
        public static final int ripple_material_light=0x7f060054;
        public static final int bg_indicator_tab_text = 0x7f060002;
        public static final int bg_search_order_tab_text = 0x7f060003;
        public static final int deep_red=0x7f060020;
        public static final int green_deep=0x7f060031;
        public static final int border=0x7f06000c;
        public static final int text_color_main_black=0x7f06005b;
        public static final int text_color_main_light_black=0x7f06005d;
        public static final int color_fa=0x7f06001c;
        public static final int color_e8=0x7f060018;
        public static final int color_66=0x7f060012;
        public static final int color_95=0x7f060013;
        public static final int like_tab_text_color = 0x7f06003a;
        public static final int bg_indicator_tab_relation_text = 0x7f060001;
        public static final int color_b2=0x7f060015;
        public static final int color_50_white=0x7f060010;
        public static final int rippelColor=0x7f060053;
        public static final int color_99 =0x7f060014; 
        public static final int color_22 =0x7f06000f; 
        public static final int color_db =0x7f060016; 
        public static final int color_f4 =0x7f06001a; 
        public static final int color_f8 =0x7f06001b; 
        
        public static final int surrounding_area=0x7f060057;
        public static final int level_color =0x7f060034;
        
        public static final int gray_ccc =0x7f06002e;
        public static final int text_color_gray = 0x7f06005a;
        public static final int transparent_80 = 0x7f060063;
        public static final int blue_diamond = 0x7f06000a;
        public static final int vip_yellow = 0x7f06006a;
        
        public static final int gray_light = 0x7f060030;
        
        public static final int bean_color= 0x7f060000;
        public static final int pink_normal=0x7f06004f;
        public static final int playlist_count_color=0x7f060050;
        
        public static final int transparent_blue = 0x7f060065;
		public static final int main_light_gray = 0x7f06003c;
		public static final int text_color_back=0x7f060058;
		public static final int text_color_white = 0x7f06005e;
		public static final int text_color_black = 0x7f060059;
		public static final int line_color=0x7f06003b;
		public static final int general_old_color = 0x7f06002a;
		public static final int general_women_color = 0x7f06002b;
		public static final int general_men_color = 0x7f060029;
		public static final int general_child_color = 0x7f060028;
		public static final int normal_view_bg=0x7f060046;
		public static final int gray_150 = 0x7f06002d;
		public static final int corner = 0x7f06001e;
		public static final int normal_split = 0x7f060045;

		public static final int black = 0x7f060004;
		public static final int blue_normal = 0x7f06000b;
		public static final int charm_men = 0x7f06000d;
		public static final int charm_women = 0x7f06000e;
		public static final int color_60 = 0x7f060011;
		public static final int color_e0 = 0x7f060017;
		public static final int color_f2 = 0x7f060019;
		public static final int color_main_tab = 0x7f06001d;
		public static final int deep_purple = 0x7f06001f;
		public static final int default_circle_indicator_fill_color = 0x7f060021;
		public static final int default_circle_indicator_stroke_color = 0x7f060023;
		public static final int default_title_indicator_text_color = 0x7f060026;
		public static final int default_underline_indicator_selected_color = 0x7f060027;
		public static final int gray = 0x7f06002c;
		public static final int gray_f9 = 0x7f06002f;
		public static final int green_normal = 0x7f060032;
		public static final int light_blue = 0x7f060035;
		public static final int light_brown = 0x7f060036;
		public static final int light_orange = 0x7f060037;
		public static final int light_purple = 0x7f060038;
		public static final int light_yellow = 0x7f060039;
		public static final int main_tab_color = 0x7f06003d;
		public static final int mature_men = 0x7f06003e;
		public static final int mature_women = 0x7f06003f;
		public static final int normal_bg = 0x7f060040;
		public static final int normal_dark_red = 0x7f060041;
		public static final int normal_purple = 0x7f060042;
		public static final int normal_red = 0x7f060043;
		public static final int normal_red_t90 = 0x7f060044;
		public static final int notification_action_color_filter = 0x7f060047;
		public static final int notification_icon_bg_color = 0x7f060048;
		public static final int notification_material_background_media_default_color = 0x7f060049;
		public static final int old_men = 0x7f06004a;
		public static final int old_women = 0x7f06004b;
		public static final int orange = 0x7f06004c;
		public static final int orange_red = 0x7f06004e;
		public static final int purple = 0x7f060052;
		public static final int text_color_main_dark_black = 0x7f06005c;
		public static final int text_d7 = 0x7f06005f;
		public static final int text_trans_white = 0x7f060060;
		public static final int transparent = 0x7f060061;
		public static final int transparent_30 = 0x7f060062;
		public static final int transparent_almost = 0x7f060064;
		public static final int transparent_dark = 0x7f060066;
		public static final int transparent_deep_dark = 0x7f060067;
		public static final int transparent_light = 0x7f060068;
		public static final int transparent_mid = 0x7f060069;
		public static final int white_light_translucent = 0x7f06006c;
		public static final int white_most_translucent = 0x7f06006d;
		public static final int white_trans_medium = 0x7f06006e;
		public static final int white_translucent = 0x7f06006f;
		public static final int young_men = 0x7f060070;
		public static final int young_women = 0x7f060071;
	};

    public static final class attr {
    	public static final int scrollViewId = 0x7f02009c;
    	public static final int arrowDrawable = 0x7f020004;
    	public static final int arrowHeight=0x7f020005;
    	public static final int arrowWidth=0x7f020006;
    	public static final int aspectRatioX=0x7f020007;
    	public static final int aspectRatioY=0x7f020008;
    	public static final int fixAspectRatio=0x7f020032;
    	public static final int layoutManager=0x7f020055;
    	public static final int reverseLayout=0x7f020088;
    	public static final int stackFromEnd=0x7f0200ea;
    	public static final int spanCount=0x7f0200b3;
    	public static final int header_layout=0x7f020046;
		public static final int footerDividersEnabled = 0x7f02003e;
		public static final int headerDividersEnabled = 0x7f020044;
		public static final int alpha=0x7f020003;
		public static final int isChangeTextSizeBig=0x7f02004d;
		public static final int isHeaderParallax=0x7f02004e;
		public static final int isOpaque=0x7f02004f;
		public static final int smoothScrollbar=0x7f0200b1;
		public static final int freezesAnimation=0x7f02003f;
		public static final int dismissOnClick=0x7f020016;
		public static final int imageResource=0x7f020048;
    	public static final int  riv_corner_radius=0x7f02008b;
    	public static final int textFilterEnabled=0x7f0200f0;
    	public static final int soundEffectsEnabled=0x7f0200b2;
		public static final int rotationX=0x7f020096;
		public static final int rotationY=0x7f020097;
		public static final int transformPivotX=0x7f0200f2;
		public static final int transformPivotY=0x7f0200f3;
		public static final int rotation=0x7f020095;
		public static final int scaleX=0x7f020099;
		public static final int scaleY=0x7f02009a;
		public static final int translationX=0x7f0200f4;
		public static final int translationY=0x7f0200f5;
		public static final int accessibilityFocusable=0x7f020002;
		public static final int importantForAccessibility=0x7f020049;
		public static final int drawSelectorOnTop=0x7f02001b;
		public static final int fastScrollAlwaysVisible=0x7f02002a;
		public static final int fastScrollVerticalTrackDrawable=0x7f02002f;
		public static final int fastScrollEnabled=0x7f02002b;
		public static final int fastScrollVerticalThumbDrawable=0x7f02002e;
		public static final int choiceMode=0x7f02000c;
		public static final int cacheColorHint=0x7f02000a;
		public static final int fastScrollHorizontalThumbDrawable=0x7f02002c;
		public static final int fastScrollHorizontalTrackDrawable=0x7f02002d;
		public static final int duplicateParentState=0x7f02001d;
		public static final int verticalScrollbarPosition=0x7f0200f8;
		public static final int scrollbarFadeDuration=0x7f0200a2;
		public static final int requiresFadingEdge=0x7f020087;
		public static final int scrollbarTrackVertical=0x7f0200a8;
		public static final int fadeScrollbars=0x7f020026;
		public static final int scrollbarSize=0x7f0200a3;
		public static final int scrollbarAlwaysDrawVerticalTrack=0x7f0200a0;
		public static final int scrollbarThumbVertical=0x7f0200a6;
		public static final int scrollbarAlwaysDrawHorizontalTrack=0x7f02009f;
		public static final int fadingEdge=0x7f020028;
		public static final int scrollbarThumbHorizontal=0x7f0200a5;
		public static final int scrollbarStyle=0x7f0200a4;
		public static final int scrollbarTrackHorizontal=0x7f0200a7;
		public static final int fadingEdgeLength=0x7f020029;
		public static final int scrollbarDefaultDelayBeforeFade=0x7f0200a1;
		public static final int cornerRadius=0x7f020014;
    	
		public static final int backgroundColor=0x7f020009;
		public static final int srlAccentColor = 0x7f0200b4;
		public static final int paddingEnd = 0x7f02006c;
		public static final int paddingStart = 0x7f02006f;
		public static final int showTopLine = 0x7f0200b0;
		public static final int paddingBottom=0x7f02006b;
		public static final int contentDescription=0x7f020012;
    	public static final int id=0x7f020047;
    	public static final int clickable=0x7f020011;
    	public static final int focusable=0x7f020033;
    	public static final int visibility=0x7f0200f9;
    	public static final int zoomView=0x7f020103;
    	public static final int scrollOffset=0x7f02009b;
    	public static final int paddingRight=0x7f02006e;
    	
    	public static final int isScrollContainer=0x7f020050;
    	public static final int paddingLeft=0x7f02006d;
    	public static final int weightDefault=0x7f0200ff;
    	public static final int layout_weight=0x7f020059;
    	public static final int layoutDirection1=0x7f020054;
    	public static final int scrollbars=0x7f0200a9;
    	public static final int longClickable=0x7f02005c;
    	public static final int layoutDirection=0x7f020053;
    	public static final int minHeight=0x7f02005e;
    	public static final int saveEnabled=0x7f020098;
    	public static final int minWidth = 0x7f02005f;
    	public static final int overScrollMode = 0x7f020069;
    	public static final int tag = 0x7f0200ed;
    	public static final int drawingCacheQuality = 0x7f02001c;
    	public static final int hapticFeedbackEnabled=0x7f020042;
    	public static final int keepScreenOn=0x7f020051;
    	public static final int nextFocusDown=0x7f020060;
    	public static final int nextFocusForward=0x7f020061;
    	public static final int nextFocusLeft=0x7f020062;
    	public static final int nextFocusRight=0x7f020063;
    	public static final int nextFocusUp=0x7f020064;
    	public static final int onClick=0x7f020065;
    	public static final int transcriptMode=0x7f0200f1;
    	public static final int stackFromBottom=0x7f0200e9;
    	public static final int divider_width=0x7f02001a;
    	public static final int dividerHeight=0x7f020018;
    	public static final int contentView=0x7f020013;
    	public static final int edge_size = 0x7f02001f;
    	public static final int edge_flag = 0x7f02001e;
    	
    	public static final int innnerColor=0x7f02004c;
		public static final int outerColor=0x7f020066;
    	
		public static final int x_showMarkerTime=0x7f020102;
		public static final int x_customizeMarkerEnable=0x7f020100;
		
		public static final int font = 0x7f020035;
        
    	public static final int srlEnableHeaderTranslationContent=0x7f0200c4;
    	public static final int srlEnableFooterTranslationContent=0x7f0200c3;
    	public static final int srlHeaderTranslationViewId=0x7f0200e0;
    	public static final int srlHeaderMaxDragRate=0x7f0200df;
    	public static final int srlFooterInsetStart=0x7f0200d9;
    	public static final int srlFooterTranslationViewId=0x7f0200db;
    	public static final int srlHeaderTriggerRate=0x7f0200e1;
    	public static final int srlHeaderHeight=0x7f0200dd;
    	public static final int srlFooterMaxDragRate=0x7f0200da;
    	public static final int srlFooterHeight=0x7f0200d8;
    	public static final int srlEnableClipHeaderWhenFixedBehind=0x7f0200c1;
    	public static final int srlEnablePureScrollMode=0x7f0200ce;
    	public static final int srlEnableClipFooterWhenFixedBehind=0x7f0200c0;
		public static final int srlEnableFooterFollowWhenLoadFinished=0x7f0200c2;
		public static final int srlDisableContentWhenRefresh=0x7f0200b7;
		public static final int srlEnableLoadMore=0x7f0200c7;
		public static final int srlDisableContentWhenLoading=0x7f0200b6;
		public static final int srlFixedFooterViewId=0x7f0200d4;
		public static final int srlFloorDuration=0x7f0200d6;
    	public static final int srlEnableHorizontalDrag = 0x7f0200c5;
    	public static final int srlEnableOverScrollDrag=0x7f0200cb;
    	public static final int srlEnableLoadMoreWhenContentNotFull=0x7f0200c8;
    	public static final int srlEnablePreviewInEditMode=0x7f0200cc;
    	public static final int srlEnableAutoLoadMore=0x7f0200bf;
    	public static final int srlEnableTwoLevel=0x7f0200d2;
    	public static final int srlEnablePullToCloseTwoLevel=0x7f0200cd;
    	public static final int srlEnableOverScrollBounce=0x7f0200ca;
    	public static final int srlFixedHeaderViewId = 0x7f0200d5;
    	
    	public static final int srlEnableLastTime=0x7f0200c6;
    	public static final int srlClassicsSpinnerStyle=0x7f0200b5;
		public static final int srlDrawableArrowSize=0x7f0200ba;
		public static final int srlDrawableArrow=0x7f0200b9;
    	public static final int srlDrawableProgressSize=0x7f0200bd;
    	public static final int srlDrawableProgress=0x7f0200bc;
    	
    	public static final int layout_srlSpinnerStyle=0x7f020058;
    	public static final int layout_srlBackgroundColor=0x7f020057;
    	
    	public static final int srlEnableNestedScrolling=0x7f0200c9;
    	public static final int srlEnableRefresh=0x7f0200cf;

    	
    	public static final int srlFinishDuration=0x7f0200d3;
    	public static final int srlDragRate=0x7f0200b8;
    	public static final int srlEnableScrollContentWhenRefreshed=0x7f0200d1;
    	public static final int srlDrawableSize=0x7f0200be;

    	
    	public static final int srlReboundDuration=0x7f0200e4;

		public static final int srlTextSizeTitle=0x7f0200e7;
		public static final int vpiTitlePageIndicatorStyle=0x7f0200fd;
		public static final int vpiCirclePageIndicatorStyle=0x7f0200fa;
		public static final int vpiUnderlinePageIndicatorStyle=0x7f0200fe;
		public static final int layout_newLine=0x7f020056;
		public static final int textDirection=0x7f0200ef;
		public static final int textAlignment=0x7f0200ee;
    	public static final int vpiTabTextStyle=0x7f0200fc;

		public static final int riv_tile_mode=0x7f020092;

		public static final int riv_tile_mode_x=0x7f020093;

		public static final int SwipeBackLayoutStyle=0x7f020000;
		public static final int absListViewStyle=0x7f020001;
		public static final int cancelable=0x7f02000b;
		public static final int civ_border_color=0x7f02000d;
		public static final int civ_border_overlay=0x7f02000e;
		public static final int civ_border_width=0x7f02000f;
		public static final int civ_fill_color=0x7f020010;
		public static final int debugDraw=0x7f020015;
		public static final int dividerColor=0x7f020017;
		public static final int dividerPaddings=0x7f020019;
		public static final int el_contentLayout=0x7f020020;
		public static final int el_duration=0x7f020021;
		public static final int el_headerLayout=0x7f020022;
		public static final int el_tailLayout=0x7f020023;
		public static final int fadeDelay=0x7f020024;
		public static final int fadeLength=0x7f020025;
		public static final int fades=0x7f020027;
		public static final int filterTouchesWhenObscured=0x7f020030;
		public static final int fitsSystemWindows=0x7f020031;
		public static final int focusableInTouchMode=0x7f020034;
		public static final int fontProviderAuthority=0x7f020036;
		public static final int fontProviderCerts=0x7f020037;
		public static final int fontProviderFetchStrategy=0x7f020038;
		public static final int fontProviderFetchTimeout=0x7f020039;
		public static final int fontProviderPackage=0x7f02003a;
		public static final int fontProviderQuery=0x7f02003b;
		public static final int fontStyle=0x7f02003c;
		public static final int fontWeight=0x7f02003d;
		public static final int gifSource=0x7f020040;
		public static final int guidelines=0x7f020041;
		public static final int has_fading_bar=0x7f020043;
		public static final int headerView=0x7f020045;
		public static final int indicatorColor=0x7f02004a;
		public static final int indicatorHeight=0x7f02004b;
		public static final int layerType=0x7f020052;
		public static final int listSelector=0x7f02005a;
		public static final int listViewStyle=0x7f02005b;
		public static final int margin=0x7f02005d;
		public static final int overScrollFooter=0x7f020067;
		public static final int overScrollHeader=0x7f020068;
		public static final int padding=0x7f02006a;
		public static final int paddingTop=0x7f020070;
		public static final int pb_complete_color=0x7f020071;
		public static final int pb_fill_color=0x7f020072;
		public static final int pb_fill_radius=0x7f020073;
		public static final int pb_max_progress=0x7f020074;
		public static final int pb_start_progress=0x7f020075;
		public static final int pb_text_color=0x7f020076;
		public static final int pb_text_size=0x7f020077;
		public static final int pb_text_visibility=0x7f020078;
		public static final int pb_uncomplete_color=0x7f020079;
		public static final int plaColumnNumber=0x7f02007a;
		public static final int plaColumnPaddingLeft=0x7f02007b;
		public static final int plaColumnPaddingRight=0x7f02007c;
		public static final int plaContentBackground=0x7f02007d;
		public static final int plaLandscapeColumnNumber=0x7f02007e;
		public static final int psi_textAllCaps=0x7f02007f;
		public static final int rb_color=0x7f020080;
		public static final int rb_duration=0x7f020081;
		public static final int rb_radius=0x7f020082;
		public static final int rb_rippleAmount=0x7f020083;
		public static final int rb_scale=0x7f020084;
		public static final int rb_strokeWidth=0x7f020085;
		public static final int rb_type=0x7f020086;
		public static final int riv_border_color=0x7f020089;
		public static final int riv_border_width=0x7f02008a;
		public static final int riv_corner_radius_bottom_left=0x7f02008c;
		public static final int riv_corner_radius_bottom_right=0x7f02008d;
		public static final int riv_corner_radius_top_left=0x7f02008e;
		public static final int riv_corner_radius_top_right=0x7f02008f;
		public static final int riv_mutate_background=0x7f020090;
		public static final int riv_oval=0x7f020091;
		public static final int riv_tile_mode_y=0x7f020094;
		public static final int scrollX=0x7f02009d;
		public static final int scrollY=0x7f02009e;
		public static final int scrollingCache=0x7f0200aa;
		public static final int selectedColor=0x7f0200ab;
		public static final int shadow_bottom=0x7f0200ac;
		public static final int shadow_left=0x7f0200ad;
		public static final int shadow_right=0x7f0200ae;
		public static final int shouldExpand=0x7f0200af;
		public static final int srlDrawableMarginRight=0x7f0200bb;
		public static final int srlEnableScrollContentWhenLoaded=0x7f0200d0;
		public static final int srlFloorRage=0x7f0200d7;
		public static final int srlFooterTriggerRate=0x7f0200dc;
		public static final int srlHeaderInsetStart=0x7f0200de;
		public static final int srlMaxRage=0x7f0200e2;
		public static final int srlPrimaryColor=0x7f0200e3;
		public static final int srlRefreshRage=0x7f0200e5;
		public static final int srlTextSizeTime=0x7f0200e6;
		public static final int srlTextTimeMarginTop=0x7f0200e8;
		public static final int tabBackground=0x7f0200eb;
		public static final int tabPaddingLeftRight=0x7f0200ec;
		public static final int underlineColor=0x7f0200f6;
		public static final int underlineHeight=0x7f0200f7;
		public static final int vpiTabPageIndicatorStyle=0x7f0200fb;
		public static final int x_separator=0x7f020101;

	}

	public static final class bool {
   		public static final int default_circle_indicator_centered = 0x7f050001;
   		public static final int default_circle_indicator_snap = 0x7f050002;
        public static final int default_title_indicator_selected_bold = 0x7f050003;
        public static final int default_underline_indicator_fades = 0x7f050004;

		public static final int abc_action_bar_embed_tabs = 0x7f050000;

	}

	public static final class array {
		public static final int tab_account = 0x7f03000b;
		public static final int tab_cache = 0x7f03000c;
		public static final int tab_kick = 0x7f03000d;
		public static final int tab_privilege = 0x7f03000e;
		public static final int tab_snap = 0x7f03000f;
		public static final int tab_topic = 0x7f030010;
		public static final int tab_wallet = 0x7f030011;
		public static final int my_fav = 0x7f030003;
		public static final int my_msg = 0x7f030005;
		public static final int my_history = 0x7f030004;
		public static final int search_home_fragment_name = 0x7f030008;
		public static final int report_content = 0x7f030006;
		public static final int switch_play_resolu = 0x7f030009;
		public static final int anchor_gender = 0x7f030000;
		public static final int feedback_title = 0x7f030001;

		public static final int switch_resolu = 0x7f03000a;
		public static final int report_video_content=0x7f030007;
		public static final int ignore_friend_reason=0x7f030002;

	}

	public static final class anim {
   		public static final int slide_from_right = 0x7f010004;
   		public static final int slide_hold = 0x7f010005;


   		public static final int rotate_loading_animation = 0x7f010000;

		public static final int slide_in_top = 0x7f010007;
		public static final int slide_out_top = 0x7f01000a;
   		public static final int scale_in_top = 0x7f010001;

   		public static final int shake_cycle = 0x7f010003;
		public static final int shake = 0x7f010002;
   		public static final int slide_in_bottom = 0x7f010006;
   		public static final int slide_out_bottom = 0x7f010008;

		public static final int slide_out_right = 0x7f010009;

	}

}
