/*
 * Composes a text post with up to nine pictures and publishes it in two steps: the text is sent
 * through PublishDynamicViewModel, and its reply supplies the post id under which
 * UpdateFileViewModel uploads the pictures before the screen closes. Pictures arrive from
 * takePhoto's multi-picker and can be removed in PhotoListActivity, whose returned list replaces
 * the grid contents.
 */
package com.zalterel.payplay.ui.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.PicItemAdapter;
import com.zalterel.payplay.base.BaseTakePhotoActivity;
import com.zalterel.payplay.model.PicBean;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.utils.DialogUtils;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.view.MyItemDecoration;
import com.zalterel.payplay.view.shape.ShapeBuilder;
import com.zalterel.payplay.viewmodel.PublishDynamicViewModel;
import com.zalterel.payplay.viewmodel.UpdateFileViewModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

//发布动态
public class PublishDynamicActivity extends BaseTakePhotoActivity {
    @BindView(R.id.layout_content)
    View contentView;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.et)
    EditText etInput;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_publish)
    TextView tvPublish;

    /**
     * Index 0 holds an empty PicBean used as the add cell, so the picture count is size - 1 and a
     * grid position equals its list index.
     */
    private List<PicBean> mList;

    private PicItemAdapter mAdapter;

    private PublishDynamicViewModel viewModel;
    private UpdateFileViewModel updateFileViewModel;

    @Override
    protected int setLayout() {
        return R.layout.activity_publish_dynamic;
    }

    @Override
    protected void initView() {
        mList = new ArrayList<>();
        mList.add(new PicBean());
        viewModel = ViewModelProviders.of(this).get(PublishDynamicViewModel.class);
        updateFileViewModel = ViewModelProviders.of(this).get(UpdateFileViewModel.class);

        // White background with 5dp rounded corners for the content panel.
        ShapeBuilder.create()
                .Type(GradientDrawable.RECTANGLE)
                .Solid(mContext.getResources().getColor(R.color.white))
                .Radius(DensityUtils.dip2px(mContext,5.0F))
                .build(contentView);

        GridLayoutManager manager = new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(this,5.0F), true));

        mAdapter = new PicItemAdapter(R.layout.item_dynamic_pic_item,mList);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position == 0){
                // Size 10 is nine pictures plus the placeholder. Otherwise 10 - size is the room
                // left, e.g. 4 pictures (size 5) allow 5 more.
                if (mList.size() == 10){
                    Toast.showToast("最多只能添加9张照片");
                    return;
                }
                takePhoto.onPickMultiple(10 - mList.size());
            }else {
                Intent intent = new Intent(this,PhotoListActivity.class);
                // PhotoListActivity drops the placeholder when from is 0, so grid position 3
                // becomes page 2.
                intent.putExtra("pos",position - 1);
                intent.putExtra("from", 0);
                intent.putExtra("pics",(Serializable)mList);
                startActivityForResult(intent,5);
            }
        });


        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only warns once the length reaches 150; this listener does not cut the text.
                if (s.length() >= 150){
                    Toast.showToast("已达到最大输入字数");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the running count, e.g. "42/150".
                tvNum.setText(s.length() + "/150");
            }
        });

        tvPublish.setOnClickListener(v -> publishDynamic());
        // The post is created first. Its returned id is then needed to attach pictures, and size 1
        // means only the placeholder is present. Observed once, so each reply is handled once.
        viewModel.getmObservablePublish().observe(this,ids -> {
            if (mList.size() <= 1){
                //没有图片 直接结束
                finish();
            }else {
                //有图片
                updatePic(ids.getId());
            }
        });
    }

    private void publishDynamic() {
        // Trimmed first, so whitespace-only input is rejected as empty.
        String content = etInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)){
            Toast.showToast("说点什么吧！");
            return;
        }

        // Type and price go as fixed strings; only the content varies.
        HashMap<String,String> map = new HashMap<>();
        map.put("type","1");
        map.put("content",content);
        map.put("price","0");

        viewModel.publish(map);
    }

    /**
     * Sends the local path of every picture that has a url, tagged with the post id. The
     * placeholder has none and is skipped; if no path remains the method returns before the
     * loading dialog and the upload.
     */
    private void updatePic(String id) {
        HashMap<String,String> map = new HashMap<>();
        map.put("uniqueId",id);
        map.put("duration","0");

        List<String> list = new ArrayList<>();
        for (PicBean bean : mList){
            if (bean.getUrl() != null) list.add(bean.getUrl());
        }
        if (list.size() == 0) return;
        map.put("type","dynamicImg");

        DialogUtils.getInstance().showLoading(this,"正在上传图片...");
        updateFileViewModel.updateFileList(map,list);

        // The progress value is not read: any delivery dismisses the dialog and finishes the
        // screen.
        updateFileViewModel.getmObservableProgress().observe(this,progress -> {
            DialogUtils.getInstance().dismissLoading();
            finish();
        });

    }

    @Override
    public void takeSuccess(TResult result) {
        // Each picked image is stored by its compressed path with id "-1", which PhotoListActivity
        // treats as not on the server.
        for (TImage image : result.getImages()){
            PicBean bean = new PicBean();
            bean.setUrl(image.getCompressPath());
            bean.setId("-1");
            mList.add(bean);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 5 is the PhotoListActivity launch; 3 is the code it sets when closing.
        if (requestCode == 5 && resultCode == 3){
            List<PicBean> list = (List<PicBean>) data.getSerializableExtra("delete_list");
            // The returned list has no placeholder, so a size of mList.size() - 1 means nothing
            // was deleted: 4 pictures in (size 5) and 4 back is a no-op, 3 back rebuilds.
            if (list == null || list.size() == mList.size() - 1) return;
            mList.clear();
            // The placeholder goes back at index 0 before the remaining pictures.
            mList.add(new PicBean());
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }
}
