/*
 * Adapts ExoPlayer to the picture selector's VideoPlayerEngine contract for a StyledPlayerView.
 * When the view attaches to its window, a new player is built and bound to the view, and its state
 * changes are passed on to the registered OnPlayerListener objects. onStarPlayer loads the media
 * path and starts playback. On detach the player is released and unbound. While the player is
 * ready, an IO-thread task posts the position about every 700 ms to the main thread, skipping
 * ticks between onStartSeek and onEndSeek. The fields playerListener and progressTask hold the one
 * active player callback and polling task.
 */
package com.alneno.mediapick;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.blankj.utilcode.util.ThreadUtils;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.engine.VideoPlayerEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnPlayerListener;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExoPlayerEngine implements VideoPlayerEngine<StyledPlayerView> {
    /**
     * Copy-on-write, so listeners can be added or removed while a notification loop walks the
     * list.
     */
    public final CopyOnWriteArrayList<OnPlayerListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Kept so destroy and detach can remove it before release; each attach overwrites it with the
     * new player's callback.
     */
    public Player.Listener playerListener = null;
    /**
     * True between onStartSeek and onEndSeek; while set, progress ticks are dropped instead of
     * posted.
     */
    public boolean seeking;
    /**
     * Non-null while a polling task runs; runProgressTask checks it to avoid a second task, and
     * cancelProgressTask resets it.
     */
    public ThreadUtils.Task progressTask = null;
    /**
     * Progress is posted to this main-looper handler so listeners run on the UI thread while
     * polling runs on an IO thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
    @Override
    public void addPlayListener(OnPlayerListener listener) {
        // A listener already present is not added again, so it is not notified twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void destroy(StyledPlayerView playerView) {
        // Releases the player but, unlike onPlayerDetachedFromWindow, neither cancels polling nor
        // unbinds it from the view.
        Player player = playerView.getPlayer();
        if (player != null) {
            if (playerListener != null) {
                player.removeListener(playerListener);
            }
            player.release();
        }
    }

    /**
     * The media argument is not read; each call builds a fresh default ExoPlayer for the view's
     * context.
     */
    public final Player createPlayer(StyledPlayerView playerView, LocalMedia media) {
        Context context = playerView.getContext();
        return new ExoPlayer.Builder(context).build();
    }

    @Override
    public boolean isPlaying(StyledPlayerView playerView) {
        Player player = playerView.getPlayer();
        return player != null && player.isPlaying();
    }

    /**
     * Reads the position once and gives it only to listeners that also implement
     * OnPlayerProgressListener; plain listeners are skipped.
     */
    public final void notifyProgress(Player player) {
        long currentPosition = player.getCurrentPosition();
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i) instanceof OnPlayerProgressListener) ((OnPlayerProgressListener) listeners.get(i)).onPlayerProgress(currentPosition);
        }
    }

    public void onEndSeek(StyledPlayerView playerView) {
        seeking = false;
    }

    @Override
    public void onPause(StyledPlayerView playerView) {
        Player player = playerView.getPlayer();
        if (player != null) {
            player.pause();
        }
    }

    public void onPlayerAttachedToWindow(StyledPlayerView playerView, LocalMedia media) {
        // 视频加载
        Player player = createPlayer(playerView, media);
        playerView.setPlayer(player);
        // Maps states to listener calls: READY notifies ready and starts polling, BUFFERING
        // notifies loading, ENDED stops polling and then notifies end; IDLE is not forwarded.
        playerListener =
                new Player.Listener() {
                    @Override
                    public void onPlaybackStateChanged(int playbackState) {
                        if (playbackState == Player.STATE_READY) {
                            for (int i = 0; i < listeners.size(); i++) {
                                listeners.get(i).onPlayerReady();
                            }
                            // 进度更新
                            runProgressTask(player);
                        } else if (playbackState == Player.STATE_BUFFERING) {
                            for (int i = 0; i < listeners.size(); i++) {
                                listeners.get(i).onPlayerLoading();
                            }
                        } else if (playbackState == Player.STATE_ENDED){
                            cancelProgressTask();
                            for (int i = 0; i < listeners.size(); i++) {
                                listeners.get(i).onPlayerEnd();
                            }
                        }
                    }

                    @Override
                    public void onPlayerError(PlaybackException error) {
                        // Polling stops before listeners hear of the error, so no new ticks are
                        // scheduled after it.
                        cancelProgressTask();
                        for (int i = 0; i < listeners.size(); i++) {
                            listeners.get(i).onPlayerError();
                        }
                    }
                };
        player.addListener(playerListener);
    }

    /**
     * ExoPlayer 不自带进度监听
     * 这里在子线程轮询，再切换到主线程通知进度
     */
    public final void runProgressTask(Player player) {
        // A later READY, for example after buffering, keeps the running task, because progressTask
        // stays set until cancelProgressTask.
        if (progressTask != null)
            return;
        // progressTask is assigned before the task is queued, so the guard above sees it at once.
        ThreadUtils.executeByIo(progressTask = new ThreadUtils.SimpleTask<Object>() {
            private long lastTickTime;
            @Override
            public Object doInBackground() {
                // lastTickTime starts at 0, so the first pass posts at once; after that it posts
                // whenever more than 700 ms have passed, e.g. near 0, 701 and 1402 ms.
                while (!isCanceled()) {
                    if (System.currentTimeMillis() - lastTickTime > 700) {
                        lastTickTime = System.currentTimeMillis();
                        postProgressNotify(player);
                    }
                }
                return null;
            }
            @Override
            public void onSuccess(Object result) {
            }
        });
    }

    public final void postProgressNotify(Player player) {
        if (!seeking)
            handler.post(() -> notifyProgress(player));
    }

    public final void cancelProgressTask() {
        ThreadUtils.cancel(progressTask);
        // Clearing the field lets the next READY start a fresh task.
        progressTask = null;
    }

    @Override
    public void onPlayerAttachedToWindow(StyledPlayerView playerView) {
        // Passes null media, which createPlayer does not use.
        onPlayerAttachedToWindow(playerView, null);
    }

    @Override
    public void onPlayerDetachedFromWindow(StyledPlayerView playerView) {
        // Polling stops first so no new ticks are scheduled for the player about to be released;
        // unbinding makes getPlayer return null, so the other methods become no-ops.
        cancelProgressTask();
        Player player = playerView.getPlayer();
        if (player != null) {
            if (playerListener != null) {
                player.removeListener(playerListener);
            }
            player.release();
            playerView.setPlayer(null);
        }
    }

    @Override
    public void onResume(StyledPlayerView playerView) {
        Player player = playerView.getPlayer();
        if (player != null) {
            player.play();
        }
    }

    public void onSeeking(StyledPlayerView playerView, long position) {
        Player player = playerView.getPlayer();
        if (player != null) {
            player.seekTo((int) position);
        }
    }

    @Override
    public View onCreateVideoPlayer(Context context) {
        StyledPlayerView playerView = new StyledPlayerView(context);
        // Built-in controls are hidden; play, pause and seek come through this engine.
        playerView.setUseController(false);
        return playerView;
    }

    @Override
    public void onStarPlayer(StyledPlayerView playerView, LocalMedia media) {
        // 视频开始播放
        Player player = playerView.getPlayer();
        if (player != null) {
            String path = media.getAvailablePath();
            // Content URIs are parsed as they are, http paths are passed as strings, and anything
            // else is treated as a file path.
            MediaItem mediaItem = PictureMimeType.isContent(path) ? MediaItem.fromUri(Uri.parse(path)) :
                    PictureMimeType.isHasHttp(path) ? MediaItem.fromUri(path) : MediaItem.fromUri(Uri.fromFile(new File(path)));
            // Repeat mode follows the selector's global isLoopAutoPlay, read again at each start.
            player.setRepeatMode(SelectorProviders.getInstance().getSelectorConfig().isLoopAutoPlay ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
            player.setMediaItem(mediaItem);
            // prepare begins loading, which makes the callback from attach report BUFFERING and
            // then READY.
            player.prepare();
            player.play();
        }
    }

    public void onStartSeek(StyledPlayerView playerView) {
        seeking = true;
    }

    @Override
    public void removePlayListener(OnPlayerListener listener) {
        // A null argument clears every listener instead of removing one.
        if (listener != null) {
            listeners.remove(listener);
        } else {
            listeners.clear();
        }
    }
}
