/* Stand-in for ExoPlayer 2.12+ SimpleExoPlayer (com.google.android.exoplayer2): only what this app calls,
 * playing through android.media.MediaPlayer. Like ExoPlayer, playback errors are logged, not thrown. */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class SimpleExoPlayer {

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(context);
        }
    }

    private final Context context;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private MediaItem mediaItem;
    private boolean playWhenReady;
    private boolean prepared;
    private long pendingSeekMs;
    private SurfaceHolder surfaceHolder;

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mediaPlayer.setDisplay(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            mediaPlayer.setDisplay(null);
        }
    };

    private SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext();
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (pendingSeekMs > 0) mp.seekTo((int) pendingSeekMs);
            if (playWhenReady) mp.start();
        });
    }

    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    public void setVideoSurfaceView(SurfaceView surfaceView) {
        if (surfaceHolder != null) surfaceHolder.removeCallback(surfaceCallback);
        surfaceHolder = surfaceView == null ? null : surfaceView.getHolder();
        if (surfaceHolder != null) {
            surfaceHolder.addCallback(surfaceCallback);
            if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) mediaPlayer.setDisplay(surfaceHolder);
        } else {
            mediaPlayer.setDisplay(null);
        }
    }

    public void prepare() {
        // Once the player is prepared, a second prepare() returns at once, so a media item set
        // later loads only after stop(). ExoPlayer's setMediaItem replaces what is playing with no
        // stop needed.
        if (mediaItem == null || prepared) return;
        try {
            mediaPlayer.setDataSource(context, mediaItem.uri);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("SimpleExoPlayer", "Playback error", e);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (!prepared) return;
        // After playback has ended, MediaPlayer.start() plays again from the beginning. ExoPlayer
        // stays in its ended state when play is set again.
        if (playWhenReady) mediaPlayer.start();
        else if (mediaPlayer.isPlaying()) mediaPlayer.pause();
    }

    public void play() {
        setPlayWhenReady(true);
    }

    public void pause() {
        setPlayWhenReady(false);
    }

    public void seekTo(long positionMs) {
        pendingSeekMs = positionMs;
        if (prepared) mediaPlayer.seekTo((int) positionMs);
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : pendingSeekMs;
    }

    public void stop(boolean reset) {
        if (prepared) mediaPlayer.stop();
        prepared = false;
        mediaPlayer.reset();
        if (reset) {
            mediaItem = null;
            pendingSeekMs = 0;
        }
    }

    public void release() {
        setVideoSurfaceView(null);
        mediaPlayer.release();
    }
}
