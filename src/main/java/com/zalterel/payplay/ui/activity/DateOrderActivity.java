/*
 * Books a service described by the ServiceInfo in the "info" extra, optionally tied to the
 * "roomid" extra. initView fills the profile and price rows and observes the view model's order
 * result. Picker dialogs set the quantity (num) and the start time string (timeStr), updating the
 * unit and total labels. makeOrder checks the time, builds a string map and sends it through
 * MakeOrderViewModel. When the view model posts an Ids value, the observer opens
 * OrderDetailActivity and closes this screen.
 */
package com.zalterel.payplay.ui.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.model.Ids;
import com.zalterel.payplay.model.ServiceInfo;
import com.zalterel.payplay.utils.DateUtils;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.view.CircleImageView;
import com.zalterel.payplay.view.wheelview.picker.DateTimePicker;
import com.zalterel.payplay.view.wheelview.picker.SinglePicker;
import com.zalterel.payplay.viewmodel.MakeOrderViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class DateOrderActivity extends BaseActivity {
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.ll_1)
    LinearLayout ll1;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.et_mark)
    EditText etMark;
    @BindView(R.id.tv_nums)
    TextView tvNums;
    private ServiceInfo mInfo;
    private MakeOrderViewModel viewModel;
    /**
     * timeStr stays null until a time is picked and uses the format yyyy/MM/dd HH:mm; roomId is
     * null when the extra is absent.
     */
    private String timeStr,roomId;
    /**
     * Starts at 1 to match the "1" + unit label set in initView.
     */
    private int num = 1;

    @Override
    protected int setLayout() {
        return R.layout.activity_date_order;
    }


    @Override
    protected void initView() {
        viewModel = ViewModelProviders.of(this).get(MakeOrderViewModel.class);
        mInfo = (ServiceInfo) getIntent().getSerializableExtra("info");
        roomId = getIntent().getStringExtra("roomid");
        if (mInfo != null) {
            Glide.with(this).load(mInfo.getAvatar()).into(ivHeader);
            tvName.setText(mInfo.getNickname());
            // "1".equals also copes with a null gender id; gender id "1" picks the man icon and
            // background, and any other value picks the woman ones.
            ivSex.setImageResource("1".equals(mInfo.getGenderId()) ? R.mipmap.ic_man : R.mipmap.ic_women);
            tvAge.setText(mInfo.getAge());
            ll1.setBackgroundResource("1".equals(mInfo.getGenderId()) ? R.drawable.bg_sex_age_man : R.drawable.bg_sex_age_woman);
            tvCategory.setText(mInfo.getTypename());
            tvTime.setText("请选择时间");
            tvUnit.setText("1" + mInfo.getUnit());
            // The raw price is divided by 100 for display, so "2500" shows as 25.0元; the total
            // starts equal to it because num is 1.
            tvPrice.setText(Float.parseFloat(mInfo.getPrice()) / 100 + "元");
            tvTotalPrice.setText(Float.parseFloat(mInfo.getPrice()) / 100 + "元");
        }
        if (observerOrder == null) {
            // Only a non-null Ids result leads to the detail screen; FLAG_ACTIVITY_NO_HISTORY
            // keeps that screen off the back stack once the user leaves it, and finish() removes
            // this form as well.
            observerOrder = ids -> {
                if (ids != null) {
                    Intent intent = new Intent(APP.getInstance(), OrderDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.putExtra("num", num);
                    intent.putExtra("order_id", ids.getId());
                    // The total is sent undivided, in the same unit as the raw price: 2 × "2500"
                    // gives 5000.
                    intent.putExtra("total", num * Integer.parseInt(mInfo.getPrice()));
                    intent.putExtra("detail", mInfo);
                    startActivity(intent);
                    finish();
                }
            };
        }
        viewModel.getmObservableOrder().observe(this, observerOrder);
        etMark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reaching 150 characters only shows a toast; this listener does not trim the
                // text.
                if (charSequence.length() >= 150) {
                    Toast.showToast("已达到最大输入字数");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the current length against 150, for example 37/150.
                tvNums.setText(editable.length() + "/150");
            }
        });
    }

    @OnClick({R.id.btn_makeorder, R.id.rl_coupon, R.id.rl_num, R.id.rl_time, R.id.back, R.id.rl_specifications, R.id.rl_payway})
    void click(View view) {
        switch (view.getId()) {
            case R.id.btn_makeorder:
                makeOrder();
                break;
            case R.id.rl_coupon:
                Toast.showToast("暂无优惠券");
                break;
            case R.id.rl_num:
                List<String> list = new ArrayList<>();
                // The quantity choices run from 1 to 99.
                for (int i = 1; i < 100; i++) {
                    list.add(i + "");
                }
                showNumDialog(list);
                break;
            case R.id.rl_time:
                showTimerDialog();
                break;
        }
    }

    private void makeOrder() {
        // A start time must be picked before ordering.
        if (TextUtils.isEmpty(timeStr)) {
            Toast.showToast("请选择订单开始时间");
            return;
        }
        // Parses timeStr with the same pattern the picker builds, and rejects any time not later
        // than the current moment.
        if (DateUtils.date2TimeLong(timeStr, "yyyy/MM/dd HH:mm") <= System.currentTimeMillis()) {
            Toast.showToast("请选择晚于当前的时间");
            return;
        }
        String mark = etMark.getText().toString().trim();
        if (TextUtils.isEmpty(mark)) {
            // An empty or blank remark is sent as a fixed placeholder rather than an empty string.
            mark = "无";
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("serverid", mInfo.getId());
        map.put("startTime", DateUtils.date2TimeStamp(timeStr, "yyyy/MM/dd HH:mm"));
        map.put("number", num + "");
        map.put("remark", mark);
        // roomId is added only when the extra was supplied.
        if(roomId!=null)map.put("roomId",roomId);
        viewModel.makeOrder(map);
    }

    private void showTimerDialog() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        DateTimePicker picker = new DateTimePicker(this, 3);
        picker.setTitleText("时间选择");
        picker.setAnimationStyle(R.style.Animation_CustomPopup);
        // Calendar.MONTH is zero-based while the picker takes 1–12, hence month + 1; dates may
        // range from today to the end of next year.
        picker.setDateRangeStart(year, month + 1, day);
        picker.setDateRangeEnd(year + 1, 12, 31);
        picker.setTimeRangeStart(0, 0);
        picker.setTimeRangeEnd(23, 59);
        picker.setDividerColor(getResources().getColor(R.color.theme_color));
        // Preselects the current date and time.
        picker.setSelectedItem(year, month + 1, day, hour, minute);
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
                // Concatenates the picked fields in the same yyyy/MM/dd HH:mm layout that
                // makeOrder parses.
                timeStr = year + "/" + month + "/" + day + " " + hour + ":" + minute;
                tvTime.setText(timeStr);
            }
        });

        picker.show();
    }


    private void showNumDialog(List<String> list) {
        SinglePicker<String> picker = new SinglePicker<String>(this, list);
        picker.setAnimationStyle(R.style.Animation_CustomPopup);

        picker.setDividerColor(getResources().getColor(R.color.theme_color));
        picker.setSelectedIndex(1);
        picker.setTitleText("数量选择");
        picker.setCycleDisable(true);
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                tvUnit.setText(item + mInfo.getUnit());

                // The picked quantity replaces num and the total is recomputed: item "3" with
                // price "2500" gives 3 × 2500 / 100 = 75.0元.
                num = Integer.parseInt(item);
                tvTotalPrice.setText((num * Float.parseFloat(mInfo.getPrice()) / 100) + "元");
            }
        });
        picker.show();
    }

    private Observer<Ids> observerOrder;
}
