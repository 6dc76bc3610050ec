/*
 * Hosts a VisitorListFragment in the container and lets the clear button empty it through the
 * fragment's deleteAll.
 */
package com.zalterel.payplay.ui.activity;

import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import butterknife.BindView;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.ui.fragment.VisitorListFragment;

//来访者列表
public class VisitorListActivity extends BaseActivity {
    @BindView(R.id.tv_clear)
    TextView tvClear;
    private VisitorListFragment visitorListFragment;
    @Override
    protected int setLayout() {
        return R.layout.activity_visitor_list;
    }

    @Override
    protected void initView() {
        // After recreation the fragment manager already holds the fragment, so it is reused
        // instead of adding a second copy.
        visitorListFragment = (VisitorListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (visitorListFragment == null) {
            visitorListFragment = new VisitorListFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.container,visitorListFragment);
            // This commit still goes through if the state was already saved, at the price of being
            // lost if the activity is restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
        tvClear.setOnClickListener(v->{
            if(visitorListFragment != null){
                visitorListFragment.deleteAll();
            }
        });
    }
}
