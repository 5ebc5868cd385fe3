/*
 * Robolectric tests for casting audio. The first goes from an album to its tracks and then to the
 * cast screen, then checks what the TV was told to play and that the playback controls work. The
 * second checks that a track is listed only under its own album id, even when another album's id
 * contains that id's digits.
 */
package com.ralbenix.remotecontrol.tvcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.MediaStore;

import com.ralbenix.remotecontrol.tvcontrol.cast.AudioActivity;
import com.ralbenix.remotecontrol.tvcontrol.cast.AudioAlbumActivity;
import com.ralbenix.remotecontrol.tvcontrol.cast.AudioCastActivity;
import com.ralbenix.remotecontrol.tvcontrol.models.AudioModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import tv.RokuTv;

/** Job 13: audio cast, with the same controls as video. */
@RunWith(RobolectricTestRunner.class)
public class AudioCastTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void audioAlbumToCastScreenPlaysAndControlsTheTrack() throws Exception {
        RokuTv tv = PhotoCastTest.connect();
        PhotoCastTest.addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/Band", "song.mp3", "audio/mpeg", 256000);
        Activity albums = Robolectric.buildActivity(AudioAlbumActivity.class).setup().get();
        Activity tracks = PhotoCastTest.tapAndOpen(albums, R.id.album_list_image, 0, AudioActivity.class);
        // The TV's media count is taken before the tap, so that awaitMedia waits for a new entry
        // and not an older one.
        int before = tv.media().size();
        Activity cast = PhotoCastTest.tapAndOpen(tracks, R.id.album_list_image, 0, AudioCastActivity.class);

        RokuTv.Media played = PhotoCastTest.awaitMedia(before);
        assertEquals("a", played.type);
        assertTrue(played.url, played.url.contains(":8085/song"));
        // The size reported to the TV matches the 256000 bytes given when the track was added.
        assertEquals(256000, played.bytes);
        // 16000 ms is expected to show as 00:16.
        VideoCastTest.checkControls(cast, 16000, "00:16");
    }

    @Test
    public void anAlbumListsOnlyItsOwnTracks() throws Exception {
        // album ids 630 and 16630: the second holds the first's digits
        String album = PhotoCastTest.addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/New", "new.mp3", "audio/mpeg", 1000);
        String other = PhotoCastTest.addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/Dp", "other.mp3", "audio/mpeg", 1000);
        // This assertion proves that one album id really contains the other, so the check below is
        // a real test.
        assertTrue(other, other.contains(album));
        ArrayList<AudioModel> tracks = AudioActivity.getAudios(RuntimeEnvironment.getApplication(), album);
        // A containment match would list both tracks. One track here means the album id was
        // matched in full.
        assertEquals(1, tracks.size());
        assertTrue(tracks.get(0).getAudioName(), tracks.get(0).getAudioName().startsWith("new"));
    }
}
