/*
 * Plays one video in a NiceVideoPlayer from the "path" extra, choosing the player type by whether
 * the path is an http URL or a local file. The cover comes from the "pic" URL for remote videos
 * and from a frame of the file for local ones. Stopping the activity releases the player.
 */
package com.zalterel.payplay.ui.activity;

import android.graphics.Bitmap;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity;
import com.zalterel.payplay.config.GlideConfig;
import com.zalterel.payplay.utils.FileUtils;

//视频播放
public class PlayVideoActivity extends BaseActivity {
    @BindView(R.id.player)
    NiceVideoPlayer mNiceVideoPlayer;

    @Override
    protected int setLayout() {
        return R.layout.activity_play_video;
    }

    @Override
    protected void initView() {
        // picUrl is used only for http paths; path must not be null, since startsWith is called on
        // it.
        String picUrl = getIntent().getStringExtra("pic");
        String path = getIntent().getStringExtra("path");

        if (path.startsWith("http")){
            mNiceVideoPlayer.setPlayerType(111);
        }else {
            //本地视频
            mNiceVideoPlayer.setPlayerType(222);
        }

        mNiceVideoPlayer.setUp(path,null);

        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        if (path.startsWith("http")){
            Glide.with(this).load(picUrl).apply(GlideConfig.getDefaultConfig()).into(controller.imageView());
        }else {
            Bitmap bitmap = FileUtils.getVideoPhoto(path);
            Glide.with(this).load(bitmap).into(controller.imageView());
        }

        mNiceVideoPlayer.setController(controller);
    }

    @Override
    protected void onStop() {
        // Releases whatever player NiceVideoPlayerManager currently tracks before the activity
        // stops.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        super.onStop();
    }
}
