package com.zalterel.payplay.netease;

import android.widget.SeekBar;

/**
 * A SeekBar listener that reports a drag once, with the final progress, when the drag ends.
 */
public abstract class SeekBarContext implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        onStopTrackingTouch(seekBar.getProgress());
    }

    protected abstract void onStopTrackingTouch(int progress);
}
