/*
 * Scans the public music folder once at start, turns each audio file into a Song with a title and
 * a path, then sorts the list and shows it. A tap flips that song's selected flag and redraws its
 * row. Confirm collects the flagged songs in list order and returns them. The scan runs under a
 * request for storage-read permission.
 */
package com.zalterel.payplay.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.leo.permission.PermissionRequest;

import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.LocalMusicListAdapter;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.model.Song;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The audio files in the device's music folder. Taps tick songs; "添加" returns the ticked ones to
 * MusicListActivity (result SELECT_MUSIC_RESULT, extra "music" = ArrayList<Song>).
 */
public class LocalMusicListActivity extends BaseActivity {

    /**
     * Extensions are lower-case, and a file's extension is lower-cased before the lookup, so "MP3"
     * and "mp3" both match.
     */
    private static final List<String> AUDIO = Arrays.asList("mp3", "m4a", "aac", "wav", "ogg", "flac");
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
        // The selection lives on the Song objects themselves, so the adapter draws it from the
        // same list.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Song song = mList.get(position);
            song.setSelect(!song.isSelect());
            mAdapter.notifyItemChanged(position);
        });
        findViewById(R.id.tv_confirm).setOnClickListener(view -> {
            // May be empty; the result is still sent, with an empty list.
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

    /** The audio files of the device's music folder, by title (the name without its extension). */
    @PermissionRequest(Manifest.permission.READ_EXTERNAL_STORAGE)
    private void getLocalMusic() {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).listFiles();
        // listFiles returns null when the folder is missing or can't be read, and the list then
        // stays empty.
        if (files == null) return;
        for (File file : files) {
            String name = file.getName();
            // Uses the last dot, so "live.set.mp3" gives the title "live.set" and the extension
            // "mp3"; a name like ".mp3" (dot at 0) or one with no dot (-1) is skipped.
            int dot = name.lastIndexOf('.');
            if (file.isFile() && dot > 0 && AUDIO.contains(name.substring(dot + 1).toLowerCase())) {
                Song song = new Song();
                song.setSong(name.substring(0, dot));
                song.setPath(file.getPath());
                mList.add(song);
            }
        }
        // Sorts by Song's own ordering.
        Collections.sort(mList);
        mAdapter.notifyDataSetChanged();
    }
}
