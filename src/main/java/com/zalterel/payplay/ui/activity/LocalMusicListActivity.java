package com.zalterel.payplay.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.leo.permission.PermissionRequest;

import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.LocalMusicListAdapter;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.model.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's audio files. Taps tick songs; "添加" returns the ticked ones to MusicListActivity
 * (result SELECT_MUSIC_RESULT, extra "music" = ArrayList<Song>).
 */
public class LocalMusicListActivity extends BaseActivity {

    private List<Song> mList;
    private LocalMusicListAdapter mAdapter;

    @Override
    protected int setLayout() {
        return R.layout.activity_local_music_list;
    }

    @Override
    protected void initView() {
        mList = new ArrayList<>();
        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new LocalMusicListAdapter(R.layout.item_local_music, mList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Song song = mList.get(position);
            song.setSelect(!song.isSelect());
            mAdapter.notifyItemChanged(position);
        });
        findViewById(R.id.tv_confirm).setOnClickListener(view -> {
            ArrayList<Song> selected = new ArrayList<>();
            for (Song song : mList) {
                if (song.isSelect()) selected.add(song);
            }
            Intent intent = new Intent();
            intent.putExtra("music", selected);
            setResult(MusicListActivity.SELECT_MUSIC_RESULT, intent);
            finish();
        });
        getLocalMusic();
    }

    @PermissionRequest(Manifest.permission.READ_EXTERNAL_STORAGE)
    private void getLocalMusic() {
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA}, null, null, MediaStore.Audio.Media.TITLE);
        if (cursor == null) return;
        while (cursor.moveToNext()) {
            Song song = new Song();
            song.setSong(cursor.getString(0));
            song.setPath(cursor.getString(1));
            mList.add(song);
        }
        cursor.close();
        mAdapter.notifyDataSetChanged();
    }
}
