/*
 * Lets the user report another user, whose id comes from the "otherId" intent extra, by choosing
 * one reason, adding an optional description and attaching up to four photos. Submitting has two
 * stages. report() sends the text fields through ReportViewModel. When observerResult receives the
 * returned Ids, updatePic hands the collected compressed photo paths to UpdateFileViewModel under
 * that id. The loading dialog closes and the screen finishes when observerUpdate fires, or at once
 * if no photos were picked. Photo picking goes through a proxied TakePhoto, so the activity
 * forwards its state, result and permission callbacks to it.
 */
package com.zalterel.payplay.ui.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.PicItemAdapter;
import com.zalterel.payplay.adapter.ReportAdapter;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.model.Ids;
import com.zalterel.payplay.model.PicBean;
import com.zalterel.payplay.model.ReportReason;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.utils.DialogUtils;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.view.MyItemDecoration;
import com.zalterel.payplay.viewmodel.ReportViewModel;
import com.zalterel.payplay.viewmodel.UpdateFileViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

public class ReportActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.rv_pic)
    RecyclerView recyclerViewPic;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.et_des)
    EditText etDes;

    /**
     * Reason rows shown in the list; at most one has its select flag set at a time.
     */
    private List<ReportReason> mList;
    private ReportAdapter mAdapter;

    /**
     * Data for the photo grid: a null entry at index 0 is the cell whose click opens the picker,
     * and each picked photo is appended after it.
     */
    private List<PicBean> mPicList;
    private PicItemAdapter mPicAdapter;
    /**
     * Compressed file paths of the picked photos in pick order; these are what get uploaded, while
     * mPicList only feeds the grid.
     */
    private List<String> mStrList;
    /**
     * Text of the selected reason, or empty when none is selected; report() refuses to submit
     * while it is empty.
     */
    private String reportReason="";
    private ReportViewModel reportViewModel;
    private UpdateFileViewModel updateFileViewModel;

    /**
     * Id of the reported user, sent as "otheruid"; getStringExtra gives null when the extra is
     * absent.
     */
    private String otherId;
    @Override
    protected int setLayout() {
        return R.layout.activity_report;
    }


    private Observer<String> observerUpdate;
    private Observer<Ids> observerResult;

    @Override
    protected void initView() {
        mStrList = new ArrayList<>();
        mPicList = new ArrayList<>();
        // Reserve index 0 for the picker cell before any photos are appended.
        mPicList.add(null);
        otherId=getIntent().getStringExtra("otherId");
        reportViewModel=ViewModelProviders.of(this).get(ReportViewModel.class);
        updateFileViewModel=ViewModelProviders.of(this).get(UpdateFileViewModel.class);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(this,1.5f)));

        mList=new ArrayList<>();
        mList.add(new ReportReason("诈骗",false));
        mList.add(new ReportReason("政治",false));
        mList.add(new ReportReason("侵权举报",false));
        mList.add(new ReportReason("侮辱诋毁",false));
        mList.add(new ReportReason("色情",false));
        mList.add(new ReportReason("广告",false));
        mList.add(new ReportReason("现金单",false));
        mAdapter=new ReportAdapter(R.layout.item_report,mList);
        recyclerView.setAdapter(mAdapter);
        // Flips the clicked row and clears every other row, so at most one reason is selected;
        // clicking the selected row again deselects it and empties reportReason.
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            mList.get(i).setSelect(!mList.get(i).isSelect());
            if (mList.get(i).isSelect()){
                reportReason=mList.get(i).getReason();
            }else {
                reportReason="";
            }
            for (int j = 0; j < mList.size(); j++) {
                if (j!=i){
                    mList.get(j).setSelect(false);
                }
            }
            mAdapter.notifyDataSetChanged();
        });
        initPicList();
        btnSubmit.setOnClickListener(v -> report());

        // The observers are built once and kept in fields; observing with this activity as owner
        // ties them to its lifecycle.
        if (observerUpdate==null){
            observerUpdate=s -> {
                DialogUtils.getInstance().dismissLoading();
                finish();
            };
        }
        if (observerResult==null){
            // Only a non-null result moves on to the photo upload stage.
            observerResult=ids -> {
                if (ids!=null){
                    updatePic(ids.getId());
                }
            };
        }
        reportViewModel.getmObservableReport().observe(this,observerResult);
        updateFileViewModel.getmObservableProgress().observe(this,observerUpdate);
    }

    private void report(){
        // Only the reason is required; an empty description is still sent, as an empty string
        // after trimming.
        if (TextUtils.isEmpty(reportReason)){
            Toast.showToast("请选择举报原因");
            return;
        }
        DialogUtils.getInstance().showLoading(mContext,"正在提交...");
        String remark=etDes.getText().toString().trim();
        HashMap<String,String> map=new HashMap<>();
        map.put("otheruid",otherId);
        map.put("accusation",reportReason);
        map.put("remark",remark);
        reportViewModel.report(map);
    }

    /**
     * Second stage, run with the id the report returned: with no photos the flow ends here,
     * otherwise all paths go up in one call tagged "useraccusation", and observerUpdate finishes
     * the screen.
     */
    private void updatePic(String uniqueId){
        if (mStrList.size()==0){
            DialogUtils.getInstance().dismissLoading();
            finish();
            return;
        }
        HashMap<String,String> map=new HashMap<>();
        map.put("uniqueId",uniqueId);
        map.put("duration","0");
        map.put("type","useraccusation");
        updateFileViewModel.updateFileList(map,mStrList);
    }

    private void initPicList() {
        recyclerViewPic.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(this, 3), true));
        mPicAdapter = new PicItemAdapter(R.layout.item_dynamic_pic_item, mPicList);
        recyclerViewPic.setAdapter(mPicAdapter);
        // Only the first cell reacts. Because the null entry counts, a size of 5 means four photos
        // are already added; otherwise the picker limit is 5 minus the size, e.g. two photos give
        // size 3 and allow 2 more.
        mPicAdapter.setOnItemClickListener((adapter, view, i) -> {
            switch (i) {
                case 0:
                    if (mPicList.size() == 5) {
                        Toast.showToast("最多只能添加4张照片");
                        return;
                    }
                    //设置最多选择的照片数
                    takePhoto.onPickMultiple(5 - mPicList.size());
                    break;
            }
        });
    }

    @Override
    public void takeSuccess(TResult result) {
        // Each picked image is added to both lists by its compressed path: once for upload, and
        // once as a PicBean with id "-1" for display.
        for (TImage image : result.getImages()) {
            mStrList.add(image.getCompressPath());
            PicBean bean = new PicBean();
            bean.setId("-1");
            bean.setUrl(image.getCompressPath());
            mPicList.add(bean);
        }
        mPicAdapter.notifyDataSetChanged();

    }

    @Override
    public void takeFail(TResult result, String msg) {
        Toast.showToast(msg);
    }

    @Override
    public void takeCancel() {
        Toast.showToast("取消选择");
    }

    @Override
    public void beforeSetContentView(Bundle savedInstanceState) {
        // Creates the TakePhoto instance and restores its saved state before the layout is set, so
        // takePhoto is ready when the picker cell is clicked.
        getTakePhoto().onCreate(savedInstanceState);
    }

    /**
     * Creates the instance lazily; TakePhotoInvocationHandler binds it with this activity as
     * InvokeListener, so picker calls are checked in invoke() first.
     */
    public TakePhoto getTakePhoto() {

        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }
        // Runs on every call, not only at creation, so default compression is applied again each
        // time the getter is used.
        takePhoto.onEnableCompress(CompressConfig.ofDefaultConfig(), true);
        return takePhoto;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    private InvokeParam invokeParam;
    private TakePhoto takePhoto;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves TakePhoto's state into the same bundle that beforeSetContentView later restores
        // from.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker and camera results go to TakePhoto, which reports back through takeSuccess,
        // takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Converts the user's answer into a permission type and lets PermissionManager resume or
        // drop the stored invokeParam.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);

    }
}
