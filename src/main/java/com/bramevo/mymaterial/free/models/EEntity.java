/*
 * Holds one media item's name, path, album data and artist, filled through setters; compareTo
 * orders items by name regardless of case.
 */
package com.bramevo.mymaterial.free.models;

/**
 * A song or video under Downloads/LYTFiles; lists sort by name, ignoring case.
 */
public class EEntity implements Comparable<EEntity> {
    private String name;
    private String album;
    private String artist;
    private String path;
    private Long albumID;

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getPath() {
        return path;
    }
    public void setPath(String path) {
        this.path = path;
    }

    public Long getAlbumID() {
        return albumID;
    }
    public void setAlbumID(Long albumID) {
        this.albumID = albumID;
    }

    @Override
    public int compareTo(EEntity other) {
        // A null name on either side throws NullPointerException. An example order is "abc",
        // "Alpha", "beta".
        return name.compareToIgnoreCase(other.name);
    }
}
