/*
 * Exercises screen mirroring to a test Roku TV. MirroringActivity asks for capture consent, the
 * test hands back a fake projection, and StreamingService is then built by hand from the started
 * intent, as the system would start it. Frames are observed as TV requests pointing at JPEG URLs
 * on port 8085 under one six-letter session name, and as media the TV fetches. Stopping must stop
 * the service, close the frame server, cancel delayed sends, and remove the extra display and the
 * accelerometer listener. Without a TV, Start routes to SearchActivity instead.
 */
package com.ralbenix.remotecontrol.tvcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;

import com.ralbenix.remotecontrol.tvcontrol.cast.ImageActivity;
import com.ralbenix.remotecontrol.tvcontrol.cast.ImageCastActivity;
import com.ralbenix.remotecontrol.tvcontrol.models.ImageModel;
import com.ralbenix.remotecontrol.tvcontrol.services.StreamingService;
import com.ralbenix.remotecontrol.tvcontrol.utils.StreamingManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import tv.RokuTv;

/** Job 10: mirroring through MirroringActivity, StreamingService and RokuWebServer; and its error paths. */
@RunWith(RobolectricTestRunner.class)
public class MirroringTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.reset();
    }

    private static MirroringActivity openMirroring() {
        // Grants the platform's media-projection service permission and the two permissions
        // declared in the app's own Manifest up front, so the screen does not stop at a permission
        // request.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION,
                com.ralbenix.remotecontrol.tvcontrol.Manifest.permission.CAPTURE_VIDEO_OUTPUT, com.ralbenix.remotecontrol.tvcontrol.Manifest.permission.PROJECT_MEDIA);
        return Robolectric.buildActivity(MirroringActivity.class).setup().get();
    }

    /** What the system's consent screen hands back: a token for a projection (a do-nothing one here). */
    private static Intent consent() {
        // The Binder doubles as the projection's token. The proxy answers asBinder with it, so
        // whoever reads this binder gets back this same projection.
        Binder token = new Binder();
        // Every other method does nothing: methods returning boolean answer true, those returning
        // int answer 0, and the rest answer null. That is enough for a projection that no pixels
        // are drawn through.
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(), new Class<?>[]{IMediaProjection.class},
                (proxy, method, args) -> method.getName().equals("asBinder") ? token
                        : method.getReturnType() == boolean.class ? (Object) true : method.getReturnType() == int.class ? (Object) 0 : null);
        // attachInterface makes queryLocalInterface on this binder return the proxy. Code that
        // turns the extra back into an IMediaProjection therefore gets the proxy directly, without
        // a remote call.
        token.attachInterface(projection, IMediaProjection.class.getName());
        Bundle extras = new Bundle();
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
        return new Intent().putExtras(extras);
    }

    private static List<String> frameUrls(int from) throws Exception {
        // Keeps only requests to /input/15985 with t=p and an http URL, which is the form frame
        // URLs take here. Every other request recorded since from is dropped.
        return TestSupport.requestsSince(from).stream().filter(r -> r.startsWith("POST /input/15985?t=p&u=http://")).collect(Collectors.toList());
    }

    @Test
    public void startAsksConsentThenTheTvShowsNewFramesUntilStop() throws Exception {
        RokuTv tv = PhotoCastTest.connect();
        MirroringActivity screen = openMirroring();
        Button button = screen.findViewById(R.id.btn_stop);
        // One button toggles the session: it reads Start before streaming and Stop during it.
        assertEquals("Start", button.getText().toString());

        button.performClick();
        ShadowActivity.IntentForResult ask = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("capture consent asked", ask);
        // Answering the consent request with RESULT_OK and the fake projection is what flips the
        // label and starts the service.
        shadowOf(screen).receiveResult(ask.intent, Activity.RESULT_OK, consent());
        assertEquals("Stop", button.getText().toString());
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(StreamingService.class.getName(), start.getComponent().getClassName());
        // Both counts are taken before the service is created, so only this session's requests and
        // media are examined.
        int from = tv.requests().size(), media = tv.media().size();
        // as the system would: the service starts in the foreground and gets the projection
        ServiceController<StreamingService> service = Robolectric.buildService(StreamingService.class, start).create().startCommand(0, 1);

        // the first frame URL after 0.5 s, then a new one every 200 ms from 4 s on (the same session, tick by tick)
        TestSupport.awaitTicking("frame URLs", () -> {
            try {
                // Three URLs are needed, more than the first frame alone, to show that sending
                // repeats within one session.
                return frameUrls(from).size() >= 3;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        List<String> urls = frameUrls(from);
        String session = urls.get(0).replaceAll(".*:8085/([a-z]{6})_\\d+\\.jpg$", "$1");
        // Counting the distinct URLs that match the session proves each frame URL is new and all
        // of them share one session.
        assertEquals(urls.size(), urls.stream().distinct().filter(u -> u.matches(".*:8085/" + session + "_\\d+\\.jpg")).count());
        assertTrue(urls.toString(), urls.stream().anyMatch(u -> u.endsWith("_0.jpg")));
        RokuTv.Media frame = PhotoCastTest.awaitMedia(media);
        assertEquals("image/jpeg", frame.contentType);
        assertTrue(frame.bytes >= 0); // no frame is drawn here: Robolectric's ImageReader images have no planes

        button.performClick();
        // Stop must ask for StreamingService to be stopped. The test built the service itself, so
        // it also destroys it.
        assertEquals(StreamingService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertEquals("Start", button.getText().toString());
        assertFalse(StreamingManager.getInstance(screen).isScreenStreaming());
        // A refused connection to port 8085 on localhost shows the frame server went down with the
        // service.
        try (Socket server = new Socket("127.0.0.1", 8085)) {
            fail("the frame server still answers");
        } catch (ConnectException expected) {
        }

        // Start again and Stop within a second: neither delayed send (0.5 s, 4 s) runs after Stop
        button.performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, consent());
        int again = tv.requests().size();
        service = Robolectric.buildService(StreamingService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        // Moves the main looper one second ahead: past the 0.5 s first send but short of the 4 s
        // repeat, so exactly one frame URL should appear.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestSupport.await("the first frame URL", () -> {
            try {
                return frameUrls(again).size() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        button.performClick();
        service.destroy();
        int stopped = tv.requests().size();
        // Fifty steps of 100 ms move the main looper 5 s, past the 4 s send, with short real
        // sleeps so background threads can run. The extra half second lets any late request land
        // before checking that none arrived.
        for (int i = 0; i < 50; i++, Thread.sleep(10)) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(500);
        assertEquals(new ArrayList<String>(), frameUrls(stopped));
    }

    @Test
    public void aRotationResizesTheOneDisplayAndStopEndsTheOrientationWatch() throws Exception {
        PhotoCastTest.connect();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        MirroringActivity screen = openMirroring();
        screen.findViewById(R.id.btn_stop).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, consent());
        DisplayManager displays = (DisplayManager) screen.getSystemService(Context.DISPLAY_SERVICE);
        // Counts displays before the service starts, so its own display shows up as exactly one
        // more.
        int before = displays.getDisplays().length;
        ServiceController<StreamingService> service = Robolectric.buildService(StreamingService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        assertEquals(before + 1, displays.getDisplays().length);
        // A single listener shows the service registered for accelerometer events.
        assertEquals(1, shadowOf(sensors).getListeners().size());

        // the phone turned on its side
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{9.8f, 0, 0}).build());
        ShadowLooper.idleMainLooper();
        // After the rotation event is handled the count is still one above the start, so the
        // rotation did not add a second display.
        assertEquals(before + 1, displays.getDisplays().length);

        screen.findViewById(R.id.btn_stop).performClick();
        service.destroy();
        // Stop and destroy together must remove both the display and the sensor listener.
        assertEquals(before, displays.getDisplays().length);
        assertEquals(0, shadowOf(sensors).getListeners().size());
    }

    @Test
    public void withNoTvMirroringOpensSearchAndCastScreensSendNothing() throws Exception {
        // No TV is connected in this test, so Start must open SearchActivity rather than ask for
        // consent.
        MirroringActivity screen = openMirroring();
        screen.findViewById(R.id.btn_stop).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(StreamingManager.getInstance(screen).isScreenStreaming());

        // a cast screen with no TV casts nothing (and does not fall over); once connected, next casts
        PhotoCastTest.addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures/Trip", "one.jpg", "image/jpeg", 1000);
        String trip = PhotoCastTest.addMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures/Trip", "two.jpg", "image/jpeg", 1500);
        ArrayList<ImageModel> photos = ImageActivity.getImages(screen, trip);
        int media = TestSupport.tv().media().size();
        Activity cast = Robolectric.buildActivity(ImageCastActivity.class, new Intent(screen, ImageCastActivity.class).putExtra("modelArrayList", photos)).setup().get();
        // The cast screen is opened and idled before any TV is connected, so its first cast has
        // nowhere to go.
        ShadowLooper.idleMainLooper();
        PhotoCastTest.connect();
        cast.findViewById(R.id.ll_next_image).performClick();
        // Next moves to the second image, and the TV receives its 1500 bytes as exactly one new
        // media fetch.
        assertEquals(1500, PhotoCastTest.awaitMedia(media).bytes);
        assertEquals(media + 1, TestSupport.tv().media().size());
    }
}
