/*
 * Shows skills grouped by certification status in a vertical list. initView gives the RecyclerView
 * an adapter that is built with mList, asks SkillListViewModel to load, and observes its LiveData.
 * Each non-null SkillBean that arrives rebuilds mList through addData. addData turns up to four
 * status groups into list entries and then notifies the adapter. The adapter gets mList once and
 * is afterwards only notified, so updates depend on changing that same list in place.
 */
package com.zalterel.payplay.ui.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.SkillAutherAdapter;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.model.SkillBean;
import com.zalterel.payplay.model.SkillListBean;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.view.MyItemDecoration;
import com.zalterel.payplay.viewmodel.SkillListViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 技能分类信息界面
 */
public class SkillAutherActivity extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private SkillAutherAdapter mAdapter;
    /**
     * Rebuilt on each observed SkillBean. It holds only the non-empty groups, in the fixed order
     * certified, pending, not passed, uncertified.
     */
    private List<SkillListBean> mList;
    private SkillListViewModel viewModel;
    /**
     * Created lazily in initView and reused if it is already set.
     */
    private Observer<SkillBean> observerSkillList;

    @Override
    protected int setLayout() {
        return R.layout.activity_all_classify;
    }

    @Override
    protected void initView() {
        tvTitle.setText("资质认证");
        mList = new ArrayList<>();
        // Scoped to this activity, so the same instance is returned on later calls and it survives
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(SkillListViewModel.class);
        //列表设置adapter
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(this, 8)));
        mAdapter = new SkillAutherAdapter(R.layout.item_skill_auther, mList);
        recyclerView.setAdapter(mAdapter);
        //获取数据
        viewModel.getSkillList();
        if (observerSkillList == null) {
            observerSkillList = bean -> {
                // A null bean leaves the previous list as it was instead of emptying it.
                if (bean != null) {
                    // Cleared first so that repeated deliveries replace the groups instead of
                    // appending duplicates.
                    mList.clear();
                    addData(bean);
                }
            };
        }
        // With this activity as lifecycle owner, callbacks arrive only while it is started and
        // stop when it is destroyed.
        viewModel.getmObservableSkillList().observe(this, observerSkillList);
    }

    /*
    分类
     */
    private void addData(SkillBean bean) {
        // The loop index doubles as the entry type, so types 0 to 3 map to certified, pending, not
        // passed and uncertified, in that order.
        for (int i = 0; i < 4; i++) {
            SkillListBean skillListBean = new SkillListBean();
            skillListBean.setType(i);
            if (i == 0) {
                skillListBean.setTitle("已认证(编辑资料)");
                skillListBean.setSkillList(bean.getPass());
            } else if (i == 1) {
                skillListBean.setTitle("待审核");
                skillListBean.setSkillList(bean.getPending());
            } else if (i == 2) {
                skillListBean.setTitle("未通过");
                skillListBean.setSkillList(bean.getNopass());
            } else {
                skillListBean.setTitle("未认证");
                skillListBean.setSkillList(bean.getUncommit());
            }
            // Groups whose list is null or empty are skipped, so mList holds zero to four entries.
            // For example, a bean with only pending and uncertified skills yields two entries, of
            // types 1 and 3.
            if (skillListBean.getSkillList() == null || skillListBean.getSkillList().size() == 0)
                continue;
            mList.add(skillListBean);
        }
        // One full refresh after all groups are added, which also covers the case where every
        // group was empty.
        mAdapter.notifyDataSetChanged();
    }
}
