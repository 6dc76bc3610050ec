/*
 * Shows a service order for payment and pays it either from the account balance or through
 * PayManager. initView reads the service, quantity, order id and total from the intent, fills the
 * header and price views, and asks PayViewModel for payment types and MoneyViewModel for the
 * balance. Their observers fill one shared list: fetched types go to the front with the first one
 * selected, and a balance entry marked with pay type -1 goes to the end. When a pay-order result
 * arrives, a chat with the service's uid opens. Back asks for confirmation before leaving.
 */
package com.zalterel.payplay.ui.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.PayListAdapter;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.model.Accout;
import com.zalterel.payplay.model.PayType;
import com.zalterel.payplay.model.ServiceInfo;
import com.zalterel.payplay.pay.PayManager;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.utils.DialogUtils;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.view.CircleImageView;
import com.zalterel.payplay.view.MyItemDecoration;
import com.zalterel.payplay.view.XXDialog.DialogViewHolder;
import com.zalterel.payplay.view.XXDialog.XXDialog;
import com.zalterel.payplay.viewmodel.MoneyViewModel;
import com.zalterel.payplay.viewmodel.PayViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderDetailActivity extends BaseActivity {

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
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.btn_makeorder)
    Button btnMakeorder;


    private String orderId;
    private ServiceInfo mInfo;
    private PayViewModel payViewModel;
    private MoneyViewModel moneyViewModel;
    private PayListAdapter mAdapter;
    /**
     * Backing list of the adapter, filled asynchronously by the two observers in whatever order
     * their results arrive.
     */
    private List<PayType> mList;
    /**
     * Current payment choice; null until a type list arrives or the user taps an item.
     */
    private PayType mPayType;
    /**
     * Order total in hundredths of a yuan, compared with the balance to disable the balance entry.
     */
    private float total;
    private Observer<String> observerPayOrder;
    private Observer<List<PayType>> observerPayType;
    private Observer<Accout> observerAccount;

    @Override
    protected int setLayout() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initView() {
        moneyViewModel = ViewModelProviders.of(this).get(MoneyViewModel.class);
        payViewModel = ViewModelProviders.of(this).get(PayViewModel.class);
        mInfo = (ServiceInfo) getIntent().getSerializableExtra("detail");
        // Quantity defaults to 1 when the extra is missing.
        int num = getIntent().getIntExtra("num", 1);
        orderId = getIntent().getStringExtra("order_id");
        // The default is evaluated even when "total" is present, so mInfo must be present and its
        // price must always parse as an int, or this throws.
        total = getIntent().getIntExtra("total", Integer.parseInt(mInfo.getPrice()));
        Glide.with(this).load(mInfo.getAvatar()).into(ivHeader);
        tvName.setText(mInfo.getNickname());
        // Gender id "1" picks the male icon and background; any other value, null included, picks
        // the female ones.
        ivSex.setImageResource("1".equals(mInfo.getGenderId()) ? R.mipmap.ic_man : R.mipmap.ic_women);
        tvAge.setText(mInfo.getAge());
        ll1.setBackgroundResource("1".equals(mInfo.getGenderId()) ? R.drawable.bg_sex_age_man : R.drawable.bg_sex_age_woman);
        tvCategory.setText(mInfo.getTypename());
        // Prices are stored in hundredths: a price of "1500" shows as "15.0元/" followed by the
        // unit.
        tvPrice.setText((Float.parseFloat(mInfo.getPrice()) / 100) + "元/" + mInfo.getUnit());
        tvUnit.setText(num + mInfo.getUnit());
        // total is a float, so a total of 2500 shows as "25.0元".
        tvTotalPrice.setText(total / 100 + "元");
        mList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(this, 1.5f)));
        rv.setLayoutManager(linearLayoutManager);
        mAdapter = new PayListAdapter(R.layout.item_pay, mList);
        rv.setAdapter(mAdapter);
        // Selects only the tapped item and clears every other one; tapping an already selected
        // item leaves mPayType unchanged.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < mList.size(); i++) {
                if (i == position) {
                    if (!mList.get(i).isSelect()) {
                        mPayType = mList.get(i);
                        mList.get(i).setSelect(true);
                    }
                } else {
                    mList.get(i).setSelect(false);
                }

            }
            mAdapter.notifyDataSetChanged();
        });


        payViewModel.getPayType();
        moneyViewModel.getAccoutMoney();

        //获取支付方式 微信支付宝等
        if (observerPayType == null) {
            // Null or empty lists are ignored; otherwise the first type becomes selected and
            // current, and all types are inserted at the front so a balance entry added earlier
            // stays last.
            observerPayType = payTypes -> {
                if (payTypes == null || payTypes.size() == 0)
                    return;
                payTypes.get(0).setSelect(true);
                mPayType = payTypes.get(0);
                mList.addAll(0, payTypes);
                mAdapter.notifyDataSetChanged();
            };
        }
        if (observerAccount == null) {
            // A null account adds nothing. Otherwise a synthetic entry with id and pay type -1
            // holds the balance in yuan and is disabled when the balance is below total. Example:
            // balance 1000 and total 2500 give num 10.0, disabled.
            observerAccount = accout -> {
                if (accout != null) {
                    PayType payType = new PayType();
                    payType.setId(-1);
                    payType.setPayType(-1);
                    payType.setNum(accout.getBalance() / 100f);
                    if (accout.getBalance() < total) {
                        payType.setDisabled(true);
                    } else {
                        payType.setDisabled(false);
                    }
                    mList.add(payType);
                    mAdapter.notifyDataSetChanged();
                }
            };
        }
        if (observerPayOrder == null) {
            // Hides the loading dialog, opens a P2P chat with the service's uid using the common
            // session customization, and finishes this screen; the value s is not read.
            observerPayOrder = s -> {
                DialogUtils.getInstance().dismissLoading();
                Toast.showToast("支付成功");
                Intent intent = new Intent(OrderDetailActivity.this, ChatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("customization", NimUIKitImpl.commonP2PSessionCustomization);
                bundle.putString("account", mInfo.getUid());
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            };
        }
        payViewModel.getmObservablePayOrder().observe(this, observerPayOrder);
        payViewModel.getmObservablePayType().observe(this, observerPayType);
        moneyViewModel.getmObservableAccount().observe(this, observerAccount);

        btnMakeorder.setOnClickListener(v -> {
            // Nothing happens while no payment type is selected.
            if (mPayType != null) {
                if (mPayType.getPayType() == -1) {
                    payOrder();
                } else {
                    // Non-balance types get id 110 before going to PayManager, and the float total
                    // is truncated to int.
                    mPayType.setId(110);
                    PayManager.getInstance().startPay(this, mPayType, (int) total, orderId);
                }
            }
        });

    }

    /**
     * Balance payment: shows a loading dialog, which observerPayOrder later dismisses, and sends
     * only the order id.
     */
    private void payOrder() {
        DialogUtils.getInstance().showLoading(OrderDetailActivity.this, "正在支付...");
        HashMap<String, String> map = new HashMap<>();
        map.put("id", orderId);
        payViewModel.payOrder(map);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; only the dialog's confirm button does.
        showTipsDialog(this);
    }

    public void showTipsDialog(Context context) {
        new XXDialog(context, R.layout.dialog_exit_login) {
            @Override
            public void convert(DialogViewHolder holder) {
                holder.setText(R.id.tv_des, "你还没有支付哦，确定返回吗？");
                holder.setText(R.id.tv_confirm, "返回");
                // The first button only closes the dialog and keeps the order screen.
                holder.setOnClick(R.id.tv_think, view -> {
                    this.dismiss();
                });
                holder.setOnClick(R.id.tv_confirm, view -> {
                    OrderDetailActivity.this.finish();
                });
            }
        }.setCanceledOnTouchOutside(false)
                .setDefaultWidth(context)
                .backgroundLight(0.3)
                .showDialog();
    }
}
