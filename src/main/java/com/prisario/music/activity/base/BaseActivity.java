/*
 * Gives every screen that extends it the saved skin as its window background. The skin is reread
 * on each resume, so a skin picked elsewhere shows on return.
 */
package com.prisario.music.activity.base;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

import com.prisario.music.model.skin.SkinManager;

/**
 * A screen with the skin saved under "background" ("type&&path") as its background.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // The stored value holds a numeric type and a path joined by "&&"; for example
        // "0&&skin/res/bg_001.jpg" gives type 0 and that path.
        String[] str = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getString("background", "0&&skin/res/bg_001.jpg").split("&&");
        Bitmap bitmap = new SkinManager().getBitmap(this, SkinManager.newSkin(Integer.parseInt(str[0]), str[1]));
        // A null bitmap leaves the current background in place.
        if (bitmap != null) {
            getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        }
    }
}
