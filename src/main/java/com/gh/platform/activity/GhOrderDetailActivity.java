/*
 * Runs the order-query screen. Three GHOrderDetailView tabs sit in a view pager, for all,
 * successful and failed orders. Orders for one month are loaded with mAction.getStoreList, which
 * gets the tab index as a string and a start and end date built from the shared calendar.
 * currentPosition picks which tab's view shows each reply. The month buttons are switched off
 * while a month change loads, and requestSuccess and requestFail switch them back on. init must
 * run before initView, because it sets mActivity and creates orderViewList.
 */
package com.gh.platform.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.platform.action.GHOrderAction;
import com.gh.platform.adapter.GHViewPagerAdaper;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.constant.GHRequestCode;
import com.gh.platform.dto.GHOrderInfo;
import com.gh.platform.view.GHBaseActivity;
import com.gh.platform.view.GHIndicator;
import com.gh.platform.view.GHOrderDetailView;
import com.gh.platform.view.GHViewPager;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 订单查询
 */
public class GhOrderDetailActivity extends GHBaseActivity
{

	private TextView gh_header_title;
	private Button gh_header_back;
	private TextView gh_date;
	private Button gh_last_month;
	private Button gh_this_month;

	private GHOrderDetailView mAllOrderView;
	private GHOrderDetailView mSuccessfulOrderView;
	private GHOrderDetailView mFailureOrderView;
	private GHViewPager gh_viewpager;
	private GHIndicator gh_indicator;

	/**
	 * Index i in listViews, listTtitle and orderViewList refers to the same tab. initView fills
	 * all three in the same order.
	 */
	private List<View> listViews;
	private List<String> listTtitle;

	private Activity mActivity;
	private GHOrderAction mAction;

	private List<GHOrderDetailView> orderViewList;

	/**
	 * The tab that the next reply is drawn into. Its index is also sent as the first filter
	 * argument, so 0 goes with the all-orders view.
	 */
	private int currentPosition = 0;
	/**
	 * format is the "yyyy/MM" text shown in gh_date; format1 builds the "yyyy-MM" range sent with
	 * requests; calendar holds the month being viewed.
	 */
	SimpleDateFormat format = new SimpleDateFormat("yyyy/MM");
	SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM");
	Calendar calendar = Calendar.getInstance();
	/**
	 * Holds the last list the server returned.
	 */
	private ArrayList<GHOrderInfo> orderList;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestSuccess(GHData data)
	{
		int requestType = data.getRequestType();
		// Unboxed from the reply map, so a reply without "code" throws a NullPointerException.
		int code = (Integer) data.getData().get("code");
		if (requestType == GHRequestCode.GH_REQUEST_CODE_GET_STORES) {
			// Switches the month buttons back on after any reply, including the first load and tab
			// refreshes, which never switched them off.
			setBtnEnabled(true);
			if (code == 1000) {
				orderList = (ArrayList<GHOrderInfo>) data.getData().get("list");
				// A null or empty list shows the "empty" message in the current tab instead of the
				// content.
				if (orderList == null || orderList.size() == 0) {
					orderViewList.get(currentPosition).showErrorView(
					        mAction.getString("gh_cs_list_empty"));
				} else {
					orderViewList.get(currentPosition).showContentView();
					orderViewList.get(currentPosition).setView(orderList);
				}

			} else {
				// Any code other than 1000 shows the server's "msg" text in the current tab.
				orderViewList.get(currentPosition).showErrorView((String) data.getData().get("msg"));
			}

		}

	}

	@Override
	public void requestFail(GHData data)
	{
		int requestType = data.getRequestType();
		if (requestType == GHRequestCode.GH_REQUEST_CODE_GET_STORES) {
			setBtnEnabled(true);
			// A failed request also shows the server's "msg" in the current tab and switches the
			// buttons back on.
			orderViewList.get(currentPosition).showErrorView((String) data.getData().get("msg"));
		}

	}

	@Override
	public void init()
	{
		mActivity = getActivity();
		// mAction is used here before the tab views exist. orderViewList is created before
		// initView runs, because initView adds to it.
		gh_header_title.setText(mAction.getString("gh_order_check"));
		orderViewList = new ArrayList<GHOrderDetailView>();
		// 上报日志
		mAction.handlerLogEvent(GHEventType.GH_EVENT_TYPE_OPEN_QUERY_ORDER, null);
		initView();

	}

	public void initView()
	{
		// getCurrentDate also resets calendar to now, so the first request covers the current
		// month.
		gh_date.setText(getCurrentDate());
		mAllOrderView = new GHOrderDetailView(mActivity, 0);
		mSuccessfulOrderView = new GHOrderDetailView(mActivity, 1);
		mFailureOrderView = new GHOrderDetailView(mActivity, 2);
		listViews = new ArrayList<View>();
		listTtitle = new ArrayList<String>();
		listTtitle.add(mAction.getString("gh_all_order"));
		listTtitle.add(mAction.getString("gh_successful_order"));
		listTtitle.add(mAction.getString("gh_failure_order"));
		listViews.add(mAllOrderView.getView());
		listViews.add(mSuccessfulOrderView.getView());
		listViews.add(mFailureOrderView.getView());
		orderViewList.add(mAllOrderView);
		orderViewList.add(mSuccessfulOrderView);
		orderViewList.add(mFailureOrderView);
		GHViewPagerAdaper adaper = new GHViewPagerAdaper(listViews, listTtitle);
		gh_viewpager.setAdapter(adaper);
		// The tab text size is scaled from a width of 40.
		gh_indicator.setTextSize(GHFixHelper.getFixWidth(getActivity(), 40.0F));
		gh_indicator.setViewPager(gh_viewpager, getDrawableId("gh_tab_left_order"),
		        getDrawableId("gh_tab_middle_order"), getDrawableId("gh_tab_right_order"));
		mAllOrderView.showLoadingView();
		// The first load asks for tab 0 ("0") for the current month and does not switch the month
		// buttons off.
		mAction.getStoreList(mActivity, "0", getStratTime(), getEndTime());
		gh_indicator.setOnRefreshListener(new GHIndicator.OnRefreshListener() {
			@Override
			public void onRefresh(int position)
			{
				// Refreshing a tab reloads the month now held in calendar, with that tab's index
				// as the filter, and points currentPosition at it so the reply lands in that tab.
				orderViewList.get(position).showLoadingView();
				mAction.getStoreList(mActivity, position + "", getStratTime(), getEndTime());
				currentPosition = position;
			}
		});
	}

	@Override
	public void bindListener()
	{
		setOnClick(gh_header_back, gh_last_month, gh_this_month);
	}

	@Override
	public void onClick(View v)
	{
		if (v == gh_header_back) {
			getActivity().finish();
		} else if (v == gh_last_month) {
			// Each click moves calendar back one more month: 2024/03, then 2024/02, then 2024/01.
			gh_date.setText(getLastMonth());
			orderViewList.get(currentPosition).showLoadingView();
			// Stays switched off until requestSuccess or requestFail runs for this request.
			setBtnEnabled(false);
			mAction.getStoreList(mActivity, currentPosition + "", getStratTime(), getEndTime());
		} else if (v == gh_this_month) {

			// This reloads only when another month is shown; getCurrentDate also resets calendar to
			// today.
			if (!getCurrentDate().equals(gh_date.getText().toString())) {
				gh_date.setText(getCurrentDate());
				orderViewList.get(currentPosition).showLoadingView();
				setBtnEnabled(false);
				mAction.getStoreList(mActivity, currentPosition + "", getStratTime(), getEndTime());
			}
		}

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	private int getDrawableId(String resName)
	{
		return ResLoader.getDrawableId(mActivity, resName);
	}

	private String getStratTime()
	{
		// For calendar in March 2024 this gives "2024-03-1".
		StringBuffer sb = new StringBuffer(format1.format(calendar.getTime())).append("-").append(1);
		return sb.toString();
	}

	private String getEndTime()
	{
		// Always adds day 31, whatever the month's length, so February 2024 gives "2024-02-31".
		StringBuffer sb = new StringBuffer(format1.format(calendar.getTime()))
		        .append("-")
		        .append(31);
		return sb.toString();
	}

	/**
	 * Besides returning the "yyyy/MM" text of today, this moves calendar back to today. Each call
	 * therefore also changes the month later requests use.
	 */
	private String getCurrentDate()
	{
		calendar.setTime(new Date(System.currentTimeMillis()));
		return format.format(new Date(System.currentTimeMillis()));
	}

	private String getLastMonth()
	{
		// Calendar.add carries into the year, so January 2024 minus one month gives 2023/12.
		calendar.add(Calendar.MONTH, -1);
		return format.format(calendar.getTime());
	}

	private void setBtnEnabled(boolean b)
	{
		gh_last_month.setEnabled(b);
		gh_this_month.setEnabled(b);
	}
}
