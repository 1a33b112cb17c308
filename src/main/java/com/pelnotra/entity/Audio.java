/*
 * Holds one track as a value: its path, tag title and artist, album id and length. All of them are
 * set once in the constructor and only read through getters.
 */
package com.pelnotra.entity;

/**
 * One music file of the background-music folder.
 */
public class Audio {

    private String path;
    private String title;
    private String artist;
    /**
     * Album id as given by the caller; AudioList always passes 0.
     */
    private long albumId;
    private long duration;

    public Audio(String path, String title, String artist, long albumId, long duration) {
        this.path = path;
        this.title = title;
        this.artist = artist;
        this.albumId = albumId;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public long getAlbumId() {
        return albumId;
    }

    /**
     * In milliseconds.
     */
    public long getDuration() {
        return duration;
    }
}
