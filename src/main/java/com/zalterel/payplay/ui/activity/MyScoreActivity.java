/*
 * Score history screen that shows the total score passed in the launching intent, plus the score
 * and detail rows for one day. checkStr holds the day being viewed: it starts as today, and the
 * filter icon opens a date picker that replaces it. Each change of day calls getData. The view
 * model's result reaches one observer, which redraws the list and labels, or shows a score of 0
 * for that day when the result is null.
 */
package com.zalterel.payplay.ui.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.MyScoreAdapter;
import com.zalterel.payplay.base.BaseTransparentActivity;
import com.zalterel.payplay.model.Score;
import com.zalterel.payplay.model.ScoreBean;
import com.zalterel.payplay.utils.DateUtils;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.view.MyItemDecoration;
import com.zalterel.payplay.view.wheelview.picker.DatePicker;
import com.zalterel.payplay.viewmodel.ScoreListViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class MyScoreActivity extends BaseTransparentActivity {
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.ic_filter)
    ImageView ivFilter;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_today_score)
    TextView tvSelectScore;
    @BindView(R.id.tv_time)
    TextView tvTime;

    private MyScoreAdapter mAdapter;
    private List<Score> mList;
    /**
     * The day being shown. It is parsed as yyyyMMdd when the date label is drawn, so it must keep
     * that eight-digit year-month-day form.
     */
    private String checkStr;
    /**
     * Read once from the intent extra "score" and shown only after a day's data arrives.
     */
    private String totalScore;

    private ScoreListViewModel viewModel;
    @Override
    protected void initView() {
        mList = new ArrayList<>();
        totalScore = getIntent().getStringExtra("score");
        viewModel = ViewModelProviders.of(this).get(ScoreListViewModel.class);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(this, 1.5f)));
        mAdapter = new MyScoreAdapter(R.layout.item_my_score, mList);
        recyclerView.setAdapter(mAdapter);

        ivFilter.setOnClickListener(view -> showTimerDialog());
        checkStr = DateUtils.getFormatToDay(System.currentTimeMillis());
        getData();
        if (observerScore == null){
            observerScore = scoreBean -> {
                if (scoreBean != null){
                    refreshView(scoreBean);
                }else {
                    reverseView();
                }
            };
        }
        viewModel.getmObservableScore().observe(this,observerScore);
    }
    private Observer<ScoreBean> observerScore;
    /**
     * For a null result, the day's score reads 0 and the date label updates, but the rows from the
     * last successful load stay in the list.
     */
    private void reverseView() {
        tvSelectScore.setText("积分 0");
        // The date label comes from checkStr, the requested day, not from the response.
        tvTime.setText(DateUtils.timeFormatToDay(DateUtils.date2TimeLong(checkStr, "yyyyMMdd") / 1000));
    }

    private void refreshView(ScoreBean bean) {
        // The list is replaced rather than appended, so switching days shows only the chosen day's
        // details.
        mList.clear();
        mList.addAll(bean.getDetails());
        mAdapter.notifyDataSetChanged();
        tvScore.setText(totalScore);
        tvSelectScore.setText("积分 " + bean.getScore());
        tvTime.setText(DateUtils.timeFormatToDay(DateUtils.date2TimeLong(checkStr, "yyyyMMdd") / 1000));
    }

    private void getData(){
        HashMap<String,String> paramsMap = new HashMap<>();
        paramsMap.put("date",checkStr);
        viewModel.getScoreList(paramsMap);
    }

    /**
     * 显示时间筛选
     */
    private void showTimerDialog() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added to give the picker a month from 1 to 12; today
        // is preselected.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePicker picker = new DatePicker(this);
        picker.setTitleText("时间选择");
        picker.setAnimationStyle(R.style.Animation_CustomPopup);
        picker.setRangeStart(2018, 1, 1);
        picker.setRangeEnd(2025, 12, 31);
        picker.setSelectedItem(year, month, day);
        picker.setDividerColor(getResources().getColor(R.color.theme_color));
        picker.setOnDatePickListener((year1, month1, day1) -> {
            // The three picked parts are joined into checkStr, which becomes both the request's
            // date and the yyyyMMdd text the labels parse.
            checkStr = year1 + month1 + day1;
            getData();
        });
        picker.show();
    }


    @Override
    protected int setLayout() {
        return R.layout.activity_my_score;
    }
}
