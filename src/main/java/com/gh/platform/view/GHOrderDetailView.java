/*
 * Order list view that inflates gh_order_detail_view, switches gh_loading between loading, content
 * and error states, and feeds GHOrderInfo lists into an ExpandableListView. setView copies data
 * into the one orderList the adapter was built on, so later calls only need notifyDataSetChanged.
 */
package com.gh.platform.view;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

import com.gh.platform.action.GHOrderAction;
import com.gh.platform.adapter.GHOrderExpandableAdapter;
import com.gh.platform.dto.GHOrderInfo;
import com.gh.utils.ResLoader;

import java.util.ArrayList;

public class GHOrderDetailView extends GHBaseView {

	private GHLoadingLayout gh_loading;
	private ExpandableListView gh_listview;
	private GHOrderExpandableAdapter mAdapter;
	private ArrayList<GHOrderInfo> orderList;
	private GHOrderAction mAction;
	/**
	 * Constructor's type argument; ALL, SUCCESS and FAIL are the values defined for it.
	 */
	private int type;
	public static final int ALL = 0;
	public static final int SUCCESS = 1;
	public static final int FAIL = 2;
	private View view;
	
	@Override
	public View onCreateView() {
		 view = View.inflate(activity, ResLoader.getLayout(activity, "gh_order_detail_view"), null);
		return view;
	}
	
	public GHOrderDetailView(Activity activity,int type) {
		super(activity);
		this.type = type;
	}

	@Override
	public void onCreate() {
		orderList = new ArrayList<GHOrderInfo>();
	}

	@Override
	public void bindListener() {
		setOnClick();
	}

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * 显示加载中
	 */
	public void showLoadingView(){
		// showView indexes used by these methods: 2 loading, 0 content, 1 error.
		gh_loading.showView(2);
	}
	
	/**
	 * 显示主布局
	 */
	public void showContentView(){
		gh_loading.showView(0);
	}
	
	/**
	 * 显示加载失败布局
	 */
	public void showErrorView(){
		gh_loading.showView(1);
	}
	
	public void showErrorView(String errorMsg){
		gh_loading.showView(1);
		gh_loading.setErrorMsg(errorMsg);
	}
	
	public void setView(ArrayList<GHOrderInfo> datas){
		// Clearing first replaces rather than appends; orderList exists only after onCreate, and a
		// null datas throws from addAll.
		orderList.clear();
		orderList.addAll(datas);
		
		if(mAdapter == null){
			mAdapter = new GHOrderExpandableAdapter(activity, orderList);
			gh_listview.setAdapter(mAdapter);
		}else{
			mAdapter.notifyDataSetChanged();
		}
	}
}
