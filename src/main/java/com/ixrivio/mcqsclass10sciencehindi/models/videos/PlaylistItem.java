/*
 * Holds one immutable playlist video as its title, thumbnail URL and full watch URL.
 */
package com.ixrivio.mcqsclass10sciencehindi.models.videos;

/**
 * One video of a playlist.
 */
public class PlaylistItem {
    private final String title;
    private final String thumbnailUrl;
    /**
     * Holds a full watch URL built from the video id, not the bare id.
     */
    private final String videoUrl;

    public PlaylistItem(String title, String thumbnailUrl, String videoUrl) {
        this.title = title;
        this.thumbnailUrl = thumbnailUrl;
        this.videoUrl = videoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
