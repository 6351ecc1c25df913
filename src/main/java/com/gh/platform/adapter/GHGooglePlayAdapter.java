package com.gh.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gh.platform.action.GHGooglePayAction;
import com.gh.platform.dto.GHGpPayItem;
import com.gh.platform.holder.GHViewHolder;
import com.gh.platform.pay.gp.GooglePayBuyCallBack;
import com.gh.utils.ResLoader;

import java.util.List;

/**
 * The Google Play items: name, price and a buy button, which asks the callback to buy the item at
 * that position (the action's list of items Play sells, in the same order). The rows need nothing
 * from the action.
 */
public class GHGooglePlayAdapter extends GHBaseAdapter<GHGpPayItem> {
	private GooglePayBuyCallBack callBack;

	public GHGooglePlayAdapter(Context context, List<GHGpPayItem> list, GHGooglePayAction action, GooglePayBuyCallBack callBack) {
		super(context, list);
		this.callBack = callBack;
	}

	/**
	 * Does not notify the list; callers call notifyDataSetChanged.
	 */
	public void setItems(List<GHGpPayItem> items) {
		this.list = items;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, ResLoader.getLayout(context, "gh_gp_pay_item"), null);
			holder = new ViewHolder(convertView, context);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GHGpPayItem item = getItem(position);
		holder.gh_gp_item_name.setText(item.getName());
		// Price and currency joined by a space, e.g. 0.99 and USD give "0.99 USD".
		holder.gh_gp_item_price.setText(item.getPrice() + " " + item.getCurrency());
		holder.gh_gp_item_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is fixed for this bind; a recycled row gets a new listener, so it buys
				// the item it now shows.
				callBack.buy(position);
			}
		});
		return convertView;
	}

	class ViewHolder extends GHViewHolder {
		TextView gh_gp_item_name;
		TextView gh_gp_item_price;
		Button gh_gp_item_buy;

		public ViewHolder(View view, Context context) {
			super(view, context);
		}
	}
}
