/*
 * Persists user, role and resource records through paired database helpers, each built once with
 * false and once with true. Saves write the record to both helpers. Reads query the false-flagged
 * store first, fall back to the true-flagged one, and copy any hit back into the first store so
 * later reads are served from it.
 */
package com.gh.sdk;

import android.content.Context;

import com.gh.sdk.db.GHInfoUserDB;
import com.gh.sdk.db.GHResDB;
import com.gh.sdk.db.GHRoleIdDb;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.sp.GHConfigSharedPreferences;
import com.gh.sdk.util.dto.GHResInfo;

public class GHLib {
	
	public static GHLib instance;
	
	private GHLib() {
		
	}
	
	/**
	 * Creates the instance lazily on the first call; every later call returns that same object.
	 */
	public static GHLib getInstance() {
		if(instance == null) {
			instance = new GHLib();
		}
		return instance;
	}
	
	/**
	 * Builds a new preferences wrapper on every call rather than keeping one.
	 */
	public GHConfigSharedPreferences getConfigSP(Context context) {
		return new GHConfigSharedPreferences(context);
	}
	
	
	/**
	 * Sets the login-free flag in the config preferences before the record is written to both
	 * stores.
	 */
	public void saveUserInfo(Context context, GHInfoUser userInfo) {
		GHLib.getInstance().getConfigSP(context).setLoginFree(true);
		
		GHInfoUserDB infoUserCache = new GHInfoUserDB(context, false);
		infoUserCache.save(userInfo);

		GHInfoUserDB infoUserStorage = new GHInfoUserDB(context, true);
		infoUserStorage.save(userInfo);
	}
	
	/**
	 * Returns null only when neither store holds a user record.
	 */
	public GHInfoUser getUserInfo(Context context) {
		GHInfoUserDB infoUserCache = new GHInfoUserDB(context, false);
		GHInfoUser infoUser = infoUserCache.query();

		if(infoUser == null) {
			GHInfoUserDB infoUserSd = new GHInfoUserDB(context, true);
			infoUser = infoUserSd.query();
			
			if(infoUser != null) {
				infoUserCache.save(infoUser);
			}
		}
		
		return infoUser;
	}
	
	
	/**
	 * Passes paramOld and paramNew unchanged to update on both stores, so both receive the same
	 * change.
	 */
	public void updateUserInfo(Context context, String paramOld, GHInfoUser paramNew) {
		GHInfoUserDB infoUserCache = new GHInfoUserDB(context, false);
		infoUserCache.update(paramOld, paramNew);
		
		GHInfoUserDB infoUserSd = new GHInfoUserDB(context, true);
		infoUserSd.update(paramOld, paramNew);
	}
	
	
	public void saveRoleInfo(Context context, GHRoleIdInfo roleInfo) {
		GHRoleIdDb roleIdCache = new GHRoleIdDb(context, false);
		roleIdCache.save(roleInfo);
		
		GHRoleIdDb roleIdSd = new GHRoleIdDb(context, true);
		roleIdSd.save(roleInfo);
	}
	
	/**
	 * Uses the same two-store fallback as getUserInfo, keyed by userid; a record found only in the
	 * true-flagged store is saved into the other store.
	 */
	public GHRoleIdInfo getRoleInfo(Context context, String userid) {
		GHRoleIdDb roleIdCache = new GHRoleIdDb(context, false);
		GHRoleIdInfo roleIdInfo = roleIdCache.query(userid);

		if(roleIdInfo == null) {
			GHRoleIdDb roleIdSd = new GHRoleIdDb(context, true);
			roleIdInfo = roleIdSd.query(userid);
			
			if(roleIdInfo != null) {
				roleIdCache.save(roleIdInfo);
			}
		}
		
		return roleIdInfo;
	}
	
	public void saveResInfo(Context context, GHResInfo resInfo) {
		GHResDB resDBCache = new GHResDB(context, false);
		resDBCache.save(resInfo);
		
		GHResDB resDBSd = new GHResDB(context, true);
		resDBSd.save(resInfo);
	}
	
	public GHResInfo getResInfo(Context context) {
		GHResDB resDBCache = new GHResDB(context, false);
		GHResInfo resInfo = resDBCache.query();

		if(resInfo == null) {
			GHResDB resDBSd = new GHResDB(context, true);
			resInfo = resDBSd.query();
			
			if(resInfo != null) {
				resDBCache.save(resInfo);
			}
		}
		
		return resInfo;
	}
}
