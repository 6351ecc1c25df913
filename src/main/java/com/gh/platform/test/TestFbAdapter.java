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

/**
 * Check marks are tracked twice: per item in ItemDataSourse and by position in checkedStateMap,
 * which the sending code reads.
 */
class TestFbAdapter extends BaseAdapter {
    /**
     * Static, so each new adapter replaces the inflater for every instance.
     */
    private static LayoutInflater inflater = null;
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
        // Returns the position rather than the item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Stored in a field and read later by the listener, so a listener added for an earlier row
        // writes the position of the row drawn last.
        mPosition = position;
        GHFBFriend gdfbFriend = mItemDataSourses.get(mPosition).getGDFBFriends();

        if (convertView == null) {
            // Layout and view ids are resolved by name at run time, so these resource names must
            // exist in the package.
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
        // Set before the new listener is attached, so the old listener on a recycled view may fire
        // with this row's state.
        viewHolder.mCheckBox.setChecked(mItemDataSourses.get(position).isChecked());
        viewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    checkedStateMap.put(mPosition, true);
                } else {
                    checkedStateMap.remove(mPosition);

                }
            }
        });
        return vi;
    }

    /**
     * Uses the holder of the row drawn last rather than the tapped row, and stores that box's new
     * state in the item at position.
     */
    void setCheckBox(int position) {
        TestFbActivity.ItemDataSourse itemDataSourse = mItemDataSourses.get(position);
        boolean checked = itemDataSourse.isChecked();
        if (checked) {
            viewHolder.mCheckBox.setChecked(false);
        } else {
            viewHolder.mCheckBox.setChecked(true);
        }
        itemDataSourse.setChecked(viewHolder.mCheckBox.isChecked());
        notifyDataSetChanged();
    }

    public class ViewHolder {
        CheckBox mCheckBox;
        TextView mTextView;
    }
}
