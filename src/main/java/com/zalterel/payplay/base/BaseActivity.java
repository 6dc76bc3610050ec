package com.zalterel.payplay.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.zalterel.payplay.R;

/**
 * Base of the app's screens: sets the layout the subclass names, binds its views, then calls
 * initView. Views are unbound when the screen is destroyed. A back view (R.id.back), where a
 * layout has one, acts as the back key.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    private Unbinder unbinder;

    protected abstract int setLayout();

    protected abstract void initView();

    /** Runs after super.onCreate and before the layout is set. */
    public void beforeSetContentView(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeSetContentView(savedInstanceState);
        setContentView(setLayout());
        unbinder = ButterKnife.bind(this);
        mContext = this;
        initView();
    }

    @Optional
    @OnClick(R.id.back)
    void back() {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }
}
