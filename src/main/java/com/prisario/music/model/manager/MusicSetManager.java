/*
 * Joins two stores: song rows come from the device media library through the content resolver,
 * while playlists and their songs live in a SQLite database this helper creates. Set id 0 stands
 * for the whole library and is never stored; id 1 is the favourites row inserted at creation, and
 * user sets get later ids. Every list call queries the library afresh and then filters it by the
 * ids a set holds, so results always follow title order and drop ids that are no longer in the
 * library.
 */
package com.prisario.music.model.manager;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.MediaStore;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import musicplayer.mp3.vidmusicmate.R;

/**
 * 歌单管理: songs from the device's media library, playlists in the app's own database.
 */
public final class MusicSetManager extends SQLiteOpenHelper {
    /**
     * Set by init; getInstance returns null until init has run.
     */
    private static MusicSetManager instance;
    private final Context context;

    private MusicSetManager(Context context) {
        // The database is version 1 and onUpgrade does nothing, so a schema change means raising
        // this number and writing that method.
        super(context, "music_set.db", null, 1);
        this.context = context;
    }

    public static void init(Context context) {
        instance = new MusicSetManager(context);
    }

    public static MusicSetManager getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE music_set (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
        // The composite key lets a song appear at most once per set; addMusicToSet relies on it to
        // report duplicates.
        db.execSQL("CREATE TABLE set_music (set_id INTEGER, music_id INTEGER, PRIMARY KEY (set_id, music_id))");
        ContentValues values = new ContentValues();
        // Fixed id 1 marks the favourites; getMusicSets uses it to include or skip them.
        values.put("_id", 1);
        values.put("name", context.getString(R.string.favorite));
        db.insert("music_set", null, values);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<Music> getAllMusic() {
        ArrayList<Music> list = new ArrayList<>();
        HashMap<Long, String> arts = new HashMap<>();
        ContentResolver resolver = context.getContentResolver();
        // Maps album id to art path so each song below can take its album's art; a song whose
        // album is absent gets null.
        Cursor c = resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{"_id", "album_art"}, null, null, null);
        while (c.moveToNext()) {
            arts.put(c.getLong(0), c.getString(1));
        }
        c.close();
        c = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "title", "artist",
                "album", "album_id", "_data", "duration", "_size"}, null, null, "title");
        while (c.moveToNext()) {
            list.add(new Music(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), arts.get(c.getLong(4)),
                    c.getString(5), c.getLong(6), c.getLong(7)));
        }
        c.close();
        return list;
    }

    public ArrayList<Music> getMusicList(MusicSet set) {
        // Queries the whole library on every call, then narrows it to the set.
        return getMusicList(getAllMusic(), set.getId());
    }

    // the songs of the library that the set holds
    private ArrayList<Music> getMusicList(ArrayList<Music> list, int setId) {
        if (setId == 0) {
            // Id 0 is the whole library and returns the passed list itself, not a copy.
            return list;
        }
        HashSet<Long> ids = new HashSet<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT music_id FROM set_music WHERE set_id = ?", new String[]{"" + setId});
        while (c.moveToNext()) {
            ids.add(c.getLong(0));
        }
        c.close();
        ArrayList<Music> songs = new ArrayList<>(list);
        // Filters a copy so the library list passed in stays whole for the next set in
        // getMusicSets.
        songs.removeIf(music -> !ids.contains(music.getId()));
        return songs;
    }

    // 歌单, the favourites first when asked for; each shows the art of its first song
    public ArrayList<MusicSet> getMusicSets(boolean withFavorite) {
        ArrayList<MusicSet> sets = new ArrayList<>();
        ArrayList<Music> all = getAllMusic();
        // Parameter 1 starts at the favourites and 2 skips them; the library is read once above
        // and shared by every set.
        Cursor c = getReadableDatabase().rawQuery("SELECT _id, name FROM music_set WHERE _id >= ? ORDER BY _id",
                new String[]{withFavorite ? "1" : "2"});
        while (c.moveToNext()) {
            ArrayList<Music> list = getMusicList(all, c.getInt(0));
            // The art is that of the first song by title, or null for an empty set.
            sets.add(new MusicSet(c.getInt(0), c.getString(1), list.isEmpty() ? null : list.get(0).getAlbumArt()));
        }
        c.close();
        return sets;
    }

    // false when the set holds it already
    public boolean addMusicToSet(long musicId, int setId) {
        ContentValues values = new ContentValues();
        values.put("set_id", setId);
        values.put("music_id", musicId);
        // With CONFLICT_IGNORE a pair that is already present inserts nothing and the call returns
        // -1, which becomes false.
        return getWritableDatabase().insertWithOnConflict("set_music", null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    public boolean addSetToSet(MusicSet from, MusicSet to) {
        boolean added = false;
        for (Music music : getMusicList(from)) {
            // |= runs every insert without stopping at the first; the result is true when at least
            // one song was new to the target.
            added |= addMusicToSet(music.getId(), to.getId());
        }
        return added;
    }

    public MusicSet createMusicSet(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        // The new row id comes back as a long and is narrowed to int; AUTOINCREMENT keeps it above
        // the favourites' 1.
        return new MusicSet((int) getWritableDatabase().insert("music_set", null, values), name, null);
    }

    public void updateMusicSet(MusicSet set) {
        ContentValues values = new ContentValues();
        values.put("name", set.getName());
        getWritableDatabase().update("music_set", values, "_id = ?", new String[]{"" + set.getId()});
    }

    public void deleteMusicSet(MusicSet set) {
        // Both the set row and its memberships go, so no set_music rows point at a removed set.
        getWritableDatabase().delete("music_set", "_id = ?", new String[]{"" + set.getId()});
        getWritableDatabase().delete("set_music", "set_id = ?", new String[]{"" + set.getId()});
    }

    // out of the set; with no set or the whole library, the file and its row go
    public void deleteMusic(MusicSet set, Music music) {
        // A real set only loses the link; the song itself and its other sets are untouched.
        if (set != null && set.getId() != 0) {
            getWritableDatabase().delete("set_music", "set_id = ? AND music_id = ?", new String[]{"" + set.getId(), "" + music.getId()});
            return;
        }
        // Library deletion removes the file, then the media row, then the song's membership in
        // every set, so no set refers to a vanished id.
        new File(music.getPath()).delete();
        context.getContentResolver().delete(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, music.getId()), null, null);
        getWritableDatabase().delete("set_music", "music_id = ?", new String[]{"" + music.getId()});
    }
}
