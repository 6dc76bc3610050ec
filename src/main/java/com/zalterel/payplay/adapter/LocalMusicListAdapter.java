/*
 * Binds local songs into rows with the song name and a check view whose selected state mirrors
 * each song's select flag. Both branches set that state, so a recycled row never carries the
 * previous song's mark.
 */
package com.zalterel.payplay.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalterel.payplay.R;
import com.zalterel.payplay.model.Song;

import java.util.List;

public class LocalMusicListAdapter extends BaseQuickAdapter<Song, BaseViewHolder> {
    public LocalMusicListAdapter(int layoutResId, List<Song> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Song song) {
        baseViewHolder.setText(R.id.tv_music_name, song.getSong());
        if(song.isSelect()){
            baseViewHolder.getView(R.id.iv_select).setSelected(true);
        }else {
            baseViewHolder.getView(R.id.iv_select).setSelected(false);
        }
    }
}
