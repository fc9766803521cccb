/*
 * Checks the skin screen. It covers the built-in skins in a grid, applying one to the whole app,
 * adding a gallery image that persists as an extra skin, and the long-press menu. The choice is
 * read back from the background preference, stored as type, && and path. Persistence is checked by
 * building a new SkinActivity.
 */
package com.prisario.music.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.prisario.music.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;

import musicplayer.mp3.vidmusicmate.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SkinTest extends AppTest {
    SkinActivity skins;
    GridView grid;

    @Before
    public void openSkins() {
        click(root(next(MainActivity.class, new Intent())), R.id.main_skin);
        // The intent from the main screen's skin button opens the screen.
        restart(shadowOf(app).getNextStartedActivity());
    }

    void restart(Intent intent) {
        // A fresh activity reloads the skins and shows what was kept.
        skins = next(SkinActivity.class, intent);
        grid = skins.findViewById(R.id.grid_skin_view);
    }

    boolean marked(int position) {
        // The selected cell has a non-zero background colour; the others have colour 0.
        return ((ColorDrawable) grid.getAdapter().getView(position, null, grid).getBackground()).getColor() != 0;
    }

    String background() {
        return PreferenceManager.getDefaultSharedPreferences(app).getString("background", "");
    }

    void menu(int item, int position) {
        // The anonymous item returns menu info pointing at the given position, as a long press on
        // that cell would.
        skins.onContextItemSelected(new RoboMenuItem(item) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, 0);
            }
        });
    }

    @Test
    public void clickAppliesASkinToEveryScreen() {
        // The assets hold two skins, and the first is marked before any choice.
        assertEquals(2, grid.getCount());
        assertTrue(marked(0));
        clickRow(grid, 1);
        assertEquals("0&&skin/res/bg_002.jpg", background());
        assertTrue(marked(1) && !marked(0));
        // A newly built main screen picks up the stored skin as a bitmap background.
        assertTrue(root(next(MainActivity.class, new Intent())).getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void galleryImageBecomesAKeptSkin() throws Exception {
        File image = folder.newFile("sky.jpg");
        // Opens the picker; its result is fed back by hand below.
        skins.handleMoreClicked(null);
        Intent pick = shadowOf(skins).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // No provider answers this Uri, so no path is found and only the toast shows.
        shadowOf(skins).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nowhere/1")));
        assertToast(R.string.skin_result_null);
        assertEquals(2, grid.getCount());
        shadowOf(skins).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // A file Uri gives its path directly, and the image is applied as type 1.
        assertEquals("1&&" + image.getPath(), background());
        restart(new Intent());
        assertEquals(3, grid.getCount());
        // The kept image comes after the two built-ins.
        assertTrue(marked(2));
    }

    @Test
    public void longPressMenuAppliesOrDeletesExtraSkins() throws Exception {
        ContextMenu contextMenu = new ContextMenuBuilder(skins);
        shadowOf(grid).getOnCreateContextMenuListener().onCreateContextMenu(contextMenu, grid, null);
        // Item 0 applies and item 1 deletes.
        assertEquals(app.getString(R.string.skin_apply), contextMenu.findItem(0).getTitle());
        assertEquals(app.getString(R.string.delete), contextMenu.findItem(1).getTitle());
        // Added as the third cell, position 2.
        skins.adapter.addSkin(folder.newFile("sky.jpg").getPath());
        menu(0, 2);
        assertTrue(marked(2));
        // Position 0 is a built-in skin; position 2 is the added one.
        menu(1, 0);
        menu(1, 2);
        restart(new Intent());
        // Only the two built-ins remain after a restart, so the added skin has left the kept list.
        assertEquals(2, grid.getCount());
        skins.handleBackClicked(null);
        assertTrue(skins.isFinishing());
    }
}
