/*
 * Checks what ViewUtilV2 does for screens and for plain holder objects: which layout a
 * GHBaseActivity gets, how view fields are filled from a view tree, and which action fields are
 * created. The layout and action tests build an activity with Robolectric and inspect it after
 * setup(). The binding test calls ViewUtilV2.initView directly on a holder, with a ViewFinder over
 * an inflated header layout.
 */
package com.gh.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.gh.annotation.GActionNotInit;
import com.gh.annotation.GView;
import com.gh.annotation.ViewFinder;
import com.gh.core.GHBaseActionV2;
import com.gh.core.GHData;
import com.gh.core.GHPostBean;
import com.gh.platform.activity.GhProtocolActivity;
import com.gh.platform.view.GHBaseActivity;
import com.heyyogame.cqcqdwg.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules every screen rests on: its layout, its view fields and its action fields. */
@RunWith(RobolectricTestRunner.class)
public class ViewUtilV2Test {

	@Test
	public void setsTheLayoutNamedAfterTheClassOrNone() {
		GhProtocolActivity page = Robolectric.buildActivity(GhProtocolActivity.class).setup().get();
		// GhProtocolActivity has a matching layout, so after setup its view tree holds the web
		// view container.
		assertNotNull(page.findViewById(R.id.gh_webview_layout));
		NoLayoutActivity bare = Robolectric.buildActivity(NoLayoutActivity.class).setup().get();
		// NoLayoutActivity has no matching layout, so the content frame stays empty. With no views
		// to find, its gh_header_title field must stay null.
		assertEquals(0, ((ViewGroup) bare.findViewById(android.R.id.content)).getChildCount());
		assertNull(bare.gh_header_title);
	}

	@Test
	public void bindsViewsByFieldNameOrGView() {
		// a screen first, as in the app: it sets up GHFixView, which the header's layouts scale by
		Context ctx = Robolectric.buildActivity(GhProtocolActivity.class).setup().get();
		View root = LayoutInflater.from(ctx).inflate(R.layout.gh_header, null);
		Holder holder = new Holder();
		// Taken before binding because the field already holds a view, and the last assertion
		// expects initView to leave it unchanged.
		View own = holder.gh_webview;
		ViewUtilV2.initView(holder, new ViewFinder(root, ctx));
		// title is found through the name in its GView annotation. gh_header_back is found by its
		// field name, though it is declared in HolderBase, so inherited fields must be covered
		// too.
		assertSame(root.findViewById(R.id.gh_header_title), holder.title);
		assertSame(root.findViewById(R.id.gh_header_back), holder.gh_header_back);
		assertSame(own, holder.gh_webview);
	}

	@Test
	public void createsActionsUnlessMarkedGActionNotInit() {
		NoLayoutActivity bare = Robolectric.buildActivity(NoLayoutActivity.class).setup().get();
		// Expected to have been created during setup, with one observer registered; the
		// GActionNotInit field is expected to stay null.
		assertEquals(1, bare.action.countObservers());
		assertNull(bare.manual);
	}

	/**
	 * Supplies an inherited view field, so the binding test covers superclass lookup.
	 */
	static class HolderBase {
		Button gh_header_back;
	}

	static class Holder extends HolderBase {
		@GView(name = "gh_header_title")
		TextView title;
		/**
		 * Non-null from construction; the binding test checks it is not replaced.
		 */
		View gh_webview = new View(RuntimeEnvironment.getApplication());
	}

	/**
	 * An action whose handlers do nothing, with the Context constructor, used only as the type of
	 * the activity's action fields.
	 */
	public static class ProbeAction extends GHBaseActionV2 {
		public ProbeAction(Context context) {
			super(context);
		}

		@Override
		public void jsonRequestHandle(JSONObject response, int requestType, int code, GHPostBean bean) {
		}

		@Override
		public void requestFailed(VolleyError error, int requestType, GHPostBean bean) {
		}
	}

	/** No layout is named no_layout_activity. */
	public static class NoLayoutActivity extends GHBaseActivity {
		TextView gh_header_title;
		ProbeAction action;
		@GActionNotInit
		ProbeAction manual;

		@Override
		public void bindListener() {
		}

		@Override
		public void init() {
		}

		@Override
		public void requestSuccess(GHData data) {
		}

		@Override
		public void requestFail(GHData data) {
		}

		@Override
		public void onClick(View v) {
		}
	}
}
