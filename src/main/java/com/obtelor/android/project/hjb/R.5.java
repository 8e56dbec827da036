package com.obtelor.android.project.hjb;

public final class R {
	public static final class style {
		public static final int popWindow_anim_style = 2131165187;
		public static final int ActionSheetStyleIOS7 = 2131165186;
		public static final int dialog = 2131165188;
		public static final int mydialog = 2131165189;
		public static final int timepopwindow_anim_style = 2131165190;
		public static final int custom_checkbox = 2131165191;
		public static final int LetterIndexTextViewStyle = 2131165194;
		public static final int FadeInPopWin = 2131165195;
		public static final int AppBaseTheme = 2131165184;
		public static final int AppTheme = 2131165185;
		public static final int TagGroup = 2131165192;
		public static final int TagGroup_Small = 2131165193;
	}

	public static final class styleable {
		public static final int[] Themes = { 2130772141 };
		public static final int Themes_tagGroupStyle = 0;
		public static final int[] wheelview = { 2130772151,
				2130772152, 2130772153, 2130772154,
				2130772155 };
		public static final int wheelview_gravity2 = 0;
		public static final int wheelview_textSize = 1;
		public static final int wheelview_textColorOut = 2;
		public static final int wheelview_textColorCenter = 3;
		public static final int wheelview_dividerColor = 4;
		public static final int[] xlhStep = { 2130772142,
				2130772143, 2130772144, 2130772145,
				2130772146, 2130772147,
				2130772148, 2130772149, 2130772150 };
		public static final int xlhStep_stepCount = 0;
		public static final int xlhStep_currentStep = 1;
		public static final int xlhStep_barHeight = 2;
		public static final int xlhStep_barColor = 3;
		public static final int xlhStep_stepSelectedColor = 4;
		public static final int xlhStep_stepNormalColor = 5;
		public static final int xlhStep_progressColor = 6;
		public static final int xlhStep_stepRadius = 7;
		public static final int xlhStep_canDrag = 8;
		public static final int[] View = { 2130771987, 2130771988,
				2130771989, 2130771990, 2130771991, 2130771992,
				2130771993, 2130771994, 2130771995, 2130771996,
				2130771997, 2130771998, 2130771999, 2130772000,
				2130772001, 2130772002, 2130772003, 2130772004,
				2130772005, 2130772006, 2130772007, 2130772008,
				2130772009, 2130772010, 2130772011, 2130772012,
				2130772013, 2130772014, 2130772015, 2130772016,
				2130772017, 2130772018, 2130772019, 2130772020,
				2130772021, 2130772022, 2130772023, 2130772024,
				2130772025, 2130772026, 2130772027, 2130772028,
				2130772029, 2130772030, 2130772031, 2130772032,
				2130772033, 2130772034, 2130772035, 2130772036,
				2130772037, 2130772038, 2130772039, 2130772040,
				2130772041, 2130772042, 2130772043, 2130772044,
				2130772045, 2130772046, 2130772047, 2130772048,
				2130772049, 2130772050, 2130772051 };
		public static final int View_id = 0;
		public static final int View_tag = 1;
		public static final int View_scrollX = 2;
		public static final int View_scrollY = 3;
		public static final int View_padding = 4;
		public static final int View_paddingLeft = 5;
		public static final int View_paddingTop = 6;
		public static final int View_paddingRight = 7;
		public static final int View_paddingBottom = 8;
		public static final int View_focusable = 9;
		public static final int View_focusableInTouchMode = 10;
		public static final int View_visibility = 11;
		public static final int View_fitsSystemWindows = 12;
		public static final int View_scrollbars = 13;
		public static final int View_scrollbarStyle = 14;
		public static final int View_isScrollContainer = 15;
		public static final int View_fadeScrollbars = 16;
		public static final int View_scrollbarFadeDuration = 17;
		public static final int View_scrollbarDefaultDelayBeforeFade = 18;
		public static final int View_scrollbarSize = 19;
		public static final int View_scrollbarThumbHorizontal = 20;
		public static final int View_scrollbarThumbVertical = 21;
		public static final int View_scrollbarTrackHorizontal = 22;
		public static final int View_scrollbarTrackVertical = 23;
		public static final int View_scrollbarAlwaysDrawHorizontalTrack = 24;
		public static final int View_scrollbarAlwaysDrawVerticalTrack = 25;
		public static final int View_fadingEdge = 26;
		public static final int View_requiresFadingEdge = 27;
		public static final int View_fadingEdgeLength = 28;
		public static final int View_nextFocusLeft = 29;
		public static final int View_nextFocusRight = 30;
		public static final int View_nextFocusUp = 31;
		public static final int View_nextFocusDown = 32;
		public static final int View_nextFocusForward = 33;
		public static final int View_clickable = 34;
		public static final int View_longClickable = 35;
		public static final int View_saveEnabled = 36;
		public static final int View_filterTouchesWhenObscured = 37;
		public static final int View_drawingCacheQuality = 38;
		public static final int View_keepScreenOn = 39;
		public static final int View_duplicateParentState = 40;
		public static final int View_minHeight = 41;
		public static final int View_minWidth = 42;
		public static final int View_soundEffectsEnabled = 43;
		public static final int View_hapticFeedbackEnabled = 44;
		public static final int View_contentDescription = 45;
		public static final int View_onClick = 46;
		public static final int View_overScrollMode = 47;
		public static final int View_alpha = 48;
		public static final int View_translationX = 49;
		public static final int View_translationY = 50;
		public static final int View_transformPivotX = 51;
		public static final int View_transformPivotY = 52;
		public static final int View_rotation = 53;
		public static final int View_rotationX = 54;
		public static final int View_rotationY = 55;
		public static final int View_scaleX = 56;
		public static final int View_scaleY = 57;
		public static final int View_verticalScrollbarPosition = 58;
		public static final int View_layerType = 59;
		public static final int View_layoutDirection = 60;
		public static final int View_textDirection = 61;
		public static final int View_textAlignment = 62;
		public static final int View_importantForAccessibility = 63;
		public static final int View_accessibilityFocusable = 64;
		public static final int[] ViewGroup = { 2130772052,
				2130772053, 2130772054,
				2130772055, 2130772056,
				2130772057,
				2130772058,
				2130772059,
				2130772060,
				2130772061 };
		public static final int ViewGroup_animateLayoutChanges = 0;
		public static final int ViewGroup_clipChildren = 1;
		public static final int ViewGroup_clipToPadding = 2;
		public static final int ViewGroup_layoutAnimation = 3;
		public static final int ViewGroup_animationCache = 4;
		public static final int ViewGroup_persistentDrawingCache = 5;
		public static final int ViewGroup_alwaysDrawnWithCache = 6;
		public static final int ViewGroup_addStatesFromChildren = 7;
		public static final int ViewGroup_descendantFocusability = 8;
		public static final int ViewGroup_splitMotionEvents = 9;
		public static final int[] AbsListView = { 2130772062,
				2130772063,
				2130772064,
				2130772065,
				2130772066, 2130772067,
				2130772068,
				2130772069,
				2130772070, 2130772071,
				2130772072 };
		public static final int AbsListView_listSelector = 0;
		public static final int AbsListView_drawSelectorOnTop = 1;
		public static final int AbsListView_stackFromBottom = 2;
		public static final int AbsListView_scrollingCache = 3;
		public static final int AbsListView_textFilterEnabled = 4;
		public static final int AbsListView_transcriptMode = 5;
		public static final int AbsListView_cacheColorHint = 6;
		public static final int AbsListView_fastScrollEnabled = 7;
		public static final int AbsListView_smoothScrollbar = 8;
		public static final int AbsListView_choiceMode = 9;
		public static final int AbsListView_fastScrollAlwaysVisible = 10;
		public static final int[] ListView = { 2130772073,
				2130772074, 2130772075,
				2130772076, 2130772077 };
		public static final int ListView_dividerHeight = 0;
		public static final int ListView_headerDividersEnabled = 1;
		public static final int ListView_footerDividersEnabled = 2;
		public static final int ListView_overScrollHeader = 3;
		public static final int ListView_overScrollFooter = 4;
		public static final int[] PullToRefresh = { 2130772078,
				2130772079, 2130772080,
				2130772081, 2130772082,
				2130772083, 2130772084,
				2130772085, 2130772086,
				2130772087, 2130772088,
				2130772089, 2130772090,
				2130772091,
				2130772092,
				2130772093,
				2130772094, 2130772095,
				2130772096 };
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int[] CropView = { 2130772163,
				2130772164,
				2130772165, 2130772166,
				2130772167 };
		public static final int CropView_cropviewViewportRatio = 0;
		public static final int CropView_cropviewViewportOverlayColor = 1;
		public static final int CropView_cropviewViewportOverlayPadding = 2;
		public static final int CropView_cropviewMaxScale = 3;
		public static final int CropView_cropviewMinScale = 4;
		public static final int[] PageAndRefreshListView = {
				2130771968,
				2130771969, 2130771970,
				2130771971, 2130771972, 2130771973 };
		public static final int PageAndRefreshListView_refreshable = 0;
		public static final int PageAndRefreshListView_pageDemandingEnable = 1;
		public static final int PageAndRefreshListView_noLinkImage = 2;
		public static final int PageAndRefreshListView_noDataImage = 3;
		public static final int PageAndRefreshListView_noDataGravity = 4;
		public static final int PageAndRefreshListView_noLinkGravity = 5;
		public static final int[] PageAndImageRefreshListView = {
				2130771974, 2130771975,
				2130771976, 2130771977,
				2130771978, 2130771979,
				2130771980 };
		public static final int PageAndImageRefreshListView_image_refreshable = 0;
		public static final int PageAndImageRefreshListView_image_pageDemandingEnable = 1;
		public static final int PageAndImageRefreshListView_image_noLinkImage = 2;
		public static final int PageAndImageRefreshListView_image_noDataImage = 3;
		public static final int PageAndImageRefreshListView_image_noDataGravity = 4;
		public static final int PageAndImageRefreshListView_image_noLinkGravity = 5;
		public static final int PageAndImageRefreshListView_image_headimage = 6;
		public static final int[] MultiColumnListView = {
				2130771981,
				2130771982,
				2130771983, 2130771984 };
		public static final int MultiColumnListView_columnNumber = 0;
		public static final int MultiColumnListView_landscapeColumnNumber = 1;
		public static final int MultiColumnListView_columnPaddingLeft = 2;
		public static final int MultiColumnListView_columnPaddingRight = 3;
		public static final int[] LoopView = { 2130772156,
				2130772157, 2130772158, 2130772159,
				2130772160, 2130772161, 2130772162 };
		public static final int LoopView_lineColor = 0;
		public static final int LoopView_topBottomTextColor = 1;
		public static final int LoopView_centerTextColor = 2;
		public static final int LoopView_textSize2 = 3;
		public static final int LoopView_canLoop = 4;
		public static final int LoopView_initPosition = 5;
		public static final int LoopView_drawItemCount = 6;
		public static final int[] ActionSheets = { 2130772097 };
		public static final int ActionSheets_actionSheetStyle = 0;
		public static final int[] ActionSheet = { 2130772098,
				2130772099, 2130772100,
				2130772101,
				2130772102,
				2130772103,
				2130772104, 2130772105,
				2130772106, 2130772107,
				2130772108, 2130772109 };
		public static final int ActionSheet_actionSheetBackground = 0;
		public static final int ActionSheet_cancelButtonBackground = 1;
		public static final int ActionSheet_otherButtonTopBackground = 2;
		public static final int ActionSheet_otherButtonMiddleBackground = 3;
		public static final int ActionSheet_otherButtonBottomBackground = 4;
		public static final int ActionSheet_otherButtonSingleBackground = 5;
		public static final int ActionSheet_cancelButtonTextColor = 6;
		public static final int ActionSheet_otherButtonTextColor = 7;
		public static final int ActionSheet_actionSheetPadding = 8;
		public static final int ActionSheet_otherButtonSpacing = 9;
		public static final int ActionSheet_cancelButtonMarginTop = 10;
		public static final int ActionSheet_actionSheetTextSize = 11;
		public static final int[] ViewPagerIndicator = { 2130772110,
				2130772111, 2130772112,
				2130772113,
				2130772114,
				2130772115 };
		public static final int ViewPagerIndicator_tab_visible_count = 0;
		public static final int ViewPagerIndicator_tab_text_size = 1;
		public static final int ViewPagerIndicator_tab_text_normal_color = 2;
		public static final int ViewPagerIndicator_tab_text_highlight_color = 3;
		public static final int ViewPagerIndicator_tab_line_color = 4;
		public static final int ViewPagerIndicator_tab_line_height = 5;
		public static final int[] TagFlowLayout = { 2130772119,
				2130772120, 2130772121 };
		public static final int TagFlowLayout_auto_select_effect = 0;
		public static final int TagFlowLayout_max_select = 1;
		public static final int TagFlowLayout_gravity = 2;
		public static final int[] TagGroup = { 2130772122,
				2130772123, 2130772124,
				2130772125, 2130772126,
				2130772127, 2130772128,
				2130772129, 2130772130,
				2130772131,
				2130772132,
				2130772133,
				2130772134,
				2130772135, 2130772136,
				2130772137, 2130772138,
				2130772139, 2130772140 };
		public static final int TagGroup_atg_isAppendMode = 0;
		public static final int TagGroup_atg_inputHint = 1;
		public static final int TagGroup_atg_borderColor = 2;
		public static final int TagGroup_atg_textColor = 3;
		public static final int TagGroup_atg_backgroundColor = 4;
		public static final int TagGroup_atg_dashBorderColor = 5;
		public static final int TagGroup_atg_inputHintColor = 6;
		public static final int TagGroup_atg_inputTextColor = 7;
		public static final int TagGroup_atg_checkedBorderColor = 8;
		public static final int TagGroup_atg_checkedTextColor = 9;
		public static final int TagGroup_atg_checkedMarkerColor = 10;
		public static final int TagGroup_atg_checkedBackgroundColor = 11;
		public static final int TagGroup_atg_pressedBackgroundColor = 12;
		public static final int TagGroup_atg_borderStrokeWidth = 13;
		public static final int TagGroup_atg_textSize = 14;
		public static final int TagGroup_atg_horizontalSpacing = 15;
		public static final int TagGroup_atg_verticalSpacing = 16;
		public static final int TagGroup_atg_horizontalPadding = 17;
		public static final int TagGroup_atg_verticalPadding = 18;
		public static final int[] ExpandableLayout = { 2130772116,
				2130772117, 2130772118 };
		public static final int ExpandableLayout_el_headerLayout = 0;
		public static final int ExpandableLayout_el_contentLayout = 1;
		public static final int ExpandableLayout_el_duration = 2;
	}
}
