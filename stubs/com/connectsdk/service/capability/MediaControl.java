// Replaces Connect SDK's MediaControl capability (com.connectsdk, not served by the registry):
// play/pause, seek and the playing media's position and duration on a Roku TV over ECP.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaControl extends EcpCapability {

    public interface PositionListener extends ResponseListener<Long> {
    }

    public interface DurationListener extends ResponseListener<Long> {
    }

    public MediaControl(String base) {
        super(base);
    }

    // ECP has one key that toggles between playing and paused.
    public void play(ResponseListener<Object> listener) {
        send("keypress/Play", true, listener, body -> body);
    }

    public void pause(ResponseListener<Object> listener) {
        send("keypress/Play", true, listener, body -> body);
    }

    public void seek(long position, ResponseListener<Object> listener) {
        send("input?seek=" + position, true, listener, body -> body);
    }

    public void getPosition(PositionListener listener) {
        send("query/media-player", false, listener, body -> millis(body, "position"));
    }

    public void getDuration(DurationListener listener) {
        send("query/media-player", false, listener, body -> millis(body, "duration"));
    }

    // The TV answers e.g. <position>12000 ms</position>.
    private static Long millis(String xml, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">(\\d+) ms</" + tag + ">").matcher(xml);
        if (!m.find()) throw new IllegalStateException("no " + tag + " in the TV's media-player answer");
        return Long.valueOf(m.group(1));
    }
}
