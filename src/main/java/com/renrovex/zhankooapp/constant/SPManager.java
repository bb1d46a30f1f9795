/*
 * Key names for values saved through SharedPreferencesUtils, plus a few entries that reuse request
 * URLs as keys. FindFragment shows the pattern: it caches the first page of recommendations under
 * SEARCH_RENROVEX_TUIJIAN and checks LoginIn on resume. The string value is what is stored on the
 * device, so renaming a value orphans data saved under the old text. Renaming only the Java field
 * is harmless.
 */
package com.renrovex.zhankooapp.constant;

public class SPManager {
	/**
	 * These aliases copy the URL text, so the full URL becomes the preference name. Changing the
	 * endpoint in AdressManager also changes where cached data is looked up.
	 */
	public static final String SEARCH_ZHANKUI = AdressManager.FIND_SECPAGE_ZHANHUI;

	public static final String SEARCH_RENROVEX_TUIJIAN = AdressManager.FIND_MIANPAGE_TUIJIAN;

	public static final String TOTAL_CITY_NAME = "totalCityName";

	public static final String LOCATION_CITY_NAME = "locationCityName";

	public static final String RECODE_CITY_NAME = "recodeCityName";

	/**
	 * Has the same text as AdressManager.GET_TICKET_LIST but is written out, so it does not change
	 * when BASE_URL does.
	 */
	public static final String INDEX_CACHE = "http://api.fairs.example/Api/Ticket/GetTicketList";

	public static final String INDEX_WATHC = "IndexWatch";

	public static final String flagDialog = "flagDialog";

	public static final String isHaveComment = "isHaveComment";

	public static final String flagRefreshIndex = "flagRefreshIndex";

	public static final String LoginCode = "LoginCode";

	public static final String StartApp = "StartApp";

	public static final String Company = "Company";

	public static final String RealName = "RealName";

	public static final String Title = "Title";

	public static final String Mobile = "Mobile";

	public static final String Email = "Email";

	public static final String UserName = "UserName";

	public static final String Password = "Password";

	public static final String TikcetCount = "TikcetCount";

	public static final String WatchCount = "WatchCount";

	public static final String CommentCount = "CommentCount";

	public static final String CustomerID = "CustomerID";

	public static final String IsEmailValided = "IsEmailValided";

	public static final String IsThirdLogin = "IsThirdLogin";

	public static final String BindCode = "BindCode";

	public static final String Enkey = "Enkey";

	public static final String ImgUrl = "ImgUrl";

	public static final String CustomerRole = "CustomerRole";

	public static final String IsUpDate = "IsUpDate";

	/**
	 * FindFragment.onResume reloads its list when this holds "yes", then resets it to "". Each
	 * time it is set to "yes" therefore causes a single reload.
	 */
	public static final String LoginIn = "LoginIn";

	public static final String loginOut = "loginOut";

	public static final String IsFavClick = "IsFavClick";

	public static final String isUIChanged = "isUIChanged";

	public static final String WatchChange = "WatchChange";

	public static final String WatchExhibiID = "WatchExhibiID";

	public static final String TempWatchStatus = "TempWatchStatus";

	public static final String GetTicketStatus = "GetTicketStatus";

	public static final String NewVersonUrl = "NewVersonUrl";

	public static final String IsFirstCreat = "IsFirstCreat";

	/**
	 * Nine keys form a grid of head image, name and ID, each stored per third-party login
	 * provider. Adding a provider needs one key in each of the three groups.
	 */
	public static final String ThreeUserHeadIsSina = "ThreeUserHeadIsSina";
	public static final String ThreeUserHeadIsWechat = "ThreeUserHeadIsWechat";
	public static final String ThreeUserHeadIsQQ = "ThreeUserHeadIsQQ";

	public static final String ThreeUserNameIsSina = "ThreeUserNameIsSina";
	public static final String ThreeUserNameIsWechat = "ThreeUserNameIsWechat";
	public static final String ThreeUserNameIsQQ = "ThreeUserNameIsQQ";

	public static final String ThreeUserIDIsSina = "ThreeUserIDIsSina";
	public static final String ThreeUserIDIsWechat = "ThreeUserIDIsWechat";
	public static final String ThreeUserIDIsQQ = "ThreeUserIDIsQQ";

	public static final String IsTicketSuccess = "IsTicketSuccess";


	public static final String Huifu_Postion = "Huifu_Postion";
	public static final String RegisterExhibitionStatus = "RegisterExhibitionStatus";

}
