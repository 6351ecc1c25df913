/*
 * Shows one system message: init parses the JSON in the data extra as a
 * GHGameSystemMessageDataInfo and fills the title, content and time fields from the message it
 * wraps. The back button finishes the screen; the request callbacks are empty.
 */
package com.gh.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHData;
import com.gh.platform.dto.GHGameSystemMessageData;
import com.gh.platform.dto.GHGameSystemMessageDataInfo;
import com.gh.platform.util.GHTimeUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.utils.ResLoader;

public class GhGameSystemMessageDetailActivity extends GHBaseActivity {

	private Button gh_header_back;
	private TextView gh_header_title;

	private TextView gh_title, gh_content, gh_time;
	private GHGameSystemMessageData mGHGameSystemMessageData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestSuccess(GHData data) {
	}

	@Override
	public void requestFail(GHData data) {
	}

	@Override
	public void init() {
		gh_header_title.setText(ResLoader.getString(getActivity(), "gh_system_message_title"));
		if (getIntent() != null) {
			String data = getIntent().getStringExtra("data");
			GHGameSystemMessageDataInfo mGHGameSystemMessageDataInfo = JSON.parseObject(data,
					GHGameSystemMessageDataInfo.class);
			// The message sits one level down in the wrapper's data field, so its getData result
			// is what the fields show.
			this.mGHGameSystemMessageData = mGHGameSystemMessageDataInfo.getData();

			gh_title.setText(mGHGameSystemMessageData.getTitle());
			gh_content.setText(mGHGameSystemMessageData.getContent());
			// The creation time is shown through GHTimeUtil.formatTime rather than as the raw
			// value.
			gh_time.setText(GHTimeUtil.formatTime(mGHGameSystemMessageData.getCreateTime()));
		}
	}

	@Override
	public void bindListener() {
		this.setOnClick(gh_header_back);
	}

	@Override
	public void onClick(View v) {
		if (v == gh_header_back) {
			getActivity().finish();
		}
	}

}
