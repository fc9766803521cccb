/*
 * Robolectric tests of the playlist screen that MainActivity shows in R.id.main_fragment. Each
 * test starts a fresh activity and then drives the PlaylistFragment through helpers that read its
 * ListView rows, fill in the name dialog it shows as a child fragment, and long-press rows. The
 * first test creates, rejects, renames and deletes playlists. The second enters add-music mode
 * from a playlist and saves all the songs into the set that is playing. The third checks that the
 * song ticks are kept when the activity is recreated.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.prisario.music.AppTest;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import musicplayer.mp3.vidmusicmate.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PlaylistTest extends AppTest {
    /**
     * Kept so that selectFlagsSurviveRotation can call recreate() on the same activity.
     */
    ActivityController<MainActivity> activity;
    /**
     * This must be reassigned after a recreate, because the old instance and its fragments are
     * gone.
     */
    MainActivity main;

    @Before
    public void openMain() {
        // setup() creates, starts and resumes the activity, so the fragment's views exist before
        // any test runs.
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        main = activity.get();
    }

    PlaylistFragment playlists() {
        return fragment(main, R.id.main_fragment);
    }

    /**
     * The fragment's root view is the ListView itself; the cast fails if another fragment holds
     * main_fragment.
     */
    ListView list() {
        return (ListView) playlists().getView();
    }

    List<String> rows() {
        List<String> rows = new ArrayList<>();
        // list() is looked up again on every pass, so the rows always come from whichever fragment
        // is current.
        for (int i = 0; i < list().getCount(); i++) {
            rows.add((String) list().getItemAtPosition(i));
        }
        return rows;
    }

    void enterName(String name) {
        // The same dialog serves both for creating and for renaming a playlist.
        View dialog = child(playlists()).getView();
        setText(dialog, R.id.new_playlist_edittext, name);
        click(dialog, R.id.dialog_button_ok);
    }

    boolean longPress(int position) {
        // The listener is called directly with a null view and id 0, so no laid-out row is needed;
        // its return value tells whether the press was handled.
        boolean handled = list().getOnItemLongClickListener().onItemLongClick(list(), null, position, 0);
        idle();
        return handled;
    }

    @Test
    public void createRenameAndDeletePlaylists() {
        // "Favourites" is always first and "New playlist" is the entry for creating one, so at the
        // start it is row 1.
        assertEquals(List.of("Favourites", "New playlist"), rows());
        clickRow(list(), 1);
        // A name of only spaces is refused with a toast, and the dialog stays added.
        enterName("  ");
        assertToast(R.string.equize_edit_input_error);
        assertTrue(child(playlists()).isAdded());
        enterName("Jazz");
        // New playlists go in before "New playlist", which moves that entry to row 2.
        assertEquals(List.of("Favourites", "Jazz", "New playlist"), rows());
        clickRow(list(), 2);
        // A name that already exists is refused with create_playlist_failed.
        enterName("Jazz");
        assertToast(R.string.create_playlist_failed);

        longPress(1);
        click(child(playlists()).getView(), R.id.playlist_opration_rename);
        // The rename dialog opens with the current name already filled in.
        assertEquals("Jazz", text(child(playlists()).getView(), R.id.new_playlist_edittext));
        enterName("Bebop");
        assertEquals(List.of("Favourites", "Bebop", "New playlist"), rows());
        // Re-reading through MusicSetManager shows the rename was stored, and index 1 matches the
        // row order.
        MusicSetManager.init(app);
        assertEquals("Bebop", MusicSetManager.getInstance().getMusicSets(true).get(1).getName());

        // A long press on Favourites is not handled, so it cannot be renamed or deleted.
        assertFalse(longPress(0));
        longPress(1);
        click(child(playlists()).getView(), R.id.playlist_opration_delete);
        assertEquals(List.of("Favourites", "New playlist"), rows());
    }

    @Test
    public void addSongsToThePlayingSet() throws Exception {
        // Set 1 is made the playing set, so saving songs into it must also update the play queue,
        // as checked at the service action below.
        controller.play(new MusicSet(1), songs.get(0));
        clickRow(list(), 0);
        AddToPlaylistFragment add = fragment(main, R.id.main_fragment);
        // Opening row 0 replaces main_fragment with AddToPlaylistFragment and switches the title
        // bar into add-music mode.
        assertTrue(main.addMusicMode);
        assertEquals("Add Favourites", text(root(main), R.id.main_info_title));
        assertEquals(View.GONE, main.findViewById(R.id.main_title_search_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_add_music).getVisibility());
        assertEquals(3, add.getView().<ListView>findViewById(R.id.music_list).getCount());
        // The header checkbox ticks every song, so all three flags become true.
        click(add.getView(), R.id.main_info_checkbox);
        assertArrayEquals(new boolean[]{true, true, true}, add.selectFlags);

        main.findViewById(R.id.main_info_save).performClick();
        assertTrue(add.progressDialog.isShowing());
        // Saving runs off the main thread. This polls for up to 500 × 20 ms = 10 s, letting the
        // main looper run each time, until progressDialog is cleared.
        for (int i = 0; i < 500 && add.progressDialog != null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNull(add.progressDialog);
        assertEquals("opraton_action_update_music_queue", shadowOf(app).getNextStartedService().getAction());
        assertEquals(songs, manager.getMusicList(new MusicSet(1)));

        // Back leaves add mode and flips the title bar back to main_title_layout.
        click(root(main), R.id.main_info_back);
        assertFalse(main.addMusicMode);
        assertEquals(R.id.main_title_layout, main.titleFlipper.getCurrentView().getId());
        clickRow(list(), 0);
        // Songs that are already in the set show ticked and disabled, so they cannot be added
        // twice.
        CheckBox row = (CheckBox) this.<AddToPlaylistFragment>fragment(main, R.id.main_fragment).getView()
                .<ListView>findViewById(R.id.music_list).getAdapter().getView(0, null, null);
        assertTrue(row.isChecked() && !row.isEnabled());
    }

    @Test
    public void selectFlagsSurviveRotation() {
        clickRow(list(), 0);
        AddToPlaylistFragment add = fragment(main, R.id.main_fragment);
        // A row view built by the adapter still toggles the flag of its position when clicked.
        add.getView().<ListView>findViewById(R.id.music_list).getAdapter().getView(1, null, null).performClick();
        main = activity.recreate().get();
        add = fragment(main, R.id.main_fragment);
        // Only row 1 stays ticked after the rebuild, so the flags are restored from saved state.
        assertArrayEquals(new boolean[]{false, true, false}, add.selectFlags);
    }
}
