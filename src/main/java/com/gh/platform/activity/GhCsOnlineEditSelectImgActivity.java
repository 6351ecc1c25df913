/*
 * Lets the user pick local images from a grid and then either just closes (where 1) or submits
 * them with a question id. init reads the where and quid extras and sizes the grid cells from the
 * screen. It then scans images on a background thread, and the scan posts a folder-to-paths map to
 * mHandler as message 17. That message fills the grid with the all-images group and builds the
 * folder popup, and picking a folder in the popup rebuilds the adapter for that folder. The
 * selection is read and cleared through static methods on the adapter class, so it survives each
 * adapter rebuild. Submitting calls mAction.save, and a request type 306 reply with code 1000
 * finishes with the selection as the result.
 */
package com.gh.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.platform.action.GHCsOnlineAction;
import com.gh.platform.adapter.GHCsOnlineEditSelectImgAdapter;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.dialog.GHDialogWith1Btn;
import com.gh.platform.dialog.GHLoadingTips;
import com.gh.platform.dto.GHImageFloder;
import com.gh.platform.util.GHToast;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHCsListImageDirPopuWindow;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 此Activity是用来进行图片的查看及上传的
 */
public class GhCsOnlineEditSelectImgActivity extends GHBaseActivity {

	/*************************************
	 * 
	 * 			final 变量
	 * 
	 *************************************/
	private static final String TAG = "GhCsEditSelectImgActivity";
	//标识从哪跳转过来的key
    public static final String EXTRA_WHERE = "where";
    //问题的id
	public static final String EXTRA_QUID = "quid";
	

	
	/*************************************
	 * 
	 * 			成员变量
	 * 
	 *************************************/
	private Activity mActivity;
	/** 待上传的图片列表 */
	private GridView gh_gridView;
	/** 全部图片 */
	private TextView gh_total_count;
	/** 选择目录 */
	private TextView gh_choose_dir;
	/** 确认 */
	private Button gh_confirm;
	private Button gh_back;
	/** Action */
	private GHCsOnlineAction mAction;
	/** 根据相册 进行分组后的所有图片 */
	private List<GHImageFloder> mImg; 
	/**图片目录弹窗*/
	private GHCsListImageDirPopuWindow mListImageDirPopupWindow; 
	/** 屏幕高度 */
	private int mScreenHeight;
	/** 屏幕宽度 */
	private int mScreenWidth;
	/** 适配器 */
	private GHCsOnlineEditSelectImgAdapter mAdapter;
	/** 更具目录分组后的图片 */
	private HashMap<String,List<String>> mGruopMap = new HashMap<String, List<String>>();
	/** 每张图片的尺寸 */
	private int imgSize;
	/** 标识从哪跳转过来的key */
	private int extraWhere=0;
	/** 问题id */
	private long extraQuid=0;
	
	
	
	/*************************************
	 * 
	 * 			方法
	 * 
	 *************************************/
	
	/**
	 * 进行消息接受
	 */
	@Override
	public void requestSuccess(GHData data) {
		// The reply map must hold an Integer under code, because it is unboxed into an int here
		// before the request type is checked.
		int request_type = data.getRequestType();
		int code = (Integer) data.getData().get("code");
		switch (request_type) {
		// Only request type 306 is acted on; replies of any other type are ignored.
		case 306:
			if(code==1000){
				Intent intent=new Intent();
				// The imgs extra carries the adapter's static selection, the same list that was
				// passed to mAction.save on confirm.
				intent.putExtra("imgs",GHCsOnlineEditSelectImgAdapter.getmSelectedImage());
				getActivity().setResult(RESULT_OK,intent);
				mActivity.finish();
			}else{
				// Any code other than 1000 shows the server's msg, and the screen stays open so
				// the user can confirm again.
				GHToast.showToast(mActivity, (String) data.getData().get("msg"));
			}
			break;
		}
	}

	@Override
	public void requestFail(GHData data) {
		
	}

	@Override
	public void init() {
		mActivity=getActivity();
		// A missing extra gives -1, so where matches neither 0 nor 1: the old selection is kept,
		// and confirm takes the save path.
		extraWhere=getIntent().getIntExtra(EXTRA_WHERE, -1);
		extraQuid=getIntent().getLongExtra(EXTRA_QUID, -1);
		// Entering with where 0 starts from an empty selection; other values keep whatever the
		// static store already holds.
		if(extraWhere==0){
			GHCsOnlineEditSelectImgAdapter.cleanSelectedImage();
		}
		mScreenHeight=mAction.getScreenHeight(mActivity);
		mScreenWidth=mAction.getScreenWidth(mActivity);
//		设置图片列出的属性
		int marginSpace=(int) GHFixHelper.getFixWidth(mActivity, 10);
		gh_gridView.setHorizontalSpacing(marginSpace);
		gh_gridView.setVerticalSpacing(marginSpace);
//		列数
		if(mScreenHeight>mScreenWidth){
			gh_gridView.setNumColumns(3);
			imgSize=(mScreenWidth-marginSpace*(3-1))/3;
		}else{
			gh_gridView.setNumColumns(4);
			imgSize=(mScreenWidth-marginSpace*(4-1))/4;
		}
		getImages();
	}

	@Override
	public void onClick(View v) {
		// The popup is null until a scan succeeds. The window is dimmed to 0.3 here, and the
		// popup's dismiss listener restores it to 1.0.
		if(v==gh_choose_dir && mListImageDirPopupWindow!=null){//点击选择目录
			mListImageDirPopupWindow.setAnimationStyle(ResLoader.getStyle(mActivity,"gh_cs_popup_dir"));
			mListImageDirPopupWindow.showAsDropDown(gh_choose_dir, 0, 0); 
			WindowManager.LayoutParams lp=getWindow().getAttributes();
	        lp.alpha=0.3f;
	        getWindow().setAttributes(lp);
		}
		if(v==gh_confirm){//点击确定
				// With where 1 the screen closes at once. Otherwise the selection is sent with the
				// question id, and closing waits for a successful 306 reply in requestSuccess.
				if(extraWhere==1){
					setImgs(true);
					mActivity.finish();
				}else{
					setImgs(true);
					mAction.save(extraQuid,null,GHCsOnlineEditSelectImgAdapter.getmSelectedImage());
				}
		}
		// The on-screen back button and the system back key in onBackPressed follow the same
		// steps.
		if(v==gh_back){
			if(extraWhere==1){
				setImgs(false);
			}
			finish();
		}
	}
	@Override
	public boolean isBackPressed() {
		return false;
	}

	@Override
	public void bindListener() {
		setOnClick(gh_choose_dir,gh_confirm,gh_back);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(extraWhere==1){
			setImgs(false);
		}
		finish();
	}
	
	/**
	 * 存储选择的照片或者所有的照片
	 */
	private void setImgs(boolean savaAll){
		if(savaAll){
			mAdapter.getAllCount();
		}else{
			mAdapter.getSelectedCount();
		}
	}
	
	/**
	 * 初始化展示文件夹的popupWindw
	 */
	private void initListDirPopupWindow(){
		View view=LayoutInflater.from(mActivity).inflate(ResLoader.getLayout(mActivity,"gh_cs_select_img_list_dir"), null);
		// The popup is 70% of the screen height. It is built only after scanning succeeds; a tap
		// on the folder label before then does nothing.
		mListImageDirPopupWindow=new GHCsListImageDirPopuWindow(view, LayoutParams.MATCH_PARENT,(int) (mScreenHeight*0.7),mImg,mActivity);
		mListImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp=getWindow().getAttributes();
		        lp.alpha=1.0f;
		        getWindow().setAttributes(lp);
			}
		});
		mListImageDirPopupWindow.setOnImageDirSelected(new GHCsListImageDirPopuWindow.OnImageDirSelected() {
			/**
			 * 得到选择的每个文件夹下面的详细情况
			 */
			@Override
			public void selected(GHImageFloder floder) {
				// The folder name is the key into mGruopMap, while the count shown comes from the
				// folder object itself.
				refreshView(mGruopMap.get(floder.getFolderName()),floder.getImageCounts(),floder.getFolderName());
				mListImageDirPopupWindow.dismiss();
			}
		});
	}
	
	/**
	 * 刷新view显示并初始化适配器
	 */
	private void refreshView(List<String> list,int imgCounts,String floderName){
		// A new adapter is built for each folder. The selection still carries across because it is
		// held statically on the adapter class, and the listener has to be attached again each
		// time.
		mAdapter=new GHCsOnlineEditSelectImgAdapter(mActivity, list, imgSize);
		gh_gridView.setAdapter(mAdapter);
		gh_total_count.setText(imgCounts+ResLoader.getString(mActivity,"gh_cs_select_img_piece"));
		gh_choose_dir.setText(floderName);
		mAdapter.setOnImgSelectedListener(new GHCsOnlineEditSelectImgAdapter.OnImgSelectedListener() {
			@Override
			public void selected(int count) {
				// Every selection change rewrites the confirm label with the new count.
				setConfirmBtn(count);
			};
		});
		
	}
	
	/**
	 * 开启线程，获取本地图片
	 */
	private void getImages(){
		// Without mounted external storage no scan starts. The grid stays empty and the folder
		// popup is never built, so tapping the folder label does nothing.
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			GHToast.showFastToast(mActivity, "gh_cs_online_not_sd");
            return;  
        }
		GHLoadingTips.showLoading(mActivity);
		// The scan runs off the main thread and sends its result through mHandler, so all view
		// updates happen in handleMessage on the thread that owns the handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mAction.scanImgs(mHandler);
			}
		}).start();
	}
	
	/**
	 * 初始化确定
	 */
	private void setConfirmBtn(int count) {
		String cs_send=null;
		// Where 0 labels the button as send; every other value uses the affirm text. The count and
		// a suffix follow, for example the label plus " 3" plus the suffix.
		if(extraWhere==0){
			cs_send=mAction.getString("gh_cs_sned");
		}else{
			cs_send=mAction.getString("gh_cs_select_img_affirmance");
		}
		gh_confirm.setText(cs_send+" "+count+mAction.getString("gh_cs_online_three"));
	}
	
	
	/*************************************
	 * 
	 * 			自定义Class
	 * 
	 *************************************/
	private Handler mHandler = new Handler(){  
        public void handleMessage(android.os.Message msg) {  
        	int what=msg.what;
        	switch (what) {
			// Message 17 carries the folder-to-paths map. A null or empty map shows a one-button
			// dialog, and pressing its button closes the activity.
			case 17:
				mGruopMap=(HashMap<String, List<String>>) msg.obj;
				if(mGruopMap==null||mGruopMap.size()==0){
					GHLoadingTips.cancelLoading();
					GHDialogWith1Btn dialog=new GHDialogWith1Btn(getActivity());
					dialog.show();
					dialog.setMsg(ResLoader.getString(getActivity(), "gh_cs_online_not_img"));
					dialog.setBtnClickListener(new GHDialogWith1Btn.GHBtnClickListener() {
						@Override
						public void onYesClick() {
		    				dialog.cancel();
		    				getActivity().finish();
						}
					});
				}else{
					// mImg holds the folder groups that fill the popup list. The first grid uses
					// the group stored under the localized all-images key, and its total is the
					// size of the group named by the first entry of mImg.
					mImg=mAction.subGroupOfImage(mGruopMap);
					refreshView(mGruopMap.get(ResLoader.getString(mActivity,"gh_cs_all_img")), mGruopMap.get(mImg.get(0).getFolderName()).size(),ResLoader.getString(mActivity,"gh_cs_all_img"));
					// The label starts from the adapter's current count, which can be nonzero when
					// a kept selection matches images in this list.
					setConfirmBtn(mAdapter.getSelectedCount());
			        initListDirPopupWindow();  
					// The loading tip is cancelled in both branches, here only after the grid and
					// popup are ready.
					GHLoadingTips.cancelLoading();
				}
				break;
			default:
				break;
			}
        };  
    };  
	
}
