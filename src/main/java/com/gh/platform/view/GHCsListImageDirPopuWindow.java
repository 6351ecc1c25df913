/*
 * Popup that lists image folders and reports the one the user taps. The constructor sets up a
 * focusable popup that closes on outside touches, then initViews finds the list in the content
 * view, attaches an adapter over the folder list and forwards item clicks to an optional
 * OnImageDirSelected listener.
 */
package com.gh.platform.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gh.platform.adapter.GHCsListImageDirAdapter;
import com.gh.platform.dto.GHImageFloder;
import com.gh.utils.ResLoader;

import java.util.List;

public class GHCsListImageDirPopuWindow extends PopupWindow {


    private View mContentView;
    private OnImageDirSelected mImageDirSelected;
    private Context mContext;
    private int mPosition;

    public void setOnImageDirSelected(OnImageDirSelected imageDirSelected) {
        this.mImageDirSelected = imageDirSelected;
    }

    public GHCsListImageDirPopuWindow(View contentView, int width, int height,
                                      List<GHImageFloder> mDatas, Context context) {
        super(contentView, width, height, true);
        this.mContext = context;
        mPosition = 0;
        // mDatas and mContentView must be assigned before initViews() runs at the end of the
        // constructor, since it reads both.
        this.mDatas = mDatas;
        this.mContentView = contentView;
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // Touches outside the popup dismiss it and are consumed; all other touches go on to normal
        // handling.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        initViews();
    }

    private ListView mListView;
    private List<GHImageFloder> mDatas;

    private void initViews() {
        // The content view must contain a ListView with the gh_list id, or setAdapter throws on
        // null.
        mListView = (ListView) mContentView.findViewById(ResLoader.getId(mContext,"gh_list"));
        final GHCsListImageDirAdapter adapter = new GHCsListImageDirAdapter(mContext, mDatas);
        adapter.setSelected(mPosition);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection lives in the adapter; mPosition is read only at construction,
                // where it marks the first folder.
                adapter.setSelected(position);
                if (mImageDirSelected != null) {
                    mImageDirSelected.selected(mDatas.get(position));
                }
            }
        });
    }

    public interface OnImageDirSelected {
        void selected(GHImageFloder floder);
    }


}
