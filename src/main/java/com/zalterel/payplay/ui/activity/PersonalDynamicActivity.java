/*
 * Shows one user's dynamic posts by hosting a PersonalDynamicFragment in the container and handing
 * it the "otherId" extra; the publish button opens PublishDynamicActivity through that fragment.
 */
package com.zalterel.payplay.ui.activity;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import butterknife.BindView;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.ui.fragment.PersonalDynamicFragment;

public class PersonalDynamicActivity extends BaseActivity {

    private String otherId;

    @BindView(R.id.tv_publish)
    TextView tvPublish;

    @Override
    protected int setLayout() {
        return R.layout.activity_personal_dynamic;
    }

    @Override
    protected void initView() {
        otherId=getIntent().getStringExtra("otherId");
        // A fragment the manager restored after recreation is reused, so the container never gets
        // a second copy; setOtherId runs on both paths.
        PersonalDynamicFragment restored=(PersonalDynamicFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        PersonalDynamicFragment fragment=restored!=null?restored:new PersonalDynamicFragment();
        fragment.setOtherId(otherId);
        if (restored==null){
            FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
            ft.add(R.id.container,fragment);
            // Does not throw if the activity state was already saved.
            ft.commitAllowingStateLoss();
        }

        // Started from the fragment, whose onActivityResult reloads the list.
        tvPublish.setOnClickListener(v -> fragment.startActivityForResult(new Intent(this,PublishDynamicActivity.class),1));
    }
}
