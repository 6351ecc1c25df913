/*
 * Holds the numeric event type codes, 1 through 27, that label user actions reported to the
 * central module: game start, the different logins, account recovery, account binding, payment and
 * purchase steps, customer service, server switching, role creation and selection, and store
 * results. The fields are public static int but not final, so any class can reassign one and every
 * later reader sees the new value. As written, the values are distinct and run in order, one per
 * constant.
 */
package com.gh.platform.constant;

/**
 * 中央模块 事件上报事件类型值
 */
public class GHEventType {
	/**
	 * Has no initializer, so it starts at 0, which none of the named codes below use; nothing in
	 * this class assigns it.
	 */
	public static int GH_EVENT_TYPE ;
	
	//启动游戏之登入之前
	public static  int GH_EVENT_TYPE_START = 1;
	//试玩登入
	public static  int GH_EVENT_TYPE_GUEST_LOGIN = 2;
	//第三方登入
	public static  int GH_EVENT_TYPE_FB_LOGIN = 3;
	//帐密登入
	public static  int GH_EVENT_TYPE_ACCOUNT_LOGIN = 4;		
	//空帐号登入
	public static  int GH_EVENT_TYPE_NULL_LOGIN = 5;
	//忘记账号
	public static  int GH_EVENT_TYPE_ACCOUNT_FIND = 6;
	//忘记密码
	public static  int GH_EVENT_TYPE_GUEST_FIND = 7;	
	//绑定帐密
	public static  int GH_EVENT_TYPE_ACCOUNT_BIND = 8;		
	//绑定手机
	public static  int GH_EVENT_TYPE_PHONE_BIND = 9;
	//绑定电邮
	public static  int GH_EVENT_TYPE_EMAIL_BIND = 10;
	//开始支付流程
	public static  int GH_EVENT_TYPE_OPEN_PAY = 11;	
	//开始购买流程
	public static  int GH_EVENT_TYPE_PURCHASE_ITEM = 12;	
	//开启帐单查询
	public static  int GH_EVENT_TYPE_OPEN_QUERY_ORDER = 13;	
	//购买完成流程
	public static  int GH_EVENT_TYPE_PURCHASE_SUCCESS = 14;	
	//打开帮助与客服
	public static  int GH_EVENT_TYPE_OPEN_CS = 15;
	//绑定试玩账号
	public static  int GH_EVENT_TYPE_GUEST_BIND = 16;	
	//切换服务器
	public static  int GH_EVENT_TYPE_SWITCH_SERVER = 17;	
	//分享连接到FB
	public static  int GH_EVENT_TYPE_FB_SHARE = 18;
	//FB邀请
	public static  int GH_EVENT_TYPE_FB_INVITE = 19;
	//创建角色
	public static  int GH_EVENT_TYPE_CREATE_ROLE = 20;
	//帐号注销
	public static  int GH_EVENT_TYPE_LOGOUT = 21;
	//选择创角之后的开启游戏
	public static  int GH_EVENT_TYPE_START_GAME = 22;
	//选择角色之后的登入游戏
	public static  int GH_EVENT_TYPE_SELECT_ROLE = 23;
	//绑定facebook
	public static  int GH_EVENT_TYPE_FACEBOOK_BIND = 24;
	//向Google商店查询商品成功
	public static  int GH_EVEVT_TYPE_GET_GP_ITEM_LIST_SUCCESS = 25;
	//向工会中心下訂單成功
	public static  int GH_EVEVT_TYPE_GET_GH_ORDER_SUCCESS = 26;
	//向Google商店購買商品成功
	public static  int GH_EVEVT_TYPE_GH_CONSUME_SUCCESS = 27;
	

		
}
