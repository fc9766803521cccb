/*
 * An immutable song record, serializable so it can travel in Bundles. Its identity is the library
 * id alone: equals and hashCode ignore the title, path and the other fields.
 */
package com.prisario.music.entity;

import java.io.Serializable;

/**
 * 歌曲: one row of the device's media library. Songs are equal when their ids are.
 */
public class Music implements Serializable {
    private final long id, duration, size;
    private final String title, artist, album, albumArt, path;

    public Music(long id, String title, String artist, String album, String albumArt, String path, long duration, long size) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.albumArt = albumArt;
        this.path = path;
        this.duration = duration;
        this.size = size;
    }

    public long getId() { return id; }
    public String getTitle() { return title; }
    public String getArtist() { return artist; }
    public String getAlbum() { return album; }
    public String getAlbumArt() { return albumArt; }
    public String getPath() { return path; }
    public long getDuration() { return duration; }
    public long getSize() { return size; }

    @Override
    public boolean equals(Object o) {
        // Two copies of one song, for example one read back from a Bundle, are equal, and list
        // contains checks rely on that.
        return o instanceof Music && ((Music) o).id == id;
    }

    @Override
    public int hashCode() {
        // The cast keeps the low 32 bits, so equal ids always give equal hashes, as equals
        // requires.
        return (int) id;
    }
}
