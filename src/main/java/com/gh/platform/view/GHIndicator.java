/*
 * Draws a row of tab buttons for a ViewPager and keeps the two in step. setViewPager builds one
 * RadioButton per adapter page inside a horizontal RadioGroup. Each button's view id is its page
 * index, so a checked id serves directly as the pager item and as an index into listRBtn. Taps
 * move the pager through the group's listener, and swipes check the matching button through the
 * page listener. Both paths recolor the old and new tab using selectId, and each page selection is
 * reported to the optional OnRefreshListener.
 */
package com.gh.platform.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.gh.utils.ResLoader;
import com.gh.view.GHFixHelper;

import java.util.ArrayList;
import java.util.List;

public class GHIndicator extends LinearLayout {

    private ViewPager mViewPager;

    private OnRefreshListener mOnRefreshListener;
    /**
     * Index of the tab now drawn in the pressed color. Each listener resets this tab to normal
     * before overwriting the index.
     */
    private int selectId; //selected tab index
    /**
     * Buttons in page order, so list index, view id and page index all match.
     */
    private List<RadioButton> listRBtn = new ArrayList<>();
    private float textSize;
    /**
     * Total pixel width, split equally among the tabs.
     */
    private int width;
    //res drawable
    private int drawableIdLeft;
    private int drawableIdMiddle;
    private int drawableIdRight;
    private int textColorNormal;
    private int textColorPress;

    public GHIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // Text size and row width come from dimension resources scaled by GHFixHelper.getFixWidth.
        // The width is the inner width minus the left and right margins, taken before scaling.
        textSize = GHFixHelper.getFixWidth(getContext(), ResLoader.getDimension(getContext(), "gh_text_50"));
        width = (int) GHFixHelper.getFixWidth(getContext(), ResLoader.getDimension(getContext(), "gh_inner_width") - ResLoader.getDimension(getContext(), "gh_margin_left") - ResLoader.getDimension(getContext(), "gh_margin_right"));
        textColorNormal = ResLoader.getColor(getContext(), "gh_tab_text_n");
        textColorPress = ResLoader.getColor(getContext(), "gh_text_white");
    }

    /**
     * bind view pager
     *
     * @param viewPager
     * @param drawableId if drawable length == 1, all tabs use that one drawable
     *                   if drawable length == 2, they are the left and right drawables
     *                   if drawable length > 2, they are the left, middle and right drawables
     */
    public void setViewPager(ViewPager viewPager, int... drawableId) {
        mViewPager = viewPager;
        // Keeps up to three pages on each side of the current one alive, so nearby tabs do not
        // rebuild their pages.
        mViewPager.setOffscreenPageLimit(3);
        // Zero ids fail fast, before any view is added.
        if (drawableId.length == 0) {
            throw new NullPointerException("drawableId is null");
        } else if (drawableId.length == 1) {//same one
            drawableIdRight = drawableIdMiddle = drawableIdLeft = drawableId[0];
        } else if (drawableId.length > 1 && drawableId.length < 3) {//left and right
            drawableIdLeft = drawableId[0];
            drawableIdRight = drawableId[1];
        } else if (drawableId.length > 2) {//left, middle and right
            drawableIdLeft = drawableId[0];
            drawableIdMiddle = drawableId[1];
            drawableIdRight = drawableId[2];
        }
        RadioGroup rg = new RadioGroup(getContext());
        RadioGroup.LayoutParams rgp = new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rg.setOrientation(HORIZONTAL);
        rg.setLayoutParams(rgp);
        addView(rg);

        // The count comes from the adapter, so the pager must have its adapter before this call.
        int count = mViewPager.getAdapter().getCount();

        for (int i = 0; i < count; i++) {
            rg.addView(getRadioButton(i, count));
        }
        // The first tab is checked before the group listener is attached, so this neither moves
        // the pager nor calls onRefresh. An adapter with no pages makes get(0) throw here.
        listRBtn.get(0).setChecked(true);
        listRBtn.get(0).setTextColor(textColorPress);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // setCurrentItem may fire onPageSelected for the same index. That call resets and
                // sets the same colors, so the end state still has one pressed tab.
                listRBtn.get(selectId).setTextColor(textColorNormal);
                selectId = checkedId;
                mViewPager.setCurrentItem(checkedId);
                listRBtn.get(checkedId).setChecked(true);
                listRBtn.get(checkedId).setTextColor(textColorPress);
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe arrives here, and setChecked can re-enter onCheckedChanged with the same
                // position. Taps also reach here through setCurrentItem, so onRefresh runs for
                // both.
                listRBtn.get(selectId).setTextColor(textColorNormal);
                selectId = position;
                listRBtn.get(position).setChecked(true);
                listRBtn.get(position).setTextColor(textColorPress);
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    private View getRadioButton(int position, int size) {
        int count = mViewPager.getAdapter().getCount();
        RadioButton rb = new RadioButton(getContext());
        // Each tab gets width divided by the page count; for example, 900 px over 3 pages gives
        // 300 px. Integer division drops any remainder.
        LayoutParams rbp = new LayoutParams(width / count, LayoutParams.MATCH_PARENT);

        rb.setLayoutParams(rbp);
        // Left padding is cleared and the radio mark made transparent, so only the centered text
        // and the background show.
        rb.setPadding(0, rb.getPaddingTop(), rb.getPaddingRight(), rb.getPaddingBottom());
        rb.setGravity(Gravity.CENTER);
        rb.setId(position);

        rb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        rb.setTextColor(textColorNormal);
        // The first tab always gets the left drawable. With more than two pages, the last gets the
        // right one and the rest the middle one, e.g. 4 pages give left, middle, middle, right.
        // With two pages the second gets the right one.
        if (position == 0) {
            rb.setBackgroundResource(drawableIdLeft);
        } else if (size > 2) {
            if (position != size - 1) {
                rb.setBackgroundResource(drawableIdMiddle);
            } else {
                rb.setBackgroundResource(drawableIdRight);
            }
        } else {
            rb.setBackgroundResource(drawableIdRight);
        }

        // Unchecked tabs show the pressed color only while a finger is down. Returning false lets
        // the RadioButton still handle the click, after which the group listener colors the newly
        // checked tab.
        rb.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                RadioButton r = (RadioButton) v;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!r.isChecked()) {
                        r.setTextColor(textColorPress);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (!r.isChecked()) {
                        r.setTextColor(textColorNormal);
                    }
                }
                return false;
            }
        });
        // Pixels, because init already scaled the value.
        rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        rb.setText(mViewPager.getAdapter().getPageTitle(position));
        listRBtn.add(rb);
        return rb;
    }

    /**
     * Only buttons built afterwards use the new size, so call this before setViewPager. The value
     * is taken as pixels.
     */
    public void setTextSize(float testSize) {
        this.textSize = testSize;
    }

    public void setOnRefreshListener(OnRefreshListener mOnRefreshListener) {
        this.mOnRefreshListener = mOnRefreshListener;
    }

    /**
     * Receives the page index each time a page is selected.
     */
    public interface OnRefreshListener {
        void onRefresh(int position);
    }
}
