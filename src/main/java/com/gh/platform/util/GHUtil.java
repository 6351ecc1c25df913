/*
 * Static helpers for the SDK screens: locale switching, login-type icons, JSON serialization
 * through fastjson, keyboard hiding, Base64 conversion, locale-dependent page links, device data
 * and logo layout. The logo methods load a resource class by name at runtime, call its
 * getLogoBitmap and getResConfig by reflection, and size the view from the returned ResConfig.
 * setSiteCode writes a global field in GHConfig that later readers of that field see.
 */
package com.gh.platform.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.beldarel.base.ResConfig;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GHUtil {

	/**
	 * set app language
	 *
	 * @param resources
	 * @param language
	 */
	public static void setLanguage(Resources resources, Locale language) {
		// The Configuration object is changed in place and then pushed back with the current
		// display metrics, so later resource lookups use the new locale.
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		config.locale = language;
		resources.updateConfiguration(config, dm);
	}

	public static void setLoginTypeIcon(int type, ImageView logintype) {
		// Only the named-drawable cases set this name; ResLoader resolves it against the image
		// view's own context.
		String drawableName = null;
		// Types 3 and 4 share one icon, and type 2 uses a generated bitmap. Any other type leaves
		// the current image unchanged.
		switch (type) {
		case GHConfig.GH_LOGIN_TYPE_FACEBOOK:// FB
			drawableName = "gh_login_type_facebook";
			logintype
					.setImageDrawable(ResLoader.getDrawable(logintype.getContext(), drawableName));

			break;

		case GHConfig.GH_LOGIN_TYPE_TRIAL:// Trial
			logintype.setImageBitmap(GHBitmap.getTrialBitmap(logintype.getContext()));
			break;

		case GHConfig.GH_LOGIN_TYPE_EMAIL:
		case GHConfig.GH_LOGIN_TYPE_PHONE:
			drawableName = "gh_login_type_gh";
			logintype
					.setImageDrawable(ResLoader.getDrawable(logintype.getContext(), drawableName));
			break;
		case GHConfig.GH_LOGIN_TYPE_GOOGLE:// google

			drawableName = "gh_login_type_google";
			logintype
					.setImageDrawable(ResLoader.getDrawable(logintype.getContext(), drawableName));
			break;
		default:
			break;
		}
	}

	/**
	 * Serializes the given objects into one JSON object, each keyed by its lower-cased simple class name.
	 */
	public static String toJson(Object... obj) {
		Map<String, Object> mapObj = new HashMap<String, Object>();
		for (Object o : obj) {
			// Keys come from the runtime simple class name, so two arguments of one class collide
			// and the later wins: toJson(a, b) with two Strings gives one key "string" holding b.
			// A null argument throws on getClass().
			mapObj.put(o.getClass().getSimpleName().toLowerCase(), o);
		}
		return JSON.toJSON(mapObj).toString();
	}

	public static String toExtraJson(Object obj) {
		// JSON.toJSON first builds fastjson's tree form; toString renders that tree as JSON text.
		return JSON.toJSON(obj).toString();
	}

	public static String toExtraJson(String objName, Object obj) {
		Map<String, Object> mapObj = new HashMap<String, Object>();
		mapObj.put(objName, obj);
		return JSON.toJSON(mapObj).toString();
	}

	public static String toExtraJsonWithEnumToString(Object obj) {
		// Unlike toExtraJson, enum fields are written with their toString() value instead of their
		// constant name.
		return JSON.toJSONString(obj, SerializerFeature.WriteEnumUsingToString);
	}

	public static void hideSoftInput(Context ctx, View view) {
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static String base64Encode(String src) {
		// Both conversions use the platform default charset, and Base64.DEFAULT wraps the encoded
		// output into lines ending in a newline.
		return new String(Base64.encode(src.getBytes(), Base64.DEFAULT));
	}

	public static String base64Decode(String src) {
		return new String(Base64.decode(src.getBytes(), Base64.DEFAULT));
	}

	public static String getPrivacy(String language) {
		// Only the three Chinese locale codes, compared ignoring case, pick the Chinese page;
		// every other value gets the English one. A null language throws.
		if (language.equalsIgnoreCase("zh_CN") || language.equalsIgnoreCase("zh_TW") || language.equalsIgnoreCase("zh_HK")) {
			return "https://www.game-portal.example/fi/cn/index.html";
		} else {
			return "https://www.game-portal.example/fi/en/index.html";
		}
	}
	public static String getServiceterms(String language) {
		if (language.equalsIgnoreCase("zh_CN") || language.equalsIgnoreCase("zh_TW") || language.equalsIgnoreCase("zh_HK")) {
			// Same locale split as getPrivacy, with a fixed query parameter appended to the link.
			return "https://www.game-portal.example/fi/cn/index.html?sou="+1;
		} else {
			return "https://www.game-portal.example/fi/en/index.html?sou="+1;
		}
	}
	public static Map<String, String> getAndroidEmulatorData(Context context) {
		Map<String, String> result = new HashMap<>();
		String androidSerial = Build.SERIAL;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String androidIMEI = tm.getDeviceId();
		String androidNetworkOperator = tm.getNetworkOperatorName();
		String buildDetails = (Build.FINGERPRINT + " , "
				+ Build.DEVICE + " , " + Build.MODEL + " , "
				+ Build.BRAND + " , " + Build.PRODUCT
				+ " , " + Build.MANUFACTURER + " , " + Build.HARDWARE).toLowerCase();
		// Serial, device id and operator name may be null; each is replaced with an empty string
		// so every key maps to a non-null value.
		result.put("androidSerial", androidSerial != null ? androidSerial : "");
		result.put("androidIMEI", androidIMEI != null ? androidIMEI : "");
		result.put("androidNetworkOperator", androidNetworkOperator != null ? androidNetworkOperator : "");
		result.put("androidBuildDetails", buildDetails);
		return result;
	}

	public static void setLogoView(Context context, ImageView view, boolean isLogin) {
		try {
			// The resource class is found by name and built with its no-argument constructor; a
			// missing class or constructor lands in the catch below.
			Class<?> clazz = Class.forName("com.beldarel.res.Default");
			Object object = clazz.newInstance();
			// getMethod needs a public method whose second parameter is the boxed Boolean type;
			// isLogin is autoboxed on invoke.
			Method methodBitmap = object.getClass().getMethod("getLogoBitmap", Context.class, Boolean.class);
			methodBitmap.setAccessible(true);
			Drawable bitmap = (Drawable) methodBitmap.invoke(object, context, isLogin);

			Method methodConfig = object.getClass().getMethod("getResConfig");
			methodConfig.setAccessible(true);
			ResConfig resConfig = (ResConfig) methodConfig.invoke(object);
			GHLog.log("resConfig:" + resConfig + "   " + resConfig.getFindAccountWidth() + "    " + resConfig.getFindAccountHeight());
			// Login screens size the view through GHFixHelper's screen scaling; other screens set
			// scaled width and height on RelativeLayout parameters, so the view's parent must be a
			// RelativeLayout or the cast throws.
			if (isLogin) {
				GHFixHelper.on(view).setWidth(resConfig.getWidth()).setHeight(resConfig.getHeight()).builder(GHFixHelper.ViewType.SCREEN);
			} else {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
				layoutParams.width =  (int) GHFixHelper.getFixWidth(context, resConfig.getFindAccountWidth());
				layoutParams.height =  (int)GHFixHelper.getFixHeight(context, resConfig.getFindAccountHeight());
				view.setLayoutParams(layoutParams);
			}

			view.setBackgroundDrawable(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a null ResConfig in the log line, falls back to
			// setDefaultLogoView, which repeats the same steps without logging and shows a toast
			// if they fail again.
			setDefaultLogoView(context,view,isLogin);

		}
	}

	private static void setDefaultLogoView(Context context, ImageView view, boolean isLogin) {
		try {
			Class<?> clazz = Class.forName("com.beldarel.res.Default");
			Object object = clazz.newInstance();
			Method methodBitmap = object.getClass().getMethod("getLogoBitmap", Context.class, Boolean.class);
			methodBitmap.setAccessible(true);
			Drawable bitmap = (Drawable) methodBitmap.invoke(object, context, isLogin);

			Method methodConfig = object.getClass().getMethod("getResConfig");
			methodConfig.setAccessible(true);
			ResConfig resConfig = (ResConfig) methodConfig.invoke(object);
			if (isLogin) {
				GHFixHelper.on(view).setWidth(resConfig.getWidth()).setHeight(resConfig.getHeight()).builder(GHFixHelper.ViewType.SCREEN);
			} else {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
				layoutParams.width =  (int) GHFixHelper.getFixWidth(context, resConfig.getFindAccountWidth());
				layoutParams.height =  (int)GHFixHelper.getFixHeight(context, resConfig.getFindAccountHeight());
				view.setLayoutParams(layoutParams);
			}

			view.setBackgroundDrawable(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
			GHToast.showToast(context,"res logo error!");

		}
	}

	public static void setSiteCode(String gameCode) {
		// Only this code, compared ignoring case, changes the global value; any other code leaves
		// what GHConfig already holds. A null code throws.
		if (gameCode.equalsIgnoreCase("ITSOW")) {
			GHConfig.GH_VALUE_GAMEDREAMER = "hy";
		}
	}
}
