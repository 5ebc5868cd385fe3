/*
 * Plain data holder for one video album: a bucket ID, folder path, thumbnail, display name and
 * item count, with every value kept exactly as the caller supplied it and no checks applied.
 */
package com.ralbenix.remotecontrol.tvcontrol.models;

public class VideoAlbumModel {

    /**
     * All five fields are public, so callers can read or overwrite them directly and bypass the
     * getters and setters below.
     */
    public String bucketID;
    public String album_path;
    public String album_thumb;
    public String album_name;
    public String videoCount;


    /**
     * The video count is stored as given, still as a String.
     */
    public VideoAlbumModel(String bucketID, String album_path, String album_thumb, String album_name, String videoCount) {
        super();
        this.bucketID = bucketID;
        this.album_path = album_path;
        this.album_thumb = album_thumb;
        this.album_name = album_name;
        this.videoCount = videoCount;
    }

    public String getAlbum_path() {
        return album_path;
    }

    public void setAlbum_path(String album_path) {
        this.album_path = album_path;
    }

    public String getAlbum_thumb() {
        return album_thumb;
    }

    public void setAlbum_thumb(String album_thumb) {
        this.album_thumb = album_thumb;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public String getBucketID() {
        return bucketID;
    }

    public void setBucketID(String bucketID) {
        this.bucketID = bucketID;
    }

    /**
     * Returns the count as text; callers that need a number must parse it themselves.
     */
    public String getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }
}
