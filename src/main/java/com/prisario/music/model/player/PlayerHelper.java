/*
 * MediaPlayer with one call that switches to a new file and starts it synchronously.
 */
package com.prisario.music.model.player;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * 播放器: the MediaPlayer that plays one file at a time.
 */
public class PlayerHelper extends MediaPlayer {

    public void play(String path) throws IOException {
        // reset returns the player to idle, the only state that accepts a new data source.
        reset();
        setDataSource(path);
        prepare();
        start();
    }
}
