/*
 * Lists the game's system messages: init parses the JSON string passed in the data extra as a
 * GHGameSystemMessage and gives its data list to an adapter on the list view. The back button
 * finishes the screen, and the request callbacks do nothing.
 */
package com.gh.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gh.core.GHData;
import com.gh.platform.adapter.GHGameSystemMessageAdapter;
import com.gh.platform.dto.GHGameSystemMessage;
import com.gh.platform.dto.GHGameSystemMessageData;
import com.gh.platform.view.GHBaseActivity;
import com.gh.utils.ResLoader;

import java.util.ArrayList;
import java.util.List;

public class GhGameSystemMessageActivity extends GHBaseActivity {

	private Button gh_header_back;
	private TextView gh_header_title;

	private ListView gh_listview;
	private GHGameSystemMessageAdapter mGHGameSystemMessageAdapter;
	/**
	 * Starts empty so the adapter still gets a list when there is no intent to read.
	 */
	private List<GHGameSystemMessageData> dataList = new ArrayList<GHGameSystemMessageData>();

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
			GHGameSystemMessage mGHGameSystemMessage = JSON.parseObject(data, GHGameSystemMessage.class);
			// The parsed list replaces the empty default before the adapter is built from it.
			this.dataList = mGHGameSystemMessage.getData();
		}
		mGHGameSystemMessageAdapter = new GHGameSystemMessageAdapter(getActivity(), dataList);
		gh_listview.setAdapter(mGHGameSystemMessageAdapter);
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
