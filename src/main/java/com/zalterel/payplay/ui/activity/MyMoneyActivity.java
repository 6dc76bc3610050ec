/*
 * Recharge screen that shows the account balance and a three-column grid of recharge amounts from
 * the view model. The user picks one amount, and its money and id are handed to PayManager's menu
 * dialog. initView wires the adapter and click handlers, requests the amount list and attaches two
 * observers. onResume fetches the balance again each time the screen returns. The list observer
 * fills the shared mList and sets isLoad, which the confirm button checks before reading mList at
 * selectPos.
 */
package com.zalterel.payplay.ui.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.MyMoneyAdapter;
import com.zalterel.payplay.base.BaseTransparentActivity;
import com.zalterel.payplay.model.Accout;
import com.zalterel.payplay.model.MoneyBean;
import com.zalterel.payplay.pay.PayManager;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.view.SpaceItemDecoration;
import com.zalterel.payplay.viewmodel.MoneyViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyMoneyActivity extends BaseTransparentActivity {
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.tv_money)
    TextView tvMoney;

    private MyMoneyAdapter mAdapter;
    private List<MoneyBean> mList;

    private MoneyViewModel viewModel;
    /**
     * Stays false until a non-empty amount list has arrived. While it is false the confirm button
     * does nothing, so mList.get(selectPos) is never read on an empty list.
     */
    private boolean isLoad = false;
    /**
     * Index of the chosen amount; it starts at 0, matching the first item that the list observer
     * marks as selected.
     */
    private int selectPos;

    @Override
    protected void initView() {
        mList = new ArrayList<>();
        viewModel = ViewModelProviders.of(this).get(MoneyViewModel.class);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(this,15),
                DensityUtils.dip2px(this,10)));
        mAdapter = new MyMoneyAdapter(R.layout.item_my_money, mList);
        recyclerView.setAdapter(mAdapter);

        // Single-choice selection: the tapped row is marked and every other row is cleared, while
        // tapping the row already selected leaves selectPos as it is. For example, tapping
        // position 2 while 0 is selected selects 2, clears 0 and sets selectPos to 2.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < mList.size(); i++) {
                if (i == position){
                    if (!mList.get(i).isSelect()){
                        mList.get(i).setSelect(true);
                        selectPos = position;
                    }
                }else {
                    mList.get(i).setSelect(false);
                }
            }
            mAdapter.notifyDataSetChanged();
        });

        btnConfirm.setOnClickListener(view -> {
            if (isLoad){
                PayManager.getInstance().showMenuDialog(this,mList.get(selectPos).getMoney(),mList.get(selectPos).getId());
            }
        });

        getMoneyConfig();

        if (observerMoneyList == null){
            observerMoneyList = moneyBeans -> {
                if (moneyBeans != null && moneyBeans.size() != 0){
                    isLoad = true;
                    mList.clear();
                    // The first amount is preselected, so confirming without a tap uses it.
                    moneyBeans.get(0).setSelect(true);
                    mList.addAll(moneyBeans);
                    mAdapter.notifyDataSetChanged();
                }
            };
        }

        if (observerAccount == null){
            observerAccount = new Observer<Accout>() {
                @Override
                public void onChanged(@Nullable Accout accout) {
                    if (accout != null){
                        // The balance is kept in hundredths. A balance of 1250 shows as "¥ 12.5"
                        // because the float division keeps the fraction.
                        tvMoney.setText("¥ " + (float)accout.getBalance() / 100);
                    }
                }
            };
        }

        viewModel.getmObservableAccount().observe(this,observerAccount);
        viewModel.getmObservableMoneyConfig().observe(this,observerMoneyList);
    }

    private Observer<List<MoneyBean>> observerMoneyList;
    private Observer<Accout> observerAccount;

    private void getMoneyConfig(){
        HashMap<String,String> paramsMap = new HashMap<>();
        paramsMap.put("rechargeType","2");
        viewModel.getMoneyConfig(paramsMap);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is refetched on every resume rather than once in initView, so it is current
        // whenever the user comes back to this screen.
        viewModel.getAccoutMoney();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_my_money;
    }
}
