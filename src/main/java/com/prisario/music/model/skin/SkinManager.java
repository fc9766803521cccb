/*
 * Lists skins from two sources and turns a skin into a bitmap. Built-in skins, type 0, are the
 * files under the asset folder skin/res. Extra skins, type 1, are file paths kept in the default
 * shared preferences as one newline-joined string under extra_skins. getImagePath turns a picked
 * image's Uri into such a path.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 皮肤管理: built-in skins in assets/skin/res, extra ones kept a path a line.
 */
public class SkinManager {

    public static SkinItem newSkin(int type, String path) {
        SkinItem item = new SkinItem();
        item.type = type;
        item.path = path;
        return item;
    }

    public static ArrayList<SkinItem> loadSkins(Context context) {
        ArrayList<SkinItem> skins = new ArrayList<>();
        try {
            for (String name : context.getAssets().list("skin/res")) {
                skins.add(newSkin(0, "skin/res/" + name));
            }
        } catch (IOException e) {
            // A failed asset listing yields null, not an empty list, so callers must check for it.
            return null;
        }
        return skins;
    }

    public static ArrayList<SkinItem> loadExtraSkins(Context context) {
        ArrayList<SkinItem> skins = new ArrayList<>();
        // An unset preference gives "", which splits into one empty entry that the check below
        // drops.
        for (String path : PreferenceManager.getDefaultSharedPreferences(context).getString("extra_skins", "").split("\n")) {
            if (!path.isEmpty()) {
                skins.add(newSkin(1, path));
            }
        }
        return skins;
    }

    public static void saveExtraSkins(Context context, List<SkinItem> skins) {
        StringBuilder paths = new StringBuilder();
        for (SkinItem skin : skins) {
            if (skin.type == 1) {
                // Only type 1 is stored; the trailing newline leaves an empty last piece that
                // split discards when reading back.
                paths.append(skin.path).append('\n');
            }
        }
        // commit writes synchronously, so the list is saved before this returns.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("extra_skins", paths.toString()).commit();
    }

    public static String getImagePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            // A file Uri carries its path directly.
            return uri.getPath();
        }
        // Other schemes ask their provider for the _data column; no cursor or no row gives null.
        try (Cursor c = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public Bitmap getBitmap(Context context, SkinItem skin) {
        if (skin.type == 1) {
            // decodeFile gives null for a file that is missing or cannot be decoded.
            return BitmapFactory.decodeFile(skin.path);
        }
        // Any type other than 1 is opened as an asset path.
        try (InputStream in = context.getAssets().open(skin.path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
