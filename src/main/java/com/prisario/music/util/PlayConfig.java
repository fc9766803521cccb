/*
 * Wraps the default shared preferences for play settings, holding one flag for whether lyrics are
 * shown, which is true until set otherwise.
 */
package com.prisario.music.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 播放设置, kept across starts.
 */
public class PlayConfig {
    private final SharedPreferences pref;

    public PlayConfig(Context context) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean isLrcShown() {
        return pref.getBoolean("lrc_shown", true);
    }

    public void setLrcShown(boolean shown) {
        // commit writes synchronously, so a new PlayConfig reads the value at once.
        pref.edit().putBoolean("lrc_shown", shown).commit();
    }
}
