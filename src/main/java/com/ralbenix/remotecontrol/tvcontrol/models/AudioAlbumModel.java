/*
 * Plain data holder for one audio album: a bucket ID, folder path, thumbnail, display name and
 * item count, all kept as Strings with no validation or conversion.
 */
package com.ralbenix.remotecontrol.tvcontrol.models;

public class AudioAlbumModel {

    /**
     * All five fields are public, so callers can read or overwrite them directly and bypass the
     * getters and setters below.
     */
    public String bucketID;
    public String album_path;
    public String album_thumb;
    public String album_name;
    public String audioCount;


    /**
     * Stores each argument as given, nulls included, so audioCount keeps whatever text was passed,
     * such as "12".
     */
    public AudioAlbumModel(String bucketID, String album_path, String album_thumb, String album_name, String audioCount) {
        super();
        this.bucketID = bucketID;
        this.album_path = album_path;
        this.album_thumb = album_thumb;
        this.album_name = album_name;
        this.audioCount = audioCount;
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

    public String getAudioCount() {
        return audioCount;
    }

    public void setAudioCount(String audioCount) {
        this.audioCount = audioCount;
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
}
