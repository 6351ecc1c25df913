/*
 * Pushes user and role details into Bugly's CrashReport by handing its class name, a method name,
 * parameter types and arguments to GHUtil.loadStaticMethod, so this class has no compile-time
 * reference to Bugly. initBugly records the first-open flag, user id, role id and role name, then
 * calls initCrashReport. Only after all of those calls return without an exception does it set the
 * has-Bugly flag in SharedPreferencesUtil. putUserId and putRoleData check that flag and do
 * nothing until it is set.
 */
package com.gh.sdk.util;

import android.content.Context;

import com.gh.sdk.GHLib;
import com.gh.sdk.sp.SharedPreferencesUtil;

public class BuglyUtil {
	
	public static String carshReport = "com.tencent.bugly.crashreport.CrashReport";
	
	/**
	 * Bugly init
	 * @param context
	 * @param isOpenFirst
	 */
	public static void initBugly(final Context context , final boolean isOpenFirst) {
			try {
				String uid = "";
				String rid = "";
				String rn = "";
				// When there is no user info, uid stays an empty string and the role lookup below
				// runs with that empty id; when there is no role info, empty strings are sent.
				if(GHLib.getInstance().getUserInfo(context) != null) {
					uid = GHLib.getInstance().getUserInfo(context).getUserid();
				}
				if(GHLib.getInstance().getRoleInfo(context, uid) != null) {
					rid = GHLib.getInstance().getRoleInfo(context,uid).getRoleId();
				}
				if(GHLib.getInstance().getRoleInfo(context, uid) != null) {
					rn = GHLib.getInstance().getRoleInfo(context, uid).getRoleName();
				}
				
				GHUtil.loadStaticMethod(carshReport, "putUserData", new Class<?>[]{Context.class,String.class,String.class},
						new Object[]{context , SharedPreferencesUtil.OPEN_FIRST,""+isOpenFirst});
				
				GHUtil.loadStaticMethod(carshReport, "putUserData", new Class<?>[]{Context.class,String.class,String.class},
						new Object[]{context , "userId",uid});
				
				GHUtil.loadStaticMethod(carshReport, "putUserData", new Class<?>[]{Context.class,String.class,String.class},
						new Object[]{context , "roleId",rid});
				GHUtil.loadStaticMethod(carshReport, "putUserData", new Class<?>[]{Context.class,String.class,String.class},
						new Object[]{context , "roleName",rn});
				GHUtil.loadStaticMethod(carshReport, "initCrashReport", 
						new Class<?>[]{Context.class},
						new Object[]{context.getApplicationContext()});
				
				// Reached only if no call above threw, so after a failure the put methods below
				// stay inert.
				new SharedPreferencesUtil(context).setHasBugly(true);
			GHLog.log("bugly init success");
			}catch (Exception e) {
				e.printStackTrace();
				GHLog.log("bugly init error");
			}
		}
	
	public static void putUserId(Context context , String uid) {
			if(context != null) {
				if(new SharedPreferencesUtil(context).isHasBugly()) {
					// ""+uid turns a null uid into the text "null" rather than passing null.
					GHUtil.loadStaticMethod(carshReport, "putUserData", new Class<?>[]{Context.class,String.class,String.class},
							new Object[]{context , "userId",""+uid});
				}
			}
	}
	
	
	
	public static void putRoleData(Context context ,String rid , String rn) {
			if(context != null) {
				if(new SharedPreferencesUtil(context).isHasBugly()) {
					GHUtil.loadStaticMethod(carshReport, "putUserData", new Class<?>[]{Context.class,String.class,String.class},
							new Object[]{context , "roleId",""+rid});
					try {
						// A null rn throws inside getBytes; the catch prints it and no roleName is
						// sent, while roleId has already been put above.
						GHUtil.loadStaticMethod(carshReport, "putUserData", new Class<?>[]{Context.class,String.class,String.class},
								new Object[]{context , "roleName",""+new String(rn.getBytes("UTF-8"),"UTF-8")});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		
	}
}
