/*
 * Keeps the three pages in mFragments, indexed by page number, and gives each one the same switch
 * listener, which calls showPage. On a fresh start the pages are added under the tags "page0" to
 * "page2", with only the first visible. After the activity is recreated, the fragment manager
 * already holds them, so they are found by tag, given the listener again and not added twice.
 * onActivityResult passes results on to the Umeng share API.
 */
package com.zalterel.payplay.ui.activity;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import com.umeng.socialize.UMShareAPI;
import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.base.BaseFragment;
import com.zalterel.payplay.ui.fragment.LoginFragment;
import com.zalterel.payplay.ui.fragment.RegistFragment;
import com.zalterel.payplay.ui.fragment.ResetPassWordFragment;

/**
 * Hosts the login (0), register (1) and reset-password (2) pages. All three are added at once and
 * switched with show/hide, so a hidden page gets onInVisible.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Lets a page ask for another page by index.
     */
    public interface onSwitchFragmentListener {
        void onSwitch(int index);
    }

    /**
     * Filled in initView before any switch can happen, since showPage reads every slot.
     */
    private final BaseFragment[] mFragments = new BaseFragment[3];

    @Override
    protected int setLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        onSwitchFragmentListener listener = this::showPage;
        // The listener is set on found and new instances alike, so a page restored after
        // recreation calls this activity's showPage.
        LoginFragment login = (LoginFragment) getSupportFragmentManager().findFragmentByTag("page0");
        if (login == null) {
            login = LoginFragment.newInstance();
        }
        login.setListener(listener);
        RegistFragment regist = (RegistFragment) getSupportFragmentManager().findFragmentByTag("page1");
        if (regist == null) {
            regist = RegistFragment.newInstance();
        }
        regist.setListener(listener);
        ResetPassWordFragment reset = (ResetPassWordFragment) getSupportFragmentManager().findFragmentByTag("page2");
        if (reset == null) {
            reset = ResetPassWordFragment.newInstance();
        }
        reset.setListener(listener);
        mFragments[0] = login;
        mFragments[1] = regist;
        mFragments[2] = reset;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (mFragments[i].isAdded()) {
                continue;
            }
            ft.add(R.id.container, mFragments[i], "page" + i);
            // Every page other than 0 is hidden as it is added, so only the login page starts
            // visible.
            if (i != 0) {
                ft.hide(mFragments[i]);
            }
        }
        // Allowing state loss lets the commit go through even after the activity's state has been
        // saved.
        ft.commitAllowingStateLoss();
    }

    /**
     * Shows the page at index and hides every other page that is not already hidden. For example,
     * index 1 with page 0 showing shows 1, hides 0 and leaves 2 alone. An index outside 0 to 2
     * hides every visible page and shows none.
     */
    private void showPage(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (i == index) {
                ft.show(mFragments[i]);
            } else if (!mFragments[i].isHidden()) {
                ft.hide(mFragments[i]);
            }
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ and WeChat authorization report back through the share SDK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
