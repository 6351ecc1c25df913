/*
 * Fetches and shows a single game gift. init reads the server code and gift JSON from the intent
 * and the role id from stored role info, puts the loading layout in state 2 and requests the gift.
 * requestSuccess shows state 0 with the gift details on code 1000 or 5001, and state 1 otherwise
 * or on failure, where retry repeats the same request. On 1000 the button copies the returned
 * number to the clipboard; on 5001 it is greyed out and disabled.
 */
package com.gh.platform.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHData;
import com.gh.platform.action.GHGetGameGiftAction;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.dto.GHGameGiftData;
import com.gh.platform.dto.GHGetGameGift;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHLoadingLayout;
import com.gh.sdk.dto.GHRoleIdInfo;
import com.gh.utils.ResLoader;

public class GhGetGameGiftActivity extends GHBaseActivity {

	private Button gh_header_back;
	private TextView gh_header_title;

	private TextView gh_get_gift_title, gh_get_gift_serial_number, gh_gift_content, gh_get_gift_time;
	private Button gh_gift_btn;
	private GHLoadingLayout gh_loading_layout;
	private GHGameGiftData mGHGameGiftData;
	/**
	 * Both are kept so the retry listener can resend exactly the first request.
	 */
	private String serverCode, roleId;
	private GHGetGameGiftAction mGHGetGameGiftAction;

	/**
	 * Filled only by a 1000 or 5001 response; the copy button reads its number.
	 */
	private GHGetGameGift ghGetGameGift;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestSuccess(GHData data) {

		int code = (Integer) data.getData().get("code");

		if (data.getRequestType() == GHRequestCode.GH_REQUEST_CODE_GET_GAME_GIFT) {
			if (code == 1000 || code == 5001) {
				gh_loading_layout.showView(0);
				ghGetGameGift = (GHGetGameGift) data.getData().get("data");
				gh_get_gift_title.setText(mGHGameGiftData.getPackageName());
				gh_gift_content.setText(ResLoader.getString(getActivity(), "gh_gift_content")
						+ mGHGameGiftData.getContent());
				gh_get_gift_time.setText(ResLoader.getString(getActivity(), "gh_gift_time")
						+ GHTimeUtil.formatTime(mGHGameGiftData.getEffectiveTime()));
				// 5001 shows the server's message in place of a serial number and disables the
				// button, so no copy can follow.
				if (code == 5001) {
					gh_gift_btn.setEnabled(false);
					gh_gift_btn.setText(ResLoader.getString(getActivity(), "gh_get_btn"));
					gh_gift_btn.setBackgroundDrawable(ResLoader.getDrawable(getActivity(), "gh_gray_rect_btn"));
					gh_get_gift_serial_number.setText(ghGetGameGift.getMessage());

				} else if (code == 1000) {
					String msg = ResLoader.getString(getActivity(), "gh_serial_number") + ghGetGameGift.getNum();
					gh_get_gift_serial_number.setText(msg);
					gh_gift_btn.setText(ResLoader.getString(getActivity(), "gh_copy_btn"));
					gh_gift_btn.setBackgroundDrawable(ResLoader.getDrawable(getActivity(), "gh_green_rect_btn"));
				}
			} else {
				gh_loading_layout.showView(1);
			}
		}

	}

	@Override
	public void requestFail(GHData data) {
		gh_loading_layout.showView(1);
	}

	@Override
	public void init() {
		gh_header_title.setText(ResLoader.getString(getActivity(), "gh_get_gift_title"));
		// Without role info roleId stays null and the request is still sent with it.
		GHRoleIdInfo roleInfo = GHAppInfo.getInstance().getRoleInfo(getActivity());
		if (roleInfo != null) {
			roleId = roleInfo.getRoleId();
		}
		// The listener is registered before serverCode and the gift are read, which works because
		// it reads them only when retry is pressed.
		gh_loading_layout.setOnLoadingLayoutListener(new GHLoadingLayout.OnLoadingLayoutListener() {

			@Override
			public void onRetryClick() {
				mGHGetGameGiftAction.getGameGift(serverCode, mGHGameGiftData.getId(), roleId);
			}
		});

		this.serverCode = getIntent().getStringExtra("serverCode");
		String data = getIntent().getStringExtra("data");
		this.mGHGameGiftData = JSON.parseObject(data, GHGameGiftData.class);
		gh_loading_layout.showView(2);
		mGHGetGameGiftAction.getGameGift(serverCode, mGHGameGiftData.getId(), roleId);
	}

	@Override
	public void bindListener() {
		this.setOnClick(gh_header_back, gh_gift_btn);
	}

	@Override
	public void onClick(View v) {
		if (v == gh_header_back) {
			getActivity().finish();
		} else if (v == gh_gift_btn) {
			// If no gift response has arrived, ghGetGameGift is null, the call throws inside this
			// try and the copy-failed toast is shown instead.
			try {
				ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setPrimaryClip(ClipData.newPlainText(null, ghGetGameGift.getNum()));
				showToast("gh_copy_success");
			} catch (Exception e) {
				e.printStackTrace();
				showToast("gh_copy_fail");
			}

		}
	}

}
