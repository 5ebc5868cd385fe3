package com.ralbenix.remotecontrol.tvcontrol.models;

import java.io.Serializable;

/**
 * One video file: its path (used as its URL), its file name and its duration in milliseconds.
 * Serializable so the whole list can travel to VideoCastActivity in an Intent.
 */
public class VideoModel implements Serializable {

    public String videoName;
    public String videoURL;
    public long   duration;

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
