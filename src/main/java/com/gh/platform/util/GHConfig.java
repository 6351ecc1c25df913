/*
 * Holds constants shared across the SDK: design sizes for scaling, file and database names, login
 * and binding type codes, request and response keys, endpoint URLs, and pay and web-source codes.
 * Fields without final can be reassigned at run time, so code that reads them sees the latest
 * value, not always the initial one.
 */
package com.gh.platform.util;

import android.os.Environment;

import java.io.File;

public class GHConfig {
	/**
	 * 基本配置
	 */
	public static final float designWidth = 1080F;
	/**
	 * Reference portrait resolution of 1080 by 1920 that layout sizes are measured against.
	 */
	public static final float designHeight = 1920F;

    /**
     * Reference size for square windows, 1020 by 1020, kept apart from the full-screen design
     * size.
     */
    public static final float designWindowWidth = 1020F;
    public static final float designWindowHeight = 1020F;
	
	public static String GAME_NAME_PATH = "SamplePlay";
	/**
	 * Built once, when the class is initialized, from the external storage root and
	 * GAME_NAME_PATH. Assigning GAME_NAME_PATH later does not change this path. It ends with a
	 * separator, so a file name can be appended directly.
	 */
	public static String GAME_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator+ GAME_NAME_PATH + File.separator;
	public static String GH_MACHINE_CODE_FILE = "machine_code.file";
	public static String LOGIN_KEY="YOUR_LOGIN_KEY";
	public static String GH_VALUE_GAMEDREAMER="gh";
	public static final String GH_ANDROID = "GH";
	public static final String GH_ANDROID_GP = "Google";
	public static final int REQUEST_CODE_ALERT = 901;
	public static String GH_PARAMS_SITECODE="sitecode";
	/**
	 * A span in milliseconds: 2 * 60 * 1000 = 120000, which is two minutes.
	 */
	public static final int GH_PAY_TIME=2*60*1000;
	
	/***************** 本地数据库的db名称*****************/ 
    public static final String GH_DB_LOGIN_BINDING_RECORD = "login_binding_record.db";
	/**
	 * Renaming any of these database names points the code at a different file, so data saved
	 * under the old name is no longer found.
	 */
	public static final String GH_DB_NAME_LOGIN_RECORD = "login_record.db";
	public static final String GH_DB_USER_SERVER_RECORD = "user_server_record.db";
	public static final String GH_DB_SYSTEM_MESSAGE_RECORD = "system_message_record.db";
	public static final String GH_DB_PHONE_AREA = "phone_area_code.db";
    public static final String GH_DB_CS_QUESTION_TYPE = "cs_quesiton_type.db";

    /***************** 登录Tag：注册、绑定、游客登录*****************/
    public static final int GH_LOGIN_BINDING = 1; //绑定UID
    /**
     * Tag values 1 and 2 tell apart the two binding flows named in the comments.
     */
    public static final int GH_TRIAL_BINDING= 2; //游客绑定登录后的操作（绑定）

	/***************** 登录类型*****************/
	public static final int GH_LOGIN_TYPE_FACEBOOK = 1;//FB
	/**
	 * Login codes and binding codes are separate sets that reuse numbers. Email (3) and phone (4)
	 * match in both sets, but Facebook is 1 as a login type and 5 as a binding type, and 5 is also
	 * the Google login type. A code can only be read correctly once you know which set it belongs
	 * to.
	 */
	public static final int GH_BINDING_TYPE_FACEBOOK = 5;//FB
	public static final int GH_BINDING_TYPE_EMAIL = 3;//邮箱
	public static final int GH_LOGIN_TYPE_TRIAL = 2;//游客
	public static final int GH_LOGIN_TYPE_EMAIL = 3;//邮箱
	public static final int GH_LOGIN_TYPE_PHONE = 4;//手机
	public static final int GH_BINDING_TYPE_PHONE = 4;//手机
    public static final int GH_LOGIN_TYPE_GOOGLE = 5; //google+

	/***************** 参数信息*****************/
    public static final String GH_PARAMS_USERNAME = "username";
	/**
	 * Request parameter names are sent as written, so changing a string here changes the key the
	 * server receives.
	 */
	public static final String GH_PARAMS_ADVID = "advertisingId";
	public static final String GH_PARAMS_MACHINEID = "machineid";
	public static final String GH_PARAMS_CODE = "code";
	public static final String GH_PARAMS_MARK = "mark";
	public static final String GH_PARAMS_CONTENT = "content";
	public static final String GH_PARAMS_FILE = "file";
	public static final String GH_PARAMS_SMSCODE="smscode";
	public static final String GH_PARAMS_COMEFROM="comefrom";
	public static final String GH_PARAMS_GAMECODE="gamecode";
	public static final String GH_PARAMS_MAIL_CODE="mailcode";
	public static final String GH_PARAMS_VALIDCODE="validCode";
    public static final String GH_PARAMS_PAGE_ID="pageId";
	public static final String GH_PARAMS_PASSWORD="password";
	public static final String GH_PARAMS_EMAIL="email";
	public static final String GH_PARAMS_PHONE="mobile";

    /**
     * GH_PARAMS_ROLEID and GH_PARAMS_ROLE_ID differ only in letter case, "roleId" against
     * "roleid". Pick the one whose casing the target endpoint expects.
     */
    public static final String GH_PARAMS_ROLEID = "roleId";
    public static final String GH_PARAMS_ROLE_ID = "roleid";
    public static final String GH_PARAMS_AREACODE="areacode";
    public static final String GH_PARAMS_ROLE_Name = "roleName";
	public static final String GH_PARAMS_CHANNEL = "channel";
	public static final String GH_PARAMS_PAGE_SIZE = "pageSize";
 	public static final String GH_PARAMS_RANDPWD="randPwd";
 	public static final String GH_PARAMS_NEWPWD="newPwd";
 	public static final String GH_PARAMS_OLDPWD="oldPwd";
 	public static final String GH_PARAMS_SESSIONID="sessionid";
	public static final String GH_PARAMS_SHOWNAME = "showname";
	public static final String GH_PARAMS_SHOWID = "showid";
	public static final String GH_PARAMS_FBID = "fbid";
	public static final String GH_PARAMS_QPID = "qpid";
    public static final String GH_PARAMS_THIRDID = "thirdid";
    public static final String GH_PARAMS_TOKEN = "token";
    public static final String GH_PARAMS_CPU = "cpu";
	public static final String GH_PARAMS_VERSION = "version";
	public static final String GH_PARAMS_PLATFORM = "platform";
	public static final String GH_PARAMS_SIGNATURE = "signature";
	public static final String GH_PARAMS_START_TIME = "startTime";
	public static final String GH_PARAMS_END_TIME = "endTime";
	public static final String GH_PARAMS_LANGUAGE = "language";
    public static final String GH_PARAMS_USERID = "userId";
    public static final String GH_PARAMS_TITLE = "title";
    public static final String GH_PARAMS_STATUS = "status";
    public static final String GH_PARAMS_ID = "id";
    /**
     * GH_PARAMS_SERVERCODE and GH_PARAMS_SERVER_CODE hold the same string, so either name builds
     * the same request.
     */
    public static final String GH_PARAMS_SERVERCODE = "servercode";
    public static final String GH_PARAMS_SERVER_CODE = "servercode";
    public static final String GH_PARAMS_TIMESTAMP = "timestamp";
    public static final String GH_PARAMS_TYPE = "type";

    /***************** 返回数据的key*****************/
    public static final String GH_VALUE_CODE = "code";
    public static final String GH_VALUE_COUNT = "count";
    public static final String GH_VALUE_DATA = "data";
    /**
     * Short tags for Facebook and Google accounts, as opposed to the numeric type codes above.
     */
    public static final String GH_VALUE_FACEBOOK = "fb";
    public static final String GH_VALUE_GOOGLE = "g+";
    public static final String GH_VALUE_MESSAGE = "message";
    public static final String GH_VALUE_SERVER = "server";
    public static final String GH_VALUE_TYPE = "type";
    public static final String GH_VALUE_USER = "user";
    public static final String GH_VALUE_USERNAME = "username";


    /*****************公用URL*****************/
    public static String GET_QUESTION_TYPE_LIST="https://data.sampleplay.example/enum/getCustomerType";
    public static String GET_QUESTION_LIST="https://customer.sampleplay.example/gameQuestion/question/list";
    public static String SEND_QUESTION="https://customer.sampleplay.example/gameQuestion/question/save";
    public static String GET_QA_LIST="https://customer.sampleplay.example/gameQuestion/answer/list";
    public static String CS_SCORE="https://customer.sampleplay.example/gameQuestion/question/mark";
    public static  String CS_SAVE="https://customer.sampleplay.example/gameQuestion/answer/save";
	public static final String GH_CHECK_UID = "https://user.sampleplay.example/user/checkTouristPwd"; //检测游客UID是否可以登录、绑定
    public static String GET_STORES="https://data.sampleplay.example/data/getStoreList";
	public static final String GH_GET_PAY_LIST = "https://data.sampleplay.example/payChannel/getGamePayChannel";
	public static final String GH_ADV_START = "https://adv.sampleplay.example/adv/openApps";
	public static final String GH_GET_PHONE_AREA = "https://data.sampleplay.example/enum/getPhoneArea";
	/**
	 * The three pay endpoints share one path prefix and differ only in the last path segment.
	 */
	public static final String GH_GET_ORDER = "https://pay.sampleplay.example/google/order";
	public static final String GH_PAY = "https://pay.sampleplay.example/google/pay";
	public static final String GH_PAY_MISS = "https://pay.sampleplay.example/google/pay4miss";
	public static final String GH_SYSTEM_MESSAGE = "https://data.sampleplay.example/data/getGameMessage";
	public static final String GH_VALID_EMAIL = "https://user.sampleplay.example/user/validmail";
	/**
	 * GH_COMEFROM and GH_VALUE_ANDROID hold the same string.
	 */
	public static final String GH_COMEFROM = "android";
	public static final String GH_VALUE_ANDROID = "android";
    public static final String GH_GAME_GIFT_LIST = "https://activity.sampleplay.example/active/getGamePackage";
    public static final String GH_GET_GAME_GIFT = "https://activity.sampleplay.example/active/getGamePackageNum";
    public static final String GH_GET_ITEM_LIST = "https://data.sampleplay.example/item/get/itemList";
	public static final String GH_PRO_ITEM_ID = "proItemid";

    /*****************登录URL*****************/
	public static final String GH_LOGIN_FREE = "https://user.sampleplay.example/user/freeLogin";
	public static final String GH_LOGIN_TRIAL = "https://user.sampleplay.example/user/tourLogin";
	public static final String GH_LOGIN_MEMBER = "https://user.sampleplay.example/user/phEmailLogin";
	public static final String GH_LOGIN_THIRD = "https://user.sampleplay.example/user/tpLogin";
	public static final String GH_LOGIN_BINDING_PHONE="https://user.sampleplay.example/user/mobileBind"; //手机绑定URL
	public static final String GH_LOGIN_BINDING_EMAIL = "https://user.sampleplay.example/user/emailBind"; //Mail绑定URL
	public static final String GH_BIND_VALID_SMS ="https://user.sampleplay.example/user/validsms";
	public static final String GH_BIND_SMS="https://user.sampleplay.example/user/userBindSMS";
	public static final String GH_RESET_PASSWORD="https://user.sampleplay.example/user/changePwd";
	public static final String GH_FORGET_PASSWORD="https://user.sampleplay.example/user/forgotPwd";
	public static final String GH_FORGET_SEND_EMAIL="https://user.sampleplay.example/user/forgetPwdMail";
	public static final String GH_FORGET_SMS="https://user.sampleplay.example/user/forgetPwdSMS";
	public static final String GH_LOGIN_BINDING_FACEBOOK="https://user.sampleplay.example/user/tourBindFB";
	public static final String GH_FIND_UID_BINDING_MOBILE="https://user.sampleplay.example/user/forgotNMobileBind";
	public static final String GH_FIND_UID_BINDING_EMAIL="https://user.sampleplay.example/user/forgotNEmailBind";
	/**
	 * Same value as LOGIN_KEY above, but this one is final and cannot be reassigned.
	 */
	public static final String GH_LOGIN_KEY="YOUR_LOGIN_KEY";
    /**
     * Server list, assigned server and nearest server endpoints are not final, so they can be
     * reassigned.
     */
    public static String GET_SERVICE_LIST="https://data.sampleplay.example/server/get/server/list";
    public static String APPOIT_SERVER = "https://data.sampleplay.example/server/get/appoint/server";
    public static String SAVE_SERVER = "https://data.sampleplay.example/server/setNearestServer";


    /***************** 隐私条款、服务条款*******************/
    public static final String SERVICE_TERMS_TW = "https://www.sampleplay.example/fi/cn/index.html?sou=1";
    /**
     * Each terms URL is its privacy URL plus one query parameter. The TW and EN pairs differ only
     * in the language part of the path.
     */
    public static final String PRIVACY_TW="https://www.sampleplay.example/fi/cn/index.html";
    public static final String SERVICE_TERMS_EN = "https://www.sampleplay.example/fi/en/index.html?sou=1";
    public static final String PRIVACY_EN="https://www.sampleplay.example/fi/en/index.html";
    /**
     * Starts out as the trial login URL but is not final, so it can be pointed elsewhere without
     * changing GH_LOGIN_TRIAL.
     */
    public static String TEST_TOUR_LOGIN_URL = GH_LOGIN_TRIAL;

	/**
	 * Error log, event log and server check endpoints are not final, so they can be reassigned.
	 */
	public static String ERR_LOG_URL="https://errorlog.sampleplay.example/errorlog/sdk";
	public static String EVENT_LOG_URL="https://log.sampleplay.example/log/db";
	public static String GH_CHECK_SERVER="https://data.sampleplay.example/server/check";



    /**
     * A final false constant, so any branch that depends on it never runs unless this value is
     * changed.
     */
    public static final boolean isShowLoginMore = false;

    /*****************支付方式、网页来源*****************/
    public static final int GH_PAY_GP = 0;
    public static final int GH_PAY_WEB = 1;
    public static final int GH_PAY_MORE = 2;
    /**
     * Codes for which web page was requested: 1, 3, 4 and 5.
     */
    public static final int GH_FROM_WEB_PRIVACY = 1;
    public static final int GH_FROM_WEB_RULES = 3;
    public static final int GH_FROM_WEB_CLAUSE = 4;
    public static final int GH_FROM_WEB_NOTICE = 5;


}
