/*
 * Defines the integer request codes that tag each call to the server by feature: login and account
 * recovery, binding and verifying phone, email and Facebook accounts, server lookup and selection,
 * help questions and phone area prefixes, payment and order handling, news, store and system
 * messages, game gifts, and error and event logging. The hundreds digit mostly follows the feature
 * (1xx login, 2xx binding and verification, 3xx questions, 4xx servers and lookups, 5xx logs, 6xx
 * gifts, 7xx payment), though a few codes sit under another banner, such as 202 for the
 * forget-password SMS and 409 for phone prefixes.
 */
package com.gh.platform.constant;

/**
 * Every code is a static final int compile-time constant, so its value is copied into each class
 * that uses it when that class is compiled; changing a number here reaches other classes only
 * after they are recompiled too.
 */
public class GHRequestCode {

	/**************************  登录模块   *******************************************/
	/** 获取试玩账号**/
	public static final int GH_REQUEST_CODE_LOGIN_TRIAL = 101;
	/** 三方登录**/
	public static final int GH_REQUEST_CODE_LOGIN_THIRD = 102;
	/** 账号登录**/
	public static final int GH_REQUEST_CODE_LOGIN_MEMBER = 103;
	/** 自由登录**/
	public static final int GH_REQUEST_CODE_LOGIN_FREE = 104;
	/** 邮箱绑定**/
	public static final int GH_REQUEST_CODE_LOGIN_BINDING_EMAIL = 201;
	/** 手机绑定**/
	public static final int GH_REQUEST_CODE_LOGIN_BINDING_PHONE = 203;
	/** 通过手机绑定的账号找回uid**/
	public static final int GH_REQUEST_CODE_FIND_UID_BINDING_MOBILE = 204;
	/** 通过邮箱找回uid**/
	public static final int GH_REQUEST_CODE_FIND_UID_BINDING_EMAIL = 205;
	/** 忘记密码**/
	public static final int GH_REQUEST_CODE_FORGET_PASSWORD = 207;
	/** 重置密码**/
	public static final int GH_REQUEST_CODE_GH_RESET_PASSWORD = 208;
	/** 验证uid是否有效**/
	public static final int GH_REQUEST_CODE_CHECK_UID = 209;
	
	/** 绑定手機資訊**/
	public static final int GH_BIND_SMS = 210;
	/** 驗證cCode**/
	public static final int GH_VALID_SMS = 211;
	/** 忘記密碼請求簡訊**/
	public static final int GH_FORGET_SMS = 202;
	/** 发送验证邮件**/
	public static final int GH_REQUEST_CODE_SEND_EMAIL = 212;

	/** 验证邮件**/
	public static final int GH_REQUEST_CODE_VALID_EMAIL = 213;
	/** 向服务器请求广告**/
	public static final int GH_ADV_START = 213;

	/** 绑定FACEBOOK**/
	public static final int GH_REQUEST_CODE_LOGIN_BINDING_FACEBOOK = 217;
	
	/**************************  Sever模块   *******************************************/
	/** 检查最后一次用户登录区服是否正常**/
	public static final int GH_REQUEST_CODE_CHECK_SERVER = 404;
	/** 获取区服**/
	public static final int GH_REQUEST_CODE_APPOIT_SERVER = 402;
	/** 获取区服列表**/
	public static final int GH_REQUEST_CODE_GET_SERVICE_LIST = 403;
	
	
	/**************************  相关法规模块   *******************************************/
	/** 保存用户时间和年龄**/
	public static final int GH_REQUEST_CODE_SAVE = 306;
	/** 并发送问题**/
	public static final int GH_REQUEST_CODE_SEND_QUESTION = 305;
	/** 获取常规问题列表**/
	public static final int GH_REQUEST_CODE_GET_QUESTION_LIST = 302;
	
	/**获得問題列表**/
	public static final int GH_REQUESTION_CODE_GET_QUESTION_TYPE_LIST = 410;
	/** 获取常规问题答案**/
	public static final int GH_REQUEST_CODE_GET_QA_LIST = 303;
	/**获取手机前缀**/
	public static final int GH_REQUEST_CODE_GET_PHONE_AREA = 409;
	
	/**************************  支付模块   *******************************************/
	/** 獲取支付方式列表**/
	public static final int GH_REQUEST_CODE_GH_PAY_GET_ITEM_LIST = 405;

	/** 获取Google商品列表**/
	@SuppressWarnings("unused")
	public static final int GH_REQUEST_CODE_GH_PAY_GET_GP_ITEM_LIST = 406;
	/** 送出订单**/
	public static final int GH_REQUEST_CODE_GH_GET_ORDER = 703;
	/** 按下支付**/
	public static final int GH_REQUEST_CODE_GH_PAY = 704;
	/** 进行补单**/
	public static final int GH_REQUEST_CODE_GH_PAY_RETRY = 705;
	/** 開始漏單處理**/
	public static final int GH_REQUEST_CODE_GH_PAY_MISS = 706;
	/** 開始補消耗中的單**/
	public static final int GH_REQUEST_CODE_GH_PAY_CONSUME_ALL = 707;
	/** 撤回支付**/
	public static final int GH_REQUEST_CODE_GH_PAY_CANCEL = 708;

	/**************************  其他   *******************************************/
	/** 获取最新消息**/
	public static final int GH_REQUEST_CODE_REFRESH_MSG = 3031;
	/** 获取店家资讯**/
	public static final int GH_REQUEST_CODE_GET_STORES = 407;
	/** 系统消息**/
	public static final int GH_REQUEST_CODE_SYSTEM_MESSAGE = 408;
	/** 保存用户最后一次游戏的信息**/
	public static final int GH_REQUEST_CODE_SAVE_SERVER = 411;
	
	/** 獲取遊戲禮包清單**/
	public static final int GH_REQUEST_CODE_GAME_GIFT_LIST = 601;
	/** 領取遊戲禮包**/
	public static final int GH_REQUEST_CODE_GET_GAME_GIFT = 602;

	/** 錯誤紀錄**/
	public static final int GH_ERR_LOG = 501;
	/** 事件紀錄**/
	public static final int GH_EVENT_LOG = 502;
}
