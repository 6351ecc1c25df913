/*
 * Shows one web page in this activity, picked by the int extra "loadUrl": 1 loads the privacy
 * policy for the app language, 4 the terms of service, and 5 the notice URL from the stored
 * config. init sets the header title, builds a WebView in code, puts it in gh_webview_layout,
 * configures it and starts the load. Only the close button is shown and wired, and it finishes the
 * activity. onDestroy then tears the WebView down through destoryWebView.
 */
package com.gh.platform.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.gh.core.GHData;
import com.gh.platform.app.GHAppInfo;
import com.gh.platform.util.GHUtil;
import com.gh.platform.view.GHBaseActivity;
import com.gh.sdk.GHLib;
import com.gh.utils.ResLoader;
import com.gh.view.GHFixLinearLayout;

/**
 * 隐私政策
 * 服务条款
 * 公告
 */
public class GhProtocolActivity extends GHBaseActivity {

    /**
     * webview
     */
    private WebView gh_webview;
    /**
     * 标题
     */
    private TextView gh_header_title;
    /**
     * 返回
     */
    private Button gh_header_back;
    /**
     * 关闭
     */
    private Button gh_header_close;

    /**
     * 加载界面
     */
    private String loadUrl = "";
    /**
     * webview布局
     */
    private GHFixLinearLayout gh_webview_layout;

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
        gh_header_back.setVisibility(View.GONE);
        gh_header_close.setVisibility(View.VISIBLE);
        // The language is read once and passed to both the privacy and the terms URL builders; the
        // notice URL does not use it.
        String lang = GHAppInfo.getInstance().getLanguage(getActivity());
        // Despite its key, the extra is an int selector, not a URL. A missing extra gives -1,
        // which falls to default, leaving the title untouched and loadUrl as the empty string.
        int type = getIntent().getIntExtra("loadUrl", -1);
        switch (type) {
            case 1:
                // 隐私政策
                gh_header_title.setText(ResLoader.getString(getActivity(), "gh_privacy_policy_title"));
                loadUrl = GHUtil.getPrivacy(lang);
                break;
            case 5:
                // 公告
                gh_header_title.setText(ResLoader.getString(getActivity(), "gh_member_center_event_notice"));
                loadUrl = GHLib.getInstance().getConfigSP(getActivity()).getNoticeUrl();
                break;
            case 4:
                // 服务条款
                gh_header_title.setText(ResLoader.getString(getActivity(), "gh_terms_service"));
                loadUrl = GHUtil.getServiceterms(lang);
                break;
            default:
                break;
        }
        // The WebView is created here rather than taken from a layout file, so destoryWebView has
        // to detach it from gh_webview_layout itself.
        gh_webview = new WebView(getActivity());
        gh_webview.setHorizontalScrollBarEnabled(false);//水平不显示滑动条
        gh_webview.setVerticalScrollBarEnabled(false); //垂直不显示滚动条
        // Colour 0 is ARGB 0x00000000, fully transparent, so the layout behind shows through while
        // the page loads.
        gh_webview.setBackgroundColor(0);
        gh_webview_layout.addView(gh_webview);

        WebSettings webSettings = gh_webview.getSettings();
        // 支持javascript
        webSettings.setJavaScriptEnabled(true);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置默认背景色
        gh_webview.setBackgroundDrawable(new ColorDrawable(0));
        // The transparent drawable plus alpha 0 repeats the transparent background set above.
        gh_webview.getBackground().setAlpha(0);

        gh_webview.loadUrl(loadUrl);

        // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边 
        gh_webview.setWebViewClient(new WebViewClient() {
            // Returning true after loading the URL tells the WebView the navigation was handled
            // here, so it does not start its own load of it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void bindListener() {
        // Only the close button gets the shared click handler; back is hidden in init and never
        // wired.
        setOnClick(gh_header_close);
    }

    @Override
    public void onClick(View v) {
        if (v == gh_header_close) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is released after the base class has run its own destroy steps.
        destoryWebView();
    }

    /**
     * 销毁webview
     */
    public void destoryWebView() {
        if (gh_webview != null) {
            // Child views are removed and the WebView detached before it is destroyed, and the
            // field is cleared so a later call skips all of this.
            gh_webview.removeAllViews();
            gh_webview_layout.removeView(gh_webview);
            gh_webview.destroy();
            gh_webview = null;
        }
    }
}
