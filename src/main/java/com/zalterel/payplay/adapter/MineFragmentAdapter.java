/*
 * Binds the profile page's list, built from MultipleItem entries of two view types: type 4 is the
 * account header and type 3 is a settings row. The constructor registers one layout per type. The
 * base adapter then calls convert for each bound row, and convert chooses what to fill from the
 * holder's view type. Taps on the header's regions are registered as child clicks, so the hosting
 * screen handles them through the adapter's item-child click listener.
 */
package com.zalterel.payplay.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.config.GlideConfig;
import com.zalterel.payplay.model.MineInfo;
import com.zalterel.payplay.model.MultipleItem;
import com.zalterel.payplay.view.CircleImageView;

import java.util.List;
import java.util.Locale;

public class MineFragmentAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {

    /**
     * The context argument is not used; Glide and resources go through the inherited mContext.
     */
    public MineFragmentAdapter(Context context, List data) {
        super(data);
        // 4: header item, 3: normal item
        addItemType(4, R.layout.item_mine_header);
        addItemType(3, R.layout.item_mine_normal);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItem item) {
        switch (helper.getItemViewType()) {
            case 3:
                Glide.with(mContext)
                        .load(item.getResId())
                        .into((ImageView) helper.getView(R.id.iv_setting_icon));
                helper.setText(R.id.tv_setting_txt, item.getContent())
                        .setVisible(R.id.divider, item.isHasDivider());

                // Only the row whose text equals the daily-task label shows iv_daily_task.
                // setGone(id, true) makes the view visible and false removes it. Both branches are
                // needed because holders are recycled between rows.
                if ("每日任务".equals(item.getContent())) {
                    helper.setGone(R.id.iv_daily_task, true);
                } else {
                    helper.setGone(R.id.iv_daily_task, false);
                }
                break;

            case 4:
                MineInfo info = item.getInfo();
                // With no info, the text fields keep whatever the layout or an earlier bind left,
                // but the click targets below are still registered.
                if (info != null) {
                    helper.setText(R.id.tv_id, "ID  " + info.getUid());
                    helper.setText(R.id.tv_name, info.getNickname());
                    // A gender id of 1 selects the male icon; any other value, including 0,
                    // selects the other icon.
                    helper.setImageResource(R.id.iv_sex, info.getGenderId() == 1 ? R.mipmap.ic_male : R.mipmap.ic_femal);
                    helper.setText(R.id.tv_age, info.getAge() + "岁");
                    Glide.with(mContext)
                            .load(info.getAvatar())
                            .apply(GlideConfig.getHeaderConfig())
                            .into((CircleImageView) helper.getView(R.id.iv_header));

                    helper.setText(R.id.tv_diamond, info.getDiamond() + "");
                    // Balance is divided by 100 and printed with two decimals, so 12345 shows as
                    // 123.45元. Locale.CHINA fixes the decimal separator.
                    helper.setText(R.id.tv_money, String.format(Locale.CHINA, "%.2f", info.getBalance() / 100f) + "元");
                    helper.setText(R.id.tv_score, info.getBonusPoints() + "");
                }
                helper.addOnClickListener(R.id.iv_set);
                helper.addOnClickListener(R.id.iv_bg);

                helper.addOnClickListener(R.id.rl_auth);
                helper.addOnClickListener(R.id.rl_order_list);
                helper.addOnClickListener(R.id.view_diamond);
                helper.addOnClickListener(R.id.view_money);
                helper.addOnClickListener(R.id.view_score);
                helper.addOnClickListener(R.id.layout_user);
                break;
        }

    }
}
