/*
 * Base for the activities: onCreate runs xUtils view injection before initView, so injected fields
 * are set when initView uses them, and then calls the initListener hook, which does nothing unless
 * overridden.
 */
package com.example.paidkyb;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.xutils.x;

public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
        initListener();
    }

    protected abstract void initView();

    protected void initListener() {
    }
}
