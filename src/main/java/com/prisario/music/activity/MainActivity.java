/*
 * Runs the main screen: a title flipper, three buttons and a fragment container that starts with
 * the playlist list. showFragment swaps other fragments into that container. Fragments reach back
 * through the public addMusicMode flag, titleFlipper and goBack, and onBackPressed uses the flag
 * to choose between leaving add-songs mode and the default Back.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ViewFlipper;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.fragment.PlaylistFragment;
import com.prisario.music.activity.fragment.SleepTimerFragment;

import musicplayer.mp3.vidmusicmate.R;

/**
 * 主界面: the playlists, and buttons to the skins, the sleep timer and the song playing.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * While true, Back calls goBack instead of the default; goBack resets it to false, and nothing
     * in this class sets it true.
     */
    public boolean addMusicMode;
    public ViewFlipper titleFlipper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        titleFlipper = (ViewFlipper) findViewById(R.id.main_title_flipper);
        findViewById(R.id.main_skin).setOnClickListener(this);
        findViewById(R.id.main_sleep).setOnClickListener(this);
        findViewById(R.id.main_play).setOnClickListener(this);
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // already in main_fragment, and adding another would stack two playlist lists.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, new PlaylistFragment()).commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_skin:
                startActivity(new Intent(this, SkinActivity.class));
                break;
            case R.id.main_sleep:
                showFragment(new SleepTimerFragment());
                break;
            case R.id.main_play:
                startActivity(new Intent(this, MusicPlayActivity.class));
                break;
        }
    }

    public void showFragment(Fragment fragment) {
        // Replace plus back stack, so Back or goBack's popBackStack returns to the fragment shown
        // before.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment).addToBackStack(null).commit();
    }

    // 退出添加歌曲模式
    public void goBack() {
        addMusicMode = false;
        findViewById(R.id.main_title_search_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.main_add_music).setVisibility(View.GONE);
        // showPrevious runs only when the flipper is off the title layout, so it never steps back
        // past it.
        if (R.id.main_title_layout != titleFlipper.getCurrentView().getId()) {
            titleFlipper.showPrevious();
        }
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onBackPressed() {
        if (addMusicMode) {
            goBack();
        } else {
            super.onBackPressed();
        }
    }
}
