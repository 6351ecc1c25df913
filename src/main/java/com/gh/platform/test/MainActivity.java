/*
 * Test screen that, in init, shows the app_name string resource in a text view, fills a list with
 * a TestAdapter, then creates a TestAction, registers it with setAction and calls its test method.
 */
package com.gh.platform.test;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gh.annotation.GActionNotInit;
import com.gh.annotation.GView;
import com.gh.core.GHData;
import com.gh.platform.action.TestAction;
import com.gh.platform.view.GHBaseActivity;
import com.gh.utils.ResLoader;

public class MainActivity extends GHBaseActivity {
    @GActionNotInit//不自动初始化,在init中手动创建
    private TestAction action;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void requestSuccess(GHData ghData) {

    }

    @Override
    public void requestFail(GHData ghData) {

    }

    private TextView test;
    @GView(name = "test_list")
    private ListView listview;
    @Override
    public void init() {
        test.setText(ResLoader.getString(getActivity(), "app_name"));
        listview.setAdapter(new TestAdapter(getActivity()));
        // Must be assigned here, before setAction and test, since both calls use it.
        action =new TestAction(this,"str");
        setAction(action);
        action.test();
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
