/*
 * Binds MusicListActivity's @BindView fields by looking up each view id under a root view, and
 * clears them again on unbind. The single-argument constructor uses the activity's window decor
 * view as the root. The base class binds and unbinds its own fields alongside these. Once unbind
 * has run, the activity's view fields are null, which its progress callback checks before touching
 * the seek bar.
 */
package com.zalterel.payplay.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.zalterel.payplay.R;
import com.zalterel.payplay.base.BaseActivity_ViewBinding;
import com.zalterel.payplay.view.CircleImageView;

public class MusicListActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Non-null until unbind. Clearing it is what makes a second unbind throw.
     */
    private MusicListActivity target;

    @UiThread
    public MusicListActivity_ViewBinding(MusicListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MusicListActivity_ViewBinding(MusicListActivity target, View source) {
        super(target, source);
        this.target = target;
        // Each lookup requires the view to exist with the given type. The quoted field name
        // appears in the error raised when it doesn't.
        target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
        target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", CircleImageView.class);
        target.tvTimeCurrent = Utils.findRequiredViewAsType(source, R.id.tv_time_current, "field 'tvTimeCurrent'", TextView.class);
        target.tvTimeTotal = Utils.findRequiredViewAsType(source, R.id.tv_time_total, "field 'tvTimeTotal'", TextView.class);
        target.playSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'playSeekBar'", SeekBar.class);
        target.seekBarVolume = Utils.findRequiredViewAsType(source, R.id.seekbar_volume, "field 'seekBarVolume'", SeekBar.class);
        target.tvVolume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tvVolume'", TextView.class);
        target.tvMusic = Utils.findRequiredViewAsType(source, R.id.tv_music, "field 'tvMusic'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.ivPause = Utils.findRequiredViewAsType(source, R.id.iv_pause, "field 'ivPause'", ImageView.class);
        target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
        target.ivPlayType = Utils.findRequiredViewAsType(source, R.id.iv_play_type, "field 'ivPlayType'", ImageView.class);
        target.tvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tvClear'", TextView.class);
    }

    @Override
    public void unbind() {
        MusicListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Each view field is nulled before the base class unbinds. The activity's null check
            // on playSeekBar relies on this.
            this.target = null;
            target.tvAdd = null;
            target.recyclerView = null;
            target.ivHeader = null;
            target.tvTimeCurrent = null;
            target.tvTimeTotal = null;
            target.playSeekBar = null;
            target.seekBarVolume = null;
            target.tvVolume = null;
            target.tvMusic = null;
            target.tvName = null;
            target.ivPause = null;
            target.ivNext = null;
            target.ivPlayType = null;
            target.tvClear = null;
            super.unbind();
        }
    }
}
