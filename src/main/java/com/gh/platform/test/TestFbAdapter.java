/*
 * Shows each friend's name with a checkbox in a list, using a row layout and view ids looked up by
 * name at runtime. Each row's checkbox writes its state both into that row's ItemDataSourse and
 * into checkedStateMap. TestFbActivity reads checkedStateMap directly when it sends invites.
 */
package com.gh.platform.test;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.gh.sdk.dto.GHFBFriend;

import java.util.HashMap;
import java.util.List;

class TestFbAdapter extends BaseAdapter {
    /**
     * Static, so each new adapter overwrites the inflater shared by all instances.
     */
    private static LayoutInflater inflater = null;
    /**
     * Keys are the positions of checked rows and values are always true; unchecked rows have no
     * key.
     */
    HashMap<Integer, Boolean> checkedStateMap = new HashMap<Integer, Boolean>();
    private ViewHolder viewHolder;
    private int mPosition;
    private List<TestFbActivity.ItemDataSourse> mItemDataSourses;
    private Context mContext;

    TestFbAdapter(Context context, List<TestFbActivity.ItemDataSourse> ItemDataSourses) {
        this.mContext = context;
        this.mItemDataSourses = ItemDataSourses;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return mItemDataSourses.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the row data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        mPosition = position;
        GHFBFriend gdfbFriend = mItemDataSourses.get(mPosition).getGDFBFriends();

        // Rows are inflated only when no recycled view is offered; a recycled row reuses the
        // ViewHolder stored in its tag.
        if (convertView == null) {
            int nId = mContext.getResources()
                    .getIdentifier("test_fb_adapter_layout", "layout", mContext.getPackageName());
            vi = inflater.inflate(nId, null);
            viewHolder = new ViewHolder();

            viewHolder.mCheckBox = (CheckBox) vi
                    .findViewById(mContext.getResources()
                            .getIdentifier("gd_fb_adapter_checkbox", "id", mContext.getPackageName()));
            viewHolder.mTextView = (TextView) vi
                    .findViewById(mContext.getResources()
                            .getIdentifier("gd_fb_adapter_textview", "id", mContext.getPackageName()));
            vi.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mTextView.setText(gdfbFriend.getName());
        // The new listener replaces the one left from the row's previous position before
        // setChecked runs. This keeps the restore from writing into another position's entry. If
        // setChecked changes the box, the change is recorded under this position.
        viewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                mItemDataSourses.get(position).setChecked(isChecked);
                if (isChecked) {
                    checkedStateMap.put(position, true);
                } else {
                    checkedStateMap.remove(position);

                }
            }
        });
        viewHolder.mCheckBox.setChecked(mItemDataSourses.get(position).isChecked());
        return vi;
    }

    /**
     * Flips the item's check mark; the redrawn row's box passes it to checkedStateMap.
     */
    void setCheckBox(int position) {
        TestFbActivity.ItemDataSourse itemDataSourse = mItemDataSourses.get(position);
        itemDataSourse.setChecked(!itemDataSourse.isChecked());
        notifyDataSetChanged();
    }

    public class ViewHolder {
        CheckBox mCheckBox;
        TextView mTextView;
    }
}
