package com.zalterel.payplay.pay;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.WebApi;
import com.zalterel.payplay.adapter.PayListAdapter;
import com.zalterel.payplay.callback.ArrayRequestListener;
import com.zalterel.payplay.model.PayType;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.view.XXDialog.DialogViewHolder;
import com.zalterel.payplay.view.XXDialog.XXDialog;

import java.util.HashMap;
import java.util.List;

/**
 * Payments by an outside pay method (config/paytype). Such a payment goes to an outside payment
 * service that can't be had here: it answers unpaid, so the payment ends as "支付未完成" and no
 * payment by an outside method ever succeeds.
 */
public class PayManager {

    private static PayManager instance;

    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Lets the user pick a pay method, then pays the recharge id of money (cents) with it.
     */
    public void showMenuDialog(Activity activity, int money, String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", APP.getInstance().getUid());
        WebApi.getPayType(map, new ArrayRequestListener<PayType>() {
            @Override
            public void onSuccess(List<PayType> list) {
                if (list == null || list.isEmpty() || activity.isFinishing()) return;
                showPayTypeDialog(activity, list, money, id);
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.showToast(msg);
            }
        });
    }

    private void showPayTypeDialog(Activity activity, List<PayType> list, int money, String id) {
        new XXDialog(activity, R.layout.dialog_pay_menu) {
            @Override
            public void convert(DialogViewHolder holder) {
                RecyclerView recyclerView = holder.getView(R.id.rv);
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                PayListAdapter adapter = new PayListAdapter(R.layout.item_pay, list);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener((a, view, position) -> {
                    dismiss();
                    startPay(activity, list.get(position), money, id);
                });
                holder.setOnClick(R.id.tv_cancel, view -> dismiss());
            }
        }.fromBottom().backgroundLight(0.2).fullWidth().showDialog();
    }

    /**
     * Pays orderId, totalCents in all, by the outside method payType. The payment service answers
     * unpaid.
     */
    public void startPay(Activity activity, PayType payType, int totalCents, String orderId) {
        Toast.showToast("支付未完成");
    }
}
