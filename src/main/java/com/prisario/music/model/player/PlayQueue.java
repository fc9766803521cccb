/*
 * Holds the playing set, its songs, the current song and the play mode. The song list is read
 * lazily: setMusicSet or setLoaded(false) only mark it stale, and the next getMusicList fetches it
 * through MusicSetManager, which must be initialised by then.
 */
package com.prisario.music.model.player;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;

import java.util.ArrayList;

/**
 * 播放队列: a set's songs, loaded when asked for after a change, and the current song.
 */
public class PlayQueue {
    /**
     * Set 0 is the whole library, so a fresh queue plays everything.
     */
    private MusicSet musicSet = new MusicSet(0);
    private ArrayList<Music> musicList = new ArrayList<>();
    private Music currentMusic;
    private PlayMode playMode = PlayMode.ORDER;
    private boolean loaded;

    public MusicSet getMusicSet() { return musicSet; }
    public int getSetId() { return musicSet.getId(); }
    public void setLoaded(boolean loaded) { this.loaded = loaded; }
    public PlayMode getPlayMode() { return playMode; }
    public void setPlayMode(PlayMode playMode) { this.playMode = playMode; }
    public void setCurrentMusic(Music music) { currentMusic = music; }

    public void setMusicSet(MusicSet set) {
        musicSet = set;
        // The current song is kept; only the list goes stale.
        loaded = false;
    }

    // a new list each call: callers use it up
    public ArrayList<Music> getMusicList() {
        if (!loaded) {
            musicList = MusicSetManager.getInstance().getMusicList(musicSet);
            loaded = true;
        }
        return new ArrayList<>(musicList);
    }

    public Music getCurrentMusic() {
        if (currentMusic == null && !getMusicList().isEmpty()) {
            // Defaults to the first song; the getMusicList call above has just refreshed
            // musicList, so index 0 is the first song of the loaded list.
            currentMusic = musicList.get(0);
        }
        return currentMusic;
    }
}
