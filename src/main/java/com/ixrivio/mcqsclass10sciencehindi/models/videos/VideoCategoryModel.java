/*
 * A mutable holder for one playlist's title, id and video count, filled through setters, with the
 * count defaulting to 0.
 */
package com.ixrivio.mcqsclass10sciencehindi.models.videos;

/**
 * One playlist of the video tab; videoCount stays 0 until the count has been fetched.
 */
public class VideoCategoryModel {
    private String playlist_title;
    private String playlist_id;
    /**
     * A plain int, so it can't mark "not fetched" apart from an empty playlist, since both read 0.
     */
    private int videoCount;

    public String getPlaylist_id() {
        return playlist_id;
    }

    public String getPlaylist_title() {
        return playlist_title;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setPlaylist_id(String playlist_id) {
        this.playlist_id = playlist_id;
    }

    public void setPlaylist_title(String playlist_title) {
        this.playlist_title = playlist_title;
    }

    /**
     * Lets the count be filled in after the title and id are set.
     */
    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }
}
