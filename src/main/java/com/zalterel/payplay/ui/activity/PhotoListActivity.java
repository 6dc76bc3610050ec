/*
 * Pages through PicBean pictures from the "pics" extra, starting at "pos", with a dot indicator
 * kept on the current page. When "from" is 0 the first entry is dropped and a delete button
 * appears: pictures with a server id are deleted through MineInfoViewModel and removed when its
 * delete LiveData fires, local ones at once. Leaving returns the remaining list with result code
 * 3.
 */
package com.zalterel.payplay.ui.activity;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.PhotoListAdapter;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.model.PicBean;
import com.zalterel.payplay.view.ActiveSlide;
import com.zalterel.payplay.view.ViewPagerFixed;
import com.zalterel.payplay.viewmodel.MineInfoViewModel;

import java.io.Serializable;
import java.util.List;

//图片浏览
public class PhotoListActivity extends BaseActivity {
    @BindView(R.id.viewpager)
    ViewPagerFixed viewpager;
    @BindView(R.id.page_indicator)
    ActiveSlide pageIndicator;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    private PhotoListAdapter mAdapter;
    private List<PicBean> mList;

    private int mPosition = 0;
    private int from = 0;

    private MineInfoViewModel viewModel;
    private Observer<String> observerDelete;
    /**
     * Set when the first delivery to observerDelete would be a leftover value rather than this
     * screen's delete reply; cleared after that one delivery is skipped.
     */
    private boolean skipStaleDelete;

    @Override
    protected int setLayout() {
        return R.layout.activity_photo_list;
    }

    @Override
    protected void initView() {
        viewModel = MineInfoViewModel.getsInstance(getApplication());
        mPosition = getIntent().getIntExtra("pos", 0);
        from = getIntent().getIntExtra("from", 0);
        mList = (List<PicBean>) getIntent().getSerializableExtra("pics");
        // With from 0 the list comes from PublishDynamicActivity, whose entry 0 is its add
        // placeholder; the pos it sends is already shifted by one to match.
        if (from == 0){
            mList.remove(0);
            tvDelete.setVisibility(View.VISIBLE);
        }

        mAdapter = new PhotoListAdapter(mList, this, false);
        pageIndicator.setImage(R.drawable.dot_focused, R.drawable.dot_normal);
        pageIndicator.setTagImage(mList.size());
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                PhotoListActivity.this.mPosition = position;
                if (pageIndicator.getVisibility() == View.VISIBLE) {
                    pageIndicator.updateIndex(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewpager.setAdapter(mAdapter);
        viewpager.setCurrentItem(mPosition);

        tvDelete.setOnClickListener(v -> {
            // Taken before deletePic runs, so only a value held before the first click counts as
            // stale.
            boolean hasStale = observerDelete == null && viewModel.getmObservableDelete().getValue() != null;
            // Id "-1" marks a locally picked picture (see PublishDynamicActivity.takeSuccess), so
            // it is removed without a server call.
            if (!"-1".equals(mList.get(mPosition).getId())){
                viewModel.deletePic(mList.get(mPosition).getId());
            }else {
                refresh();
            }

            // Built once; later clicks pass the same observer and owner again, which LiveData
            // accepts without registering it twice.
            if (observerDelete == null){
                // A value already held by the shared view model belongs to an earlier screen.
                skipStaleDelete = hasStale;
                observerDelete = s -> {
                    if (skipStaleDelete){
                        skipStaleDelete = false;
                        return;
                    }
                    viewModel.getMineInfo();
                    refresh();
                };
            }
            viewModel.getmObservableDelete().observe(this,observerDelete);
        });
    }

    /**
     * Removes the picture at mPosition and redraws pager and indicator; any exception there is
     * only logged. An emptied list closes the screen through onBackPressed, so the caller still
     * receives it.
     */
    private void refresh(){
        try {
            mList.remove(mPosition);
            mAdapter.update(mList);
            pageIndicator.setTagImage(mList.size());
            pageIndicator.updateIndex(mPosition);
        }catch (Exception e){
            e.printStackTrace();
        }
        if (mList.size() == 0){
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // PublishDynamicActivity reads this list for request 5 with result code 3 and rebuilds its
        // grid when the size changed.
        intent.putExtra("delete_list",(Serializable)mList);
        setResult(3,intent);
        super.onBackPressed();
    }
}
