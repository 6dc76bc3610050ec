package com.zalterel.payplay;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.drop.DropFake;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.zalterel.payplay.Event.EventRefreshRedPoint;
import com.zalterel.payplay.config.CacheConfig;
import com.zalterel.payplay.manager.DialogManager;
import com.zalterel.payplay.manager.EmotionManager;
import com.zalterel.payplay.manager.GiftManager;
import com.zalterel.payplay.manager.OrderCenterManager;
import com.zalterel.payplay.manager.ServiceManager;
import com.zalterel.payplay.ui.fragment.DiscoverFragment;
import com.zalterel.payplay.ui.fragment.DynamicFragment;
import com.zalterel.payplay.ui.fragment.MainFragment;
import com.zalterel.payplay.ui.fragment.MessageFragment;
import com.zalterel.payplay.ui.fragment.MineFragment;
import com.zalterel.payplay.viewmodel.CommonUserViewModel;
import com.zalterel.payplay.viewmodel.MineInfoViewModel;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * The main screen: five tabs (home, discover, dynamic, messages, mine) switched with show/hide, so
 * each tab keeps its state and BaseMainFragment.onSupportVisible runs on the one shown. It also
 * keeps the unread private-message count that the message tab badge and the chat room show.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Unread P2P messages over all recent contacts. Readers refresh on EventRefreshRedPoint.
     */
    public static int unReadNum = 0;

    @BindView(R.id.tab_new_msg_label)
    DropFake tvMsgNum;
    @BindViews({R.id.rl_main, R.id.rl_discover, R.id.rl_dynamic, R.id.rl_msg, R.id.rl_mine})
    List<View> mTabViews;
    @BindViews({R.id.tv_main, R.id.tv_discover, R.id.tv_dynamic, R.id.tv_msg, R.id.tv_mine})
    List<TextView> mTabTexts;
    @BindColor(R.color.tab_text_select_color)
    int textColorselect;
    @BindColor(R.color.tab_text_unselect_color)
    int textColorUnselect;

    private final Fragment[] mFragments = new Fragment[5];
    private int mCurrent = -1;
    private Unbinder unbinder;

    /** Counted after the other observers of the same delivery (an open chat clears its count). */
    private final Observer<List<IMMessage>> incomingMessage = messages -> tvMsgNum.post(this::refreshUnReadNum);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        unbinder = ButterKnife.bind(this);
        CacheConfig.setMainTaskLaunching(true);
        // Tabs the system restored are found again by their tags.
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < mFragments.length; i++) {
            mFragments[i] = fm.findFragmentByTag("tab" + i);
        }
        selectTab(0);

        loginNim();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessage, true);
        OrderCenterManager.getInstance().initObserver();

        if (getIntent().getBooleanExtra("open", false)) {
            DialogManager.getInstance().showRegistGiftDialog(this);
        }
        // Not from SettingActivity, so "no update" stays silent.
        DialogManager.getInstance().checkUpdate(this);
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", APP.getInstance().getUid());
        WebApi.appActive(map, null);
        MineInfoViewModel.getsInstance(APP.getInstance()).getBasicInfo();
        ViewModelProviders.of(this).get(CommonUserViewModel.class).getCommonInfo();
        // The room's gift and emotion pickers, and other members' emotions, read these lists;
        // service names and units are read from the categories' cache.
        GiftManager.getInstance().getGiftList();
        EmotionManager.getInstance().getEmotionList();
        ServiceManager.getInstance().getOrderCategoryList();
    }

    @OnClick({R.id.rl_main, R.id.rl_discover, R.id.rl_dynamic, R.id.rl_msg, R.id.rl_mine})
    void tabClick(View view) {
        selectTab(mTabViews.indexOf(view));
    }

    private void selectTab(int index) {
        if (index == mCurrent) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (i != index && mFragments[i] != null && !mFragments[i].isHidden()) {
                ft.hide(mFragments[i]);
            }
        }
        // A tab is made the first time it is chosen; shown again later, its onHiddenChanged fires
        // onSupportVisible.
        if (mFragments[index] == null) {
            mFragments[index] = newTab(index);
            ft.add(R.id.fl_container, mFragments[index], "tab" + index);
        } else {
            ft.show(mFragments[index]);
        }
        ft.commitAllowingStateLoss();
        mCurrent = index;
        for (int i = 0; i < mTabTexts.size(); i++) {
            mTabTexts.get(i).setTextColor(i == index ? textColorselect : textColorUnselect);
        }
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return MainFragment.newInstance();
            case 1:
                return DiscoverFragment.newInstance();
            case 2:
                return DynamicFragment.newInstance();
            case 3:
                return MessageFragment.newInstance();
            default:
                return MineFragment.newInstance();
        }
    }

    /** Logs the signed-in user in to the IM service, whose account is the uid. */
    private void loginNim() {
        String account = APP.getInstance().getUid();
        NimUIKit.login(new LoginInfo(account, APP.getInstance().getmUserInfo().getToken()), new RequestCallbackWrapper<LoginInfo>() {
            @Override
            public void onResult(int code, LoginInfo result, Throwable exception) {
                if (code == 200) {
                    CacheConfig.setAccount(account);
                    refreshUnReadNum();
                }
            }
        });
    }

    private void refreshUnReadNum() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                if (result == null) return;
                int unread = 0;
                for (RecentContact recent : result) {
                    unread += recent.getUnreadCount();
                }
                setUnReadNum(unread);
            }
        });
    }

    /** Shows the count on the message tab and tells the other red points. */
    public void setUnReadNum(int num) {
        unReadNum = num;
        if (tvMsgNum != null) {
            tvMsgNum.setText(num > 99 ? "99+" : String.valueOf(num));
            tvMsgNum.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        }
        EventBus.getDefault().post(new EventRefreshRedPoint());
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUnReadNum();
    }

    @Override
    protected void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessage, false);
        OrderCenterManager.getInstance().destory();
        CacheConfig.setMainTaskLaunching(false);
        unbinder.unbind();
        super.onDestroy();
    }
}
