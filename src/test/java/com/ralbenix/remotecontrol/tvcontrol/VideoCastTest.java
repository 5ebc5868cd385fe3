package com.ralbenix.remotecontrol.tvcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralbenix.remotecontrol.tvcontrol.cast.VideoActivity;
import com.ralbenix.remotecontrol.tvcontrol.cast.VideoAlbumAcitivity;
import com.ralbenix.remotecontrol.tvcontrol.cast.VideoCastActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.RokuTv;

/** Job 12, video cast, and how its seeks stay within the media. */
@RunWith(RobolectricTestRunner.class)
public class VideoCastTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    /**
     * Drives a cast screen's controls (the video and audio screens share their ids) once the TV
     * plays a media of that duration, and checks what reaches the TV and comes back.
     */
    static void checkControls(Activity cast, int duration, String shown) throws Exception {
        RokuTv tv = TestSupport.tv();
        SeekBar bar = cast.findViewById(R.id.video_seekbar_cast);
        TextView position = cast.findViewById(R.id.tv_current_time);
        // awaitTicking advances the looper clock so the screen's timed reads from the TV can run;
        // the bar's maximum is the duration in milliseconds.
        TestSupport.awaitTicking("the duration from the TV", () -> bar.getMax() == duration);
        // For example, a duration of 20480 ms is shown as 00:20.
        assertEquals(shown, ((TextView) cast.findViewById(R.id.tv_max_time)).getText().toString());
        // Remembering the log size lets awaitRequest look only at requests sent from here on, not
        // those from connecting or casting.
        int from = tv.requests().size();
        cast.findViewById(R.id.iv_play_cast_video).performClick();
        TestSupport.awaitRequest(from, "POST /keypress/Play");
        // The listener is called directly with fromUser true, as a drag would call it.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 5000, true);
        TestSupport.awaitRequest(from, "POST /input?seek=5000");
        // The bar only reaches 5000 once the screen reads the position back after the seek; 5000
        // ms shows as 00:05.
        TestSupport.awaitTicking("the position after the seek", () -> bar.getProgress() == 5000);
        assertEquals("00:05", position.getText().toString());
        cast.findViewById(R.id.iv_forward_cast).performClick();
        // Forward adds 10 s: 5000 becomes 15000, still inside the 20480 ms media.
        TestSupport.awaitTicking("10 s later", () -> bar.getProgress() == 15000);
        cast.findViewById(R.id.iv_rewind_cast).performClick();
        TestSupport.awaitTicking("10 s back", () -> bar.getProgress() == 5000);
        cast.findViewById(R.id.iv_cast_volume_up).performClick();
        TestSupport.awaitRequest(from, "POST /keypress/VolumeUp");
        cast.findViewById(R.id.iv_cast_volume_down).performClick();
        TestSupport.awaitRequest(from, "POST /keypress/VolumeDown");
        // A fresh index, so this Play press is told apart from the first one already in the log.
        from = tv.requests().size();
        cast.findViewById(R.id.iv_play_cast_video).performClick();
        TestSupport.awaitRequest(from, "POST /keypress/Play");
        // The position moving past 5000 shows that the second Play press resumed playback.
        TestSupport.awaitTicking("playing again", () -> bar.getProgress() > 5000);

        // next and previous past the ends of a one-item list cast nothing and leave the bar moving
        cast.findViewById(R.id.ll_next_image).performClick();
        cast.findViewById(R.id.ll_previous_image).performClick();
        // Lets 300 ms of wall time pass while the looper ticks, so the next and previous taps have
        // acted before the position is sampled.
        long settled = System.currentTimeMillis() + 300;
        TestSupport.awaitTicking("a moment", () -> System.currentTimeMillis() > settled);
        int polled = bar.getProgress();
        // The position still rising after both taps shows that playback was neither stopped nor
        // replaced.
        TestSupport.awaitTicking("the position to go on", () -> bar.getProgress() > polled);
    }

    @Test
    public void videoAlbumToCastScreenPlaysAndControlsTheVideo() throws Exception {
        RokuTv tv = PhotoCastTest.connect();
        PhotoCastTest.addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/Clips", "clip.mp4", "video/mp4", 320 * 1024);
        Activity albums = Robolectric.buildActivity(VideoAlbumAcitivity.class).setup().get();
        Activity videos = PhotoCastTest.tapAndOpen(albums, R.id.album_list_image, 0, VideoActivity.class);
        // The media count before the tap, so awaitMedia waits for the entry that this cast adds.
        int before = tv.media().size();
        Activity cast = PhotoCastTest.tapAndOpen(videos, R.id.album_list_image, 0, VideoCastActivity.class);

        RokuTv.Media played = PhotoCastTest.awaitMedia(before);
        // Type "v" marks the cast as a video; the URL must use port 8085 and name the clip.
        assertEquals("v", played.type);
        assertTrue(played.url, played.url.contains(":8085/clip"));
        // The TV must have received the whole file, 320 * 1024 = 327680 bytes.
        assertEquals(320 * 1024, played.bytes);
        checkControls(cast, 20480, "00:20");
    }

    @Test
    public void seeksStayWithinTheMedia() throws Exception {
        PhotoCastTest.connect();
        String bucket = PhotoCastTest.addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/Short", "short.mp4", "video/mp4", 128000);
        // The bucket's videos go in under modelArrayList, which skips the album and video screens.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoCastActivity.class)
                .putExtra("modelArrayList", VideoActivity.getVideos(RuntimeEnvironment.getApplication(), bucket));
        Activity cast = Robolectric.buildActivity(VideoCastActivity.class, open).setup().get();
        SeekBar bar = cast.findViewById(R.id.video_seekbar_cast);
        // 8000 ms is this short clip's duration as the TV reports it.
        TestSupport.awaitTicking("the duration from the TV", () -> bar.getMax() == 8000);
        cast.findViewById(R.id.iv_play_cast_video).performClick();

        // Forward from near the start would pass 8000 ms, so the position must clamp at 8000,
        // shown as 00:08.
        cast.findViewById(R.id.iv_forward_cast).performClick();
        TestSupport.awaitTicking("the end", () -> bar.getProgress() == 8000);
        TextView position = cast.findViewById(R.id.tv_current_time);
        assertEquals("00:08", position.getText().toString());
        // Rewinding 10 s from 8000 would give -2000, so the position must clamp at 0, shown as
        // 00:00.
        cast.findViewById(R.id.iv_rewind_cast).performClick();
        TestSupport.awaitTicking("the start", () -> bar.getProgress() == 0);
        assertEquals("00:00", position.getText().toString());
    }
}
