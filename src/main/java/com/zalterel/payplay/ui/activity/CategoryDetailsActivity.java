/*
 * Titles the screen with the name ServiceManager gives for the intent's type extra. It hosts a
 * RecommendClassifyFragment in the container and passes it that type and the isRecommend extra.
 */
package com.zalterel.payplay.ui.activity;

import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import butterknife.BindView;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.manager.ServiceManager;
import com.zalterel.payplay.ui.fragment.RecommendClassifyFragment;

public class CategoryDetailsActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected int setLayout() {
        return R.layout.activity_category_details;
    }

    @Override
    protected void initView() {
        String type = getIntent().getStringExtra("type");
        tvTitle.setText(ServiceManager.getInstance().getTypeName(type));
        String isRecommend = getIntent().getStringExtra("isRecommend");
        // After a recreation the fragment manager restores the fragment itself, so the existing
        // one is reused and only given fresh values. Adding another here would stack two fragments
        // in the container.
        RecommendClassifyFragment restored = (RecommendClassifyFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        RecommendClassifyFragment classifyFragment = restored != null ? restored : new RecommendClassifyFragment();
        classifyFragment.setType(type);
        classifyFragment.setIsRecommend(isRecommend);
        if (restored == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, classifyFragment);
            transaction.commitAllowingStateLoss();
        }
    }
}
