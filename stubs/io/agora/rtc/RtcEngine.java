/*
 * Stand-in for the Agora RTC SDK (io.agora.rtc), which no registry serves: a voice device without
 * sound. It joins and leaves a channel (answered through the handler), keeps the role and the mic
 * level (a broadcaster's voice is reported at that level, as a steady voice would be), and plays
 * audio mixing on the clock: the duration is read from the file when it can be, the position
 * advances while playing and onAudioMixingFinished comes when the cycles end.
 * Callbacks come on the main thread.
 */
package io.agora.rtc;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class RtcEngine {
    private static RtcEngine sEngine;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler events;
    private boolean joined;
    private int joins;
    private int role = Constants.CLIENT_ROLE_AUDIENCE;
    private int recordingVolume = 100;
    private int indicationInterval;

    private boolean mixing;
    private int mixDuration;
    private int mixCycles;
    private long mixPlayed;
    private long mixSince = -1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            IRtcEngineEventHandler.AudioVolumeInfo[] speakers;
            if (role == Constants.CLIENT_ROLE_BROADCASTER && recordingVolume > 0) {
                speakers = new IRtcEngineEventHandler.AudioVolumeInfo[]{new IRtcEngineEventHandler.AudioVolumeInfo()};
                speakers[0].volume = Math.min(255, recordingVolume);
            } else {
                speakers = new IRtcEngineEventHandler.AudioVolumeInfo[0];
            }
            // totalVolume is always 0 here, whereas Agora reports the mixed level of all speakers
            // in it.
            events.onAudioVolumeIndication(speakers, 0);
            handler.postDelayed(this, indicationInterval);
        }
    };

    private final Runnable mixEnd = new Runnable() {
        @Override
        public void run() {
            stopAudioMixing();
            events.onAudioMixingFinished();
        }
    };

    private RtcEngine(IRtcEngineEventHandler events) {
        this.events = events;
    }

    /**
     * The context and appId are not used or checked in this stub, while the SDK validates the
     * appId when it creates the engine.
     */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        destroy();
        sEngine = new RtcEngine(handler);
        return sEngine;
    }

    public static void destroy() {
        if (sEngine != null) {
            sEngine.joined = false;
            sEngine.stopAudioMixing();
            sEngine.handler.removeCallbacks(sEngine.tick);
            sEngine = null;
        }
    }

    public void setChannelProfile(int profile) {
    }

    public void setAudioProfile(int profile, int scenario) {
    }

    public void enableAudioVolumeIndication(int interval, int smooth) {
        indicationInterval = interval;
        restartTicks();
    }

    public void joinChannel(String token, final String channel, String optionalInfo, final int uid) {
        joined = true;
        final int join = ++joins;
        final long since = SystemClock.elapsedRealtime();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (joined && join == joins) {
                    events.onJoinChannelSuccess(channel, uid, (int) (SystemClock.elapsedRealtime() - since));
                }
            }
        });
        restartTicks();
    }

    public void leaveChannel() {
        joined = false;
        handler.removeCallbacks(tick);
        handler.post(new Runnable() {
            @Override
            public void run() {
                events.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
            }
        });
    }

    public void setClientRole(int role) {
        this.role = role;
    }

    public void adjustRecordingSignalVolume(int volume) {
        recordingVolume = volume;
    }

    /**
     * The volume is ignored because this stub plays no sound, whereas the SDK changes how loud the
     * mixed file is.
     */
    public void adjustAudioMixingVolume(int volume) {
    }

    public void startAudioMixing(String path, boolean loopback, boolean replace, int cycle) {
        stopAudioMixing();
        mixing = true;
        mixDuration = readDuration(path);
        mixCycles = cycle;
        resumeAudioMixing();
    }

    public void stopAudioMixing() {
        handler.removeCallbacks(mixEnd);
        mixing = false;
        mixDuration = 0;
        mixPlayed = 0;
        mixSince = -1;
    }

    public void pauseAudioMixing() {
        if (mixSince >= 0) {
            mixPlayed = played();
            mixSince = -1;
            handler.removeCallbacks(mixEnd);
        }
    }

    public void resumeAudioMixing() {
        if (mixing && mixSince < 0) {
            mixSince = SystemClock.elapsedRealtime();
            scheduleEnd();
        }
    }

    public void setAudioMixingPosition(int pos) {
        if (!mixing) return;
        mixPlayed = (mixDuration > 0 ? played() / mixDuration * mixDuration : 0) + pos;
        if (mixSince >= 0) mixSince = SystemClock.elapsedRealtime();
        scheduleEnd();
    }

    public int getAudioMixingDuration() {
        return mixDuration;
    }

    public int getAudioMixingCurrentPosition() {
        if (!mixing) return 0;
        long played = played();
        return (int) (mixDuration > 0 ? played % mixDuration : played);
    }

    private void restartTicks() {
        handler.removeCallbacks(tick);
        if (joined && indicationInterval > 0) handler.postDelayed(tick, indicationInterval);
    }

    private long played() {
        return mixSince < 0 ? mixPlayed : mixPlayed + SystemClock.elapsedRealtime() - mixSince;
    }

    /** cycle <= 0 plays on until stopped; an unreadable duration never ends either. */
    private void scheduleEnd() {
        handler.removeCallbacks(mixEnd);
        if (mixSince >= 0 && mixDuration > 0 && mixCycles > 0) {
            handler.postDelayed(mixEnd, Math.max(0, (long) mixDuration * mixCycles - played()));
        }
    }

    private static int readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
