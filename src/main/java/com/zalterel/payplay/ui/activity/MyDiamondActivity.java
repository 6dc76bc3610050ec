/*
 * Shows the user's diamond balance and a three-column grid of recharge options loaded through
 * MoneyViewModel, and starts a payment for the chosen option. initView requests the option list
 * and observes two LiveData streams, one for the options and one for the account. onResume asks
 * for the account again, so the balance refreshes on each return to the screen. Confirm does
 * nothing until a non-empty option list has arrived. After that it passes the selected option's
 * money and id to PayManager's menu dialog.
 */
package com.zalterel.payplay.ui.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.MyDiamondAdapter;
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

/**
 * des:钻石账户
 */
public class MyDiamondActivity extends BaseTransparentActivity {

    @BindView(R.id.tv_diamond)
    TextView tvDiamond;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    private MyDiamondAdapter mAdapter;
    private List<MoneyBean> mList;
    /**
     * The index of the option Confirm pays for. It starts at 0, matching the first item the list
     * observer preselects.
     */
    private int selectPos;
    private MoneyViewModel viewModel;
    private boolean isLoad = false;

    @Override
    protected int setLayout() {
        return R.layout.activity_my_diamond;
    }

    @Override
    protected void initView() {
        mList = new ArrayList<>();
        viewModel = ViewModelProviders.of(this).get(MoneyViewModel.class);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(this, 15), DensityUtils.dip2px(this, 10)));
        mAdapter = new MyDiamondAdapter(R.layout.item_diamond, mList);
        recyclerView.setAdapter(mAdapter);
        // Single selection: the lambda's selectPos is the tapped row, and it is copied to the
        // field only when that row wasn't already selected. All other rows are cleared.
        mAdapter.setOnItemClickListener((adapter, view, selectPos) -> {
            for (int i = 0; i < mList.size(); i++) {
                if (i == selectPos) {
                    if (!mList.get(i).isSelect()) {
                        mList.get(i).setSelect(true);
                        this.selectPos = selectPos;
                    }
                } else {
                    mList.get(i).setSelect(false);
                }
            }
            mAdapter.notifyDataSetChanged();
        });
        btnConfirm.setOnClickListener(view -> {
            if (isLoad)
                PayManager.getInstance().showMenuDialog(this, mList.get(selectPos).getMoney(),mList.get(selectPos).getId());
        });
        getMoneyConfig();
        // The observers are created once per instance and observe with this activity as owner, so
        // updates follow its lifecycle.
        if (observerMoneyList == null) {
            observerMoneyList = list -> {
                // A null or empty list is ignored, leaving the previous options and isLoad
                // unchanged.
                if (list != null && list.size() != 0) {
                    isLoad = true;
                    mList.clear();
                    list.get(0).setSelect(true);
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
            };
        }
        if (observerAccount == null) {
            observerAccount = accout -> {
                if (accout != null) {
                    tvDiamond.setText(accout.getDiamond() + "");
                }
            };
        }
        viewModel.getmObservableAccount().observe(this, observerAccount);
        viewModel.getmObservableMoneyConfig().observe(this, observerMoneyList);
    }


    /**
     * Set in initView and registered on the view model's money-config LiveData.
     */
    private Observer<List<MoneyBean>> observerMoneyList;

    private Observer<Accout> observerAccount;

    private void getMoneyConfig() {
        HashMap<String, String> map = new HashMap<>();
        // The request sends rechargeType "1" as its only parameter.
        map.put("rechargeType", "1");
        viewModel.getMoneyConfig(map);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The balance is re-requested on every resume and arrives through observerAccount.
        viewModel.getAccoutMoney();
    }
}
