package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/**
 * Stand-in for the device's media library (authority "media"), which Robolectric lacks: the
 * tables behind content://media/external/audio/media and .../audio/albums in an in-memory
 * SQLite database: query, insert, and delete by row id.
 */
public class MediaProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio_media (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT, album_id INTEGER,"
                + " _data TEXT, duration INTEGER, _size INTEGER)");
        db.execSQL("CREATE TABLE audio_albums (_id INTEGER PRIMARY KEY, album_art TEXT)");
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(1) + "_" + uri.getPathSegments().get(2);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // The selection and its arguments are ignored here, and only the id in the last path
        // segment is deleted, unlike the device provider, which applies the selection.
        return db.delete(table(uri), "_id = ?", new String[]{uri.getLastPathSegment()});
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // No row is changed and 0 is always returned in this stub, unlike the device provider,
        // which updates the matching rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // This stub gives null for every URI, unlike the device provider, which reports the MIME
        // type of its audio tables.
        return null;
    }

    /**
     * Adds an audio file: title from its name, duration from its size at 128 kbit/s, which
     * Robolectric's MediaPlayer is told too.
     */
    public static long addSong(Context context, File file, String artist) {
        ContentValues values = new ContentValues();
        long duration = file.length() / 16;
        values.put("title", file.getName().replaceFirst("\\.[^.]*$", ""));
        values.put("artist", artist);
        values.put("_data", file.getAbsolutePath());
        values.put("_size", file.length());
        values.put("duration", duration);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo((int) duration, 0));
        return ContentUris.parseId(context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values));
    }
}
