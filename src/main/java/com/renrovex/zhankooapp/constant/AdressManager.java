/*
 * Central table of request URLs, each built by appending a path to BASE_URL, so changing the host
 * there moves every API call at once. Most entries are plain paths, but a few end in a query key
 * such as "exhibitionId=" and expect the caller to append a value. The share links use the web
 * site host instead of BASE_URL. The default avatar writes its host out literally rather than
 * through BASE_URL. DEBUG is a compile-time flag.
 */
package com.renrovex.zhankooapp.constant;

public class AdressManager {

	/**
	 * There is no trailing slash because every path below starts with '/'; adding one here would
	 * put a double slash into all URLs.
	 */
	public static final String BASE_URL = "http://api.fairs.example";

	/**
	 * FindFragment reaches this through SPManager and appends "?pageIndex=...&pageSize=10". The
	 * same string is also its SharedPreferences cache key, so editing it also orphans the cached
	 * first page.
	 */
	public static final String FIND_MIANPAGE_TUIJIAN = BASE_URL + "/Api/Exhibition/GetRecommendExhibition";
	/**
	 * Also aliased as SPManager.SEARCH_ZHANKUI, so any change here reaches that key too.
	 */
	public static final String FIND_SECPAGE_ZHANHUI = BASE_URL + "/Api/Exhibition/GetSearchExhibition";
	public static final String GET_CITY_LIST = BASE_URL + "/Api/Common/GetCityList";
	public static final String GET_EXBITITION_DETAIL = BASE_URL + "/Api/Exhibition/GetExhibitionDetail";
	public static final String GET_TICKET_LIST = BASE_URL + "/Api/Ticket/GetTicketList";
	public static final String GET_TICKET_DETAIL = BASE_URL + "/Api/Ticket/GetTicketDetail";
	public static final String POST_MY_TICKET_DETAIL = BASE_URL + "/Api/Customer/PostMyTicketDetail";
	public static final String POST_MY_TICKET_LIST = BASE_URL + "/Api/Customer/PostMyTicketList";
	public static final String POST_MY_WATCH_LIST = BASE_URL + "/Api/Customer/PostMyWatchList";
	public static final String PostRequestTicket = BASE_URL + "/Api/Customer/PostRequestTicket";
	public static final String PostRegister = BASE_URL + "/Api/Customer/PostRegister";
	public static final String PostLogin = BASE_URL + "/Api/Customer/PostLogin";
	public static final String GetVerifyCode = BASE_URL + "/Api/Customer/GetVerifyCode";
	public static final String GetResetPasswrod = BASE_URL + "/Api/Customer/GetResetPasswrod";
	public static final String GetTestMobileOrEmail = BASE_URL + "/Api/Customer/GetTestMobileOrEmail";
	public static final String GetQuickLoginVerifyCode = BASE_URL + "/Api/Customer/GetQuickLoginVerifyCode";
	public static final String PostQuickLogin = BASE_URL + "/Api/Customer/PostQuickLogin";
	public static final String MORE_COMMENTE_URL = BASE_URL + "/Api/Exhibition/GetExhibitionComments";
	public static final String PostUpdateBasicInfor = BASE_URL + "/Api/Customer/PostUpdateBasicInfor";
	public static final String PostRegisterExhibition = BASE_URL + "/Api/Customer/PostRegisterExhibition";
	public static final String PostOrganizerExhibitionList = BASE_URL + "/Api/Organizer/PostOrganizerExhibitionList";
	public static final String PostCertificateTicket = BASE_URL + "/Api/Organizer/PostCertificateTicket";
	public static final String NEWS_LIST = BASE_URL + "/Api/Customer/PostPrivateMessages";
	public static final String DELET_NEWS_LIST = BASE_URL + "/Api/Customer/PostOperatePrivateMessage";
	public static final String MY_COMMENT_URL = BASE_URL + "/Api/Customer/PostMyCommentList";
	public static final String PostLike = BASE_URL + "/Api/Social/PostLike";
	public static final String SEND_WRITE_COMMENT = BASE_URL + "/Api/Social/PostComment";
	public static final String SEND_EDIT_COMMENT = BASE_URL + "/Api/Common/PostSocialCommentaryStatus";
	public static final String SEND_FEED_BACK = BASE_URL + "/Api/Common/PostSuggestion";
	public static final String POST_WATCH = BASE_URL + "/Api/Social/PostWatch";

	public static final String CANCEL_WATCH = BASE_URL + "/Api/Social/PostCancelWatch";

	public static final String PostMyLatestRequest = BASE_URL + "/Api/Customer/PostMyLatestRequest";

	public static final String SEND_MSG = BASE_URL + "/Api/Customer/PostSendMessage";
	public static final String VERSON_UPDATE = BASE_URL + "/Api/Common/GetVersionInfo";
	/**
	 * The path starts with lowercase "/api" while most entries use "/Api"; the exact text written
	 * here is what gets sent.
	 */
	public static final String PostLoginByThirdParty = BASE_URL + "/api/Customer/PostLoginByThirdParty";
	public static final String OutPersonalStatistics = BASE_URL + "/Api/Customer/PostPersonalStatistics";
	public static final String PostUpdateEmail = BASE_URL + "/Api/Customer/PostUpdateEmail";
	public static final String PostUpdateMobile = BASE_URL + "/Api/Customer/PostUpdateMobile";
	public static final String PostUpdatePassword = BASE_URL + "/Api/Customer/PostUpdatePassword";
	public static final String GetExhibitionScheme = BASE_URL + "/api/Exhibition/GetExhibitionScheme";
	public static final String GetBoothTicketDetail = BASE_URL + "/api/Ticket/GetBoothTicketDetail";
	public static final String PostTravelItinerary = BASE_URL + "/api/Customer/PostTravelItinerary";
	/**
	 * Ends in "exhibitionId=", so callers append the id directly; appending a new query starting
	 * with '?' would produce a malformed URL.
	 */
	public static final String GetExhibitionMeeting = BASE_URL + "/api/Exhibition/GetExhibitionMeeting?exhibitionId=";
	public static final String PostMyRegisterExhibitionList = BASE_URL + "/api/Customer/PostMyRegisterExhibitionList";
	public static final String PostUploadCustomerImg = BASE_URL + "/api/Customer/PostUploadCustomerImg";
	public static final String PostUploadFileByte = BASE_URL + "/api/Customer/PostUploadFileByte";

	public static final String PostCommentImg = BASE_URL + "/api/Social/PostCommentImg";

	public static final String PostUpdateNickName = BASE_URL + "/Api/Customer/PostUpdateNickName";
	
	/**
	 * Being a static final false constant, it is inlined into other classes, and code under if
	 * (DEBUG) is dropped at compile time. Changing it therefore needs those classes recompiled.
	 */
	public static final boolean DEBUG = false;
	/**
	 * Writes the host as a literal instead of using BASE_URL, so it will not follow a change to
	 * BASE_URL.
	 */
	public static final String defaultImg = "http://api.fairs.example"
			+ "/content/Images/izx001/default-avatar_50.jpg";

	/**
	 * Points at the web site rather than the API host and ends in "exhibitionId=", so the
	 * exhibition id is appended as-is.
	 */
	public static final String ExhibitionShareForApp = "http://www.fairs.example/Exhibition/ExhibitionDetailsNew?exhibitionId=";

	public static final String ActiveShareForApp = "http://www.fairs.example/Ticket/ActiveShareForApp";
	/**
	 * Ends in "activeId=", so the activity id is appended directly, as with the exhibition share
	 * link.
	 */
	public static final String TicketShareForApp = "http://www.fairs.example/Ticket/FreeTicketResult?activeId=";


}
