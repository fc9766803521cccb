/*
 * Drives the now-playing screen over the three-song library. It covers the pager of songs, lyrics
 * loading and highlighting, the play mode button, the add, detail, delete and share actions of the
 * more popup, lyrics search and the equalizer. Queue changes sent through MusicPlayService reach
 * the screen only after runService delivers the reload.
 */
package com.prisario.music.activity.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.prisario.music.AppTest;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.dialog.MusicAddDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.equalizer.EqualizerManager;
import com.prisario.music.model.lrc.LrcView;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.PlayConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import musicplayer.mp3.vidmusicmate.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The now-playing screen and the song actions reached from it.
 */
public class MusicPlayTest extends AppTest {
    MusicPlayActivity play;
    MusicPlayPagerFragment pager;
    View view;
    ViewPager viewPager;
    Music alpha;

    @Before
    public void openPlayer() {
        alpha = songs.get(0);
        // The main screen's play button starts the play screen on the whole library, with Alpha
        // current.
        click(root(next(MainActivity.class, new Intent())), R.id.main_play);
        play = next(MusicPlayActivity.class);
        pager = fragment(play, R.id.music_play_fragment);
        view = pager.getView();
        viewPager = view.findViewById(R.id.music_play_pager);
    }

    LrcView lyrics() {
        // One lyrics view per song page, keyed by song id.
        return (LrcView) pager.lrcViews.get(alpha.getId());
    }

    void writeLrc(String name, String text) throws Exception {
        // Written beside the song files, where LrcLoader looks for Title.lrc.
        Files.write(new File(folder.getRoot(), name).toPath(), text.getBytes());
    }

    // the dialog that the entry of the more popup opens
    View more(int id) {
        // Opens the popup, taps the entry, and returns the dialog it opened as the pager's newest
        // child.
        click(view, R.id.music_play_more);
        click(shadowOf(app).getLatestPopupWindow().getContentView(), id);
        return child(pager).getView();
    }

    @Test
    public void showsAPagePerSongWithTheCurrentTitle() {
        assertEquals(3, viewPager.getAdapter().getCount());
        assertEquals("Alpha", text(view, R.id.music_play_title));
        assertEquals("Artist Alpha", text(view, R.id.music_play_title_artist));
        ImageView art = viewPager.findViewById(0).findViewById(R.id.music_play_pager_item_image);
        // With no album art, the page falls back to the default drawable.
        assertEquals(R.drawable.bg_albumdetail_default, shadowOf(art.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void playingHighlightsTheLyricsLineReached() throws Exception {
        // The [ti:Alpha] line has no time tag that LrcLoader accepts and is skipped, which leaves
        // keys 500, 1500 and 9000.
        writeLrc("Alpha.lrc", "[ti:Alpha]\n[00:00.50]one\n[00:01.50]two\n[00:09.00]three\n");
        controller.play(alpha);
        idleFor(Duration.ofMillis(2000));
        assertEquals(1, lyrics().getCurrentLine());
    }

    @Test
    public void swipingPlaysThatSong() {
        // Selecting page 1 plays Beta and changes the screen's title.
        viewPager.setCurrentItem(1);
        idle();
        assertEquals(songs.get(1), controller.getPlayQueue().getCurrentMusic());
        assertTrue(player().isPlaying());
        assertEquals("Beta", text(view, R.id.music_play_title));
    }

    @Test
    public void lyricsButtonHidesLyricsAcrossStarts() {
        // Hides both the lyrics and the search button, and stores false for the next start.
        click(view, R.id.music_play_lrc_show);
        assertEquals(View.GONE, view.findViewById(R.id.music_play_lrc_search).getVisibility());
        assertEquals(View.GONE, lyrics().getVisibility());
        assertFalse(new PlayConfig(app).isLrcShown());
    }

    @Test
    public void shuffleKeepsTheCurrentSongShown() {
        // Shuffle may reorder the pages but must keep Alpha under the current page and all three
        // songs.
        click(root(play), R.id.music_play_mode);
        assertTrue(controller.getPlayQueue().getPlayMode().isShuffle());
        assertEquals(alpha, pager.pagerAdapter.musics.get(viewPager.getCurrentItem()));
        assertEquals(3, pager.pagerAdapter.musics.size());
        // Going back to ORDER restores title order.
        click(root(play), R.id.music_play_mode);
        assertEquals(songs, pager.pagerAdapter.musics);
    }

    @Test
    public void queueUpdateShowsNewSongs() throws Exception {
        // A song added to the library shows only once the reload action reaches the service.
        addSong("Delta");
        MusicPlayService.sendAction(app, "opraton_action_update_music_queue");
        runService();
        assertEquals(4, viewPager.getAdapter().getCount());
    }

    @Test
    public void addToPlaylistsAndFavourites() {
        // Row 0 is Favourites; adding marks the song and updates the favourite button.
        clickRow((ListView) more(R.id.spinner_add_list), 0);
        assertToast(R.string.set_fav_tips);
        assertEquals("♥ Favourite", text(root(play), R.id.music_play_favorite));
        // A second add hits the existing pair, addMusicToSet returns false and the tip says so.
        clickRow((ListView) more(R.id.spinner_add_list), 0);
        assertToast(R.string.list_contains_music);

        // Row 1 opens a name dialog nested inside the add dialog.
        clickRow((ListView) more(R.id.spinner_add_list), 1);
        View create = child(child(pager)).getView();
        setText(create, R.id.new_playlist_edittext, "Road");
        click(create, R.id.dialog_button_ok);
        // With favourites excluded, the first set is the new one.
        MusicSet road = manager.getMusicSets(false).get(0);
        assertEquals(List.of(alpha), manager.getMusicList(road));

        // Adding set 0, the whole library, through row 1 fills Road with all three songs in title
        // order.
        MusicAddDialog.newInstance(new MusicSet(0)).show(pager.getChildFragmentManager(), null);
        idle();
        clickRow((ListView) child(pager).getView(), 1);
        assertEquals(songs, manager.getMusicList(road));
    }

    @Test
    public void detailsThenDeleteRemovesTheFile() {
        View detail = more(R.id.spinner_music_info);
        assertEquals("Alpha", text(detail, R.id.tv_music_detail_name));
        // 48000 bytes and three seconds give 0:03 and 0.05MB.
        assertEquals("0:03", text(detail, R.id.tv_music_detail_duration));
        assertEquals("0.05MB", text(detail, R.id.tv_music_detail_size));
        assertEquals(alpha.getPath(), text(detail, R.id.tv_music_detail_path));
        // The detail dialog's OK opens a further dialog, whose OK deletes the file.
        click(detail, R.id.dialog_button_ok);
        click(child(pager).getView(), R.id.dialog_button_ok);
        assertFalse(new File(alpha.getPath()).exists());
        // The deletion queues a reload, and running it drops Alpha from the library and the pager.
        runService();
        assertEquals(songs.subList(1, 3), manager.getAllMusic());
        assertEquals(2, viewPager.getAdapter().getCount());
        // Gamma keeps its lyrics view while Alpha's is removed.
        assertTrue(pager.lrcViews.containsKey(songs.get(2).getId()));
        assertFalse(pager.lrcViews.containsKey(alpha.getId()));
    }

    @Test
    public void deleteFromASetKeepsTheFile() {
        // Copies the whole library into Favourites.
        manager.addSetToSet(new MusicSet(0), new MusicSet(1));
        controller.play(new MusicSet(1), alpha);
        click(more(R.id.spinner_music_delete), R.id.dialog_button_ok);
        runService();
        // Playing from set 1 makes delete remove only the set link, leaving the file and the
        // library row.
        assertTrue(new File(alpha.getPath()).exists());
        assertEquals(songs.subList(1, 3), manager.getMusicList(new MusicSet(1)));
        assertEquals(2, viewPager.getAdapter().getCount());
    }

    @Test
    public void shareSendsTheSongFile() {
        click(view, R.id.music_play_more);
        click(shadowOf(app).getLatestPopupWindow().getContentView(), R.id.spinner_music_share);
        // The share goes through a chooser whose wrapped intent carries the file.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        assertEquals(Uri.fromFile(new File(alpha.getPath())), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void lyricsSearchTakesAMatchingFile() throws Exception {
        // A file name holding the title and more; the search below matches against that extra
        // text.
        writeLrc("Alpha (live).lrc", "[00:00.00]hey\n");
        click(view, R.id.music_play_lrc_search);
        View search = child(pager).getView();
        // The query starts as the song title.
        assertEquals("Alpha", text(search, R.id.new_playlist_edittext));
        setText(search, R.id.new_playlist_edittext, "studio");
        click(search, R.id.dialog_button_ok);
        assertToast(R.string.lrc_search_none);
        // No match loads no lines, so the current line stays -1.
        assertEquals(-1, lyrics().getCurrentLine());
        setText(search, R.id.new_playlist_edittext, "LIVE");
        // LIVE finds Alpha (live).lrc regardless of case.
        click(search, R.id.dialog_button_ok);
        assertEquals(0, lyrics().getCurrentLine());
        // The match is saved as Alpha.lrc; its one line starts at 0 and is current.
        assertTrue(new File(folder.getRoot(), "Alpha.lrc").exists());
    }

    @Test
    public void equalizerAppliesThePresetPicked() {
        click(view, R.id.music_play_equalizer);
        // The private equalizer field is read by reflection to check the preset actually set.
        Equalizer equalizer = ReflectionHelpers.getField(EqualizerManager.getInstance(), "equalizer");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // One row for each preset the equalizer offers.
        assertEquals(equalizer.getNumberOfPresets(), dialog.getListView().getCount());
        shadowOf(dialog).clickOnItem(1);
        assertEquals(1, equalizer.getCurrentPreset());
    }
}
