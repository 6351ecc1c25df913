/*
 * Full-screen pager for a list of images, opened with a URL list under EXTRA_IMG_URLS and a start
 * index under EXTRA_IMG_POSITION. init inflates one page per URL up front, starts Glide loading
 * into each, and hands the pre-built views to ImagePagerAdapter, which only adds them to and
 * removes them from the pager. A text indicator shows the one-based page number and the total, and
 * is rewritten on each page selection.
 */
package com.gh.platform.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gh.core.GHData;
import com.gh.platform.view.GHBaseActivity;
import com.gh.utils.ResLoader;

import java.util.ArrayList;

public class GhCsImagePagerActivity extends GHBaseActivity {

    ArrayList<View> mViewList;
    private Activity mActivity;

    private int mImgSize;

    private int mPosition;

    public static final String EXTRA_IMG_URLS = "img_urls";
    public static final String EXTRA_IMG_POSITION = "img_position";
    private ArrayList<String> mUrls;
    private ViewPager gh_pager;

    private TextView gh_indicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(GHData data) {

    }

    @Override
    public void requestFail(GHData data) {

    }

    @Override
    public void init() {
        mActivity = this.getActivity();
        // A missing position defaults to the first image; the URL list must be present, since its
        // size is read directly.
        mPosition = getIntent().getIntExtra(EXTRA_IMG_POSITION, 0);
        mUrls = getIntent().getStringArrayListExtra(EXTRA_IMG_URLS);
        mImgSize = mUrls.size();

        LayoutInflater inflater = this.getLayoutInflater();
        inflater = LayoutInflater.from(mActivity);
        mViewList = new ArrayList<View>();
        for (int i = 0; i < mImgSize; i++) {
            View view = inflater.inflate(ResLoader.getLayout(mActivity, "gh_cs_image_detail"), null);
            ImageView img = (ImageView) view.findViewById(ResLoader.getId(mActivity, "gh_image"));
            String imgUrl = mUrls.get(i).startsWith("http") ? mUrls.get(i) : "file://" + mUrls.get(i);
            Glide.with(mActivity).load(imgUrl).placeholder(ResLoader.getDrawable(getActivity(), "gh_cs_no_img")).into(img);
            mViewList.add(view);
        }

        ImagePagerAdapter mAdapter = new ImagePagerAdapter(mUrls);
        gh_pager.setAdapter(mAdapter);

        // Indicator text is position plus one, the slash resource, then the total, e.g. start
        // index 0 with 3 images gives 1, the slash text, then 3.
        gh_indicator.setText((mPosition + 1) + getString("gh_cs_online_slash") + mImgSize);
        gh_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                gh_indicator.setText((position + 1) + getString("gh_cs_online_slash") + mImgSize);
            }
        });
        // Called after the listener is attached, but the indicator was already written above,
        // which covers the start index 0 case where the page does not change.
        gh_pager.setCurrentItem(mPosition);
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The URL list only supplies the count, while instantiateItem and destroyItem index mViewList;
     * the two lists must stay the same length.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        public ArrayList<String> imgUrls;

        public ImagePagerAdapter(ArrayList<String> imgUrls) {
            this.imgUrls = imgUrls;
        }

        @Override
        public int getCount() {
            return imgUrls == null ? 0 : imgUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Holds because instantiateItem returns the page view itself as its key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView(mViewList.get(position));

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViewList.get(position);
            container.addView(view);

            return view;
        }

    }

    private String getString(String content) {
        return ResLoader.getString(mActivity, content);
    }

    /**
     * Fixed to portrait regardless of the plugin parameters.
     */
    @Override
    public int getScreenOrientation() {
        return Configuration.ORIENTATION_PORTRAIT;
    }
}
