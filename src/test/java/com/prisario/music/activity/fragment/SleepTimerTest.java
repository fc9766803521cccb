/*
 * Robolectric test of the sleep timer opened from MainActivity. choose() opens the picker dialog,
 * ticks one row, can type a custom minute count, presses a button and returns the summary text.
 * The test then lets simulated time pass to check that playback pauses once the chosen time is up.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.prisario.music.AppTest;
import com.prisario.music.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import musicplayer.mp3.vidmusicmate.R;

import static org.junit.Assert.*;

public class SleepTimerTest extends AppTest {
    SleepTimerFragment timer;
    View dialog;

    CheckBox box(int index) {
        // Rows are at even child positions, so row n is child 2n.
        return (CheckBox) dialog.<LinearLayout>findViewById(R.id.sleep_item_container).getChildAt(index * 2)
                .findViewById(R.id.sleep_item_checkbox);
    }

    String choose(int row, String custom, int button) {
        click(timer.getView(), R.id.sleep_time_set);
        dialog = child(timer).getView();
        click(box(row), R.id.sleep_item_checkbox);
        if (custom != null) setText(dialog, R.id.sleep_item_edittext, custom);
        click(dialog, button);
        return text(timer.getView(), R.id.sleep_time);
    }

    @Test
    public void pausesPlaybackAfterTheTimePicked() {
        MainActivity main = next(MainActivity.class, new Intent());
        click(root(main), R.id.main_sleep);
        timer = fragment(main, R.id.main_fragment);
        assertEquals("No sleep timer", text(timer.getView(), R.id.sleep_time));
        assertEquals("Pauses after 30 min", choose(2, null, R.id.dialog_button_ok));
        // The dialog view held from the last choice shows that picking row 2 unticked row 0, so
        // only one row is chosen at a time.
        assertFalse(box(0).isChecked());

        // The song is given a length of 3,600,000 ms (one hour), so it cannot end on its own
        // before the 30-minute timer.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(songs.get(0).getPath()), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        controller.play(songs.get(0));
        idleFor(Duration.ofMinutes(29));
        assertTrue(player().isPlaying());
        idleFor(Duration.ofMinutes(2));
        assertFalse(player().isPlaying());
        assertEquals("Pauses after 45 min", choose(5, "45", R.id.dialog_button_ok));
        // Text that is not a number gives 10 min, not the 45 set before.
        assertEquals("Pauses after 10 min", choose(5, "soon", R.id.dialog_button_ok));
        // Cancel leaves the timer as it was, while OK on row 6 turns it off.
        assertEquals("Pauses after 10 min", choose(6, null, R.id.dialog_button_cancel));
        assertEquals("No sleep timer", choose(6, null, R.id.dialog_button_ok));
    }
}
