/*
 * Base for the app's Robolectric tests. Before each test it registers MediaProvider under the
 * media authority and adds three files in a temporary folder, so MusicSetManager reads them as the
 * library. Because getAllMusic sorts by title, songs is Alpha, Beta, Gamma. The helpers drive the
 * app the way a user would: they start the activity or service the app launched last, click views
 * and rows, and then run the main looper so posted work and dialogs settle before any assertion.
 */
package com.prisario.music;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.manager.MusicSetManager;
import com.prisario.music.model.player.MusicController;
import com.prisario.music.model.player.PlayerHelper;
import com.prisario.music.service.MusicPlayService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import device.MediaProvider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app on a library of three 3-second songs, Alpha, Beta and Gamma, in a folder of their own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected Application app;
    protected MusicController controller;
    protected MusicSetManager manager;
    protected List<Music> songs;

    @Before
    public void setUpLibrary() throws Exception {
        app = org.robolectric.RuntimeEnvironment.getApplication();
        controller = ((MyApplication) app).musicController;
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Added as Gamma, Alpha, Beta; the title sort still makes songs[0] Alpha.
        for (String name : new String[]{"Gamma", "Alpha", "Beta"}) {
            addSong(name);
        }
        manager = MusicSetManager.getInstance();
        songs = manager.getAllMusic();
    }

    protected void addSong(String name) throws Exception {
        File file = folder.newFile(name + ".mp3");
        // 48000 zero bytes, which is 48000/1048576 MB and shows as 0.05MB in the detail dialog.
        Files.write(file.toPath(), new byte[48000]);
        MediaProvider.addSong(app, file, "Artist " + name);
    }

    protected PlayerHelper player() {
        return ((MyApplication) app).modelManager.getPlayerHelper();
    }

    protected <T extends Activity> T next(Class<T> type) {
        // Builds whatever activity the app started last; getNextStartedActivity consumes that
        // intent, so each call takes a new one.
        return next(type, shadowOf(app).getNextStartedActivity());
    }

    protected static <T extends Activity> T next(Class<T> type, Intent intent) {
        // setup runs the create, start and resume steps so the views exist.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // what the device would do with the operation sent last
    protected void runService() {
        // Started services do not run by themselves here; this takes the next start intent and
        // delivers it with flags 0 and start id 1.
        Robolectric.buildService(MusicPlayService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        idle();
    }

    protected static void idle() {
        // Runs every main-looper task that is due now, such as handler posts and fragment work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(Duration duration) {
        // Advances the clock and runs the delayed posts due along the way, such as the 500 ms
        // progress tick.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    protected static <T extends Fragment> T fragment(FragmentActivity activity, int id) {
        // Unchecked cast: the caller's type must match the fragment at that id.
        return (T) activity.getSupportFragmentManager().findFragmentById(id);
    }

    // the dialog shown last from the parent
    protected static <T extends Fragment> T child(Fragment parent) {
        List<Fragment> children = parent.getChildFragmentManager().getFragments();
        // Throws an index error when the parent has no child fragment.
        return (T) children.get(children.size() - 1);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idling after each click lets the work that the click posts finish before the test looks.
        idle();
    }

    protected static void clickRow(AdapterView<?> list, int position) {
        // Only the position is real; the row view is null and the id is 0.
        list.performItemClick(null, position, 0);
        idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void setText(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected void assertToast(int resId) {
        assertEquals(app.getString(resId), ShadowToast.getTextOfLatestToast());
    }
}
