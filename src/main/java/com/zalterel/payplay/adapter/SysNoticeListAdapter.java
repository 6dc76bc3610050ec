/*
 * Binds system notices in two row layouts chosen by each notice's item type: type 2 shows a title
 * and text, and type 1 shows an image with optional text. Each row gets a month-day timestamp and
 * a click target on its card. A "more" row appears only when the notice carries a link.
 */
package com.zalterel.payplay.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.model.SysNotice;
import com.zalterel.payplay.utils.DateUtils;

import java.util.List;

public class SysNoticeListAdapter extends BaseMultiItemQuickAdapter<SysNotice, BaseViewHolder> {

    public SysNoticeListAdapter( List<SysNotice> data) {
        super(data);
        // 2: text notice, 1: image notice
        addItemType(2, R.layout.item_sys_notice);
        addItemType(1, R.layout.item_sys_notice_img);
    }

    @Override
    protected void convert(BaseViewHolder helper, SysNotice item) {
        // Every notice binds the time and the card click; a notice whose type is neither 1 nor 2
        // gets only these.
        helper.setText(R.id.tv_time, DateUtils.getFormatMonthDay(item.getHandleTime()));
        helper.addOnClickListener(R.id.card_view);
        if (item.getItemType() == 2) {
            helper.setText(R.id.tv_title, item.getTitle());
            helper.setText(R.id.tv_content, item.getContent());
            // In setGone a second argument of true makes the view visible and false sets it GONE,
            // so the divider and "more" row show only when hrefsrc is non-empty, with the label
            // "Read full text".
            if(TextUtils.isEmpty(item.getHrefsrc())){
                helper.setGone(R.id.line1,false);
                helper.setGone(R.id.rl_more,false);
            }else {
                helper.setGone(R.id.line1,true);
                helper.setGone(R.id.rl_more,true);
                helper.setText(R.id.tv_detail,"阅读全文");
            }

            if (TextUtils.isEmpty(item.getTitle())) {
                helper.setGone(R.id.line, false);
                helper.setGone(R.id.tv_title, false);
            } else {
                helper.setGone(R.id.line, true);
                helper.setGone(R.id.tv_title, true);
            }
        } else if (item.getItemType() == 1) {
            Glide.with(mContext).load(item.getImg()).into((ImageView) helper.getView(R.id.iv_pic));

            if (TextUtils.isEmpty(item.getContent())) {
                helper.setGone(R.id.tv_content, false);
                helper.setGone(R.id.line1,false);
            } else {
                helper.setText(R.id.tv_content, item.getContent());
                helper.setGone(R.id.tv_content, true);
                helper.setGone(R.id.line1,true);
            }

            // This check runs after the content check and so decides line1 last: with content but
            // no link the divider stays hidden, and with a link but no content it shows. The label
            // here reads "View details".
            if(TextUtils.isEmpty(item.getHrefsrc())){
                helper.setGone(R.id.line1,false);
                helper.setGone(R.id.rl_more,false);
            }else {
                helper.setGone(R.id.line1,true);
                helper.setGone(R.id.rl_more,true);
                helper.setText(R.id.tv_detail,"查看详情");
            }

            if (TextUtils.isEmpty(item.getTitle())) {
                helper.setGone(R.id.tv_title, false);
            } else {
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setGone(R.id.tv_title, true);
            }
        }
    }
}
