/*
 * Holds one audio item's name, media URL and thumbnail URL; it is Serializable, and since every
 * field is a String the whole object can go through standard Java serialization.
 */
package com.ralbenix.remotecontrol.tvcontrol.models;

import java.io.Serializable;

public class AudioModel implements Serializable {

    public String audioName;
    public String audioURL;
    public String thumbURL;

    /**
     * Leaves all three fields null until they are set.
     */
    public AudioModel() {
    }

    public AudioModel(String name, String URL, String thumb){
        this.audioName = name;
        this.audioURL = URL;
        this.thumbURL = thumb;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getAudioURL() {
        return audioURL;
    }

    public void setAudioURL(String audioURL) {
        this.audioURL = audioURL;
    }

    public String getThumbURL() {
        return thumbURL;
    }

    public void setThumbURL(String thumbURL) {
        this.thumbURL = thumbURL;
    }
}
