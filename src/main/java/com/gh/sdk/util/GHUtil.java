/*
 * Independent static helpers in three groups. The first chooses the UI and server language: the
 * configured value first, otherwise the system locale matched against the server list. The second
 * describes the device and files (orientation, active network, an apk's version, a file's MD5).
 * The third is reflection and fastjson glue. They share no mutable state; only getLanguage reads
 * LANGUAGES.
 */
package com.gh.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.gh.sdk.GHLib;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GHUtil {

	/**
	 * 服务器支持的语言，没有对应的语言时用en_US
	 */
	private static final String[] LANGUAGES = { "zh_CN", "zh_TW", "en_US", "ko_KR", "th_TH", "id_ID" };

	/**
	 * 按配置(gh_config_sp的language，如zh_TW)设置界面语言，没有配置时不改变
	 */
	public static void setLanguage(Context context, Resources resources) {
		String language = GHLib.getInstance().getConfigSP(context).getLanguage();
		if (language != null) {
			String[] languages = language.split("_");
			Locale locale;
			// "zh_TW" becomes Locale("zh", "TW"), while a value without an underscore such as "en"
			// becomes a language-only Locale.
			if (languages.length > 1) {
				locale = new Locale(languages[0], languages[1]);
			} else {
				locale = new Locale(languages[0]);
			}
			Configuration config = resources.getConfiguration();
			config.locale = locale;
			// Changes this Resources object's configuration in place, so strings loaded through it
			// afterwards follow the new locale.
			resources.updateConfiguration(config, resources.getDisplayMetrics());
		}
	}

	/**
	 * 配置的语言，没有配置时按系统语言，如zh_TW、en_US
	 */
	public static String getLanguage(Context context) {
		String language = GHLib.getInstance().getConfigSP(context).getLanguage();
		if (language != null) {
			// A configured value is returned as is, without being checked against LANGUAGES.
			return language;
		}
		Locale locale = Locale.getDefault();
		String lang = locale.getLanguage();
		// Android reports Indonesian by its legacy code "in"; LANGUAGES holds "id_ID".
		if (lang.equals("in")) {
			lang = "id";
		}
		String country = locale.getCountry();
		if (country.length() > 0) {
			language = lang + "_" + country;
			// 香港用繁体
			if (language.equalsIgnoreCase("zh_HK")) {
				language = "zh_TW";
			}
			// Matching ignores case but returns the list's spelling. System zh_HK becomes zh_TW
			// and matches, while fr_FR matches nothing and falls through to en_US.
			for (String l : LANGUAGES) {
				if (l.equalsIgnoreCase(language)) {
					return l;
				}
			}
		} else {
			for (String l : LANGUAGES) {
				// With no country only the language part is compared, so "ko" yields ko_KR.
				if (l.split("_")[0].equalsIgnoreCase(lang)) {
					return l;
				}
			}
		}
		return "en_US";
	}

	public static String toExtraJson(Object obj) {
		return JSON.toJSONString(obj);
	}

	public static String toExtraJsonWithEnumToString(Object obj) {
		// Enums are written with toString() instead of fastjson's default form.
		return JSON.toJSONString(obj, SerializerFeature.WriteEnumUsingToString);
	}

	/**
	 * 是否横屏
	 */
	public static boolean isScreenChange(Context context) {
		// Only landscape gives true; undefined or square orientations give false.
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * 文件的MD5，大写十六进制
	 */
	public static String getFileMD5(File file) {
		InputStream in = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			// The file is read in 8 KB chunks, so large files are never held in memory whole.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				md.update(buffer, 0, len);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest()) {
				// Masking yields 0–255, so each byte is exactly two digits. The 16-byte digest
				// gives 32 uppercase characters, whereas MD5.getMD5 emits lowercase for the same
				// bytes.
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a missing file, returns null, which callers must check.
			return null;
		} finally {
			// in stays null if opening failed, so only a stream that was opened gets closed.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 反射调用静态方法，成功返回true，类或方法不存在、调用出错返回false
	 */
	public static boolean loadStaticMethod(String className, String methodName, Class<?>[] types, Object[] args) {
		try {
			// getMethod finds only public methods whose parameter types equal types exactly. The
			// null receiver works because the method is static. Exceptions thrown by the target
			// arrive wrapped in InvocationTargetException and also produce false.
			Class.forName(className).getMethod(methodName, types).invoke(null, args);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 网络类型，取值见GHConstants
	 */
	public static int getNetworkType(Context context) {
		// getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Checks run in order: disconnected first, then Wi-Fi, then any non-mobile transport
		// (reported as unknown), and finally the mobile subtype.
		if (info == null || !info.isConnected()) {
			return GHConstants.NETWORK_TYPE_UNKNOWN;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return GHConstants.EFUNFUN_TYPE_WIFI;
		}
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return GHConstants.NETWORK_TYPE_UNKNOWN;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
			return GHConstants.NETWORK_TYPE_GPRS;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			return GHConstants.NETWORK_TYPE_EDGE;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return GHConstants.NETWORK_TYPE_CDMA;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return GHConstants.NETWORK_TYPE_IDEN;
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			return GHConstants.NETWORK_TYPE_1xRTT;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			return GHConstants.NETWORK_TYPE_UMTS;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			return GHConstants.NETWORK_TYPE_EVDO_0;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			return GHConstants.NETWORK_TYPE_EVDO_A;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			return GHConstants.NETWORK_TYPE_EVDO_B;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			return GHConstants.NETWORK_TYPE_HSDPA;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			return GHConstants.NETWORK_TYPE_HSUPA;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			return GHConstants.NETWORK_TYPE_HSPA;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return GHConstants.NETWORK_TYPE_HSPAP;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return GHConstants.NETWORK_TYPE_LTE;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return GHConstants.NETWORK_TYPE_EHRPD;
		default:
			// Any mobile subtype not listed above, such as NETWORK_TYPE_NR, gets the generic
			// mobile value.
			return GHConstants.EFUNFUN_TYPE_MOBILE;
		}
	}

	/**
	 * 读取apk的versionCode(Integer)和lastUpdateTime(String，未知时为"0")；apk无法解析时返回空map
	 */
	public static Map<String, Object> loadPackageInfo(Context context, String apkPath) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Flags 0 read only basic fields. The result is null when the archive cannot be parsed,
		// which leaves the map empty, so callers should test containsKey.
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
		if (info != null) {
			map.put("versionCode", info.versionCode);
			map.put("lastUpdateTime", String.valueOf(info.lastUpdateTime));
		}
		return map;
	}
}
