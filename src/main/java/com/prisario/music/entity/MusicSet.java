/*
 * A set record passed through Bundles. Only id is fixed, and equality and hash use it alone, so a
 * set built with just an id matches the full one.
 */
package com.prisario.music.entity;

import java.io.Serializable;

/**
 * 歌单. Id 0 is the whole library, id 1 the favourites. Sets are equal when their ids are.
 */
public class MusicSet implements Serializable {
    private final int id;
    private String name, albumArt;

    /**
     * Name and albumArt stay null, which is enough for lookups by id.
     */
    public MusicSet(int id) {
        this.id = id;
    }

    public MusicSet(int id, String name, String albumArt) {
        this.id = id;
        this.name = name;
        this.albumArt = albumArt;
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAlbumArt() { return albumArt; }

    @Override
    public boolean equals(Object o) {
        return o instanceof MusicSet && ((MusicSet) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
