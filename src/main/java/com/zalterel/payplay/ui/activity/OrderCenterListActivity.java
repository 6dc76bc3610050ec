/*
 * Hosts the order-list fragment in the container and lets the delete icon clear all of its orders.
 * initView reuses a fragment already in the container and adds a new one only otherwise. On
 * destroy it passes null to changeOrderNum on the MineInfoViewModel fetched with the application
 * object.
 */
package com.zalterel.payplay.ui.activity;

import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;

import butterknife.BindView;

import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.ui.fragment.OrderCenterListFragment;
import com.zalterel.payplay.viewmodel.MineInfoViewModel;

public class OrderCenterListActivity extends BaseActivity {
    @BindView(R.id.ic_delet)
    ImageView ivDelete;

    OrderCenterListFragment orderCenterListFragment;

    @Override
    protected int setLayout() {
        return R.layout.activity_order_center_list;
    }

    @Override
    protected void initView() {
        // After recreation the fragment manager may already hold the fragment, so looking it up
        // first avoids adding a second copy.
        orderCenterListFragment = (OrderCenterListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (orderCenterListFragment == null) {
            orderCenterListFragment = new OrderCenterListFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.container, orderCenterListFragment);
            // commitAllowingStateLoss lets the add go through even if the activity state has
            // already been saved.
            fragmentTransaction.commitAllowingStateLoss();
        }

        ivDelete.setOnClickListener(v -> {
            if (orderCenterListFragment != null)
                orderCenterListFragment.deleteAll();
        });
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, on a view model obtained through the application object
        // rather than this activity.
        MineInfoViewModel.getsInstance(APP.getInstance()).changeOrderNum(null);
        super.onDestroy();
    }
}
