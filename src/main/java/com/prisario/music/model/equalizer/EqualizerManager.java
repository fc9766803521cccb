/*
 * Keeps one Equalizer for the process, tied to the player's current audio session, and offers its
 * presets in a dialog.
 */
package com.prisario.music.model.equalizer;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.audiofx.Equalizer;

import com.prisario.music.activity.base.MyApplication;

import musicplayer.mp3.vidmusicmate.R;

/**
 * 均衡器: the presets of an Equalizer on the player's audio session.
 */
public final class EqualizerManager {
    private static final EqualizerManager instance = new EqualizerManager();
    private Equalizer equalizer;
    /**
     * -1 until first use; equalizer is also null then, so the first call always creates an
     * Equalizer.
     */
    private int session = -1;

    public static EqualizerManager getInstance() {
        return instance;
    }

    /**
     * Lists the presets; the one picked is applied.
     */
    public void showEqualizer(Activity activity) {
        int id = ((MyApplication) activity.getApplication()).modelManager.getPlayerHelper().getAudioSessionId();
        // Rebuilt when the player's session id changes, since an Equalizer is bound to the session
        // it was made for.
        if (equalizer == null || session != id) {
            equalizer = new Equalizer(0, id);
            equalizer.setEnabled(true);
            session = id;
        }
        // Names are filled in index order, so the dialog's which is the preset index.
        String[] presets = new String[equalizer.getNumberOfPresets()];
        for (short i = 0; i < presets.length; i++) {
            presets[i] = equalizer.getPresetName(i);
        }
        new AlertDialog.Builder(activity).setTitle(R.string.equalizer)
                .setItems(presets, (dialog, which) -> equalizer.usePreset((short) which)).show();
    }
}
