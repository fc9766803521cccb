/*
 * Drives playback for the whole app: it owns the play queue, starts songs on the shared player and
 * pushes each change to every registered fragment. All callbacks and both timers run on a
 * main-looper handler, one a repeating progress tick and the other a one-shot sleep timer.
 * Fragments hear nothing until they register and must unregister when done. Each notification loop
 * walks a copy of the list, so a fragment may unregister from inside its callback.
 */
package com.prisario.music.model.player;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 播放控制: plays the queue's songs and tells the resumed fragments.
 */
public class MusicController {
    private final PlayQueue playQueue = new PlayQueue();
    private final PlayerHelper player;
    private final ArrayList<BaseFragment> fragments = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    // 播放进度, every half second while playing
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            for (BaseFragment fragment : new ArrayList<>(fragments)) {
                fragment.onPlayProgress(player.getCurrentPosition());
            }
            // Reposts itself, so the tick runs until play or pause removes it.
            handler.postDelayed(this, 500);
        }
    };
    /**
     * Clears sleepTime before pausing so that getSleepTime reads 0 once the timer has fired.
     */
    private final Runnable sleep = () -> {
        sleepTime = 0;
        pause();
    };
    private int sleepTime;

    public MusicController(PlayerHelper player) {
        this.player = player;
    }

    public PlayQueue getPlayQueue() {
        return playQueue;
    }

    public void register(BaseFragment fragment) {
        fragments.add(fragment);
        Music music = playQueue.getCurrentMusic();
        if (music != null) {
            // A fragment that registers late learns the current song at once; getCurrentMusic may
            // load the queue to find it.
            fragment.onMusicChanged(music);
        }
    }

    public void unregister(BaseFragment fragment) {
        fragments.remove(fragment);
    }

    public void play(MusicSet set, Music music) {
        // Replaying within the same set keeps the loaded list and only moves the current song.
        if (set.getId() != playQueue.getSetId()) {
            playQueue.setMusicSet(set);
        }
        play(music);
    }

    public void play(Music music) {
        // The current song changes before the player starts, so on failure the queue already names
        // it while the fragments hear nothing.
        playQueue.setCurrentMusic(music);
        try {
            player.play(music.getPath());
        } catch (IOException e) {
            Log.e("MusicController", "play " + music.getPath(), e);
            return;
        }
        for (BaseFragment fragment : new ArrayList<>(fragments)) {
            fragment.onMusicChanged(music);
            // A positive duration here means playing; pause sends -1.
            fragment.onPlayStateChanged(player.getDuration());
        }
        // Removing first keeps a single progress loop when play is called repeatedly.
        handler.removeCallbacks(progress);
        handler.post(progress);
    }

    public void pause() {
        // Stops the tick even if nothing was playing; fragments are told only when playback really
        // pauses.
        handler.removeCallbacks(progress);
        if (player.isPlaying()) {
            player.pause();
            for (BaseFragment fragment : new ArrayList<>(fragments)) {
                fragment.onPlayStateChanged(-1);
            }
        }
    }

    public void reloadQueue() {
        // Marking the queue unloaded makes getMusicList query the library again, which picks up
        // added or deleted songs.
        playQueue.setLoaded(false);
        ArrayList<Music> list = playQueue.getMusicList();
        for (BaseFragment fragment : new ArrayList<>(fragments)) {
            fragment.onMusicListChanged(list);
        }
    }

    public int getSleepTime() {
        return sleepTime;
    }

    // pauses after this many minutes; 0 or less: no timer
    public void setSleepTime(int minutes) {
        // Cancels any earlier timer so only the latest setting counts.
        handler.removeCallbacks(sleep);
        sleepTime = Math.max(0, minutes);
        if (sleepTime > 0) {
            // 60000L keeps the product a long: 30 minutes is 1,800,000 ms, and large counts cannot
            // overflow int.
            handler.postDelayed(sleep, sleepTime * 60000L);
        }
    }
}
