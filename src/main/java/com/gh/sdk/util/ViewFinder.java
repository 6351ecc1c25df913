/*
 * Fills an activity's fields by reflection. init(Activity) first sets the layout named after the
 * class, then binds every View field whose name is a layout id, then creates missing GHBaseAction
 * fields. Both passes walk from the concrete class up through its superclasses until a framework
 * class. init(holder, root) runs only the binding pass, so it also serves non-activity holders
 * with any root view.
 */
package com.gh.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.gh.sdk.action.GHBaseAction;
import com.gh.sdk.activity.GHBaseActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 按字段名绑定控件：View类型字段的名字就是布局中的id名
 */
public class ViewFinder {

	/**
	 * 1. 布局按类名的下划线形式查找（GhCheckVersionActivity -> gh_check_version_activity），存在则setContentView
	 * 2. 绑定控件
	 * 3. 为空的GHBaseAction字段用(Context)构造创建，GHBaseActivity时setAction注册回调
	 */
	public static void init(Activity activity) {
		// The simple name is converted to snake case (GHLoginActivity becomes gh_login_activity).
		// When no such layout exists the id is 0 and the activity must set its own content.
		int layoutId = ResLoader.getLayout(activity, toSnakeCase(activity.getClass().getSimpleName()));
		if (layoutId != 0) {
			activity.setContentView(layoutId);
		}
		// Binding comes after setContentView because lookups go through the decor view, which
		// holds the inflated layout only afterwards.
		init(activity, activity.getWindow().getDecorView());
		initActions(activity);
	}

	public static void init(Object holder, View root) {
		Context context = root.getContext();
		// Subclass fields are bound first, then each superclass in turn, so fields with the same
		// name at different levels are all filled.
		for (Class<?> cls = holder.getClass(); !isFrameworkClass(cls); cls = cls.getSuperclass()) {
			for (Field field : cls.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || !View.class.isAssignableFrom(field.getType())) {
					continue;
				}
				int id = ResLoader.getId(context, field.getName());
				if (id == 0) {
					continue;
				}
				// A field whose view is absent keeps its current value.
				View view = root.findViewById(id);
				if (view != null) {
					setField(holder, field, view);
				}
			}
		}
	}

	private static void initActions(Activity activity) {
		for (Class<?> cls = activity.getClass(); !isFrameworkClass(cls); cls = cls.getSuperclass()) {
			for (Field field : cls.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || !GHBaseAction.class.isAssignableFrom(field.getType())) {
					continue;
				}
				try {
					field.setAccessible(true);
					// An action the activity already assigned is kept, not replaced.
					if (field.get(activity) != null) {
						continue;
					}
					// Requires a public (Context) constructor on a concrete type. Otherwise the
					// exception is printed, the field stays null and the walk continues.
					GHBaseAction action = (GHBaseAction) field.getType().getConstructor(Context.class).newInstance(activity);
					field.set(activity, action);
					if (activity instanceof GHBaseActivity) {
						((GHBaseActivity) activity).setAction(action);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static void setField(Object holder, Field field, Object value) {
		try {
			field.setAccessible(true);
			field.set(holder, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 只查找项目自己的类，android/java等框架类不处理
	private static boolean isFrameworkClass(Class<?> cls) {
		if (cls == null) {
			return true;
		}
		String name = cls.getName();
		return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")
				|| name.startsWith("javax.") || name.startsWith("dalvik.") || name.startsWith("com.android.");
	}

	// GhCheckVersionActivity -> gh_check_version_activity
	private static String toSnakeCase(String name) {
		// The first pass splits lower-to-upper boundaries. The second splits acronyms, so
		// "GHLogin" goes through "GHLogin" and "GH_Login" to "gh_login".
		return name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").replaceAll("([A-Z])([A-Z][a-z])", "$1_$2").toLowerCase();
	}
}
