package com.ralbenix.remotecontrol.tvcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.device.ConnectableDevice;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralbenix.remotecontrol.tvcontrol.cast.ImageActivity;
import com.ralbenix.remotecontrol.tvcontrol.cast.ImageAlbumActivity;
import com.ralbenix.remotecontrol.tvcontrol.cast.AudioActivity;
import com.ralbenix.remotecontrol.tvcontrol.cast.AudioCastActivity;
import com.ralbenix.remotecontrol.tvcontrol.cast.ImageCastActivity;
import com.ralbenix.remotecontrol.tvcontrol.cast.VideoActivity;
import com.ralbenix.remotecontrol.tvcontrol.cast.VideoCastActivity;
import com.ralbenix.remotecontrol.tvcontrol.utils.StreamingManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import tv.RokuTv;

/**
 * Job 11, photo cast, and how the photo, video and audio cast screens stop at the ends of their
 * lists. Also holds the helpers the cast, search and mirroring tests share: the host's media store,
 * the stand-in TV as the chosen device, walking from one screen to the next, and waits that let
 * the main looper's clock run.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoCastTest {

    /**
     * Adds a file of that size to the host's media store (Robolectric's fake MediaStore provider)
     * under folder, a relative path such as "DCIM/Camera", as a phone app would; returns the
     * folder's bucket (and album) id.
     */
    static String addMedia(Uri store, String folder, String name, String mime, int size) throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        row.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        row.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        // the real store derives these from the folder; Robolectric's leaves them empty
        String bucket = String.valueOf(folder.hashCode() & 0xffff);
        row.put(MediaStore.MediaColumns.BUCKET_ID, bucket);
        row.put(MediaStore.Audio.Media.ALBUM_ID, bucket);
        // written to the path the store gave it (closing a content stream needs java.io opened to Robolectric)
        File file;
        try (Cursor cursor = resolver.query(resolver.insert(store, row), new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            file = new File(cursor.moveToFirst() ? cursor.getString(0) : null);
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return bucket;
    }

    /** Makes the stand-in TV the chosen one, as a tap in SearchActivity does. */
    static RokuTv connect() throws Exception {
        RokuTv tv = TestSupport.saveTv();
        StreamingManager.getInstance(RuntimeEnvironment.getApplication()).setDevice(
                new ConnectableDevice(TestSupport.TV_IP, "Stand-in Roku", "Stand-in Roku TV", "Roku", "http://" + TestSupport.TV_IP + ":8060/"));
        return tv;
    }


    /** Taps the list's row, once laid out, and builds the screen it starts. */
    static <T extends Activity> T tapAndOpen(Activity screen, int list, int row, Class<T> next) throws InterruptedException {
        RecyclerView rows = screen.findViewById(list);
        TestSupport.awaitTicking("row " + row, () -> rows.findViewHolderForAdapterPosition(row) != null);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        TestSupport.awaitTicking(next.getSimpleName(), () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    /** Waits until the TV has fetched one more media item than before and returns it. */
    static RokuTv.Media awaitMedia(int before) throws Exception {
        RokuTv tv = TestSupport.tv();
        TestSupport.awaitTicking("the TV to fetch media", () -> tv.media().size() > before);
        List<RokuTv.Media> media = tv.media();
        return media.get(media.size() - 1);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void photoButtonToCastScreenCastsEachPhotoChosen() throws Exception {
        RokuTv tv = connect();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera", "first.jpg", "image/jpeg", 2000);
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "DCIM/Camera", "second.jpg", "image/jpeg", 3000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_view)).setSelectedItemId(R.id.mirroring);
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.btn_photo).performClick();
        Intent albums = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageAlbumActivity.class.getName(), albums.getComponent().getClassName());
        Activity folders = Robolectric.buildActivity(ImageAlbumActivity.class, albums).setup().get();
        Activity grid = tapAndOpen(folders, R.id.album_list_image, 0, ImageActivity.class);
        int before = tv.media().size();
        Activity cast = tapAndOpen(grid, R.id.album_list_image, 1, ImageCastActivity.class);

        RokuTv.Media shown = awaitMedia(before);
        assertEquals("p", shown.type);
        assertTrue(shown.url, shown.url.contains(":8085/second"));
        assertEquals("image/jpeg", shown.contentType);
        assertEquals(3000, shown.bytes);

        cast.findViewById(R.id.ll_previous_image).performClick();
        assertEquals(2000, awaitMedia(before + 1).bytes);
        cast.findViewById(R.id.ll_next_image).performClick();
        assertEquals(3000, awaitMedia(before + 2).bytes);
        RecyclerView strip = cast.findViewById(R.id.rc_list_image);
        TestSupport.awaitTicking("the strip", () -> strip.findViewHolderForAdapterPosition(0) != null);
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(awaitMedia(before + 3).url.contains("/first"));
    }

    @Test
    public void nextAndPreviousStopAtTheEndsOfTheList() throws Exception {
        connect();
        Context app = RuntimeEnvironment.getApplication();
        addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures/Ends", "p1.jpg", "image/jpeg", 1100);
        String photos = addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures/Ends", "p2.jpg", "image/jpeg", 1200);
        addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/Ends", "v1.mp4", "video/mp4", 1300);
        String videos = addMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies/Ends", "v2.mp4", "video/mp4", 1400);
        addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/Ends", "a1.mp3", "audio/mpeg", 1500);
        String tracks = addMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music/Ends", "a2.mp3", "audio/mpeg", 1600);

        checkEnds(ImageCastActivity.class, ImageActivity.getImages(app, photos), 1100, 1200);
        checkEnds(VideoCastActivity.class, VideoActivity.getVideos(app, videos), 1300, 1400);
        checkEnds(AudioCastActivity.class, AudioActivity.getAudios(app, tracks), 1500, 1600);
    }

    /** Opens the cast screen on the first of two items: previous there and next on the last cast nothing. */
    private static void checkEnds(Class<? extends Activity> type, ArrayList<?> items, int first, int second) throws Exception {
        int before = TestSupport.tv().media().size();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("modelArrayList", items);
        Activity cast = Robolectric.buildActivity(type, open).setup().get();
        assertEquals(first, awaitMedia(before).bytes);
        cast.findViewById(R.id.ll_previous_image).performClick();
        cast.findViewById(R.id.ll_next_image).performClick();
        assertEquals(second, awaitMedia(before + 1).bytes);
        cast.findViewById(R.id.ll_next_image).performClick();
        cast.findViewById(R.id.ll_previous_image).performClick();
        assertEquals(first, awaitMedia(before + 2).bytes);
    }
}
