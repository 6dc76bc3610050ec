/*
 * Feeds a spinner from a list of GiftNum: the count and the items come straight from the list, and
 * each row reuses the recycled view the spinner passes in when there is one.
 */
package com.zalterel.payplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalterel.payplay.R;
import com.zalterel.payplay.model.GiftNum;

import java.util.List;

/**
 * Gift quantity choices for a spinner: each row shows the count and its name; the "other amount"
 * entry (size -1) shows its name only.
 */
public class NumSpinnerAdapter extends BaseAdapter {

    private Context context;
    private List<GiftNum> list;

    public NumSpinnerAdapter(Context context, List<GiftNum> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public GiftNum getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled view is given, with attachToRoot false so the spinner
            // itself adds the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gift_num, parent, false);
        }
        // A size of 99 named "x" shows "99" and "x"; the -1 entry leaves the count text empty and
        // shows only its name.
        GiftNum giftNum = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_num)).setText(giftNum.getSize() == -1 ? "" : String.valueOf(giftNum.getSize()));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(giftNum.getName());
        return convertView;
    }
}
