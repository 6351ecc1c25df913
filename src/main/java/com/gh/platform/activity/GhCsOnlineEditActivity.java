/*
 * Collects a new question (type, title, content and optional images) and submits it. init reads
 * serverCode, then fills the type picker from saved question types or, when none are saved, from
 * string arrays. It also requests a fresh type list, which replaces the arrays and is saved when
 * it arrives. Images are chosen in a separate screen and kept in GHCsOnlineEditSelectImgAdapter's
 * static selection; onResume counts that selection for the button label, and it is cleared on
 * success and on both back paths. A successful submit returns RESULT_OK to the list screen.
 */
package com.gh.platform.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.platform.action.GHCsOnlineAction;
import com.gh.platform.adapter.GHCsOnlineEditSelectImgAdapter;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.dto.GHQuestionType;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHToast;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.utils.ResLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class GhCsOnlineEditActivity extends GHBaseActivity {
	/*
	 * view
	 */
	private EditText gh_question_type;
	private EditText gh_title;
	private EditText gh_content;
	private Button gh_commit;
	private Button gh_header_back;
	private TextView gh_header_title;
	
	private TextView gh_select_img;
	/**
	 * Display names and submitted values are parallel arrays, where index i of one matches index i
	 * of the other.
	 */
	private String[] questionTypeList = null;
	private String[] questionTypeValues = null;
	/**
	 * Value of the chosen type; it stays null until a type is picked, and checkCommitInput
	 * receives it as it is.
	 */
	private String questionTypeValue;
	private GHCsOnlineAction mAction;
	private Activity mActivity;
	/*
	 * extra
	 */
	//服务器code
	private String serverCode;
	String title;
	
	@Override
	public void requestSuccess(GHData ghData) {
		int type = ghData.getRequestType();
		int code = (Integer) ghData.getData().get("code");
		switch (type) {
		case GHRequestCode.GH_REQUEST_CODE_SEND_QUESTION:
			// Submit is re-enabled on any response to this request, since onClick disables it
			// while the request is pending.
			gh_commit.setClickable(true);
			String msg = (String) ghData.getData().get("msg");
			// A msg always takes precedence over the code; only code 1000 without a msg counts as
			// success.
			if (msg!=null) {
				GHToast.showToast(mActivity, msg);
			}else {
				if (code == 1000) {
					GHToast.showFastToast(mActivity, "gh_cs_submit_success_warning");
					GHCsOnlineEditSelectImgAdapter.cleanSelectedImage();
					Intent intent = new Intent();
					// RESULT_OK tells the list screen to reload.
					mActivity.setResult(Activity.RESULT_OK, intent);
					mActivity.finish();
				}
			}
			break;
		case GHRequestCode.GH_REQUESTION_CODE_GET_QUESTION_TYPE_LIST:
			if (code == 1000) {
				// length sets how many entries are copied, so types and values must each hold at
				// least that many; a zero or negative length keeps the current arrays.
				int length = (Integer)ghData.getData().get("length");
				if(length>0){
					questionTypeList = new String[length];
					questionTypeValues = new String[length];
					String[] types = (String[])ghData.getData().get("types");
					String[] values = (String[])ghData.getData().get("values");
					System.arraycopy(types, 0, questionTypeList, 0, length);
					System.arraycopy(values, 0, questionTypeValues, 0, length);
					// Saves the full arrays so the next setQuestionTypeList can start from them.
					GHAppInfo.getInstance().saveQuestionType(mActivity,types,values);
				}
			}
			break;
		default:
			break;
		}
		
		
	}
   
	@Override
	public void requestFail(GHData ghData) {
		// Any failure, whatever its request type, shows the network toast and re-enables submit.
		GHToast.showFastToast(mActivity, "gh_network_fail");
		gh_commit.setClickable(true);
	}
	
	@Override
	public void init() {
		mActivity = getActivity();
		getParams_2();
		gh_header_title.setText(ResLoader.getString(mActivity, "gh_cs_online"));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setQuestionTypeList();
        
    }
	
	@Override
	public void onClick(View v) {
		if (v == gh_question_type) {
			//问题分类选择
			selectQuestionType(mActivity, gh_question_type);
		}
		
		//跳转到选择图片页面
		if (v == gh_select_img) {
			Intent intent = new Intent(mActivity,GhCsOnlineEditSelectImgActivity.class);
			// where 1 marks this caller, while the detail screen passes 0 with a quid. No result
			// is awaited here; the selection is read back in onResume.
			intent.putExtra("where", 1);
			GHPluginActivityHelper.startActivity(mActivity, intent);
		}
		//提交
		if (v == gh_commit) {
			title = gh_title.getText().toString();
			String content = gh_content.getText().toString();
			// mAction validates the three fields. Only when they pass is the content
			// Base64-encoded and sent along with the selected images, serverCode and the current
			// role's id and name.
			if (mAction.checkCommitInput(questionTypeValue,title , content)) {
				mAction.sendQuestion(questionTypeValue, title, GHUtil.base64Encode(content), GHCsOnlineEditSelectImgAdapter.getmSelectedImage(),serverCode,GHAppInfo.getInstance().getRoleInfo(getActivity()).getRoleId(),GHAppInfo.getInstance().getRoleInfo(getActivity()).getRoleName());
				// Stays disabled until requestSuccess or requestFail re-enables it, so a second
				// tap cannot send the question twice.
				gh_commit.setClickable(false);
			}
		}
		if (v == gh_header_back) {
			GHCsOnlineEditSelectImgAdapter.cleanSelectedImage();
			this.finish();
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The label reflects the shared selection, which changes while the image screen is on top.
		int imgsCount = GHCsOnlineEditSelectImgAdapter.getmSelectedImage().size();
		if (imgsCount>0) {
			gh_select_img.setText(mAction.getString("gh_cs_online_img_count1")+ imgsCount +mAction.getString("gh_cs_online_img_count2"));
		}else {
			gh_select_img.setText(mAction.getString("gh_cs_online_img_files"));		}
	}
	@Override
	public void onRestart() {
		super.onRestart();
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		GHCsOnlineEditSelectImgAdapter.cleanSelectedImage();
		mActivity.finish();
	}
    
    @Override
    public boolean isBackPressed() {
    	return false;
    }
    
	/*
	 * 绑定监听器
	 */
	@Override
	public void bindListener() {
		setOnClick(gh_question_type,gh_select_img,gh_commit,gh_header_back);
	}
	
	/**
	 * 选择问题类型
	 * @param context
	 * @param editText 选中的类型只显示在该输入框(非输入性)
	 */
	public void selectQuestionType(Context context,final EditText editText) {
		//屏蔽输入法
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0) ;
		//不获取焦点
		editText.setInputType(0);  
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(ResLoader.getString(context, "gh_cs_online_type"));
		builder.setItems(questionTypeList, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which indexes both arrays, so the shown name and the stored value stay paired.
				editText.setText(questionTypeList[which]);
				questionTypeValue = questionTypeValues[which];
			}
		});
		builder.show();
	}
	
	/**
	 * 设置问题类型列表
	 */
	private void setQuestionTypeList(){
		ArrayList<GHQuestionType> list = (ArrayList<GHQuestionType>) GHAppInfo.getInstance().getQuestionType(mActivity);
		// Falls back to the bundled arrays when no types are saved.
		if(list==null||list.size()<=0){
			questionTypeList = ResLoader.getStringArray(mActivity,"gh_question_type_arry");
			questionTypeValues = ResLoader.getStringArray(mActivity,"gh_question_type_values");
		}else{
			int length = list.size();
			questionTypeList = new String[length];
			questionTypeValues = new String[length];
			for(int i=0;i<length;i++){
				questionTypeList[i] = list.get(i).getName();
				questionTypeValues[i] = list.get(i).getValue();
			}
		}
		// Requested every time, so the picker is refreshed even when saved types already exist.
		mAction.getQuestionTypeList();
	};
	
	public boolean getParams_2(){
		// A missing map leaves serverCode null here instead of being read.
		if(getIntent().getExtras().getSerializable("PROXY_INTENT_DATA")!=null){
			serverCode = (String)((HashMap)getIntent().getExtras().getSerializable("PROXY_INTENT_DATA")).get("serverCode");
		}
		return true;

	}
	
}
