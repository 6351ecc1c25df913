/*
 * Shows the user's submitted questions and routes taps to the detail screen or the new-question
 * screen. init reads serverCode from the launching intent's PROXY_INTENT_DATA map and binds the
 * adapter. Every onResume asks mAction for the list, and requestSuccess and requestFail switch the
 * loading layout between the shown list, an error and the loading state. The first list response
 * is handled specially: an empty result (code 3505) opens the empty-question dialog instead of
 * showing an error text. Returning RESULT_OK from the edit screen triggers a fresh request.
 */
package com.gh.platform.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.platform.action.GHCsOnlineAction;
import com.gh.platform.adapter.GHCsOnlineAdapter;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.dialog.GHCsOnlineEmptyDialog;
import com.gh.platform.dto.GHQuestionInfo;
import com.gh.platform.util.GHToast;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHLoadingLayout;
import com.gh.utils.ResLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 在线客服 - 在线问答 - 列表页
 */
public class GhCsOnlineActivity extends GHBaseActivity {
	
	/**
	 * Request code passed to startActivityForResult for the edit screen; onActivityResult reloads
	 * only when this code comes back with RESULT_OK.
	 */
	public static final int GO_EIDT_REQUEST_CODE = 0;
	//是否是第一次加载QuestionList页面，如果是的话就展示loading页面，如果是自动更新数据的话，会显示默认页面
	private boolean isFirstRequestList = true;
	/*
	 *view
	 */
	private Button gh_header_back;
	private Button gh_header_edit;
	private TextView gh_header_title;
	private ListView gh_listview;
	private GHLoadingLayout gh_loading;
	private ImageView gh_zz;
	/*
	 * var
	 */
	private GHCsOnlineAction mAction;
	private ProgressDialog mProgressDialog;
	private Activity mActivity;
	private GHCsOnlineAdapter adapter;
	/**
	 * Replaced wholesale on each successful response and handed to adapter.update, so the
	 * positions the click listener uses line up with what the adapter shows.
	 */
	private ArrayList<GHQuestionInfo> questionList;
	private String serverCode;

	@Override
	public void requestSuccess(GHData ghData) {
		int requestType = ghData.getRequestType();
		// The response map must carry an Integer under code; 1000 delivers a list, and 3505 leads
		// to the empty-list handling below.
		int code = (Integer) ghData.getData().get("code");
		switch (requestType) {
		case GHRequestCode.GH_REQUEST_CODE_GET_QUESTION_LIST:
			if (code == 1000) {
				gh_loading.showView(0);
				questionList = (ArrayList<GHQuestionInfo>) ghData.getData().get("list");//最新list
				adapter.update(questionList);
			}else if (code == 3505) {
				if (isFirstRequestList) {//第一次请求列表页，需要显示Loading页面，之后更新数据的时候不需要展示
					gh_loading.showView(0);
					showEmptyDialog();
				}else {
					gh_loading.showView(1);
					gh_loading.setErrorMsg(ResLoader.getString(this, "gh_cs_list_empty"));
				}
			} else {
				// isFinish must be present as a Boolean here. When it is true the screen closes
				// and shows msg; otherwise a non-null msg replaces the current view as an error.
				if ((boolean) ghData.getData().get("isFinish")) {
					mActivity.finish();
					GHToast.showToast(mActivity,(String) ghData.getData().get("msg"));
				} else if(ghData.getData().get("msg")!=null){
					gh_loading.showView(1);
					gh_loading.setErrorMsg((String) ghData.getData().get("msg"));
				}
			}
			// Cleared after every list response, errors included, so a later 3505 shows the inline
			// empty message instead of reopening the dialog.
			isFirstRequestList = false;
			break;

		default:
			break;
		}

	}

	@Override
	public void requestFail(GHData ghData) {
		int requestType = ghData.getRequestType();
		switch (requestType) {
			case GHRequestCode.GH_REQUEST_CODE_GET_QUESTION_LIST://列表页加载失败
				// A failed list request shows the error state without a message; if onResume
				// installed the retry listener, tapping retry reissues the request.
				gh_loading.showView(1);
				break;

			default:
				break;
		}

	}
	
	@Override
	public void init() {
		mActivity = getActivity();
		getParams_2();
        gh_header_title.setText(getString("gh_cs_online"));
        gh_header_edit.setVisibility(View.VISIBLE);
		// questionList is assigned only in requestSuccess, so the adapter starts from whatever the
		// field holds now and gets real data later through update.
		adapter = new GHCsOnlineAdapter(mActivity, questionList);
		gh_listview.setAdapter(adapter);
		gh_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions map straight into questionList; the tapped question's id and status
				// are forwarded to the detail screen.
				GHQuestionInfo item = questionList.get(position);
				go2DetailPage(item.getGqid(),item.getStatus());
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Only the first resume shows the loading state and installs the retry listener; later
		// resumes refresh quietly behind the current content.
		if (isFirstRequestList) {
			gh_loading.showView(2);
			//第一次加载列表页，加载默认页面,连接会自动更新数据
			gh_loading.setOnLoadingLayoutListener(new GHLoadingLayout.OnLoadingLayoutListener() {
				
				@Override
				public void onRetryClick() {
					mAction.getQuestionList();
				}
			});
		}
		// Runs on every resume, so the list also refreshes when returning from the detail or edit
		// screens.
		mAction.getQuestionList();
	};
	
	@Override
	public void onClick(View v) {
		if (v == gh_header_back) {
			this.finish();
		}
		if (v == gh_header_edit) {
			HashMap<String, String> map = new HashMap<String, String>();
			// The edit screen reads serverCode back out of the same PROXY_INTENT_DATA map key that
			// getParams_2 uses here.
			map.put("serverCode", serverCode);
			Intent intent = new Intent(mActivity,GhCsOnlineEditActivity.class);
			intent.putExtra("PROXY_INTENT_DATA", map);
			this.startActivityForResult(intent,GO_EIDT_REQUEST_CODE);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GO_EIDT_REQUEST_CODE && resultCode == Activity.RESULT_OK)  {//结果码为result_ok
			// A question was submitted, so the loading state is shown and the list is reloaded to
			// include it.
			gh_loading.showView(2);
			mAction.getQuestionList();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void bindListener() {
		setOnClick(gh_header_back, gh_header_edit);
	}
	
	/*
	 * 跳转详情页
	 */
	private void go2DetailPage(long quid,int status){
		Intent intent = new Intent(mActivity,GhCsOnlineDetailActivity.class);
		intent.putExtra(GhCsOnlineDetailActivity.EXTRA_STATUS, status);
		intent.putExtra(GhCsOnlineDetailActivity.EXTRA_QUID, quid);
		startActivity(intent);
	}
	
	private String  getString(String resName) {
		return ResLoader.getString(mActivity, resName);
	}

	public boolean getParams_2() {
		// Expects the extras to hold a serializable HashMap under PROXY_INTENT_DATA with a
		// serverCode entry; the value is reused for the edit screen and the empty dialog.
		serverCode = (String) ((HashMap) getIntent().getExtras().getSerializable("PROXY_INTENT_DATA")).get("serverCode");
		return true;
	}
	/**
	 * 列表为空，并且首次请求列表的时候，弹出无问题弹框
	 */
	private void showEmptyDialog(){
		GHCsOnlineEmptyDialog d = new GHCsOnlineEmptyDialog(mActivity, serverCode);
		d.show();
	}
	
}
