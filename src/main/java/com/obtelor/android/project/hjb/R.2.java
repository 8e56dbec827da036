package com.obtelor.android.project.hjb;

public final class R {
	/** View ids. */
	public  static final class id{
		public static final int rlayout_boc = 2131231181;
		public static final int rlayout_ccb = 2131231184;
		public static final int llayout_order = 2131231329;
		public static final int rl_pay_now = 2131230862;
		public static final int rl_save = 2131231037;
		
		public static final int rll_mask_layer = 2131230994;
		public static final int id = 2131231578;
		
		public static final int person_iconn = 2131231311;
		
		public static final int llayout_route = 2131231158;
		
		public static final int llayout_video = 2131231255;
		public static final int llayout_yanhuiting_video = 2131230979;
		
		public static final int llayout_yanhuiting_images = 2131230983;
		public static final int rl_schedule_search = 2131230860;
		public static final int ptrlvALL = 2131231687;
		public static final int ptrlvEntertainmentNews = 2131231688;
		public static final int ptrlvFinanceNews = 2131231689;
		public static final int ptrlvFinanceNews2 = 2131231690;
		public static final int ptrlvFinanceNews3 = 2131231691;
		
		public static final int ltr = 2131230746;
		public static final int llayout_my = 2131231675;
		public static final int tv_value = 2131230825;
		
		public static final int llayout_share = 2131231677;
		public static final int title = 2131231328;
		public static final int louceng = 2131231958;
		
		public static final int llayout_top_menu = 2131230989;
		public static final int llcontent = 2131230998;
		public static final int llayout_main = 2131231676;
		public static final int scrollview = 2131230722;
		
		public static final int tips1 = 2131230790;
		public static final int tips2 = 2131230792;
		public static final int tips3 = 2131230794;
		public static final int tips4 = 2131230796;
		public static final int tips5 = 2131230798;
		public static final int tips6 = 2131230800;
		public static final int tips7 = 2131230802;
		public static final int tips8 = 2131230804;
		public static final int tips9 = 2131230806;
		public static final int tips10 = 2131230808;
		public static final int tips11 = 2131230811;
		public static final int tips12 = 2131230814;
		public static final int tips13 = 2131230817;
		public static final int tips14 = 2131230892;
		public static final int tips15 = 2131230893;
		
		public static final int tv_flag_nums = 2131230874;
		public static final int rl_cancel_1 = 2131231738;
		public static final int rl_cancel_2 = 2131231740;
		public static final int rl_cancel_share = 2131231739;
		
		public static final int textView = 2131231805;
		public static final int tv_action = 2131231274;
		public static final int tv_detail = 2131231275;
		public static final int tv_time = 2131231276;
		
		public static final int txtAvailBalance = 2131230822;
		public static final int tv_count = 2131230903;
		public static final int tv_letter_overlay = 2131230865;
		public static final int rl_contact = 2131230904;
		
		public static final int rll_seller_name = 2131230841;
		public static final int rll_seller_contact = 2131230844;
		
		public static final int tv_hot_city_name = 2131231582;
		
		public static final int rl_bottom = 2131231521;
		public static final int rl_play = 2131231519;
		public static final int play_video = 2131231517;
		
		public static final int rl_share = 2131231518;
		public static final int theme = 2131231522;
		public static final int rl_msg = 2131231536;
		public static final int rll_about_loan = 2131231061;
		
		public static final int txtPlaceName = 2131230973;
		
		public static final int txtDescription = 2131230971;
		
		public static final int txtOrderPeopleNums = 2131230975;
		
		public static final int rl_watch_place = 2131230965;
		public static final int scrollView1 = 2131230782;
		
		public static final int tv_tab1 = 2131231866;
		public static final int tv_tab2 = 2131231869;
		public static final int tv_tab3 = 2131231872;
		public static final int tv_tab4 = 2131231875;
		public static final int tv_tab5 = 2131231878;
		
		public static final int llayout_my_order = 2131231701;
		public static final int llayout_my_marriage_loan = 2131231702;
		public static final int my_live = 2131230909;
		public static final int my_live_rl = 2131230908;
		
		public static final int rll_service_date = 2131230871;
		public static final int rl_buy_now = 2131230879;
		
		public static final int llayout_type = 2131230899;
		public static final int txtMsgTitle = 2131231021;
		
		public static final int rll_order_layout = 2131231113;
		
		public static final int rll_view_video = 2131231257;
		
		public static final int rll_view_image = 2131231262;
		
		public static final int lvListView_yuyue = 2131231326;
		public static final int money_nums = 2131231327;
		
		public static final int llayout_zhuchi = 2131231681;
		public static final int llayout_weding_prepare = 2131231704;
		
		public static final int okImageView = 2131231850;
		public static final int tvTitle = 2131231558;
		
		public static final int tv_wedding_date = 2131231170;
		
		public static final int tv_wedding_place_value = 2131231732;
		
		public static final int outsideInset = 2131230731;
		
		public static final int name = 2131231097;
		
		public static final int rll2 = 2131230788;
		
		public static final int rll1 = 2131230779;
		public static final int rll_fanli_layout = 2131231590;
		
		public static final int rl_search = 2131231534;
		public static final int rllayout_next_icon = 2131231594;
		
		public static final int tv_tel = 2131231443;
		public static final int rll8 = 2131230969;
		public static final int rll_view_hotel_video = 2131230958;
		public static final int rll_view_hotel_image = 2131230963;
		
		public static final int rll_pingzheng = 2131230834;
		
		public static final int outmost_container = 2131231629;
		
		public static final int tag = 2131231512;
		
		public static final int main = 2131230778;
		
		public static final int rll_watch_pingzheng = 2131231046;
		
		public static final int old_password = 2131231363;
		public static final int new_password = 2131231357;
		
		public static final int right = 2131230741;
		
		public static final int reg_btn = 2131231662;
		
		public static final int tuijian_menu_list = 2131231540;
		
		public static final int price = 2131231579;
		
		public static final int rl_tab1 = 2131231864;
		public static final int rl_tab2 = 2131231867;
		public static final int rl_tab3 = 2131231870;
		public static final int rl_tab4 = 2131231873;
		public static final int rl_tab5 = 2131231876;
		
		public static final int rll_cancel = 2131230869;
		
		public static final int tv_watch_place = 2131231087;
		
		public static final int tv_view_password_value = 2131231734;
		public static final int tv_live_date_value = 2131231731;
		public static final int tv_live_date_label = 2131231714;
		public static final int tv_live_date = 2131231716;
		public static final int rll_view_password = 2131231721;
		
		public static final int tv_price = 2131231580;
		public static final int txtPriceBottleOpen = 2131231547;
		public static final int tvCompRequestFootViewLoadingTips = 2131231909;
		public static final int rl_buy = 2131231239;
		public static final int mid_menu_list = 2131231539;
		public static final int status = 2131231528;
		
		public static final int llayout_more_financing = 2131231703;
		public static final int llayout_more_text = 2131231127;
		public static final int llayout_shexiang = 2131231683;
		public static final int llayout_sheying = 2131231684;
		public static final int llayout_title_menu = 2131230929;
		public static final int loading = 2131231883;
		public static final int locale = 2131230745;
		public static final int login_back = 2131231668;
		public static final int login_btn = 2131231661;
		public static final int login_content = 2131231647;
		public static final int login_content1 = 2131231648;
		public static final int login_content2 = 2131231791;
		public static final int login_line_one = 2131231646;
		public static final int login_line_three = 2131231664;
		public static final int login_parting_line = 2131231652;
		public static final int login_password = 2131231342;
		public static final int login_password_layout = 2131231653;
		public static final int login_password_number = 2131231655;
		public static final int login_password_title = 2131231654;
		public static final int login_phone_layout = 2131231649;
		public static final int login_phone_number = 2131231651;
		public static final int login_phone_title = 2131231650;
		public static final int login_title = 2131231645;
		public static final int logoImageView = 2131231852;
		public static final int low = 2131230735;
		public static final int lvListView_yanhuiting = 2131231325;
		public static final int mainRelLayout = 2131231835;
		public static final int main_dp = 2131231769;
		public static final int man_red_gou = 2131231371;
		public static final int man_title = 2131231370;
		public static final int manualOnly = 2131230771;
		public static final int marry_community_item = 2131231581;
		public static final int member_id = 2131231697;
		public static final int member_tips = 2131231696;
		public static final int mid_text = 2131231233;
		public static final int middlelinearlayout = 2131231454;
		public static final int min = 2131231564;
		public static final int month = 2131231561;
		public static final int more_layout = 2131230932;
		public static final int multipleChoice = 2131230767;
		public static final int multipleChoiceModal = 2131230768;
		public static final int my_loan_list = 2131231063;
		public static final int nameTextView = 2131231853;
		public static final int never = 2131230738;
		public static final int new_mobile = 2131231345;
		public static final int next_alter_view = 2131231341;
		public static final int next_step_btn = 2131231493;
		public static final int nick_name = 2131231498;
		public static final int ninkname_back = 2131231351;
		public static final int no = 2131230756;
		public static final int none = 2131230727;
		public static final int normal = 2131230766;
		public static final int notificationImage = 2131231743;
		public static final int notificationPercent = 2131231745;
		public static final int notificationProgress = 2131231746;
		public static final int notificationTitle = 2131231744;
		public static final int ok = 2131231778;
		public static final int options1 = 2131231765;
		public static final int options2 = 2131231766;
		public static final int optionspicker = 2131231764;
		public static final int order_address = 2131231989;
		public static final int order_name = 2131231986;
		public static final int order_people_nums = 2131231281;
		public static final int order_price = 2131231988;
		public static final int order_status = 2131231987;
		public static final int outsideOverlay = 2131230732;
		public static final int page_list = 2131231637;
		public static final int pager = 2131231003;
		public static final int parent = 2131231598;
		public static final int parting_line = 2131231794;
		public static final int password_back = 2131231361;
		public static final int password_layout = 2131231795;
		public static final int password_number = 2131231797;
		public static final int password_prompt = 2131231359;
		public static final int password_title = 2131231796;
		public static final int pbCompRequestFootView = 2131231908;
		public static final int pduct_price_float = 2131231069;
		public static final int pduct_price_floatt = 2131231290;
		public static final int pduct_price_icon = 2131231067;
		public static final int pduct_price_iconn = 2131231292;
		public static final int person_a_word = 2131231246;
		public static final int person_back = 2131231747;
		public static final int person_brief = 2131231245;
		public static final int person_experience = 2131231309;
		public static final int person_group_icon = 2131231306;
		public static final int person_height = 2131231251;
		public static final int person_listview1 = 2131231751;
		public static final int person_listview2 = 2131231752;
		public static final int person_logo = 2131231305;
		public static final int person_name = 2131231240;
		public static final int person_price = 2131231307;
		public static final int person_price_floatt = 2131231313;
		public static final int person_region = 2131231310;
		public static final int person_skill_tag_group = 2131231308;
		public static final int person_term_data = 2131231755;
		public static final int person_term_name = 2131231753;
		public static final int person_views = 2131231312;
		public static final int phone = 2131231760;
		public static final int phone_layout = 2131231792;
		public static final int phone_number = 2131231758;
		public static final int phone_title = 2131231793;
		public static final int phoneview = 2131231759;
		public static final int photo_album = 2131231366;
		public static final int picker_day = 2131231636;
		public static final int picker_month = 2131231635;
		public static final int picker_year = 2131231634;
		public static final int pop_add = 2131231421;
		public static final int pop_del = 2131231320;
		public static final int pop_layout = 2131231674;
		public static final int pop_num = 2131231420;
		public static final int pop_reduce = 2131231419;
		public static final int price_gridview = 2131230968;
		public static final int price_sub_gridview = 2131231482;
		public static final int price_txt = 2131231142;
		public static final int private_hint = 2131230921;
		public static final int private_item = 2131230922;
		public static final int private_rb = 2131231720;
		public static final int progress = 2131231710;
		public static final int progress_frame = 2131231881;
		public static final int promoter_frame = 2131231880;
		public static final int province_layout = 2131231333;
		public static final int province_name = 2131231334;
		public static final int pson_a_word = 2131231621;
		public static final int pson_logo = 2131231618;
		public static final int pson_name = 2131231619;
		public static final int pson_price = 2131231620;
		public static final int ptrScrollView_kingkong_home = 2131231508;
		public static final int public_hint = 2131230915;
		public static final int public_item = 2131230916;
		public static final int public_rb = 2131231719;
		public static final int pullDownFromTop = 2131230772;
		public static final int pullFromEnd = 2131230773;
		public static final int pullFromStart = 2131230774;
		public static final int pullUpFromBottom = 2131230775;
		public static final int pull_refresh_list = 2131231514;
		public static final int pull_refresh_scrollview = 2131230911;
		public static final int pull_refresh_scrollview_persondetial = 2131231748;
		public static final int pull_to_refresh_image = 2131231781;
		public static final int pull_to_refresh_progress = 2131231782;
		public static final int pull_to_refresh_sub_text = 2131231784;
		public static final int pull_to_refresh_text = 2131231783;
		public static final int pwd_show = 2131231656;
		public static final int qr_code = 2131231761;
		public static final int radio = 2131231577;
		public static final int radiobutton = 2131231574;
		public static final int rb_color_1 = 2131231413;
		public static final int rb_color_2 = 2131231414;
		public static final int rb_color_3 = 2131231415;
		public static final int rb_color_4 = 2131231416;
		public static final int rb_fanli = 2131231090;
		public static final int rb_man = 2131231425;
		public static final int rb_page_select = 2131231088;
		public static final int rb_place_1 = 2131231428;
		public static final int rb_place_2 = 2131231429;
		public static final int rb_price_1 = 2131231423;
		public static final int rb_schedule = 2131231089;
		public static final int rb_time_1 = 2131231431;
		public static final int rb_time_2 = 2131231432;
		public static final int rb_time_3 = 2131231433;
		public static final int rb_woman = 2131231426;
		public static final int reg_back = 2131231787;
		public static final int reg_title = 2131231788;
		public static final int remain_money = 2131231972;
		public static final int remain_title = 2131231967;
		public static final int reset_layout = 2131231484;
		public static final int rg_color_1 = 2131231412;
		public static final int rg_person = 2131231424;
		public static final int rg_place_1 = 2131231427;
		public static final int rg_price_1 = 2131231422;
		public static final int rg_time_1 = 2131231430;
		public static final int rg_view_permission = 2131231718;
		public static final int rl1 = 2131231672;
		public static final int rlSearchFrameDelete = 2131230912;
		public static final int rl_content = 2131230901;
		public static final int rl_descript = 2131230787;
		public static final int rl_divide = 2131231597;
		public static final int rl_download_video = 2131231742;
		public static final int rl_live_apply = 2131231729;
		public static final int rl_main = 2131230928;
		public static final int rl_msg2 = 2131231692;
		public static final int rl_pop_cancel = 2131231322;
		public static final int rl_pop_ok = 2131231323;
		public static final int rlayout_ad = 2131230884;
		public static final int rlayout_alipay = 2131230858;
		public static final int rlayout_item = 2131231592;
		public static final int rlayout_status = 2131231101;
		public static final int rlayout_touxiang = 2131231749;
		public static final int rll3 = 2131230945;
		public static final int rll4 = 2131230910;
		public static final int rll5 = 2131230951;
		public static final int rll6 = 2131230952;
		public static final int rll7 = 2131230954;
		public static final int rll9 = 2131230970;
		public static final int rll_audio = 2131231241;
		public static final int rll_city_select = 2131230837;
		public static final int rll_crop = 2131230870;
		public static final int rll_edit_cancel = 2131231004;
		public static final int rll_extra_service = 2131231171;
		public static final int rll_gathering_time = 2131231152;
		public static final int rll_gift = 2131230948;
		public static final int rll_guangdian = 2131231252;
		public static final int rll_huodong_discount = 2131231216;
		public static final int rll_left = 2131231019;
		public static final int rll_live_cover = 2131231727;
		public static final int rll_logout = 2131231711;
		public static final int rll_middle = 2131231767;
		public static final int rll_payment_content = 2131231162;
		public static final int rll_person_info = 2131231027;
		public static final int rll_route_layoute = 2131231109;
		public static final int rll_route_setting = 2131231156;
		public static final int rll_seller = 2131230828;
		public static final int rll_server_date = 2131231150;
		public static final int rll_service = 2131231071;
		public static final int rll_service_content = 2131231222;
		public static final int rll_side_letter_bar = 2131230866;
		public static final int rll_special_discount = 2131230944;
		public static final int rll_start = 2131230927;
		public static final int rll_view_fanli_image = 2131231083;
		public static final int rll_view_fanli_video = 2131231078;
		public static final int rll_view_private = 2131230924;
		public static final int rll_view_public = 2131230918;
		public static final int rll_view_pwd_status = 2131231502;
		public static final int rll_view_yanhuiting_image = 2131230986;
		public static final int rll_view_yanhuiting_video = 2131230981;
		public static final int rll_watch_cancel_reason = 2131231048;
		public static final int rll_wedding_date = 2131231169;
		public static final int rll_wedding_host = 2131230875;
		public static final int rll_zhifuyouli = 2131231218;
		public static final int room = 2131231527;
		public static final int room_number = 2131231499;
		public static final int root = 2131231409;
		public static final int rotate = 2131230777;
		public static final int row = 2131231931;
		public static final int rrl_1 = 2131231776;
		public static final int rrl_2 = 2131231777;
		public static final int rtl = 2131230747;
		public static final int save_address = 2131231332;
		public static final int save_ninkname = 2131231352;
		public static final int save_password = 2131231362;
		public static final int save_sex = 2131231368;
		public static final int scrolling = 2131230760;
		public static final int search_listview = 2131231832;
		public static final int secrecy_red_gou = 2131231377;
		public static final int secrecy_title = 2131231376;
		public static final int service_area = 2131231250;
		public static final int sex_back = 2131231367;
		public static final int sex_man = 2131231369;
		public static final int sex_secrecy = 2131231375;
		public static final int sex_woman = 2131231372;
		public static final int share = 2131231939;
		public static final int share_btn = 2131231705;
		public static final int show_img = 2131231657;
		public static final int show_layout = 2131231197;
		public static final int show_txt = 2131231658;
		public static final int singleChoice = 2131230769;
		public static final int sj_name = 2131231568;
		public static final int skill_list = 2131231943;
		public static final int skill_sub_layout = 2131231942;
		public static final int sms_auth_code = 2131231492;
		public static final int software = 2131230743;
		public static final int sort_sub_layout = 2131231471;
		public static final int star_1 = 2131231955;
		public static final int star_2 = 2131231954;
		public static final int star_3 = 2131231953;
		public static final int star_4 = 2131231952;
		public static final int star_5 = 2131231951;
		public static final int status_msg = 2131231882;
		public static final int style_gridview = 2131231075;
		public static final int submit = 2131230898;
		public static final int table = 2131231202;
		public static final int tableRow1 = 2131230977;
		public static final int tableRow2 = 2131231545;
		public static final int tableRow3 = 2131231550;
		public static final int term = 2131231638;
		public static final int text = 2131231566;
		public static final int textCounterTextView = 2131231842;
		public static final int textEditText = 2131231840;
		public static final int textEnd = 2131230752;
		public static final int textStart = 2131230753;
		public static final int textView1 = 2131230947;
		public static final int textView12 = 2131231217;
		public static final int textView13 = 2131231219;
		public static final int textView2 = 2131230935;
		public static final int textView3 = 2131230941;
		public static final int textView4 = 2131230976;
		public static final int textView5 = 2131231552;
		public static final int textView6 = 2131231555;
		public static final int text_page = 2131231937;
		public static final int themeimg = 2131231757;
		public static final int tiao = 2131231017;
		public static final int timepicker = 2131231786;
		public static final int tip1 = 2131231983;
		public static final int tip2 = 2131230888;
		public static final int tips_1 = 2131231178;
		public static final int tips_2 = 2131231187;
		public static final int tips_3 = 2131231195;
		public static final int tips_info = 2131231200;
		public static final int tips_money = 2131231230;
		public static final int tips_total_money = 2131231177;
		public static final int titleEditText = 2131231837;
		public static final int titleLayout = 2131231836;
		public static final int title_price = 2131231472;
		public static final int title_yanhuiting = 2131231533;
		public static final int title_year = 2131231481;
		public static final int tixian = 2131231699;
		public static final int top_btn = 2131230993;
		public static final int topimgrl = 2131231756;
		public static final int touxiang = 2131231750;
		public static final int touxiang_1 = 2131231695;
		public static final int traceroute_rootview = 2131231041;
		public static final int tvCompRequestFootViewRetryTips = 2131231910;
		public static final int tvGanZhi = 2131231785;
		public static final int tvName = 2131231825;
		public static final int tvRichpushTitle = 2131231626;
		public static final int tvTag1 = 2131231006;
		public static final int tvTag2 = 2131231007;
		public static final int tvTag3 = 2131231008;
		public static final int tvTag4 = 2131231009;
		public static final int tvTag5 = 2131231010;
		public static final int tv_account = 2131231192;
		public static final int tv_avail_nums = 2131231418;
		public static final int tv_bank_name = 2131231191;
		public static final int tv_base_time = 2131231225;
		public static final int tv_basic_km = 2131231226;
		public static final int tv_chaogongli = 2131231229;
		public static final int tv_city_select = 2131230839;
		public static final int tv_city_select_label = 2131230838;
		public static final int tv_clear_cache = 2131231709;
		public static final int tv_contact_way_value = 2131231736;
		public static final int tv_date = 2131231447;
		public static final int tv_discount = 2131231068;
		public static final int tv_end_point = 2131231161;
		public static final int tv_gathering_time = 2131231155;
		public static final int tv_gathering_time_label = 2131231153;
		public static final int tv_guangdian = 2131231254;
		public static final int tv_hotel = 2131231448;
		public static final int tv_item_city_listview_letter = 2131231569;
		public static final int tv_item_city_listview_name = 2131231570;
		public static final int tv_item_result_listview_name = 2131231604;
		public static final int tv_located_city = 2131231929;
		public static final int tv_marriage_label = 2131230872;
		public static final int tv_money = 2131231194;
		public static final int tv_name = 2131231193;
		public static final int tv_over_time = 2131231228;
		public static final int tv_route_end_point = 2131231802;
		public static final int tv_route_setting_label = 2131231157;
		public static final int tv_route_start_point = 2131231800;
		public static final int tv_route_way_point = 2131231801;
		public static final int tv_server_date = 2131231151;
		public static final int tv_service = 2131231073;
		public static final int tv_service_date = 2131230873;
		public static final int tv_start_point = 2131231159;
		public static final int tv_tips1 = 2131231224;
		public static final int tv_tips2 = 2131231227;
		public static final int tv_title = 2131231600;
		public static final int tv_type = 2131230900;
		public static final int tv_way_point = 2131231160;
		public static final int tv_weixinhao = 2131231763;
		public static final int txt = 2131231829;
		public static final int txtAddress = 2131231065;
		public static final int txtDbId = 2131231595;
		public static final int txtMsgCategory = 2131231020;
		public static final int txtMsgTime = 2131231022;
		public static final int txtPlaceFloor = 2131230974;
	}
}
