/*
 * Shows a cloud of 15 placeholder topic tags named "主题" followed by their index, plus a cancel
 * view that finishes the screen. Clicking a tag selects only that tag, rebuilds the cloud from the
 * updated list and opens SearchRoomResultActivity; the chosen tag is not passed to it.
 */
package com.zalterel.payplay.ui.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.model.RoomTag;
import com.zalterel.payplay.view.TagCloudView;

import java.util.ArrayList;
import java.util.List;

public class SearchRoomActivity extends BaseActivity {

    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tagview)
    TagCloudView tagView;
    private List<RoomTag> mList;
    private int tagPosition;

    @Override
    protected int setLayout() {
        return R.layout.activity_search_room;
    }

    @Override
    protected void initView() {
        mList = new ArrayList<>();
        tvCancel.setOnClickListener(v -> finish());
        for (int i = 0; i < 15; i++) {
            RoomTag tag = new RoomTag();
            tag.setName("主题" + i);
            mList.add(tag);
        }
        tagView.setTags(mList);
        ivSearch.setOnClickListener(v -> {
        });
        // The loop sets the flag on the clicked tag and clears it on all others, and setTags runs
        // again so the cloud shows the new flags.
        tagView.setOnTagClickListener(position -> {
            tagPosition = position;
            for (int i = 0; i < mList.size(); i++) {
                if (i == position) {
                    mList.get(i).setSelect(true);
                } else {
                    mList.get(i).setSelect(false);
                }
            }
            tagView.setTags(mList);
            startActivity(new Intent(this, SearchRoomResultActivity.class));
        });
    }

}
