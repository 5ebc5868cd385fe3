// Replaces Connect SDK's MediaPlayer capability (com.connectsdk, not served by the registry): shows
// a photo or plays a video or audio on a Roku TV through its ECP media channel (input/15985; the TV
// fetches the URL itself), and closes it with Home.
package com.connectsdk.service.capability;

import android.net.Uri;

import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.sessions.LaunchSession;

public class MediaPlayer extends EcpCapability {

    public static final String Display_Image = "MediaPlayer.Display.Image";
    public static final String Play_Video = "MediaPlayer.Play.Video";
    public static final String Play_Audio = "MediaPlayer.Play.Audio";

    private static final String MEDIA_CHANNEL = "15985";

    public interface LaunchListener extends ResponseListener<MediaLaunchObject> {
    }

    public static class MediaLaunchObject {
        public final LaunchSession launchSession;

        MediaLaunchObject(LaunchSession launchSession) {
            this.launchSession = launchSession;
        }
    }

    public MediaPlayer(String base) {
        super(base);
    }

    public void displayImage(String url, String mimeType, String title, String description, String iconSrc, LaunchListener listener) {
        launch("p", url, listener);
    }

    public void playMedia(String url, String mimeType, String title, String description, String iconSrc, boolean shouldLoop, LaunchListener listener) {
        launch(mimeType.startsWith("audio") ? "a" : "v", url, listener);
    }

    public void closeMedia(LaunchSession launchSession, ResponseListener<Object> listener) {
        send("keypress/Home", true, listener, body -> body);
    }

    private void launch(String type, String url, LaunchListener listener) {
        send("input/" + MEDIA_CHANNEL + "?t=" + type + "&u=" + Uri.encode(url), true, listener,
                body -> new MediaLaunchObject(new LaunchSession(MEDIA_CHANNEL)));
    }
}
