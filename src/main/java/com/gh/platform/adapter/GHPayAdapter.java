/*
 * Lists payment options taken from a list of lists and shows one inner list at a time: the
 * constructor picks the first inner list and setItems can swap in another. Each row shows the
 * item's name and an icon whose source depends on the item type. Rows are recycled through a
 * holder kept in the view tag.
 */
package com.gh.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gh.platform.dto.GHPayItem;
import com.gh.platform.holder.GHViewHolder;
import com.gh.platform.util.GHConfig;
import com.gh.utils.ResLoader;

import java.util.List;

public class GHPayAdapter extends BaseAdapter {

    private Context context;
    private List<GHPayItem> items;
    /**
     * Raw list of lists; in this class it is read only once, in the constructor.
     */
    private List<List> allList;
    private int index = 0;

    public GHPayAdapter(Context context, List<List> allList) {
        this.context = context;
        this.allList = allList;
        // index is 0 here, so the first inner list is shown; allList must not be empty, or get
        // throws IndexOutOfBoundsException.
        items = allList.get(index);
    }

    @Override
    public int getCount() {
        // Counts whichever list was set last, not the whole of allList.
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        GHPayItem pgMethodGroup = items.get(i);
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, ResLoader.getId(context, "layout", "gh_pay_list_item"), null);
            holder = new ViewHolder(view, context);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.gh_pay_type_name.setText(pgMethodGroup.getName());
        Glide.with(context).load("").into(holder.gh_pay_type);
        int pgState = pgMethodGroup.getType();

        // A type that matches none of the three constants keeps only the icon request made just
        // above.
        switch (pgState) {
            case GHConfig.GH_PAY_GP:
                //google支付方式
                Glide.with(context).load("").placeholder(ResLoader.getDrawable(context, "gh_pay_gp_icon")).into(holder.gh_pay_type);
                break;
            // Web entries take their icon from the item's picture URL.
            case GHConfig.GH_PAY_WEB:
                Glide.with(context).load(pgMethodGroup.getPicUrl()).into(holder.gh_pay_type);
                break;
            // The "more" entry shows a local drawable as placeholder, the same way as the Google
            // case.
            case GHConfig.GH_PAY_MORE:
                Glide.with(context).load("").placeholder(ResLoader.getDrawable(context, "gh_pay_more")).into(holder.gh_pay_type);
                break;
        }
        return view;
    }

    /**
     * Replaces the shown list without calling notifyDataSetChanged, so the caller must trigger a
     * redraw for the change to appear.
     */
    public void setItems(List<GHPayItem> items) {
        this.items = items;
    }

    class ViewHolder extends GHViewHolder {
        private TextView gh_pay_type_name;
        private ImageView gh_pay_type;

        public ViewHolder(View view, Context context) {
            super(view, context);
        }
    }
}
