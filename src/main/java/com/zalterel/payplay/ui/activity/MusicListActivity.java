/*
 * Shows and edits the chat-room music queue and drives playback through the ChatRoomPlayManager
 * singleton and its static fields currentPos, isPlaying, isPause, playType and currentVolume. On
 * start, the queue is copied from the manager's list. If that list is empty, the queue is read
 * from JSON saved in CommonPreferences. Songs picked in LocalMusicListActivity come back through
 * onActivityResult. Loading, adding, deleting and clearing all end in refreshList, which sorts the
 * queue, redraws it, passes it to the manager and saves it. getLocalData, dealWithData and
 * refreshList route their bodies through ThreadAspect closures, and the list-changing bodies post
 * their work to the UI thread. The activity registers for progress and next-song callbacks from
 * the manager and removes both in onDestroy.
 */
package com.zalterel.payplay.ui.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.leo.magic.annotation.RunOnIOThread;
import cn.leo.magic.annotation.RunOnUIThread;
import cn.leo.magic.aspect.ThreadAspect;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.R;
import com.zalterel.payplay.adapter.MusicListAdapter;
import com.zalterel.payplay.base.BaseTransparentActivity;
import com.zalterel.payplay.config.CommonPreferences;
import com.zalterel.payplay.manager.ChatRoomPlayManager;
import com.zalterel.payplay.model.Song;
import com.zalterel.payplay.netease.SeekBarContext;
import com.zalterel.payplay.utils.DateUtils;
import com.zalterel.payplay.utils.DensityUtils;
import com.zalterel.payplay.utils.ShapeUtils;
import com.zalterel.payplay.utils.Toast;
import com.zalterel.payplay.view.CircleImageView;
import com.zalterel.payplay.view.MyItemDecoration;
import com.zalterel.payplay.view.SwipeItemLayout;
import com.zalterel.payplay.view.shape.ShapeBuilder;
import com.zalterel.payplay.view.shape.ShapeListBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Implements PlayProgressChangedListener so the manager can push the playback position into the
 * seek bar through onProgressChanged.
 */
public class MusicListActivity extends BaseTransparentActivity implements ChatRoomPlayManager.PlayProgressChangedListener {
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.iv_header)
    CircleImageView ivHeader;
    @BindView(R.id.tv_time_current)
    TextView tvTimeCurrent;
    @BindView(R.id.tv_time_total)
    TextView tvTimeTotal;
    @BindView(R.id.seekbar)
    SeekBar playSeekBar;
    @BindView(R.id.seekbar_volume)
    SeekBar seekBarVolume;
    @BindView(R.id.tv_volume)
    TextView tvVolume;
    @BindView(R.id.tv_music)
    TextView tvMusic;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_pause)
    ImageView ivPause;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.iv_play_type)
    ImageView ivPlayType;
    private MusicListAdapter mAdapter;
    /**
     * The queue shown by the adapter, kept sorted by Song's natural order and indexed by
     * ChatRoomPlayManager.currentPos, so removing entries must also adjust currentPos.
     */
    private List<Song> mList;
    private SeekBarContext mSendVolumeSeekBarContext;
    /**
     * Holds the same songs as mList, keyed by file path, so adding a song whose path is already
     * present replaces that entry instead of duplicating it.
     */
    private HashMap<String, Song> mLocalMap;
    /**
     * The result code the song picker must return for onActivityResult to read its "music" extra.
     */
    public static final int SELECT_MUSIC_RESULT = 111;
    /**
     * Static join point parts for the three thread-switched methods, set once in the static
     * initializer before any instance builds a JoinPoint from them.
     */
    private static JoinPoint.StaticPart getLocalDataJoinPoint = null;
    private static JoinPoint.StaticPart dealWithDataJoinPoint = null;
    private static JoinPoint.StaticPart refreshListJoinPoint = null;

    static {
        initJoinPoints();
    }

    // Static join point descriptions used by the AspectJ-woven thread switching
    private static void initJoinPoints() {
        Factory factory = new Factory("MusicListActivity.java", MusicListActivity.class);
        getLocalDataJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getLocalData", "com.zalterel.payplay.ui.activity.MusicListActivity", "", "", "", "void"), 299);
        dealWithDataJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "dealWithData", "com.zalterel.payplay.ui.activity.MusicListActivity", "java.util.List", "list", "", "void"), 324);
        refreshListJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "refreshList", "com.zalterel.payplay.ui.activity.MusicListActivity", "", "", "", "void"), 335);

    }


    @Override
    protected int setLayout() {
        return R.layout.activity_music_list;
    }

    @Override
    protected void initView() {
        setAddBg(tvAdd);
        mList = new ArrayList<>();
        mLocalMap = new HashMap<>();
        Glide.with(this).load(APP.getInstance().getmUserInfo().getAvatar()).into(ivHeader);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new MyItemDecoration(DensityUtils.dip2px(this, 1.5f)));
        mAdapter = new MusicListAdapter(R.layout.item_music_list, mList);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        // currentVolume is a fraction, so for example 0.5 becomes progress 50 and the label "50%".
        seekBarVolume.setProgress((int) (100 * ChatRoomPlayManager.currentVolume));
        tvVolume.setText((int) (100 * ChatRoomPlayManager.currentVolume) + "%");
        mAdapter.setOnItemChildClickListener((adapter, view, currentPos) -> {
            // The map entry is removed first, while the song is still in mList. currentPos moves
            // back one when the deleted row was above the current song or the index now falls off
            // the end. With five songs and currentPos 3, deleting row 1 gives 2. Deleting row 3
            // keeps 3, which now names the following song. Deleting row 4 while currentPos is 4
            // leaves four songs, and since 4 >= 4 the index becomes 3.
            if (view.getId() == R.id.delete) {
                mLocalMap.remove(mList.get(currentPos).getPath());
                mList.remove(currentPos);
                if (currentPos < ChatRoomPlayManager.currentPos || ChatRoomPlayManager.currentPos >= mList.size()) {
                    ChatRoomPlayManager.currentPos = Math.max(0, ChatRoomPlayManager.currentPos - 1);
                }
                refreshList();

            } else if (view.getId() == R.id.ll) {
                for (int i = 0; i < mList.size(); i++) {
                    if (i == currentPos) {
                        if (!mList.get(currentPos).isClick()) {
                            mList.get(currentPos).setClick(true);
                            // currentPos is set before refreshView and startPlaying so both work
                            // from the tapped row.
                            ChatRoomPlayManager.currentPos = currentPos;
                            refreshView(mList.get(currentPos));
                            ChatRoomPlayManager.isPlaying = true;
                            setPlayStatus();
                            ChatRoomPlayManager.getInstance().startPlaying(currentPos);
                        }
                    } else {
                        mList.get(i).setClick(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        // Opens the local song picker, whose selection returns through onActivityResult.
        tvAdd.setOnClickListener(view -> startActivityForResult(new Intent(this, LocalMusicListActivity.class), 0));

        // Songs already held by the manager are copied and sorted here. Otherwise the saved JSON
        // list is loaded through getLocalData.
        if (ChatRoomPlayManager.getInstance().getmSongList() == null || ChatRoomPlayManager.getInstance().getmSongList().size() == 0) {
            getLocalData();
        } else {
            mList.addAll(ChatRoomPlayManager.getInstance().getmSongList());
            Collections.sort(mList);
            mAdapter.notifyDataSetChanged();
            for (Song song : mList) {
                mLocalMap.put(song.getPath(), song);
            }
            // The manager's currentPos indexes this sorted copy. mLocalMap is filled first so
            // later additions merge with these songs.
            refreshView(mList.get(ChatRoomPlayManager.currentPos));
        }
        setPlayTypeStatus();

        initListener();
    }

    /**
     * Shows the song's title and the current user's nickname after a fixed label, then redraws the
     * rows so the clicked highlight follows.
     */
    private void refreshView(Song song) {
        tvMusic.setText(song.getSong());
        tvName.setText("分享者：" + APP.getInstance().mUserInfo.getNickname());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Wires the player controls to the manager's static flags. The pause handler updates the flags
     * before calling the manager and then redraws the play icon.
     */
    private void initListener() {
        setPlayStatus();
        ChatRoomPlayManager.getInstance().setPlayProgressChangedListener(this);
        ivPause.setOnClickListener(view -> {
            // There are three cases. A playing track is paused and isPause is set. An empty queue
            // only shows a toast. Otherwise a paused track resumes, and anything else starts from
            // index 0.
            if (ChatRoomPlayManager.isPlaying) {
                ChatRoomPlayManager.isPlaying = false;
                ChatRoomPlayManager.isPause = true;
                ChatRoomPlayManager.getInstance().pauseMixing();
            } else if (mList.size() == 0) {
                Toast.showToast("请先去添加本地歌曲");
            } else {
                ChatRoomPlayManager.isPlaying = true;
                if (ChatRoomPlayManager.isPause) {
                    ChatRoomPlayManager.isPause = false;
                    ChatRoomPlayManager.getInstance().resumeMixing();
                } else {
                    ChatRoomPlayManager.getInstance().startPlaying(0);
                }
            }
            setPlayStatus();
        });
        ivNext.setOnClickListener(view -> {
            ChatRoomPlayManager.getInstance().playNext();
        });
        ivPlayType.setOnClickListener(view -> {
            // Cycles 1 → 2 → 3 → 1, and any other value also returns to 1.
            if (ChatRoomPlayManager.playType == 1) {
                ChatRoomPlayManager.playType = 2;
            } else if (ChatRoomPlayManager.playType == 2) {
                ChatRoomPlayManager.playType = 3;
            } else {
                ChatRoomPlayManager.playType = 1;
            }

            setPlayTypeStatus();
        });


        // Drives the playback seek bar: while the user drags, only the time labels follow, and the
        // seek is sent once when the finger lifts.
        mSendVolumeSeekBarContext = new SeekBarContext() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                super.onProgressChanged(seekBar, progress, fromUser);
                if (fromUser) {
                    // Progress and max are in milliseconds, the same units onProgressChanged
                    // writes.
                    tvTimeCurrent.setText(DateUtils.msToTime(progress));
                    tvTimeTotal.setText(DateUtils.msToTime(seekBar.getMax()));
                }
            }

            @Override
            protected void onStopTrackingTouch(int progress) {
                ChatRoomPlayManager.getInstance().setMixingPosition(progress);
            }
        };
        playSeekBar.setOnSeekBarChangeListener(mSendVolumeSeekBarContext);
        seekBarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The manager gets the 0–100 percentage while currentVolume stores the fraction,
                // so 75 becomes 0.75, which initView turns back into 75.
                ChatRoomPlayManager.getInstance().adjustMixingVolume(seekBar.getProgress());
                tvVolume.setText(seekBar.getProgress() + "%");
                ChatRoomPlayManager.currentVolume = seekBar.getProgress() / 100f;
            }
        });
        // Called by the manager when it moves to another song. The play-type icon is redrawn as
        // well.
        ChatRoomPlayManager.getInstance().setOnNextListener(song -> {
            refreshView(song);
            setPlayTypeStatus();
        });
        tvClear.setOnClickListener(view -> {
            // Mixing is stopped only while playing or paused. The queue, the path map and the manager's list
            // are then emptied.
            if (ChatRoomPlayManager.isPlaying || ChatRoomPlayManager.isPause) {
                ChatRoomPlayManager.isPlaying = false;
                ChatRoomPlayManager.isPause = false;
                setPlayStatus();
                ChatRoomPlayManager.getInstance().stopMixing();
            }
            mList.clear();
            mLocalMap.clear();
            // Reset so no later use indexes the emptied list with an old position.
            ChatRoomPlayManager.currentPos = 0;
            refreshList();
        });
    }

    /**
     * Maps playType to its icon: 1 and 2 have their own, and every other value shows
     * ic_play_single.
     */
    private void setPlayTypeStatus() {
        if (ChatRoomPlayManager.playType == 1) {
            ivPlayType.setImageResource(R.mipmap.ic_play_order);
        } else if (ChatRoomPlayManager.playType == 2) {
            ivPlayType.setImageResource(R.mipmap.ic_play_random);
        } else {
            ivPlayType.setImageResource(R.mipmap.ic_play_single);

        }
    }

    /**
     * 设置播放状态
     */
    private void setPlayStatus() {
        if (ChatRoomPlayManager.isPlaying) {
            ivPause.setImageResource(R.mipmap.ic_play_pause);
        } else {
            ivPause.setImageResource(R.mipmap.ic_play_play);
        }
    }


    // Woven body: ThreadAspect runs getLocalData_aroundBody0 on an IO thread
    @RunOnIOThread
    private void getLocalData() {
        JoinPoint joinPoint = Factory.makeJP(getLocalDataJoinPoint, this, this);
        ThreadAspect aspectOf = ThreadAspect.aspectOf();
        aspectOf.aroundJoinPointIO(new MusicListActivity$AjcClosure1(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
        ThreadAspect.aspectOf().afterJoinPointIO(null);
    }

    static final void getLocalData_aroundBody0(MusicListActivity musicListActivity, JoinPoint joinPoint) {
        // Returns without touching the queue when nothing is saved, so the list stays empty.
        String musicList = CommonPreferences.getMusicList();
        if (!TextUtils.isEmpty(musicList)) {
            // fastjson builds Song objects from the JSON array that refreshList saved.
            List parseArray = JSONArray.parseArray(musicList, Song.class);
            // Only the parsing runs on this IO thread. The list is filled, sorted and handed to the
            // manager on the UI thread.
            musicListActivity.runOnUiThread(() -> {
                musicListActivity.mList.clear();
                musicListActivity.mList.addAll(parseArray);
                // refreshList sorts and re-saves before mLocalMap is filled. That order is
                // harmless because refreshList never reads the map.
                musicListActivity.refreshList();
                for (Song song : musicListActivity.mList) {
                    musicListActivity.mLocalMap.put(song.getPath(), song);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // requestCode is ignored; only the picker's result code triggers the merge.
        if (resultCode == SELECT_MUSIC_RESULT) {
            // The extra is read as a serialized List<Song>.
            dealWithData((List<Song>) data.getSerializableExtra("music"));
        }
    }

    // Woven body: ThreadAspect runs dealWithData_aroundBody2 on an IO thread
    @RunOnIOThread
    private void dealWithData(List<Song> list) {
        JoinPoint joinPoint = Factory.makeJP(dealWithDataJoinPoint, this, this, list);
        ThreadAspect aspectOf = ThreadAspect.aspectOf();
        aspectOf.aroundJoinPointIO(new MusicListActivity$AjcClosure3(new Object[]{this, list, joinPoint}).linkClosureAndJoinPoint(69648));
        ThreadAspect.aspectOf().afterJoinPointIO(null);
    }

    static final void dealWithData_aroundBody2(MusicListActivity musicListActivity, List list, JoinPoint joinPoint) {
        // Songs are merged by path into mLocalMap, so one already queued is replaced rather than
        // added twice. mList is then rebuilt from the map values, whose order is arbitrary until
        // refreshList sorts them.
        musicListActivity.runOnUiThread(() -> {
            for (Song song : (List<Song>) list) {
                musicListActivity.mLocalMap.put(song.getPath(), song);
            }
            musicListActivity.mList.clear();
            musicListActivity.mList.addAll(musicListActivity.mLocalMap.values());
            musicListActivity.refreshList();
        });
    }

    // Woven body: ThreadAspect runs refreshList_aroundBody4 on the UI thread
    @RunOnUIThread
    private void refreshList() {
        JoinPoint joinPoint = Factory.makeJP(refreshListJoinPoint, this, this);
        ThreadAspect aspectOf = ThreadAspect.aspectOf();
        aspectOf.aroundJoinPointUI(new MusicListActivity$AjcClosure5(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void refreshList_aroundBody4(MusicListActivity musicListActivity, JoinPoint joinPoint) {
        // Sorting comes first so the adapter, the manager and the saved JSON all see the same
        // order.
        Collections.sort(musicListActivity.mList);
        musicListActivity.mAdapter.notifyDataSetChanged();
        // Every change to the queue goes through here, so the manager's song list follows adds,
        // deletes and clears, and so does the saved list that getLocalData restores the queue from
        // when the manager has no songs.
        ChatRoomPlayManager.getInstance().setmSongList(musicListActivity.mList);
        CommonPreferences.saveMusicList(JSON.toJSONString(musicListActivity.mList));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager outlives this screen; its callbacks would reach views no longer bound.
        ChatRoomPlayManager.getInstance().setPlayProgressChangedListener(null);
        ChatRoomPlayManager.getInstance().setOnNextListener(null);
    }

    /**
     * Gives the add button a selector background: one shape normally and a second shape, using
     * white_percent_30, while pressed.
     */
    private void setAddBg(View view) {
        ShapeBuilder shapeBuilder = ShapeUtils.getSelectorBg(this, 1, R.color.white, 16);
        ShapeBuilder builder = ShapeUtils.getSelectorBg(this, R.color.white_percent_30, 1, R.color.white, 16);
        ShapeListBuilder shapeListBuilder = ShapeListBuilder.create(shapeBuilder.build()).addShape(builder.build(), android.R.attr.state_pressed);
        shapeListBuilder.build(view);
    }

    @Override
    public void onProgressChanged(int currentProgress) {
        // playSeekBar is null once the view bindings are cleared, so a late progress callback is
        // dropped.
        if (playSeekBar != null) {
            // Max is re-read on every tick so a new song's duration is picked up.
            playSeekBar.setMax(ChatRoomPlayManager.getInstance().getAudioMixingDuration());
            playSeekBar.setProgress(currentProgress);
            tvTimeCurrent.setText(DateUtils.msToTime(currentProgress));
            tvTimeTotal.setText(DateUtils.msToTime(ChatRoomPlayManager.getInstance().getAudioMixingDuration()));
        }
    }
}
