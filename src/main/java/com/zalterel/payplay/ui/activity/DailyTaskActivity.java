/*
 * Runs the daily task screen: a seven-slot sign-in strip, a list of shareable tasks and the gold
 * coin balance. initView builds both lists and their adapters. It then asks DailyTaskViewModel for
 * the account, the tasks and the sign-in detail, and observes four LiveData streams whose
 * callbacks redraw the matching views. A successful sign-in reloads the sign-in detail and the
 * balance and shows a dialog. A finished share reports task completion with a platform code, and
 * onActivityResult forwards results to UMShareAPI so those share callbacks can fire.
 */
package com.zalterel.payplay.ui.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.DailyTaskAdapter;
import com.zalterel.payplay.adapter.DailyTaskSignInAdapter;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.manager.DialogManager;
import com.zalterel.payplay.model.Accout;
import com.zalterel.payplay.model.DailyTaskBean;
import com.zalterel.payplay.model.SignInBean;
import com.zalterel.payplay.model.SignInTask;
import com.zalterel.payplay.pay.WebViewActivity;
import com.zalterel.payplay.utils.DateUtils;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.utils.LogUtil;
import com.zalterel.payplay.utils.ShareUtils;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.view.MyItemDecoration;
import com.zalterel.payplay.viewmodel.DailyTaskViewModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DailyTaskActivity extends BaseActivity {

    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.tv_current)
    TextView tvCurrent;
    @BindView(R.id.rv_sign)
    RecyclerView rvSign;
    @BindView(R.id.rv)
    RecyclerView rvTask;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_sign_des)
    TextView tvSignDes;
    @BindView(R.id.tv_rule)
    TextView tvRule;
    private DailyTaskViewModel dailyTaskViewModel;
    private DailyTaskAdapter dailyTaskAdapter;
    private DailyTaskSignInAdapter signInAdapter;
    /**
     * Holds seven placeholder beans created once in initView; refreshSignView only rewrites their
     * dates, so the strip keeps exactly seven slots.
     */
    private List<SignInTask.SignListsBean> mSignList;
    /**
     * The same list instance is handed to dailyTaskAdapter, so it must be refilled in place rather
     * than reassigned.
     */
    private List<DailyTaskBean> mTaskList;

    @Override
    protected void initView() {
        Glide.with(this).load(R.mipmap.ic_daily_task_bg).into(ivBg);
        mSignList = new ArrayList<>();
        mTaskList = new ArrayList<>();
        dailyTaskViewModel = ViewModelProviders.of(this).get(DailyTaskViewModel.class);
        // Seeding seven empty beans fixes the grid's column count and lets refreshSignView call
        // get(0..6) without an index error before any server data arrives.
        for (int i = 0; i < 7; i++) {
            mSignList.add(new SignInTask.SignListsBean());
        }
        // The span count equals the list size, so all seven slots sit on one row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, mSignList.size());
        rvSign.setLayoutManager(layoutManager);
        signInAdapter = new DailyTaskSignInAdapter(R.layout.item_daily_task_sign, mSignList);
        rvSign.setAdapter(signInAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvTask.setLayoutManager(linearLayoutManager);
        rvTask.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(this, 1)));
        dailyTaskAdapter = new DailyTaskAdapter(R.layout.item_daily_task, mTaskList);
        rvTask.setAdapter(dailyTaskAdapter);
        tvRule.setOnClickListener(view -> {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", "http://api.company.example/web/guize");
            intent.putExtra("title", "规则");
            intent.putExtra("type", "0");
            startActivity(intent);
        });
        // Only taps on the share button react; the task id and info are read from mTaskList at the
        // tapped position and shareListener receives the outcome.
        dailyTaskAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_share) {
                ShareUtils.INSTANCE.share(this, mTaskList.get(position).getId(), mTaskList.get(position).getTaskInfo(), shareListener);
            }
        });
        // The three requests are sent before the observers are attached below; LiveData hands its
        // latest value to an observer once it becomes active, so an early response is not lost.
        dailyTaskViewModel.getAccoutMoney();
        dailyTaskViewModel.getTaskList();
        dailyTaskViewModel.getSignDetail();
        // Each observer is created only while its field is null and then kept, so the instance
        // passed to observe stays the one stored in the field.
        if (observerTaskList == null) {
            observerTaskList = list -> {
                // An empty or null task list is ignored, leaving the previously shown tasks in
                // place.
                if (list != null && list.size() > 0) {
                    refreshTaskList(list);
                }
            };
        }
        if (observerSignDetail == null) {
            observerSignDetail = task -> {
                if (task != null) {
                    refreshSignView(task);
                }
            };
        }
        if (observerSignIn == null) {
            observerSignIn = bean -> {
                if (bean != null) {
                    // After signing in, the sign-in detail and balance are fetched again so the
                    // strip, button and coin count reflect the new state before the reward dialog
                    // appears.
                    dailyTaskViewModel.getSignDetail();
                    dailyTaskViewModel.getAccoutMoney();
                    DialogManager.getInstance().showSignInDialog(this, bean);
                }
            };
        }
        if (observerAccount == null) {
            observerAccount = accout -> {
                if (accout != null) {
                    // The coin count is converted to a string, formatted into daily_task_current
                    // and parsed as HTML, so markup in that resource is rendered.
                    tvCurrent.setText(Html.fromHtml(String.format(getString(R.string.daily_task_current), accout.getGoldCoin() + "")));
                }
            };
        }
        dailyTaskViewModel.getmObservableAccount().observe(this, observerAccount);
        dailyTaskViewModel.getmObservableSignIn().observe(this, observerSignIn);
        dailyTaskViewModel.getmObservableSignDetail().observe(this, observerSignDetail);
        dailyTaskViewModel.getmObservableTask().observe(this, observerTaskList);
    }

    private void refreshTaskList(List<DailyTaskBean> list) {
        // Clearing and adding into the adapter's own list makes notifyDataSetChanged show the new
        // items.
        mTaskList.clear();
        mTaskList.addAll(list);
        dailyTaskAdapter.notifyDataSetChanged();

    }

    private Observer<List<DailyTaskBean>> observerTaskList;
    private Observer<SignInTask> observerSignDetail;
    private Observer<SignInBean> observerSignIn;
    private Observer<Accout> observerAccount;

    private void refreshSignView(SignInTask task) {
        // The button is selected only when getIsSignToday() returns 1, and its text switches
        // between the signed and unsigned labels on the same test.
        tvSign.setSelected(task.getIsSignToday() == 1);
        tvSign.setText(task.getIsSignToday() == 1 ? "已签到" : "签到");
        // When the next reward type is 1, the coin unit is appended to the amount; any other type
        // shows the reward value alone.
        tvSignDes.setText(String.format(getResources().getString(R.string.sign_des), task.getNextRewardType() == 1 ? task.getNextReward() + "金币" : task.getNextReward()));
        // With no sign-in history, the slots show today through six days ahead and the flag
        // position is -1.
        if (task.getSignLists() == null || task.getSignLists().size() == 0) {
            for (int i = 0; i < 7; i++) {
                mSignList.get(i).setDate(DateUtils.getFormatMonthDayStr(DateUtils.addDay(new Date(), i)));
            }
            signInAdapter.setFlagPos(-1);
            signInAdapter.notifyDataSetChanged();
        } else {
            int size = task.getSignLists().size();
            // Not yet signed today: slot i shows today + i - size, so with size 3 the strip runs
            // from three days ago to three days ahead, and slot 2 is yesterday.
            if (task.getIsSignToday() == 0) {
                for (int i = 0; i < 7; i++) {
                    mSignList.get(i).setDate(DateUtils.getFormatMonthDayStr(DateUtils.addDay(new Date(), i - size)));
                }
            } else {
                // Already signed today: the window moves forward one day, so with size 3 it runs
                // from two days ago to four days ahead, and slot 2 is today.
                for (int i = 0; i < 7; i++) {
                    mSignList.get(i).setDate(DateUtils.getFormatMonthDayStr(DateUtils.addDay(new Date(), i - size + 1)));
                }
            }
            // Passes size - 1, the slot whose date is computed above as yesterday or today.
            signInAdapter.setFlagPos(size - 1);
            signInAdapter.notifyDataSetChanged();
        }
        // The listener is replaced on every refresh, so it always tests the newest task; it
        // requests a sign-in only when today is unsigned, otherwise it shows a toast.
        tvSign.setOnClickListener(view -> {
            if (task.getIsSignToday() == 0) dailyTaskViewModel.signIn();
            else Toast.showToast("今天已经签到了");
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI needs the activity result to deliver the shareListener callbacks after a
        // share returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA media) {
            LogUtil.d(media.name() + "开始");
        }

        @Override
        public void onResult(SHARE_MEDIA media) {
            LogUtil.d(media.name() + "分享成功");
            // Platform codes are WEIXIN 1, WEIXIN_CIRCLE 2, QQ 3 and QZONE 4; any other platform
            // leaves shareType null, and that null is still passed to completeTask.
            String shareType = null;
            if (media == SHARE_MEDIA.WEIXIN) {
                shareType = "1";
            } else if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                shareType = "2";
            } else if (media == SHARE_MEDIA.QQ) {
                shareType = "3";
            } else if (media == SHARE_MEDIA.QZONE) {
                shareType = "4";
            }
            // Only a successful share reports completion; start, error and cancel are just logged.
            dailyTaskViewModel.completeTask(shareType);
        }

        @Override
        public void onError(SHARE_MEDIA media, Throwable throwable) {
            LogUtil.d(media.name() + "失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA media) {
            LogUtil.d(media.name() + "分享取消");
        }
    };

    @Override
    protected int setLayout() {
        // Its view ids must match the ids bound by the @BindView fields above.
        return R.layout.activity_daily_task;
    }
}
