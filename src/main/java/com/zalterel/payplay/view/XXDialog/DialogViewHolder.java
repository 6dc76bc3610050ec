/*
 * Finds views in a dialog's content by id, caching each lookup. Its chainable setters are handed
 * to XXDialog.convert.
 */
package com.zalterel.payplay.view.XXDialog;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * XXDialog 内容布局的 View 查找（带缓存）与常用设置
 */
public class DialogViewHolder
{
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    DialogViewHolder(View convertView)
    {
        this.convertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id)
    {
        // A lookup that found nothing stores null, which reads back as null, so a missing id is
        // searched again on each call.
        View view = views.get(id);
        if (view == null)
        {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        // Unchecked: if the caller's expected type does not match, the ClassCastException appears
        // at the caller's assignment.
        return (T) view;
    }

    public DialogViewHolder setText(int id, String text)
    {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public DialogViewHolder setOnClick(int id, View.OnClickListener listener)
    {
        getView(id).setOnClickListener(listener);
        return this;
    }

    public DialogViewHolder setViewGone(int id)
    {
        getView(id).setVisibility(View.GONE);
        return this;
    }

    public DialogViewHolder setViewViSible(int id)
    {
        getView(id).setVisibility(View.VISIBLE);
        return this;
    }

    public DialogViewHolder setImageResouce(int id, int resId)
    {
        ((ImageView) getView(id)).setImageResource(resId);
        return this;
    }
}
