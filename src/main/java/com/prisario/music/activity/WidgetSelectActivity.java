/*
 * Hosts a chain of fragments for picking a song or a song set, then puts a launcher shortcut for
 * the choice on the home screen. onCreate adds the first fragment, and showFragment replaces it
 * with later ones that stack for back navigation. Each shortcut method broadcasts the launcher's
 * install request with a name, an album-art icon and an intent that opens WelcomeActivity on the
 * chosen item, then finishes the activity.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.fragment.WidgetTypeFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.ImageLoader;

import musicplayer.mp3.vidmusicmate.R;

/**
 * Widget选择界面
 */
public class WidgetSelectActivity extends BaseActivity {

    /**
     * Set to the current time in milliseconds in onCreate; it is -1 only before that.
     */
    private long widgetId = -1L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_widget_main);
        // 获得 widgetId
        widgetId = System.currentTimeMillis();
        Log.e(WidgetSelectActivity.class.getSimpleName(), "mWidgetId:" + widgetId);
        // 设置标识
        setResult(RESULT_CANCELED);
        getSupportFragmentManager().beginTransaction().add(R.id.widget_select_type_fragment, new WidgetTypeFragment()).commit();
    }

    public final void showFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // The fragment's simple class name becomes its tag, and the back-stack entry lets back
        // return to the fragment it replaced.
        ft.replace(R.id.widget_select_type_fragment, fragment, fragment.getClass().getSimpleName());
        ft.addToBackStack(null);
        ft.commit();
    }

    public final void createMusicSetShortcut(MusicSet musicSet) {
        Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // The duplicate extra set to true asks the launcher to allow another shortcut with the
        // same name.
        install.putExtra("duplicate", true);
        install.putExtra(Intent.EXTRA_SHORTCUT_NAME, musicSet.getName());
        install.putExtra(Intent.EXTRA_SHORTCUT_ICON, ImageLoader.getInstance().loadBitmap(musicSet.getAlbumArt()));
        Intent intent = new Intent(getApplicationContext(), WelcomeActivity.class);
        // extra_type and extra_data tell WelcomeActivity what to open; for a set the data is its
        // id.
        intent.putExtra("extra_type", "music_set");
        intent.putExtra("extra_data", musicSet.getId());
        install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        sendBroadcast(install);
        finish();
    }

    public final void createMusicShortcut(Music music) {
        Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        install.putExtra("duplicate", true);
        install.putExtra(Intent.EXTRA_SHORTCUT_NAME, music.getTitle());
        install.putExtra(Intent.EXTRA_SHORTCUT_ICON, ImageLoader.getInstance().loadBitmap(music.getAlbumArt()));
        Intent intent = new Intent(getApplicationContext(), WelcomeActivity.class);
        intent.putExtra("extra_type", "music");
        // For a single song the data is its file path rather than an id.
        intent.putExtra("extra_data", music.getPath());
        install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        sendBroadcast(install);
        finish();
    }

    /**
     * Runs queued fragment transactions at once, so a caller can see a showFragment change applied
     * before it goes on.
     */
    public final void executePendingTransactions() {
        getSupportFragmentManager().executePendingTransactions();
    }

}
