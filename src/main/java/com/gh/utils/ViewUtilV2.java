package com.gh.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.gh.annotation.GActionNotInit;
import com.gh.annotation.GView;
import com.gh.annotation.ViewFinder;
import com.gh.core.GHBaseActionV2;
import com.gh.platform.view.GHBaseActivity;

import java.lang.reflect.Field;

/**
 * Sets an activity's layout and fills its view and action fields.
 */
public class ViewUtilV2 {

	/**
	 * Sets the layout named after the class in snake case (GhLoginActivity -> gh_login_activity),
	 * if there is one, binds the view fields, then creates each action field not marked
	 * GActionNotInit and hands it to setAction.
	 */
	public static void initAll(GHBaseActivity a) {
		Activity activity = a.getActivity();
		int layout = ResLoader.getLayout(activity, snakeCase(a.getClass().getSimpleName()));
		if (layout != 0) {
			activity.setContentView(layout);
		}
		// The finder gets the decor view, which holds the layout only after setContentView.
		initView(a, new ViewFinder(activity.getWindow().getDecorView(), activity));
		for (Class<?> c = a.getClass(); !c.getName().startsWith("android."); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				// A new action replaces any value already in the field. Java does not fix the
				// order of getDeclaredFields, so setAction calls come in no fixed order.
				if (GHBaseActionV2.class.isAssignableFrom(field.getType()) && !field.isAnnotationPresent(GActionNotInit.class)) {
					try {
						// Needs a public constructor taking Context; on failure the error is
						// printed and that field is skipped.
						GHBaseActionV2 action = (GHBaseActionV2) field.getType().getConstructor(Context.class).newInstance(activity);
						field.setAccessible(true);
						field.set(a, action);
						a.setAction(action);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Binds each View field to the view whose id is the field's name, or the GView name; fields
	 * whose view is not found keep their value.
	 */
	public static void initView(Object target, ViewFinder finder) {
		for (Class<?> c = target.getClass(); c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (!View.class.isAssignableFrom(field.getType())) {
					continue;
				}
				GView gView = field.getAnnotation(GView.class);
				View view = finder.findViewByName(gView != null ? gView.name() : field.getName());
				if (view != null) {
					try {
						field.setAccessible(true);
						field.set(target, view);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private static String snakeCase(String name) {
		// The second pass splits acronyms: GHLoginActivity -> GH_Login_Activity ->
		// gh_login_activity.
		return name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").replaceAll("([A-Z])([A-Z][a-z])", "$1_$2").toLowerCase();
	}
}
