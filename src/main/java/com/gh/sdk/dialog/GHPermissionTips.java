/*
 * Lists the permissions to be granted as icon-and-description cells in a single-row grid, with a
 * Next button. setText maps each permission string to a check type and skips those with type -1.
 * It then sizes the grid to fit the matched cells exactly and refreshes the adapter. Next calls
 * the optional listener, then closes the dialog.
 */
package com.gh.sdk.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gh.sdk.adapter.GHPermissionAdapter;
import com.gh.sdk.dto.GHPermissionInfo;
import com.gh.sdk.permission.GHPermissionsGroup;
import com.gh.sdk.util.ResLoader;
import com.gh.sdk.view.GHFixHelper;

import java.util.ArrayList;
import java.util.List;

public class GHPermissionTips extends GHBaseDialog {
	private TextView gh_permission_title;
	private TextView gh_permission_msg;
	private Button gh_permission_next;
	private GridView gh_gridview;
	private List<GHPermissionInfo> listPermission;
	private GHPermissionAdapter mGHPermissionAdapter;
	private onClickListener clickListener;

	public GHPermissionTips(Activity activity) {
		super(activity);
	}

	@Override
	public View onCreateView() {
		return View.inflate(activity, ResLoader.getLayout(activity, "gh_permission_tips"), null);

	}

	@Override
	public void onCreate() {
		// A transparent selector hides the press highlight on cells.
		gh_gridview.setSelector(new ColorDrawable(0));
		// The adapter holds this same list; setText changes it in place and then notifies the
		// adapter.
		listPermission = new ArrayList<GHPermissionInfo>();
		mGHPermissionAdapter = new GHPermissionAdapter(activity, listPermission);
		gh_gridview.setAdapter(mGHPermissionAdapter);
		gh_permission_title.setText(ResLoader.getString(activity, "gh_permission_tpis_title") + ResLoader.getString(activity, "app_name"));
		gh_permission_msg.setText(ResLoader.getString(activity, "gh_permission_tpis_msg1") + ResLoader.getString(activity, "app_name") + ResLoader.getString(activity, "gh_permission_tpis_msg2"));
		gh_permission_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is optional; the dialog closes either way, after the listener has
				// run.
				if (clickListener != null) {
					clickListener.onNext();
				}
				cancel();
			}
		});
	}

	/**
	 * 设置描述
	 */
	public GHPermissionTips setText(List<String> list) {
		listPermission.clear();
		for (String permission : list) {
			int type = GHPermissionsGroup.getCheckType(permission);
			if (type == -1) {
				continue;
			}
			GHPermissionInfo ghPermissionInfo = new GHPermissionInfo();
			// The type selects resources by suffix: type 2 loads "gh_permission_icon2" and
			// "gh_permission_text2".
			ghPermissionInfo.setIcon(ResLoader.getDrawable(activity, "gh_permission_icon" + type));
			ghPermissionInfo.setDescription(ResLoader.getString(activity, "gh_permission_text" + type));
			listPermission.add(ghPermissionInfo);
		}
		int size = listPermission.size();
		int itemWidth = (int) GHFixHelper.getFixWidth(activity, 200);
		int space = (int) GHFixHelper.getFixWidth(activity, 25);
		int h = (int) GHFixHelper.getFixHeight(activity, 320);
		// Width is n cells plus n-1 gaps. For 3 cells with design sizes 200 and 25: 200 +
		// (200+25)*2 = 650, before scaling. With zero or one cell the width stays one cell.
		int allWidth = itemWidth;
		if (listPermission.size() > 1) {
			allWidth = allWidth + (itemWidth + space) * (size - 1);
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, h);
		gh_gridview.setLayoutParams(params);
		gh_gridview.setColumnWidth(itemWidth);
		gh_gridview.setHorizontalSpacing(space);
		// NO_STRETCH with one column per item keeps all cells on one row at their exact width.
		gh_gridview.setStretchMode(GridView.NO_STRETCH);
		gh_gridview.setNumColumns(size);
		mGHPermissionAdapter.notifyDataSetChanged();
		// Returns this so callers can chain setOnClickListener and show.
		return this;
	}

	public GHPermissionTips setOnClickListener(onClickListener l) {
		clickListener = l;
		return this;
	}

	public interface onClickListener {
		public void onNext();
	}

}
