/*
 * Shows one user's short videos by hosting a PersonalVideoFragment in the container and passing it
 * the "otherId" extra; the recorder icon opens PublishShortVideoActivity through that fragment.
 */
package com.zalterel.payplay.ui.activity;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;

import butterknife.BindView;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.ui.fragment.PersonalVideoFragment;

public class PersonalShortVideoActivity extends BaseActivity {

    private String otherId;

    @BindView(R.id.iv_video_recoder)
    ImageView ivRecorder;

    @Override
    protected int setLayout() {
        return R.layout.activity_personal_short_video;
    }

    @Override
    protected void initView() {
        otherId=getIntent().getStringExtra("otherId");
        // Reuses the fragment the manager restored after recreation, so the container holds only
        // one copy; both paths get setOtherId.
        PersonalVideoFragment restored=(PersonalVideoFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        PersonalVideoFragment fragment=restored!=null?restored:new PersonalVideoFragment();
        fragment.setOtherId(otherId);
        if (restored==null){
            FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
            ft.add(R.id.container,fragment);
            // Tolerates a commit after state was saved instead of throwing.
            ft.commitAllowingStateLoss();
        }

        // Started from the fragment, whose onActivityResult reloads the list.
        ivRecorder.setOnClickListener(v -> fragment.startActivityForResult(new Intent(this,PublishShortVideoActivity.class),1));
    }
}
