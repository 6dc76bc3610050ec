/*
 * Binds top-up amount options the same way as the diamond adapter, but with only the price text.
 * Zero-priced entries are hidden, and the selected entry gets the selected state and white text.
 */
package com.zalterel.payplay.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.model.MoneyBean;

import java.util.List;
import java.util.Locale;

public class MyMoneyAdapter extends BaseQuickAdapter<MoneyBean,BaseViewHolder>{


    public MyMoneyAdapter(int layoutResId, List<MoneyBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MoneyBean item) {
        int position = helper.getLayoutPosition();
        if (item.getMoney() != 0) {
            // The stored value is divided by 100 and shown with two decimals and no unit suffix,
            // so 5000 shows as ¥50.00.
            helper.setText(R.id.tv_money,"¥" + String.format(Locale.CHINA,"%.2f",item.getMoney()/100f)+"");

            helper.itemView.setVisibility(View.VISIBLE);
        }else {
            helper.itemView.setVisibility(View.GONE);
        }

        // Selection is reapplied on every bind because holders are reused.
        if (item.isSelect()) {
            helper.getView(R.id.item).setSelected(true);
            helper.setTextColor(R.id.tv_money, mContext.getResources().getColor(R.color.white));
        }else {

            helper.getView(R.id.item).setSelected(false);

            helper.setTextColor(R.id.tv_money,mContext.getResources().getColor(R.color.msg_item_title_color));
        }
    }
}
