/*
 * Shows one question's conversation, lets the user reply with text or images, and can ask for an
 * evaluation when leaving. init reads the question id and status extras and requests the message
 * list. The first successful load builds the adapter and starts a background RefreshMsg poller,
 * which calls mAction.refreshMsg every ten seconds until onStop sets isDestory. Refresh responses
 * append only the messages beyond the current count. isShowDialog is recomputed after loads and
 * refreshes, and it decides whether back() first offers the completion prompt and rating dialog or
 * simply finishes.
 */
package com.gh.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.platform.action.GHCsOnlineAction;
import com.gh.platform.adapter.GHCsOnlineDetailAdapter;
import com.gh.platform.adapter.GHCsOnlineEditSelectImgAdapter;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.dialog.GHCsEvaluateDialog;
import com.gh.platform.dialog.GHDialogWith2Btn;
import com.gh.platform.dto.GHCsOnlineDetailInfo;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHLoadingLayout;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixRelativeLayout;

import java.util.ArrayList;

public class GhCsOnlineDetailActivity extends GHBaseActivity {
	private static final String TAG = "GhCsOnlineDetailActivity";
	public static final String EXTRA_QUID =  "quid";
	public static final String EXTRA_STATUS = "status";
	/*
	 *var
	 */
	private boolean isShowDialog = true;
	/**
	 * Question id taken from EXTRA_QUID; it is -1 when the extra is absent, and init then treats
	 * it as an error and closes the screen.
	 */
	private long extraGqid;
	/**
	 * Status taken from EXTRA_STATUS: 1 enables the evaluation prompt on load, while 2 hides the
	 * reply bar and blocks the prompt.
	 */
	private int extraStatus;
	private boolean canRetry = false;
	private GHCsOnlineAction mAction;
	private Activity mActivity;
	/**
	 * Stop flag checked by the poller loop; onStop sets it, and each successful full load resets
	 * it to false.
	 */
	private boolean isDestory;
	/**
	 * True while a RefreshMsg thread is running, so repeated full loads do not start a second
	 * poller.
	 */
	private boolean isPolling;
	/*
	 *view
	 */
	private ListView gh_listview;
	private Button gh_header_back;
	private TextView gh_header_title;
	private EditText gh_edit;
	private GHFixRelativeLayout gh_bottom;
	private Button gh_selectImg;
	private Button gh_submit;
	private GHLoadingLayout gh_loading;
	/**
	 * Messages backing the adapter; refreshes append into this same list, and setIsShowDialog
	 * reads its last entry.
	 */
	ArrayList<GHCsOnlineDetailInfo> list;
	ArrayList<GHCsOnlineDetailInfo> refreshList;
	GHCsOnlineDetailAdapter adapter;
	public final static String INTENT_REQUEST_RETURN = "imgs";
	public final static int INTENT_REQUEST_CODE = 0;
	GHCsEvaluateDialog evaluateDialog;
	String content;

	@Override
	public void requestSuccess(GHData ghData) {
		// Every success, whatever its type, first puts the loading layout into state 0, the state
		// used once data is shown.
		gh_loading.showView(0);
		int requestType = ghData.getRequestType();
		int code = (Integer) ghData.getData().get("code");
		switch (requestType) {
			case GHRequestCode.GH_REQUEST_CODE_GET_QA_LIST:
				String msg = (String) ghData.getData().get("msg");
				// Success here needs both code 1000 and no msg; any msg sends the response to the
				// error path below.
				if (code == 1000 && msg==null) {
					isShowDialog = (extraStatus==1);//状态为1时弹出评价框
					gh_bottom.setVisibility((extraStatus==2)?View.GONE:View.VISIBLE);//状态为2时不展示选择图片和提交栏
					list = (ArrayList<GHCsOnlineDetailInfo>) ghData.getData().get("list");
					adapter = new GHCsOnlineDetailAdapter(list, mActivity);
					gh_listview.setAdapter(adapter);
					// Scrolls to the newest message, which is the last entry.
					gh_listview.setSelection(list.size() - 1);
					gh_loading.showView(0);
					// Reset before starting the poller so it runs until onStop; a poller still
					// running is kept rather than joined by another.
					isDestory = false;
					if (!isPolling) {
						isPolling = true;
						new Thread(new RefreshMsg()).start();
					}
				} else {
					// isFinish must be present as a Boolean on this path. When it is true the
					// screen closes; otherwise the error is shown, and the break skips
					// setIsShowDialog so the prompt stays off.
					if((boolean) ghData.getData().get("isFinish")){
						mActivity.finish();
						GHToast.showToast(mActivity, msg);
					}else{
						gh_loading.showView(1);
						gh_loading.setErrorMsg(msg);
						isShowDialog = false;
						break;
					}
				}
				// Recomputes the prompt from the loaded messages and overrides the status-based
				// value set above. For example, with status 1 and a last message from the user,
				// the result is no prompt.
				setIsShowDialog();
				break;
			case 304:
				// Type 304 closes the evaluation dialog and leaves the screen; evaluateDialog is
				// assigned only in back()'s yes handler.
				evaluateDialog.cancel();
				mActivity.finish();
				GHToast.showToast(mActivity, (String)ghData.getData().get("msg"));
				break;
			case 306:
				msg = (String) ghData.getData().get("msg");
				if(msg!=null){
					GHToast.showToast(mActivity, msg);
				}else{
					// With no msg and code 1000, the conversation is reloaded and the input box is
					// cleared.
					if (code == 1000) {
						mAction.getQAList(extraGqid);
						gh_edit.setText(null);
					}
				}
				break;
			
			case GHRequestCode.GH_REQUEST_CODE_REFRESH_MSG:
				if(code==1000){
					refreshList = (ArrayList<GHCsOnlineDetailInfo>) ghData.getData().get("list");
					// list is already set, because the poller starts only after a full load. Only
					// the tail beyond the current count is appended: with 5 shown and 8 returned,
					// items 5, 6 and 7 are added. A shorter refreshed list adds nothing but still
					// reaches the redraw below.
					int size = list.size();
					int refreshSize = refreshList.size();
					if(size!=refreshSize){
						for(int i=size;i<refreshSize;i++){
							System.out.println("before size:"+list.size());
							list.add(refreshList.get(i));
							System.out.println("after size:"+list.size());
						}
						adapter.notifyDataSetChanged();
						gh_listview.setSelection(list.size() - 1);
						setIsShowDialog();
					}
				}
				break;
		default:
			break;
		}

	}
	/**
	 * 控制是否弹出评价框，当最新的消息来自"server"时才会弹出评价框
	 */
	private void setIsShowDialog() {
		// With no messages there is nothing to evaluate.
		if (list == null || list.isEmpty()) {
			isShowDialog = false;
			return;
		}
		// Each message's from value must be non-null; the prompt is allowed only when the newest
		// message equals server and the status is not 2.
		boolean isLastOneIsFromServer = list.get(list.size()-1).getFrom().equals("server");
		if(extraStatus!=2 && isLastOneIsFromServer){
			isShowDialog =true;
		}else{
			isShowDialog = false;
		}
	}

	@Override
	public void requestFail(GHData ghData) {
		if (ghData.getRequestType() == GHRequestCode.GH_REQUEST_CODE_GET_QA_LIST) {
			// On a failed load the reply bar is hidden, the retry listener from init can reissue
			// the request, and the prompt is turned off.
			gh_bottom.setVisibility(View.INVISIBLE);
			//加载失败
			gh_loading.showView(1);
			canRetry = true;
			isShowDialog = false;
		}else if(ghData.getRequestType() == 304){
			mActivity.finish();
			GHToast.showFastToast(mActivity, "gh_network_fail");
		}
	}

	@Override
	public void init() {
		mActivity = getActivity();
		gh_header_title.setText(mAction.getString("gh_cs_online"));
		setExtraParams();
		// setExtraParams must run first; the -1 default marks a missing id.
		if (extraGqid < 0) {
			isShowDialog = false;
			GHToast.showFastToast(mActivity, "gh_cs_get_detail_error");
			this.finish();
		}else {
			gh_loading.showView(2);
			mAction.getQAList(extraGqid);
			// Retry reissues the same conversation request after a failed load.
			gh_loading.setOnLoadingLayoutListener(new GHLoadingLayout.OnLoadingLayoutListener() {
				
				@Override
				public void onRetryClick() {
					mAction.getQAList(extraGqid);
				}
			});
		}
	}
	@Override
	public void onClick(View v) {
		if (v == gh_header_back) {
			back();
		}else if (v == gh_selectImg) {
			//跳转到选择图片页面
			Intent intent = new Intent(mActivity,GhCsOnlineEditSelectImgActivity.class);
			intent.putExtra("where", 0);
			intent.putExtra("quid", extraGqid);
			startActivityForResult(intent, INTENT_REQUEST_CODE);
		}else if (v == gh_submit) {
			//提交
			content = gh_edit.getText().toString();
			// Blank or whitespace-only text is rejected. Otherwise the text is Base64-encoded
			// before mAction.save, which is passed no image argument.
			if (content!= null && !content.trim().equals("")) {
				content = GHUtil.base64Encode(content);
				mAction.save(extraGqid, content, null);
			}else {
				GHToast.showFastToast(mActivity, "gh_cs_online_empty_error");
			}
			
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		back();
		
	}
	@Override
	public boolean isBackPressed() {
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After images are sent the conversation reloads and the shared image selection is cleared.
		if (requestCode == INTENT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			mAction.getQAList(extraGqid);
			GHCsOnlineEditSelectImgAdapter.cleanSelectedImage();
		}
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// The poller exits after its current sleep and request, and it clears isPolling on the way
		// out.
		isDestory = true;
	}
	
	@Override
	public void bindListener() {
		setOnClick(gh_header_back,gh_selectImg,gh_submit);
	}
	
	/**
	 * 如果可以展示评价框，就展示，否则直接关闭
	 */
	public void back() {
		// Yes opens the rating dialog, and each rating change sends the score for this question.
		// No, or an inactive prompt, just finishes.
		if (isShowDialog) {
			final GHDialogWith2Btn dialog = new GHDialogWith2Btn(mActivity);
			dialog.show();
			dialog.setMsg(ResLoader.getString(getActivity(),"gh_cs_online_detail_iscompleted"));
			dialog.setBtnClickListener(new GHDialogWith2Btn.GHBtnClickListener() {
				
				@Override
				public void onYesClick() {
					dialog.cancel();
					evaluateDialog = new GHCsEvaluateDialog(getActivity());
					evaluateDialog.show();
					evaluateDialog.setOnRatingBarChangeListener(new GHCsEvaluateDialog.OnRatingBarChangeListener() {
						@Override
						public void onRatingChanged(int score) {
							mAction.score(extraGqid, score);
						}
					});
				}
				
				@Override
				public void onNoClick() {
					dialog.cancel();
					finish();
				}
			});
		}else {
			finish();
		}
	}
	
	private void setExtraParams() {
		// The -1 defaults mark missing extras; init rejects a negative id.
		extraGqid = getIntent().getLongExtra(EXTRA_QUID, -1);
		extraStatus = getIntent().getIntExtra(EXTRA_STATUS,-1);
	}
	/**
	 * 定时请求刷新消息的任务
	 *
	 */
	private class RefreshMsg implements Runnable{

		@Override
		public void run() {
			while(!isDestory){
				try {
					// Sleeps 10,000 ms before each refresh, so the first refresh comes ten seconds
					// after the poller starts; an interrupt only cuts that wait short.
					Thread.sleep(1000*10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mAction.refreshMsg(extraGqid);
			}
			// Cleared only when the loop exits, which lets the next successful full load start a
			// new poller.
			isPolling = false;
		}
		
	}
	
}
