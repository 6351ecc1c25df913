package com.gh.sdk.util;

/**
 * Request codes passed back to callers; 5 is not used, and CHANGE_SERVER (2) and CHECK_SERVER (8)
 * are separate codes.
 */
public class GHResultCode {

	/** 登录 */
	public static final int LOGIN = 1;
	public static final int CHANGE_SERVER = 2;
	/** 充值 */
	public static final int PAY = 3;
	/** 个人中心 */
	public static final int MEMBER_CENTER = 4;
	public static final int CASE = 6;
	/** 退出游戏（切换账号） */
	public static final int LOGOUT = 7;
	/** 切换服务器 */
	public static final int CHECK_SERVER = 8;
	/** facebook 分享*/
	public static final int FACEBOOK_SHARE = 9;
	/** 通用分享*/
	public static final int OBJECT = 10;
	/** Token失效*/
	public static final int TOKEN_INVALID = 11;
	/** 退出 */
	public static final int EXIT = 12;
	/** Facebook 好友列表 */
	public static final int FACEBOOK_FRI_LIST = 13;
	/** Facebook app请求 */
	public static final int FACEBOOK_INVITE = 14;
	/** Facebook app邀请 */
	public static final int FACEBOOK_APP_INVITE = 15;
	/** Facebook app请求 */
	public static final int FACEBOOK_GET_APPREQUESTS = 16;
	/** Firebase Event **/
	public static final int FIREBASE_EVENT = 17;
	/** AD Event **/
	public static final int AD_EVENT = 18;


}
