/*
 * Builds the discover page as a vertical list of categories, each row holding a horizontal
 * RecyclerView of entries fed by DiscoverItemAdapter. Tapping an entry opens ModifySillActivity.
 * The extras differ depending on whether the entry's uid matches the signed-in user from APP. A
 * category with no entries clears its name and detaches the inner adapter.
 */
package com.zalterel.payplay.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.model.DiscoverBean;
import com.zalterel.payplay.ui.activity.ModifySillActivity;

import java.util.List;

public class DiscoverAdapter extends BaseQuickAdapter<DiscoverBean, BaseViewHolder> {

    public DiscoverAdapter(int layoutResId, @Nullable List<DiscoverBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscoverBean item) {
        // getList() must not be null. A category with an empty list shows an empty row.
        if (item.getList().size()!=0){
            helper.setText(R.id.tv_type, item.getName());
            //每个item中的
            DiscoverItemAdapter itemAdapter = new DiscoverItemAdapter(R.layout.item_discover_item, item.getList());
            RecyclerView rvList = helper.getView(R.id.rv);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            rvList.setLayoutManager(layoutManager);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvList.setAdapter(itemAdapter);
            itemAdapter.setOnItemClickListener((adapter, view, position) -> {
                Intent intent =new Intent(mContext, ModifySillActivity.class);
                // For the user's own entry, from is 1 and id carries getTos(); for anyone else's,
                // from is 0 and id carries getId(). APP's uid must be non-null, or equals throws.
                if (APP.getInstance().getUid().equals(item.getList().get(position).getUid())){
                    intent.putExtra("from",1);
                    intent.putExtra("id",item.getList().get(position).getTos());
                }else{
                    intent.putExtra("from",0);
                    intent.putExtra("id",item.getList().get(position).getId());
                }
                // title and otherId are sent in both cases: the category name and the entry
                // owner's uid.
                intent.putExtra("title",item.getName());
                intent.putExtra("otherId",item.getList().get(position).getUid());
                mContext.startActivity(intent);
            });

        }else{
            // Removing the inner adapter keeps a recycled row from showing the previous category's
            // items.
            helper.setText(R.id.tv_type, "");
            RecyclerView rvList = helper.getView(R.id.rv);
            rvList.setAdapter(null);
        }

    }
}
