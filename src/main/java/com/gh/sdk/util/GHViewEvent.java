/*
 * Holds a target object and a single method name, which setClickListener records while registering
 * this object as a view's click listener.
 */
package com.gh.sdk.util;

import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.Method;

/**
 * Routes a click by reflection to a public method on target, named at setup, taking one View.
 */
public class GHViewEvent implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Object target;
    private String clickMethodName;

    public GHViewEvent(Object target) {
        this.target = target;
    }

    public void setClickListener(View v, String clickMethodName) {
        // One name per instance: registering a second view with another name changes the method
        // both views call.
        this.clickMethodName = clickMethodName;
        v.setOnClickListener(this);
    }

    public void setItemClickListener() {

    }

    @Override
    public void onClick(View v) {
        try {
            // getMethod finds only public methods, inherited ones included; a missing method, or
            // an exception it throws, is printed, not rethrown.
            Method m = target.getClass().getMethod(clickMethodName, View.class);
            m.invoke(target, v);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
