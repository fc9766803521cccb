/*
 * Covers home-screen shortcuts: the create-shortcut picker offers two kinds, the chosen entry is
 * broadcast as an install intent, and opening that intent goes through WelcomeActivity to the play
 * screen. Also checks that the launcher entry opens the main screen.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.widget.ListView;

import com.prisario.music.AppTest;

import org.junit.Test;

import musicplayer.mp3.vidmusicmate.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ShortcutTest extends AppTest {

    ListView list(WidgetSelectActivity widget) {
        return this.<ListFragment>fragment(widget, R.id.widget_select_type_fragment).getListView();
    }

    // makes a shortcut to the row of that kind, taps it and returns its name
    String tapNewShortcut(int kind, int row) {
        Intent create = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        // The create-shortcut intent must resolve to the picker activity.
        assertEquals(WidgetSelectActivity.class.getName(), app.getPackageManager().resolveActivity(create, 0).activityInfo.name);
        WidgetSelectActivity widget = next(WidgetSelectActivity.class, create);
        assertEquals(2, list(widget).getCount());
        clickRow(list(widget), kind);
        // Back from a kind's list returns to the two kinds, whose second row is Song.
        widget.onBackPressed();
        idle();
        assertEquals("Song", list(widget).getItemAtPosition(1));
        clickRow(list(widget), kind);
        clickRow(list(widget), row);
        assertTrue(widget.isFinishing());
        Intent install = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        // Launches the shortcut's own intent as the launcher would; WelcomeActivity then starts
        // the play screen.
        next(WelcomeActivity.class, install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT));
        next(MusicPlayActivity.class);
        return install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
    }

    @Test
    public void songShortcutPlaysTheSong() {
        // Kind 1 is songs, and row 1 is Beta, the second title.
        assertEquals("Beta", tapNewShortcut(1, 1));
        assertEquals(songs.get(1), controller.getPlayQueue().getCurrentMusic());
        assertTrue(player().isPlaying());
    }

    @Test
    public void playlistShortcutPlaysTheSet() {
        // Favourites, set 1, holds only Gamma, so its shortcut plays Gamma within set 1.
        manager.addMusicToSet(songs.get(2).getId(), 1);
        assertEquals("Favourites", tapNewShortcut(0, 0));
        assertEquals(1, controller.getPlayQueue().getSetId());
        assertEquals(songs.get(2), controller.getPlayQueue().getCurrentMusic());
    }

    @Test
    public void launcherOpensTheMainScreen() {
        next(WelcomeActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // WelcomeActivity started from the launch intent passes on to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
