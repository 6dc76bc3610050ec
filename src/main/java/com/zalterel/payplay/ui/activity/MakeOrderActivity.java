/*
 * Loads the category groups through CategoryViewModel and flattens them into one list, which the
 * type picker shows by name. The picker's chosen index maps back into that list to set mCategory.
 * Publishing sends the room, the category id and the remark through MakeOrderViewModel. When the
 * view model reports the publish, the screen starts WaitingOrderActivity and closes.
 */
package com.zalterel.payplay.ui.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.model.Category;
import com.zalterel.payplay.model.CategoryParent;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.view.wheelview.picker.SinglePicker;
import com.zalterel.payplay.viewmodel.CategoryViewModel;
import com.zalterel.payplay.viewmodel.MakeOrderViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Publishes a dispatch order for the room in extra "roomId": a service type and a remark, sent to
 * chatroom/pubServer as {roomId, type, remark, uid}. Once published, WaitingOrderActivity waits
 * for takers and this screen closes.
 */
public class MakeOrderActivity extends BaseActivity {

    private TextView tvCategory;
    private EditText etMark;
    private String roomId;
    /**
     * Null until a type is picked; publishOrder refuses to send without it.
     */
    private Category mCategory;
    /**
     * Every category of every group in group order, so a picker index addresses the matching
     * entry.
     */
    private List<Category> mCategoryList = new ArrayList<>();
    private MakeOrderViewModel viewModel;

    @Override
    protected int setLayout() {
        return R.layout.activity_make_order;
    }

    @Override
    protected void initView() {
        roomId = getIntent().getStringExtra("roomId");
        tvCategory = findViewById(R.id.tv_category);
        etMark = findViewById(R.id.et_mark);
        viewModel = ViewModelProviders.of(this).get(MakeOrderViewModel.class);
        CategoryViewModel categoryViewModel = ViewModelProviders.of(this).get(CategoryViewModel.class);
        categoryViewModel.getmObservableOrder().observe(this, list -> {
            mCategoryList.clear();
            // Groups A{a1, a2} and B{b1}, for example, give [a1, a2, b1], and picking index 2 then
            // selects b1.
            for (CategoryParent parent : list) {
                mCategoryList.addAll(parent.getList());
            }
        });
        categoryViewModel.getOrderCategoryList();
        viewModel.getmObservablePublish().observe(this, s -> {
            startActivity(new Intent(this, WaitingOrderActivity.class));
            finish();
        });
        findViewById(R.id.rl_type).setOnClickListener(v -> showTypeDialog());
        findViewById(R.id.btn_makeorder).setOnClickListener(v -> publishOrder());
    }

    private void showTypeDialog() {
        // Empty until the categories arrive, so the picker is not opened with nothing in it.
        if (mCategoryList.isEmpty()) {
            Toast.showToast("正在加载数据，请稍候");
            return;
        }
        List<String> names = new ArrayList<>();
        for (Category category : mCategoryList) {
            names.add(category.getName());
        }
        SinglePicker<String> picker = new SinglePicker<>(this, names);
        picker.setAnimationStyle(R.style.Animation_CustomPopup);
        picker.setDividerColor(getResources().getColor(R.color.theme_color));
        picker.setTitleText("服务类型");
        picker.setCycleDisable(true);
        // names was built from mCategoryList in the same order, so the index picks the matching
        // Category.
        picker.setOnItemPickListener((index, item) -> {
            mCategory = mCategoryList.get(index);
            tvCategory.setText(item);
        });
        picker.show();
    }

    private void publishOrder() {
        if (mCategory == null) {
            Toast.showToast("请选择服务类型");
            return;
        }
        String mark = etMark.getText().toString().trim();
        // A blank or spaces-only remark is sent as "无".
        if (TextUtils.isEmpty(mark)) {
            mark = "无";
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("roomId", roomId);
        map.put("type", mCategory.getId());
        map.put("remark", mark);
        viewModel.publishOrder(map);
    }
}
