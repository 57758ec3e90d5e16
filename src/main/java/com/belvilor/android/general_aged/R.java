package com.belvilor.android.general_aged;

public final class R {
	public static final class styleable {
		public static final int[] AbsListView={
				0x7f03000a, 0x7f03000c, 0x7f03001b, 0x7f03002a, 0x7f03002b, 0x7f03005a, 0x7f0300aa, 0x7f0300b1, 0x7f0300e9, 0x7f0300f0, 0x7f0300f1
				};
		public static final int AbsListView_cacheColorHint = 0;
		public static final int AbsListView_choiceMode = 1;
		public static final int AbsListView_drawSelectorOnTop = 2;
		public static final int AbsListView_fastScrollAlwaysVisible = 3;
		public static final int AbsListView_fastScrollEnabled = 4;
		public static final int AbsListView_listSelector = 5;
		public static final int AbsListView_scrollingCache = 6;
		public static final int AbsListView_smoothScrollbar = 7;
		public static final int AbsListView_stackFromBottom = 8;
		public static final int AbsListView_textFilterEnabled = 9;
		public static final int AbsListView_transcriptMode = 10;
		public static final int[] CircleImageView={
				0x7f03000d, 0x7f03000e, 0x7f03000f, 0x7f030010
				};
		public static final int CircleImageView_civ_border_color = 0;
		public static final int CircleImageView_civ_border_overlay = 1;
		public static final int CircleImageView_civ_border_width = 2;
		public static final int CircleImageView_civ_fill_color = 3;
		public static final int[] CircleProgressBar={
				0x7f030071, 0x7f030072, 0x7f030073, 0x7f030074, 0x7f030075, 0x7f030076, 0x7f030077, 0x7f030078, 0x7f030079
				};
		public static final int CircleProgressBar_pb_complete_color = 0;
		public static final int CircleProgressBar_pb_fill_color = 1;
		public static final int CircleProgressBar_pb_fill_radius = 2;
		public static final int CircleProgressBar_pb_max_progress = 3;
		public static final int CircleProgressBar_pb_start_progress = 4;
		public static final int CircleProgressBar_pb_text_color = 5;
		public static final int CircleProgressBar_pb_text_size = 6;
		public static final int CircleProgressBar_pb_text_visibility = 7;
		public static final int CircleProgressBar_pb_uncomplete_color = 8;
		public static final int[] ClassicsFooter={
				0x7f0300b4, 0x7f0300b5, 0x7f0300b9, 0x7f0300ba, 0x7f0300bb, 0x7f0300bc, 0x7f0300bd, 0x7f0300be, 0x7f0300d3, 0x7f0300e3, 0x7f0300e7
				};
		public static final int ClassicsFooter_srlAccentColor = 0;
		public static final int ClassicsFooter_srlClassicsSpinnerStyle = 1;
		public static final int ClassicsFooter_srlDrawableArrow = 2;
		public static final int ClassicsFooter_srlDrawableArrowSize = 3;
		public static final int ClassicsFooter_srlDrawableMarginRight = 4;
		public static final int ClassicsFooter_srlDrawableProgress = 5;
		public static final int ClassicsFooter_srlDrawableProgressSize = 6;
		public static final int ClassicsFooter_srlDrawableSize = 7;
		public static final int ClassicsFooter_srlFinishDuration = 8;
		public static final int ClassicsFooter_srlPrimaryColor = 9;
		public static final int ClassicsFooter_srlTextSizeTitle = 10;
		public static final int[] ClassicsHeader={
				0x7f0300b4, 0x7f0300b5, 0x7f0300b9, 0x7f0300ba, 0x7f0300bb, 0x7f0300bc, 0x7f0300bd, 0x7f0300be, 0x7f0300c6, 0x7f0300d3, 0x7f0300e3, 0x7f0300e6, 0x7f0300e7, 0x7f0300e8
				};
		public static final int ClassicsHeader_srlAccentColor = 0;
		public static final int ClassicsHeader_srlClassicsSpinnerStyle = 1;
		public static final int ClassicsHeader_srlDrawableArrow = 2;
		public static final int ClassicsHeader_srlDrawableArrowSize = 3;
		public static final int ClassicsHeader_srlDrawableMarginRight = 4;
		public static final int ClassicsHeader_srlDrawableProgress = 5;
		public static final int ClassicsHeader_srlDrawableProgressSize = 6;
		public static final int ClassicsHeader_srlDrawableSize = 7;
		public static final int ClassicsHeader_srlEnableLastTime = 8;
		public static final int ClassicsHeader_srlFinishDuration = 9;
		public static final int ClassicsHeader_srlPrimaryColor = 10;
		public static final int ClassicsHeader_srlTextSizeTime = 11;
		public static final int ClassicsHeader_srlTextSizeTitle = 12;
		public static final int ClassicsHeader_srlTextTimeMarginTop = 13;
		public static final int[] CropImageView={
				0x7f030007, 0x7f030008, 0x7f030032, 0x7f030041, 0x7f030048
				};
		public static final int CropImageView_aspectRatioX = 0;
		public static final int CropImageView_aspectRatioY = 1;
		public static final int CropImageView_fixAspectRatio = 2;
		public static final int CropImageView_guidelines = 3;
		public static final int CropImageView_imageResource = 4;
		public static final int[] ExpandableLayout={
				0x7f030020, 0x7f030021, 0x7f030022, 0x7f030023
				};
		public static final int ExpandableLayout_el_contentLayout = 0;
		public static final int ExpandableLayout_el_duration = 1;
		public static final int ExpandableLayout_el_headerLayout = 2;
		public static final int ExpandableLayout_el_tailLayout = 3;
		public static final int[] FlowLayout={
				0x010100af, 0x010100c4, 0x7f030015, 0x7f030054, 0x7f0300ff
				};
		public static final int FlowLayout_android_gravity = 0;
		public static final int FlowLayout_android_orientation = 1;
		public static final int FlowLayout_debugDraw = 2;
		public static final int FlowLayout_layoutDirection1 = 3;
		public static final int FlowLayout_weightDefault = 4;
		public static final int[] FlowLayout_LayoutParams={
				0x010100b3, 0x7f030056, 0x7f030059
				};
		public static final int FlowLayout_LayoutParams_android_layout_gravity = 0;
		public static final int FlowLayout_LayoutParams_layout_newLine = 1;
		public static final int FlowLayout_LayoutParams_layout_weight = 2;
		public static final int[] FontFamily={
				0x7f030036, 0x7f030037, 0x7f030038, 0x7f030039, 0x7f03003a, 0x7f03003b
				};
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;
		public static final int[] FontFamilyFont={
				0x7f030035, 0x7f03003c, 0x7f03003d
				};
		public static final int FontFamilyFont_font = 0;
		public static final int FontFamilyFont_fontStyle = 1;
		public static final int FontFamilyFont_fontWeight = 2;
		public static final int[] GifTextureView={
				0x7f030040, 0x7f03004f
				};
		public static final int GifTextureView_gifSource = 0;
		public static final int GifTextureView_isOpaque = 1;
		public static final int[] GifView={
				0x7f03003f
				};
		public static final int GifView_freezesAnimation = 0;
		public static final int[] ListView={
				0x7f030018, 0x7f03003e, 0x7f030044, 0x7f030067, 0x7f030068, 0x7f03007d
				};
		public static final int ListView_dividerHeight = 0;
		public static final int ListView_footerDividersEnabled = 1;
		public static final int ListView_headerDividersEnabled = 2;
		public static final int ListView_overScrollFooter = 3;
		public static final int ListView_overScrollHeader = 4;
		public static final int ListView_plaContentBackground = 5;
		public static final int[] MultiColumnListView={
				0x7f03007a, 0x7f03007b, 0x7f03007c, 0x7f03007e
				};
		public static final int MultiColumnListView_plaColumnNumber = 0;
		public static final int MultiColumnListView_plaColumnPaddingLeft = 1;
		public static final int MultiColumnListView_plaColumnPaddingRight = 2;
		public static final int MultiColumnListView_plaLandscapeColumnNumber = 3;
		public static final int[] PageSlidingIndicator={
				0x7f030017, 0x7f030019, 0x7f03004a, 0x7f03004b, 0x7f03004d, 0x7f03007f, 0x7f03009b, 0x7f0300af, 0x7f0300b0, 0x7f0300eb, 0x7f0300ec, 0x7f0300f6, 0x7f0300f7
				};
		public static final int PageSlidingIndicator_dividerColor = 0;
		public static final int PageSlidingIndicator_dividerPaddings = 1;
		public static final int PageSlidingIndicator_indicatorColor = 2;
		public static final int PageSlidingIndicator_indicatorHeight = 3;
		public static final int PageSlidingIndicator_isChangeTextSizeBig = 4;
		public static final int PageSlidingIndicator_psi_textAllCaps = 5;
		public static final int PageSlidingIndicator_scrollOffset = 6;
		public static final int PageSlidingIndicator_shouldExpand = 7;
		public static final int PageSlidingIndicator_showTopLine = 8;
		public static final int PageSlidingIndicator_tabBackground = 9;
		public static final int PageSlidingIndicator_tabPaddingLeftRight = 10;
		public static final int PageSlidingIndicator_underlineColor = 11;
		public static final int PageSlidingIndicator_underlineHeight = 12;
		public static final int[] PullToZoomView={
				0x7f030013, 0x7f030045, 0x7f03004e, 0x7f030103
				};
		public static final int PullToZoomView_contentView = 0;
		public static final int PullToZoomView_headerView = 1;
		public static final int PullToZoomView_isHeaderParallax = 2;
		public static final int PullToZoomView_zoomView = 3;
		public static final int[] RecyclerView={
				0x010100c4, 0x010100f1, 0x7f03002b, 0x7f03002c, 0x7f03002d, 0x7f03002e, 0x7f03002f, 0x7f030055, 0x7f030088, 0x7f0300b3, 0x7f0300ea
				};
		public static final int RecyclerView_android_descendantFocusability = 1;
		public static final int RecyclerView_android_orientation = 0;
		public static final int RecyclerView_fastScrollEnabled = 2;
		public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
		public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
		public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
		public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
		public static final int RecyclerView_layoutManager = 7;
		public static final int RecyclerView_reverseLayout = 8;
		public static final int RecyclerView_spanCount = 9;
		public static final int RecyclerView_stackFromEnd = 10;
		public static final int[] RippleBackground={
				0x7f030080, 0x7f030081, 0x7f030082, 0x7f030083, 0x7f030084, 0x7f030085, 0x7f030086
				};
		public static final int RippleBackground_rb_color = 0;
		public static final int RippleBackground_rb_duration = 1;
		public static final int RippleBackground_rb_radius = 2;
		public static final int RippleBackground_rb_rippleAmount = 3;
		public static final int RippleBackground_rb_scale = 4;
		public static final int RippleBackground_rb_strokeWidth = 5;
		public static final int RippleBackground_rb_type = 6;
		public static final int[] RoundedImageView={
				0x0101011d, 0x7f030089, 0x7f03008a, 0x7f03008b, 0x7f03008c, 0x7f03008d, 0x7f03008e, 0x7f03008f, 0x7f030090, 0x7f030091, 0x7f030092, 0x7f030093, 0x7f030094
				};
		public static final int RoundedImageView_android_scaleType = 0;
		public static final int RoundedImageView_riv_border_color = 1;
		public static final int RoundedImageView_riv_border_width = 2;
		public static final int RoundedImageView_riv_corner_radius = 3;
		public static final int RoundedImageView_riv_corner_radius_bottom_left = 4;
		public static final int RoundedImageView_riv_corner_radius_bottom_right = 5;
		public static final int RoundedImageView_riv_corner_radius_top_left = 6;
		public static final int RoundedImageView_riv_corner_radius_top_right = 7;
		public static final int RoundedImageView_riv_mutate_background = 8;
		public static final int RoundedImageView_riv_oval = 9;
		public static final int RoundedImageView_riv_tile_mode = 10;
		public static final int RoundedImageView_riv_tile_mode_x = 11;
		public static final int RoundedImageView_riv_tile_mode_y = 12;
		public static final int[] ScrollOverListView={
				0x7f030043, 0x7f030046
				};
		public static final int ScrollOverListView_has_fading_bar = 0;
		public static final int ScrollOverListView_header_layout = 1;
		public static final int[] SmartRefreshLayout={
				0x7f0300b4, 0x7f0300b6, 0x7f0300b7, 0x7f0300b8, 0x7f0300bf, 0x7f0300c0, 0x7f0300c1, 0x7f0300c2, 0x7f0300c3, 0x7f0300c4, 0x7f0300c7, 0x7f0300c8, 0x7f0300c9, 0x7f0300ca, 0x7f0300cb, 0x7f0300cc, 0x7f0300ce, 0x7f0300cf, 0x7f0300d0, 0x7f0300d1, 0x7f0300d4, 0x7f0300d5, 0x7f0300d8, 0x7f0300d9, 0x7f0300da, 0x7f0300db, 0x7f0300dc, 0x7f0300dd, 0x7f0300de, 0x7f0300df, 0x7f0300e0, 0x7f0300e1, 0x7f0300e3, 0x7f0300e4
				};
		public static final int[] SmartRefreshLayout_Layout={
				0x7f030057, 0x7f030058
				};
		public static final int SmartRefreshLayout_Layout_layout_srlBackgroundColor = 0;
		public static final int SmartRefreshLayout_Layout_layout_srlSpinnerStyle = 1;
		public static final int SmartRefreshLayout_srlAccentColor = 0;
		public static final int SmartRefreshLayout_srlDisableContentWhenLoading = 1;
		public static final int SmartRefreshLayout_srlDisableContentWhenRefresh = 2;
		public static final int SmartRefreshLayout_srlDragRate = 3;
		public static final int SmartRefreshLayout_srlEnableAutoLoadMore = 4;
		public static final int SmartRefreshLayout_srlEnableClipFooterWhenFixedBehind = 5;
		public static final int SmartRefreshLayout_srlEnableClipHeaderWhenFixedBehind = 6;
		public static final int SmartRefreshLayout_srlEnableFooterFollowWhenLoadFinished = 7;
		public static final int SmartRefreshLayout_srlEnableFooterTranslationContent = 8;
		public static final int SmartRefreshLayout_srlEnableHeaderTranslationContent = 9;
		public static final int SmartRefreshLayout_srlEnableLoadMore = 10;
		public static final int SmartRefreshLayout_srlEnableLoadMoreWhenContentNotFull = 11;
		public static final int SmartRefreshLayout_srlEnableNestedScrolling = 12;
		public static final int SmartRefreshLayout_srlEnableOverScrollBounce = 13;
		public static final int SmartRefreshLayout_srlEnableOverScrollDrag = 14;
		public static final int SmartRefreshLayout_srlEnablePreviewInEditMode = 15;
		public static final int SmartRefreshLayout_srlEnablePureScrollMode = 16;
		public static final int SmartRefreshLayout_srlEnableRefresh = 17;
		public static final int SmartRefreshLayout_srlEnableScrollContentWhenLoaded = 18;
		public static final int SmartRefreshLayout_srlEnableScrollContentWhenRefreshed = 19;
		public static final int SmartRefreshLayout_srlFixedFooterViewId = 20;
		public static final int SmartRefreshLayout_srlFixedHeaderViewId = 21;
		public static final int SmartRefreshLayout_srlFooterHeight = 22;
		public static final int SmartRefreshLayout_srlFooterInsetStart = 23;
		public static final int SmartRefreshLayout_srlFooterMaxDragRate = 24;
		public static final int SmartRefreshLayout_srlFooterTranslationViewId = 25;
		public static final int SmartRefreshLayout_srlFooterTriggerRate = 26;
		public static final int SmartRefreshLayout_srlHeaderHeight = 27;
		public static final int SmartRefreshLayout_srlHeaderInsetStart = 28;
		public static final int SmartRefreshLayout_srlHeaderMaxDragRate = 29;
		public static final int SmartRefreshLayout_srlHeaderTranslationViewId = 30;
		public static final int SmartRefreshLayout_srlHeaderTriggerRate = 31;
		public static final int SmartRefreshLayout_srlPrimaryColor = 32;
		public static final int SmartRefreshLayout_srlReboundDuration = 33;
		public static final int[] StickHeaderLayout={
				0x7f03009c
				};
		public static final int StickHeaderLayout_scrollViewId = 0;
		public static final int[] StrokeTextView={
				0x7f03004c, 0x7f030066
				};
		public static final int StrokeTextView_innnerColor = 0;
		public static final int StrokeTextView_outerColor = 1;
		public static final int[] SwipeBackLayout={
				0x7f03001e, 0x7f03001f, 0x7f0300ac, 0x7f0300ad, 0x7f0300ae
				};
		public static final int SwipeBackLayout_edge_flag = 0;
		public static final int SwipeBackLayout_edge_size = 1;
		public static final int SwipeBackLayout_shadow_bottom = 2;
		public static final int SwipeBackLayout_shadow_left = 3;
		public static final int SwipeBackLayout_shadow_right = 4;
		public static final int[] Tooltip={
				0x01010095, 0x01010098, 0x010100af, 0x010100d5, 0x01010217, 0x01010218, 0x7f030004, 0x7f030005, 0x7f030006, 0x7f030009, 0x7f03000b, 0x7f030014, 0x7f030016, 0x7f03005d
				};
		public static final int Tooltip_android_gravity = 2;
		public static final int Tooltip_android_lineSpacingExtra = 4;
		public static final int Tooltip_android_lineSpacingMultiplier = 5;
		public static final int Tooltip_android_padding = 3;
		public static final int Tooltip_android_textColor = 1;
		public static final int Tooltip_android_textSize = 0;
		public static final int Tooltip_arrowDrawable = 6;
		public static final int Tooltip_arrowHeight = 7;
		public static final int Tooltip_arrowWidth = 8;
		public static final int Tooltip_backgroundColor = 9;
		public static final int Tooltip_cancelable = 10;
		public static final int Tooltip_cornerRadius = 11;
		public static final int Tooltip_dismissOnClick = 12;
		public static final int Tooltip_margin = 13;
		public static final int[] TwoLevelHeader={
				0x7f0300cd, 0x7f0300d2, 0x7f0300d6, 0x7f0300d7, 0x7f0300e2, 0x7f0300e5
				};
		public static final int TwoLevelHeader_srlEnablePullToCloseTwoLevel = 0;
		public static final int TwoLevelHeader_srlEnableTwoLevel = 1;
		public static final int TwoLevelHeader_srlFloorDuration = 2;
		public static final int TwoLevelHeader_srlFloorRage = 3;
		public static final int TwoLevelHeader_srlMaxRage = 4;
		public static final int TwoLevelHeader_srlRefreshRage = 5;
		public static final int[] Underline={
				0x010100d4, 0x7f030024, 0x7f030025, 0x7f030027, 0x7f0300ab
				};
		public static final int Underline_android_background = 0;
		public static final int Underline_fadeDelay = 1;
		public static final int Underline_fadeLength = 2;
		public static final int Underline_fades = 3;
		public static final int Underline_selectedColor = 4;
		public static final int[] View={
				0x7f030002, 0x7f030003, 0x7f030011, 0x7f030012, 0x7f03001c, 0x7f03001d, 0x7f030026, 0x7f030028,
				0x7f030029, 0x7f030030, 0x7f030031, 0x7f030033, 0x7f030034, 0x7f030042, 0x7f030047, 0x7f030049,
				0x7f030050, 0x7f030051, 0x7f030052, 0x7f030053, 0x7f03005c, 0x7f03005e, 0x7f03005f, 0x7f030060,
				0x7f030061, 0x7f030062, 0x7f030063, 0x7f030064, 0x7f030065, 0x7f030069, 0x7f03006a, 0x7f03006b,
				0x7f03006c, 0x7f03006d, 0x7f03006e, 0x7f03006f, 0x7f030070, 0x7f030087, 0x7f030095, 0x7f030096,
				0x7f030097, 0x7f030098, 0x7f030099, 0x7f03009a, 0x7f03009d, 0x7f03009e, 0x7f03009f, 0x7f0300a0,
				0x7f0300a1, 0x7f0300a2, 0x7f0300a3, 0x7f0300a4, 0x7f0300a5, 0x7f0300a6, 0x7f0300a7, 0x7f0300a8,
				0x7f0300a9, 0x7f0300b2, 0x7f0300ed, 0x7f0300ee, 0x7f0300ef, 0x7f0300f2, 0x7f0300f3, 0x7f0300f4,
				0x7f0300f5, 0x7f0300f8, 0x7f0300f9
				};
		public static final int View_accessibilityFocusable = 0;
		public static final int View_alpha = 1;
		public static final int View_clickable = 2;
		public static final int View_contentDescription = 3;
		public static final int View_drawingCacheQuality = 4;
		public static final int View_duplicateParentState = 5;
		public static final int View_fadeScrollbars = 6;
		public static final int View_fadingEdge = 7;
		public static final int View_fadingEdgeLength = 8;
		public static final int View_filterTouchesWhenObscured = 9;
		public static final int View_fitsSystemWindows = 10;
		public static final int View_focusable = 11;
		public static final int View_focusableInTouchMode = 12;
		public static final int View_hapticFeedbackEnabled = 13;
		public static final int View_id = 14;
		public static final int View_importantForAccessibility = 15;
		public static final int View_isScrollContainer = 16;
		public static final int View_keepScreenOn = 17;
		public static final int View_layerType = 18;
		public static final int View_layoutDirection = 19;
		public static final int View_longClickable = 20;
		public static final int View_minHeight = 21;
		public static final int View_minWidth = 22;
		public static final int View_nextFocusDown = 23;
		public static final int View_nextFocusForward = 24;
		public static final int View_nextFocusLeft = 25;
		public static final int View_nextFocusRight = 26;
		public static final int View_nextFocusUp = 27;
		public static final int View_onClick = 28;
		public static final int View_overScrollMode = 29;
		public static final int View_padding = 30;
		public static final int View_paddingBottom = 31;
		public static final int View_paddingEnd = 32;
		public static final int View_paddingLeft = 33;
		public static final int View_paddingRight = 34;
		public static final int View_paddingStart = 35;
		public static final int View_paddingTop = 36;
		public static final int View_requiresFadingEdge = 37;
		public static final int View_rotation = 38;
		public static final int View_rotationX = 39;
		public static final int View_rotationY = 40;
		public static final int View_saveEnabled = 41;
		public static final int View_scaleX = 42;
		public static final int View_scaleY = 43;
		public static final int View_scrollX = 44;
		public static final int View_scrollY = 45;
		public static final int View_scrollbarAlwaysDrawHorizontalTrack = 46;
		public static final int View_scrollbarAlwaysDrawVerticalTrack = 47;
		public static final int View_scrollbarDefaultDelayBeforeFade = 48;
		public static final int View_scrollbarFadeDuration = 49;
		public static final int View_scrollbarSize = 50;
		public static final int View_scrollbarStyle = 51;
		public static final int View_scrollbarThumbHorizontal = 52;
		public static final int View_scrollbarThumbVertical = 53;
		public static final int View_scrollbarTrackHorizontal = 54;
		public static final int View_scrollbarTrackVertical = 55;
		public static final int View_scrollbars = 56;
		public static final int View_soundEffectsEnabled = 57;
		public static final int View_tag = 58;
		public static final int View_textAlignment = 59;
		public static final int View_textDirection = 60;
		public static final int View_transformPivotX = 61;
		public static final int View_transformPivotY = 62;
		public static final int View_translationX = 63;
		public static final int View_translationY = 64;
		public static final int View_verticalScrollbarPosition = 65;
		public static final int View_visibility = 66;
		public static final int[] ViewPagerIndicator={
				0x7f0300fa, 0x7f0300fb, 0x7f0300fc, 0x7f0300fd, 0x7f0300fe
				};
		public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
		public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 1;
		public static final int ViewPagerIndicator_vpiTabTextStyle = 2;
		public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
		public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 4;
		public static final int[] XEditText={
				0x7f030100, 0x7f030101, 0x7f030102
				};
		public static final int XEditText_x_customizeMarkerEnable = 0;
		public static final int XEditText_x_separator = 1;
		public static final int XEditText_x_showMarkerTime = 2;
		public static final int[] card_topic_view={
				0x7f03001a
				};
		public static final int card_topic_view_divider_width = 0;
	};
}
