/*
 * Collects fixed strings and numbers used across the SDK: request parameter names and values,
 * request codes, activity and helper class names held as strings, layout design sizes, network
 * type codes, service endpoints and plugin file names. Class names are kept as strings so callers
 * such as GHCSUitl can start activities by name. A renamed class must therefore be changed here
 * too.
 */
package com.gh.sdk.util;

public class GHConstants {

	/**
	 * Each static final String here is a compile-time constant that Java copies into calling
	 * classes, so changing a value requires rebuilding those callers, not just this class.
	 */
	public final static String GH_PARAMS_TIMESTAMP = "timestamp";
	
	public final static String GH_PARAMS_SIGNATURE = "signature";
	
	public final static String GH_PARAMS_LANGUAGE = "language";
	
	public final static String GH_PARAMS_VERSION  = "version";
	
	public final static String GH_PARAMS_GAMECODE = "gamecode";
	
	public final static String GH_PARAMS_COMEFROM = "comefrom";
	
	public final static String GH_PARAMS_SDK_VERSION = "sdkVersion";
	
	public final static String GH_PARAMS_PLATFORM = "platform";
	
	public static final String GH_VALUE_ANDROID = "android";
	
	public static final String GH_VALUE_CODE = "code";
	public static final String GH_VALUE_MESSAGE = "message";
	
	
	public static final String GH_LOGO_LANDSCAPE = "gh_logo_landscape";
	public static final String GH_LOGO_PORTRAIT = "gh_logo_portrait";
	
	
	/**
	 * all requestCode
	 */
	public static final int GH_PERMISSION_CHECK_VERSION_REQUEST_CODE = 101;
	
	/**
	 * 用于请求类型的判断
	 */
	public static final int GH_REQUEST_TYPE_GET_CONFIG = 1;
	
	
	/**
	 * Fully qualified activity names that are looked up by name rather than referenced, so the
	 * compiler does not check that they exist.
	 */
	public static final String GH_SHARE_FACEBOOK_CLASS = "com.gh.platform.activity.GhFacebookShareActivity";
	
	public static final String GH_FACEBOOK_GET_INVITABLE_FRIEND_CLASS = "com.gh.platform.activity.GhFacebookGetInvitableFriActivity";
	
	public static final String GH_FACEBOOK_INVITE_FRIEND_CLASS = "com.gh.platform.activity.GhFacebookInviteFriendsActivity";
	public static final String GH_FACEBOOK_APP_INVITE_CLASS = "com.gh.platform.activity.GhFacebookAppInviteActivity";
	
	public static final String GH_FACEBOOK_GET_APP_REQUESTS = "com.gh.platform.activity.GhFacebookGetAppRequestsActivity";
	
	/**
	 * cs
	 */
	public static final String GH_CS_CLASS = "com.gh.platform.activity.GhCsCenterActivity";
	
	public static final String GH_MEMBER_CLASS = "com.gh.platform.activity.GhMemberCenterActivity";
	
	public static final String GH_SERVER_LIST_CLASS = "com.gh.platform.activity.GhServerActivity";
	
	public static final String GH_LOGIN_CLASS = "com.gh.platform.activity.GhSdkLoginActivity";
	
	public static final String GH_SINGLE_PAY_CLASS = "com.gh.platform.activity.GhSingleGooglePlayActivity";
	
	public static final String GH_PAY_CLASS = "com.gh.platform.activity.GhPayActivity";
	
	public static final int GH_ERR_LOG = 501;
	
	/**
	 * Design reference size of 1080 by 1920 in portrait, with a square 1020 by 1020 window size
	 * below.
	 */
	public static final float designWidth  = 1080f;
	
	public static final float designHeight = 1920f;
	
	public static final float designWindowWidth  = 1020f;
	
	public static final float designWindowHeight = 1020f;
	
	 /**
	  * These network codes are this SDK's own numbering, not TelephonyManager's: LTE is 70 here
	  * but 13 in Android. Wi-Fi and generic mobile are 50 and 51, subtypes fill 52–55, 59–67 and
	  * 70–71, and 99 marks an unknown type, so every code must stay distinct.
	  */
	 public static final int  NETWORK_TYPE_UNKNOWN = 99;

	    
	    public static final int NETWORK_TYPE_GPRS = 52;

	    /**
	     * Current network is EDGE.
	     */
	    public static final int NETWORK_TYPE_EDGE = 53;

	    /**
	     * Current network is CDMA.
	     */
	    public static final int NETWORK_TYPE_CDMA = 54;

	  
	    public static final int NETWORK_TYPE_IDEN = 55;

	    /**
	     * Current network is UMTS.
	     */
	    public static final int NETWORK_TYPE_UMTS = 60;

	    /**
	     * Current network is LTE.
	     */
	    public static final int NETWORK_TYPE_LTE = 70;
	      
	    public static final int NETWORK_TYPE_EHRPD = 71;

	    
	    
	    public static final int NETWORK_TYPE_EVDO_0 = 61;

	    
	    public static final int NETWORK_TYPE_EVDO_A = 62;
	    
	    public static final int NETWORK_TYPE_1xRTT = 59;
	    
	    public static final int NETWORK_TYPE_EVDO_B = 63;
	    
	    public static final int NETWORK_TYPE_HSPA = 66;
	    
	    public static final int NETWORK_TYPE_HSPAP = 67;


	    
	    public static final int NETWORK_TYPE_HSDPA = 64;

	    
	    public static final int NETWORK_TYPE_HSUPA = 65;

	    
	

	public static final int EFUNFUN_TYPE_WIFI = 50;
	public static final int EFUNFUN_TYPE_MOBILE = 51;
	
	
	
	/**
	 * Not final, so it can be reassigned at run time, unlike the config endpoint further down.
	 */
	public static String ERR_LOG_URL = "http://errorlog.gamehost.example/errorlog/sdk";
	
	
	public static final String GH_GAME_KEY ="GAME_KEY_PLACEHOLDER";
	
	public static final String GH_CHECK_SERVER_CLASS = "com.gh.platform.activity.GhCheckUserServerActivity";
	
	public static final String GH_CHECK_PURCHASE_CLASS = "com.gh.platform.activity.GhCheckPurchaseActivity";
	
	public static final String GH_PLUGIN_NAME = "ghmini.apk";
	
	/**
	 * GH_INIT_CLASS and GH_ACTION_CLASS hold the same class name, and changing one does not change
	 * the other.
	 */
	public static final String GH_INIT_CLASS = "com.gh.platform.app.GHApp";
	
	public static final String FIREBASE_CLASS = "com.firebase.core.FireBase";
	
	public static final String GH_ACTION_CLASS = "com.gh.platform.app.GHApp";
	
	public static final String GH_AD_CLASS = "com.gh.sdk.ad.GHAD";
	
	public static final String GH_CONFIG_INFO = "https://data.gamehost.example/mobile/get/config";
	
	public static final String GH_INTENT_PERMISSION = "permission_list";
	
	public static final String GD_EMAIL = "contact@example.com";
	
	/**
	 * The plugin file name without its .apk suffix; it must stay equal to GH_PLUGIN_NAME minus
	 * that suffix.
	 */
	public static final String GH_PLUGIN_NAMe_NO_SUFFIX = "ghmini";
	
	

	
}
