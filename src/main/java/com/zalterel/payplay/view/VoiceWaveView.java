/*
 * Wave view whose stop only clears the running flag. onDraw then adds no new rings but keeps
 * animating existing ones until each has expanded fully.
 */
package com.zalterel.payplay.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 说话时的波纹：stop() 后不再产生新圆，已有的圆扩散完自然消失
 */
public class VoiceWaveView extends WaveView
{
    public VoiceWaveView(Context context)
    {
        super(context);
    }

    public VoiceWaveView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void stop()
    {
        // Unlike stopImmediately, the ring list is kept, so onDraw keeps scheduling frames until
        // it empties.
        running = false;
    }
}
