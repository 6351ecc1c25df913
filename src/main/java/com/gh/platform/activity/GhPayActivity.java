/*
 * Runs the payment-method screen. init needs a server from GHAppInfo and a "level" entry in the
 * PROXY_INTENT_DATA extra map; only then does it register with EventBus and request the pay list.
 * requestSuccess stores the reply as a list of pages, and index picks the page whose items fill
 * the grid. Tapping an item opens GhGooglePlayActivity, opens GhWebPayActivity with a built URL,
 * or moves to the next page. Back moves to the previous page. Pay results come back as
 * MessageEvent posts over EventBus, and handlerReCallback passes them on.
 */
package com.gh.platform.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.core.GHPostBean;
import com.gh.platform.action.GHPayAction;
import com.gh.platform.adapter.GHPayAdapter;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.constant.GHEventType;
import com.gh.platform.dto.GHPayItem;
import com.gh.platform.dto.GHServerInfo;
import com.gh.platform.dto.MessageEvent;
import com.gh.platform.pay.gp.Base64;
import com.gh.platform.plugin.GHPluginActivityHelper;
import com.gh.platform.util.GHConfig;
import com.gh.platform.util.GHLog;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.util.ActivityCode;
import com.gh.sdk.util.GHErrorCode;
import com.gh.utils.ResLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class GhPayActivity extends GHBaseActivity implements AdapterView.OnItemClickListener
{
	private Button gh_header_back;
	private Button gh_header_close;
	private TextView gh_header_title;
	private TextView gh_pay_rolename;
	private TextView gh_pay_user;
	private GridView gh_pay_list;

	private GHPayAction action;
	private GHPayAdapter adapter;
	private List<GHPayItem> items;
	// Each element is one page of pay items. items always holds allList.get(index), the page shown
	// in the grid.
	private List<List> allList;
	private GHServerInfo server;
	// Comes from the pay-list reply. Every entry in its body map is added to the query sent to web
	// pay.
	private GHPostBean bean;
	private String level;

	// Page number, starting at 0. The header back button is shown only while this is 1 or more.
	private int index = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		GHLog.log("pay create");
		// The open-pay event is logged after super.onCreate, once per creation.
		super.onCreate(savedInstanceState);
		// 上报支付接口日志
		action.handlerLogEvent(GHEventType.GH_EVENT_TYPE_OPEN_PAY, null);
	}

	@Override
	public void requestSuccess(GHData data)
	{
		// 解析数据
		allList = (List) data.getData().get("items");
		// With an empty list, no adapter is set and items stays unset, so the grid stays empty.
		if (allList.size() > 0) {
			items = allList.get(index);
			bean = (GHPostBean) data.getData().get("bean");
			adapter = new GHPayAdapter(this, allList);
			gh_pay_list.setAdapter(adapter);
		}
	}

	@Override
	public void requestFail(GHData data)
	{

	}

	@Override
	public void init()
	{
		// Starts hidden because index starts at 0; the close button is shown instead.
		gh_header_back.setVisibility(View.GONE);
		gh_header_title.setText(ResLoader.getString(this, "gh_pay_title"));
		gh_pay_rolename.setText(String.format(ResLoader.getString(this, "gh_pay_rolename"),
		        GHAppInfo.getInstance().getRoleInfo(getActivity()).getRoleName()));
		gh_pay_user.setText(String.format(ResLoader.getString(this, "gh_pay_user"),
		        GHAppInfo.getInstance().getUserInfo(this).getShowname()));
		gh_pay_list.setOnItemClickListener(this);
		// Header clicks are wired here, not in bindListener, and onClick handles them.
		gh_header_back.setOnClickListener(this);
		gh_header_close.setOnClickListener(this);
		gh_header_close.setVisibility(View.VISIBLE);
		// 获取充值的参数
		server = GHAppInfo.getInstance().getServer(getActivity());
		// Without a server, or later without "level", an error is shown and neither the request
		// nor the EventBus registration happens.
		if (server == null) {
			showParamsError("server is null", GHErrorCode.GH_PAY_SERVER_ERROR);
		} else {
			// 起来透传数据
			HashMap<String, String> mapIntent = (HashMap<String, String>) getIntent().getExtras()
			        .getSerializable("PROXY_INTENT_DATA");
			if (!mapIntent.containsKey("level")) {
				showParamsError("level is null", GHErrorCode.GH_PAY_LEVEL_ERROR);
			} else {
				level = mapIntent.get("level");
				// 注册EventBus
				EventBus.getDefault().register(this);
				// The server code and level are the only inputs to the pay-list request.
				action.getPayList(server.getServercode(), level);
			}
		}
	}

	@Override
	public void bindListener()
	{
	}

	@Override
	public void onClick(View view)
	{
		if (view == gh_header_back) {
			// The header back button steps one page back.
			changeItem(-1);
		} else if (view == gh_header_close) {
			getActivity().finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		// position indexes the current page's items, not the whole list.
		GHPayItem item = items.get(position);
		switch (item.getType()) {
		case GHConfig.GH_PAY_GP:// 渠道
			GHPluginActivityHelper.startActivityForResult(getActivity(), new Intent(getActivity(),
			        GhGooglePlayActivity.class), ActivityCode.REQUEST_CODE);
			break;
		case GHConfig.GH_PAY_WEB:// PAY
			String url = item.getUrl();
			// Adds "?" unless the URL already has a query, in which case it adds "&": a URL ending
			// in "pay?a=1" continues with "&".
			url += (url.indexOf("?") > -1 ? "&" : "?");
			StringBuffer sb = new StringBuffer();
			sb.append("tid=");
			sb.append(item.getId() + "&");
			sb.append("servercode=");
			sb.append(GHAppInfo.getInstance().getServer(getActivity()).getServercode() + "&");
			sb.append("roleid=");
			sb.append(GHAppInfo.getInstance().getRoleInfo(getActivity()).getRoleId() + "&");
			sb.append("rolename=");
			sb.append(GHAppInfo.getInstance().getRoleInfo(getActivity()).getRoleName() + "&");
			// Every body-map pair follows the fixed tid, servercode, roleid and rolename fields,
			// each ending in "&", in the order of the map's key set.
			ArrayList<String> keys = new ArrayList<String>(bean.getBodyMap().keySet());
			for (String key : keys) {
				sb.append(key);
				sb.append("=");
				sb.append(bean.getBodyMap().get(key));
				sb.append("&");
			}
			// The trailing "&" is dropped and the whole query is Base64 encoded into one upcode
			// parameter, e.g. "tid=5&servercode=s1" becomes upcode=<Base64 of that, URL-encoded>.
			url += "upcode=" + Uri.encode(Base64.encode(sb.toString().substring(0, sb.length() - 1).getBytes()));
			Intent intent = new Intent();
			intent.putExtra("url", url);
			intent.setClass(this, GhWebPayActivity.class);
			// Both pay paths use ActivityCode.REQUEST_CODE.
			GHPluginActivityHelper.startActivityForResult(getActivity(), intent, ActivityCode.REQUEST_CODE);
			break;
		case GHConfig.GH_PAY_MORE:// 其他线路
			changeItem(1);
			break;
		}
	}

	// Adds step to index, shows the back button from page 1 and hides it on page 0, then swaps the
	// adapter's items to the new page. For example, from index 0 a "more" item gives index 1,
	// shows the back button and lists page 1.
	public void changeItem(int step)
	{
		index += step;
		if (index >= 1) {
			gh_header_back.setVisibility(View.VISIBLE);
		} else if (index == 0) {
			gh_header_back.setVisibility(View.GONE);
		}
		items = allList.get(index);
		adapter.setItems(items);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// On the first page back closes the screen; on a later page it only returns to the
		// previous page.
		if (index == 0) {
			getActivity().finish();
		} else {
			changeItem(-1);
		}
	}

	@Override
	public boolean isBackPressed()
	{
		return false;
	}

	@Override
	public int getScreenOrientation()
	{
		// The pay orientation comes from the plugin parameters.
		return GHAppInfo.getInstance().getPluginParams(getActivity()).getOrientationPay();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// 注销EventBus
		EventBus.getDefault().unregister(this);
	}

	// EventBus delivers every posted MessageEvent here. Only RESULT_CODE_PAY events are passed on,
	// with their message as the result, under the same code.
	@Subscribe
	public void onMessageEvent(MessageEvent messageEvent)
	{
		if (messageEvent.getEventType() == ActivityCode.RESULT_CODE_PAY) {
			String result = messageEvent.getMsg();
			handlerReCallback(ActivityCode.RESULT_CODE_PAY, result);
		}
	}

}
