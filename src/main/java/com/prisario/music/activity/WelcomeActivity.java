/*
 * Routes the launcher or a shortcut intent to the right screens, then always finishes, so it never
 * stays on the back stack.
 */
package com.prisario.music.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;

import java.util.ArrayList;

/**
 * The launcher's screen: opens MainActivity. A shortcut's extra_type "music_set" (the set id) or
 * "music" (the file path) plays that set or song and opens MusicPlayActivity above it.
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent main = new Intent(this, MainActivity.class);
        String type = getIntent().getStringExtra("extra_type");
        if ("music_set".equals(type) || "music".equals(type)) {
            // A song shortcut searches the whole library (set 0); a set shortcut reads the set id
            // from extra_data, 0 when absent.
            MusicSet set = new MusicSet("music".equals(type) ? 0 : getIntent().getIntExtra("extra_data", 0));
            ArrayList<Music> list = MusicSetManager.getInstance().getMusicList(set);
            // For a set the first song is played; for a song, the one whose path equals
            // extra_data. No match or an empty list plays nothing but still opens the play screen.
            for (Music music : list) {
                if ("music_set".equals(type) || music.getPath().equals(getIntent().getStringExtra("extra_data"))) {
                    ((MyApplication) getApplication()).musicController.play(set, music);
                    break;
                }
            }
            // MainActivity goes first, so Back from the play screen lands on it.
            startActivities(new Intent[]{main, new Intent(this, MusicPlayActivity.class)});
        } else {
            startActivity(main);
        }
        finish();
    }
}
