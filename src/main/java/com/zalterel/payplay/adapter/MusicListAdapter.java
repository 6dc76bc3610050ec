/*
 * Binds song rows. Each row shows the signed-in user's avatar from the APP singleton, the song
 * name, and a selected state taken from the song's click flag; delete and the ll container are
 * reported as child clicks.
 */
package com.zalterel.payplay.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.model.Song;

import java.util.List;

public class MusicListAdapter extends BaseQuickAdapter<Song, BaseViewHolder> {

    public MusicListAdapter(int layoutResId, List<Song> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Song song) {
        // Every row loads the same avatar, so the APP instance's user info must be non-null
        // whenever the list binds.
        Glide.with(mContext).load(APP.getInstance().getmUserInfo().getAvatar())
                .into((ImageView) holder.getView(R.id.iv_header));// 头像
        holder.setText(R.id.tv_music, song.getSong()); // 歌名
        // Both states are set explicitly so that a recycled row does not keep another song's
        // selection.
        if (song.isClick()) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }
        holder.addOnClickListener(R.id.delete);
        holder.addOnClickListener(R.id.ll);
    }
}
