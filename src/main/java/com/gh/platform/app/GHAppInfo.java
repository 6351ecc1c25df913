/*
 * Gives the SDK one shared entry point for device, game and user data. Plugin parameters are
 * parsed once from a JSON string in the config store and kept in a field until setPluginParams
 * replaces both the field and the stored string. Each record type lives in two database instances,
 * built with false (named cache) and true (named storage). Saves, updates and deletes go to both,
 * cache first. Reads try the cache first, fall back to storage and copy any hit back into the
 * cache. User, role and config access otherwise passes through to GHLib.
 */
package com.gh.platform.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSON;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.gh.core.GHApplication;
import com.gh.ghinfo.GHInfo;
import com.gh.platform.db.GHBindingUserRecordDb;
import com.gh.platform.db.GHCsQuestionTypeDb;
import com.gh.platform.db.GHPhoneAreaDB;
import com.gh.platform.db.GHSystemMessageRecordDb;
import com.gh.platform.db.GHUserRecordDb;
import com.gh.platform.db.GHUserServerRecordDb;
import com.gh.platform.dto.GHBindingUserRecord;
import com.gh.platform.dto.GHPhoneAreaCodeInfo;
import com.gh.platform.dto.GHQuestionType;
import com.gh.platform.dto.GHSystemMessageRecord;
import com.gh.platform.dto.GHUserRecordInfo;
import com.gh.platform.dto.GHUserServer;
import com.gh.platform.util.GHBitmap;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHUtil;
import com.gh.sdk.GHLib;
import com.gh.sdk.dto.GHInfoUser;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.sdk.util.GHErrorCode;
import com.gh.sdk.util.GHPluginParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GHAppInfo {
    private static GHAppInfo instance;

    /**
     * Parsed plugin parameters; null until the first getPluginParams or setPluginParams call, then
     * returned without re-reading the config store.
     */
    private GHPluginParams pluginParams;


    private String defaultMsg = "unknow";

    private GHAppInfo() {
    }

    /**
     * Created on the first call and reused afterwards; the private constructor leaves this as the
     * only way to obtain an instance.
     */
    public static GHAppInfo getInstance() {
        if (instance == null) {
            instance = new GHAppInfo();
        }
        return instance;
    }

    public String getMachineID(Context context) {
        return GHInfo.getInstance().getMachineID(context);
    }

    public String getGameCode(Context context) {
        return this.getPluginParams(context).getGameCode();
    }

    public String getPlatform(Context context) {
        return this.getPluginParams(context).getPlatform();
    }

    /**
     * Returns the language saved in config, or derives one from the device locale when that value
     * is null or reading it throws; a derived value is always one of zh_CN, zh_TW, en_US, ko_KR,
     * th_TH or id_ID.
     */
    public String getLanguage(Context c) {
        String language = null;
        try {
            language = GHLib.getInstance().getConfigSP(c).getLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (language == null) {
            // Only the first two parts are used, so a locale string such as zh_TW_#Hant is read as
            // zh_TW.
            String[] array = (Locale.getDefault().toString()).split("_");
            // Android reports Indonesian by its legacy code "in"; the checks below use "id".
            if (array[0].equalsIgnoreCase("in")) {
                array[0] = "id";
            }
            if (array.length > 1) {
                language = array[0] + "_" + array[1];


                // Hong Kong Chinese is mapped to zh_TW before the supported-pair check.
                if (language.equalsIgnoreCase("zh_HK")) {
                    language = "zh_TW";
                }

                // Any other pair falls back to English, e.g. fr_FR becomes en_US, while in_ID,
                // already rewritten to id_ID above, is kept.
                if (!language.equalsIgnoreCase("zh_CN") && !language.equalsIgnoreCase("zh_TW") && !language.equalsIgnoreCase("en_US")
                    && !language.equalsIgnoreCase("ko_KR") && !language.equalsIgnoreCase("th_TH") && !language.equalsIgnoreCase("id_ID")) {
                    language = "en_US";
                }
            } else {
                // A bare language code gets its default region, e.g. ko becomes ko_KR and zh
                // becomes zh_CN; each check compares against the part of the full code before the
                // underscore.
                language = array[0];
                if (language.equalsIgnoreCase("en_US".split("_")[0])) {
                    language = "en_US";
                } else if (language.equalsIgnoreCase("ko_KR".split("_")[0])) {
                    language = "ko_KR";
                } else if (language.equalsIgnoreCase("th_TH".split("_")[0])) {
                    language = "th_TH";
                } else if (language.equalsIgnoreCase("id_ID".split("_")[0])) {
                    language = "id_ID";
                } else if (language.equalsIgnoreCase("zh_CN".split("_")[0])) {
                    language = "zh_CN";
                } else {
                    language = "en_US";
                }
            }
        }
        return language;
    }

    /**
     * Logs the player out locally: auto-login is cleared, any Facebook session is ended and the
     * activities GHApplication tracks are closed.
     */
    public void exitSDK(Context context) {
        //登出后将不再需要自动登陆
        GHLib.getInstance().getConfigSP(context).setLoginFree(false);

        // LoginManager is only used once the Facebook SDK reports it is initialized, because the
        // SDK fails when used before initialization.
        if (FacebookSdk.isInitialized()) {
            LoginManager.getInstance().logOut();
        }

        GHApplication.getInstance().finishActivitys();
    }

    /**
     * Maps the login type to a site code: Facebook gives fb, Google gives g+, and every other
     * type, trial included, gives GHConfig.GH_VALUE_GAMEDREAMER.
     */
    public String getSitecode(GHInfoUser userInfo) {
        int loginType = userInfo.getLoginType();
        if (loginType == GHConfig.GH_LOGIN_TYPE_FACEBOOK) {
            return "fb";
        } else if (loginType == GHConfig.GH_LOGIN_TYPE_GOOGLE) {
            return "g+";
        } else {
            return GHConfig.GH_VALUE_GAMEDREAMER;
        }
    }

    public void saveUserInfo(Context context, GHInfoUser userInfo) {
        GHLib.getInstance().saveUserInfo(context, userInfo);
    }

    /**
     * Returns null when nothing is stored, after reporting GH_ERROR_USER_INFO through GHAppError,
     * so callers must still check the result.
     */
    public GHInfoUser getUserInfo(Context context) {
        GHInfoUser userInfo = GHLib.getInstance().getUserInfo(context);
        if (userInfo == null) {
            GHAppError.getInstance().onNull(context, GHErrorCode.GH_ERROR_USER_INFO);
        }
        return userInfo;
    }

    public void updateUserInfo(Context context, String uid, GHInfoUser userInfo) {
        GHLib.getInstance().updateUserInfo(context, uid, userInfo);
    }

    /**
     * Trial accounts first get a bitmap saved for each bound phone or email name that is non-null;
     * then the record goes to both databases.
     */
    public void saveUserBindingAccount(Context context, int loginType, GHBindingUserRecord user) {
        if (loginType == GHConfig.GH_LOGIN_TYPE_TRIAL) {
            String bindingPhoneAccount = user.getUserPhoneName();
            String bindingEmailAccount = user.getUserEmailName();
            if (bindingPhoneAccount != null) {
                GHBitmap.newSaveTrialAccountBitmap(context, user.getUserPhoneName());
            }
            if (bindingEmailAccount != null) {
                GHBitmap.newSaveTrialAccountBitmap(context, user.getUserEmailName());
            }
        }

        GHBindingUserRecordDb cache = new GHBindingUserRecordDb(context, false);
        cache.save(user);

        GHBindingUserRecordDb storage = new GHBindingUserRecordDb(context, true);
        storage.save(user);
    }

    /**
     * A cache miss queries storage, and a storage hit is saved into the cache so later calls find
     * it there; returns null when neither database holds the uid.
     */
    public GHBindingUserRecord getUserBindingAccount(Context context, String uid) {
        GHBindingUserRecordDb cache = new GHBindingUserRecordDb(context, false);
        GHBindingUserRecord bindingUserRecord = cache.query(uid);
        if (bindingUserRecord == null) {
            GHBindingUserRecordDb storage = new GHBindingUserRecordDb(context, true);
            bindingUserRecord = storage.query(uid);
            if (bindingUserRecord != null) {
                cache.save(bindingUserRecord);
            }
        }
        return bindingUserRecord;
    }

    public void saveUserRecord(Context context, GHUserRecordInfo user) {

        GHUserRecordDb cache = new GHUserRecordDb(context, false);
        cache.save(user);

        GHUserRecordDb storage = new GHUserRecordDb(context, true);
        storage.save(user);
    }

    /**
     * Storage is read only when the cache list is empty, so a cache holding some records is
     * returned as-is without checking storage; the list comes from whichever database answered.
     */
    public List<GHUserRecordInfo> getUserRecord(Context context) {
        GHUserRecordDb cache = new GHUserRecordDb(context, false);
        List<GHUserRecordInfo> arrayList = cache.query();
        if (arrayList.size() == 0) {
            GHUserRecordDb storage = new GHUserRecordDb(context, true);
            arrayList = storage.query();
            if (arrayList.size() > 0) {
                for (GHUserRecordInfo userRecordInfo : arrayList) {
                    cache.save(userRecordInfo);
                }
            }
        }
        return arrayList;
    }

    public void saveUserServer(Context context, GHUserServer userServer) {

        GHUserServerRecordDb cache = new GHUserServerRecordDb(context, false);
        cache.save(userServer);

        GHUserServerRecordDb storage = new GHUserServerRecordDb(context, true);
        storage.save(userServer);
    }

    /**
     * Looks up the server record by the current user's id with the same cache-then-storage
     * fallback; returns null when there is no user info or no record for that id.
     */
    public GHUserServer getServer(Context context) {

        GHUserServerRecordDb cache = new GHUserServerRecordDb(context, false);
        GHUserServer userServer = null;
        if (this.getUserInfo(context) != null) {
            String uid = this.getUserInfo(context).getUserid();
            userServer = cache.queryByUid(uid);
            if (userServer == null) {
                GHUserServerRecordDb storage = new GHUserServerRecordDb(context, true);
                userServer = storage.queryByUid(uid);
                if (userServer != null) {
                    cache.save(userServer);
                }
            }
        }

        return userServer;
    }

    public void updateUserRecord(Context context, GHUserRecordInfo user) {

        GHUserRecordDb cache = new GHUserRecordDb(context, false);
        cache.update(user);

        GHUserRecordDb storage = new GHUserRecordDb(context, true);
        storage.update(user);
    }

    /**
     * Deletes from both databases but returns only the storage result; the outcome of the cache
     * delete is discarded.
     */
    public int deleteUserRecord(Context context, String userid, String account) {
        GHUserRecordDb cache = new GHUserRecordDb(context, false);
        cache.delete(userid, account);

        GHUserRecordDb storage = new GHUserRecordDb(context, true);
        return storage.delete(userid, account);
    }

    /**
     * Reads the version code of the running app's own package and returns it as a decimal string,
     * e.g. 37 gives "37".
     */
    public String getVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "" + pi.versionCode;

    }

    /**
     * Taken from the cached plugin parameters rather than from the package manager as in
     * getVersion.
     */
    public String getPluginVersion(Context context) {
        return this.getPluginParams(context).getPluginVersionCode();
    }

    public void saveSystemMessage(Context context, GHSystemMessageRecord m) {

        GHSystemMessageRecordDb cache = new GHSystemMessageRecordDb(context, false);
        cache.save(m);

        GHSystemMessageRecordDb storage = new GHSystemMessageRecordDb(context, true);
        storage.save(m);
    }

    /**
     * Sets the read flag of message id to isRead in both databases.
     */
    public void updateSystemMessage(Context context, int id, int isRead) {

        GHSystemMessageRecordDb cache = new GHSystemMessageRecordDb(context, false);
        cache.update(id, isRead);

        GHSystemMessageRecordDb storage = new GHSystemMessageRecordDb(context, true);
        storage.update(id, isRead);
    }

    /**
     * An empty cache is first filled with every stored message, so the answer always comes from
     * the cache database.
     */
    public int isSystemMessageRead(Context context, int id) {

        GHSystemMessageRecordDb cache = new GHSystemMessageRecordDb(context, false);
        GHSystemMessageRecordDb storage = new GHSystemMessageRecordDb(context, true);
        if (cache.query().size() == 0) {
            List<GHSystemMessageRecord> systemMsg = storage.query();
            if (systemMsg.size() > 0) {
                for (GHSystemMessageRecord systemMessageRecord : systemMsg) {
                    cache.save(systemMessageRecord);
                }
            }
        }
        return cache.isRead(id);
    }

    public void savePhoneAreaCode(Context context, List<GHPhoneAreaCodeInfo> phoneCode) {

        GHPhoneAreaDB cache = new GHPhoneAreaDB(context, false);
        cache.save(phoneCode);

        GHPhoneAreaDB storage = new GHPhoneAreaDB(context, true);
        storage.save(phoneCode);
    }

    /**
     * Unlike getUserRecord, a null cache result also counts as a miss; the storage result is
     * returned as it comes back.
     */
    public List<GHPhoneAreaCodeInfo> getPhoneAreaCode(Context context) {
        GHPhoneAreaDB cache = new GHPhoneAreaDB(context, false);
        List<GHPhoneAreaCodeInfo> phoneAreaCodeInfos = cache.query();
        if (phoneAreaCodeInfos == null || phoneAreaCodeInfos.size() == 0) {
            GHPhoneAreaDB storage = new GHPhoneAreaDB(context, true);
            phoneAreaCodeInfos = storage.query();
            if (phoneAreaCodeInfos.size() > 0) {
                cache.save(phoneAreaCodeInfos);
            }
        }
        return phoneAreaCodeInfos;
    }

    /**
     * Both a null and an empty list count as a miss; when storage also has nothing, its null or
     * empty result is returned.
     */
    public List<GHQuestionType> getQuestionType(Context context) {
        GHCsQuestionTypeDb cache = new GHCsQuestionTypeDb(context, false);
        List<GHQuestionType> list = cache.query();
        if (list == null || list.size() == 0) {
            GHCsQuestionTypeDb storage = new GHCsQuestionTypeDb(context, true);
            list = storage.query();
            if (list != null && list.size() > 0) {
                cache.save(list);
            }
        }
        return list;
    }

    /**
     * name and value are paired by index and the loop runs to name.length, so value must be at
     * least as long; three names with two values throws ArrayIndexOutOfBoundsException.
     */
    public void saveQuestionType(Context context, String[] name, String[] value) {
        ArrayList<GHQuestionType> list = new ArrayList<GHQuestionType>();
        for (int i = 0, l = name.length; i < l; i++) {
            GHQuestionType item = new GHQuestionType();
            item.setName(name[i]);
            item.setValue(value[i]);
            list.add(item);
        }
        GHCsQuestionTypeDb cache = new GHCsQuestionTypeDb(context, false);
        cache.save(list);

        GHCsQuestionTypeDb storage = new GHCsQuestionTypeDb(context, true);
        storage.save(list);
    }

    public GHRoleIdInfo getRoleInfo(Context context, String uid) {
        return GHLib.getInstance().getRoleInfo(context, uid);
    }

    /**
     * Uses the current user's id; with no stored user, getUserInfo reports the error and the call
     * then throws NullPointerException.
     */
    public GHRoleIdInfo getRoleInfo(Context context) {
        return GHLib.getInstance().getRoleInfo(context, this.getUserInfo(context).getUserid());
    }

    /**
     * Parses the config-store JSON with fastjson only when no cached object exists; later calls
     * return that same object until setPluginParams replaces it.
     */
    public GHPluginParams getPluginParams(Context context) {
        if (this.pluginParams != null) {
            return this.pluginParams;
        }

        String paramsJson = GHLib.getInstance().getConfigSP(context).getPluginParams();
        this.pluginParams = JSON.parseObject(paramsJson, GHPluginParams.class);
        return this.pluginParams;
    }

    /**
     * Updates the in-memory copy and also stores it as JSON through GHUtil.toExtraJson, so
     * getPluginParams can parse it back once the field is empty again.
     */
    public void setPluginParams(Context context, GHPluginParams params) {
        this.pluginParams = params;

        GHLib.getInstance().getConfigSP(context).setPluginParams(GHUtil.toExtraJson(params));
    }


}
