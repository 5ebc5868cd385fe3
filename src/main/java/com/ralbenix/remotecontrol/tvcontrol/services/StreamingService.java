/*
 * Runs screen mirroring as a foreground service: the screen is captured through a MediaProjection
 * into a virtual display, frames become bitmaps handed to a local HTTP server, and
 * StreamingManager points the connected device at that server. onCreate posts the notification,
 * starts the background HandlerThread whose handler receives every ImageReader callback, and
 * enables an orientation listener. onStartCommand must then supply the projection result to build
 * the reader, display and server. On rotation the reader is replaced and the same display resized
 * onto it, while onImageAvailable throttles frames to maxFPS and strips row padding. onDestroy
 * stops the listener, capture, server and thread.
 */
package com.ralbenix.remotecontrol.tvcontrol.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.ralbenix.remotecontrol.tvcontrol.MainActivity;
import com.ralbenix.remotecontrol.tvcontrol.R;
import com.ralbenix.remotecontrol.tvcontrol.adapters.ImageCastAdapter;
import com.ralbenix.remotecontrol.tvcontrol.utils.StreamingManager;
import com.ralbenix.remotecontrol.tvcontrol.utils.http.RokuWebServer;

import java.security.SecureRandom;

public class StreamingService extends Service implements ImageReader.OnImageAvailableListener  {

    /**
     * Used by createNotificationChannel and by the builder in onCreate; the channel is created
     * only if none with this id exists yet.
     */
    private final String CHANNEL_ID = "com.ralbenix.remotecontrol.tvcontrol.services.StreamingServiceChannel";
    /**
     * Capture size set by readScreenData with the longer side scaled to 1920; static, so shared by
     * every instance of the class.
     */
    private static int mScreenW, mScreenH;
    private int mScreenDensity;
    private RokuWebServer rokuWebServer;
    private MediaProjection mMediaProjection;
    private VirtualDisplay mVirtualDisplay;
    private ImageReader mImageReader;
    private OrientationEventListener listener;
    private HandlerThread imageThread;
    /**
     * Handler on imageThread; the ImageReader, projection and virtual display callbacks are
     * delivered on it, off the main thread.
     */
    private Handler imageThreadHandler;
    /**
     * rokuSessionId is six random lowercase letters chosen per startHttp; currentIp is read once
     * there and reused in every frame URL.
     */
    private String rokuSessionId, currentIp;

    private CountDownTimer rokuCountdown;
    /**
     * Carries only the two delayed runnables from startHttp, so stopHttp can clear them all with
     * one call.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private int currentRotation = 0;
    /**
     * Frame counter appended to each URL; reset to 0 in startHttp and raised on each timer tick.
     */
    private int rokuTick = 0;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A START_STICKY restart can deliver a null intent, and an intent lacking either extra
        // cannot yield a projection; in both cases nothing is captured and no server starts, but
        // START_STICKY is still returned.
        if (intent != null && isValidStartIntent(intent)) {
            MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            Intent dataIntent = intent.getParcelableExtra("DATA"); // data intent from media projection
            // The RESULT_CODE default of 0 never applies, because isValidStartIntent already
            // required the extra.
            mMediaProjection = mediaProjectionManager.getMediaProjection(intent.getIntExtra("RESULT_CODE", 0), dataIntent);

            readScreenData();
            // Two buffers only; since onImageAvailable uses acquireLatestImage, older frames are
            // dropped rather than queued.
            mImageReader = ImageReader.newInstance(mScreenW, mScreenH, PixelFormat.RGBA_8888, 2);
            mImageReader.setOnImageAvailableListener(this, imageThreadHandler);

            // From Android 14 (target SDK 34) capture may only start once a callback is registered.
            mMediaProjection.registerCallback(new MediaProjection.Callback() {
            }, imageThreadHandler);
            // The virtual display renders straight into the reader's surface at the scaled size
            // with the real screen density, reporting on imageThreadHandler.
            mVirtualDisplay = mMediaProjection.createVirtualDisplay(
                    "Screen Mirroring",
                    mScreenW,
                    mScreenH,
                    mScreenDensity,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION,
                    mImageReader.getSurface(),
                    null,
                    imageThreadHandler
            );

            // The server starts last, after the reader and display that feed it exist.
            startHttp();
        }
        return START_STICKY;
    }

    /**
     * Scales the real screen size so its longer side becomes 1920, keeping the aspect ratio. A
     * 1080x2400 portrait screen gives scale 2400/1920 = 1.25 and a capture of 864x1920; the same
     * screen in landscape (2400x1080) gives 1920x864. A square screen takes the portrait branch,
     * and the density is left unscaled.
     */
    private void readScreenData() {

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        mScreenDensity = metrics.densityDpi;
        Point screenSize = new Point();
        wm.getDefaultDisplay().getSize(screenSize);

        if (screenSize.x > screenSize.y) {
            // landscape
            float scale = (screenSize.x / 1920f);

            mScreenW = (int) (screenSize.x / scale);
            mScreenH = (int) (screenSize.y / scale);

        } else {
            // portrait
            float scale = (screenSize.y / 1920f);

            mScreenW = (int) (screenSize.x / scale);
            mScreenH = (int) (screenSize.y / scale);
        }
    }

    /**
     * Both the projection result code and the projection data intent must be present.
     */
    private static boolean isValidStartIntent(Intent data) {
        return data.hasExtra("RESULT_CODE") &&
                data.hasExtra("DATA");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Created here but started only after startForeground, before any handler is built from
        // it.
        imageThread = new HandlerThread("BitmapCapture", Process.THREAD_PRIORITY_BACKGROUND);

        createNotificationChannel();
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);

        // On API 23 and up the content PendingIntent is immutable; older versions use
        // FLAG_UPDATE_CURRENT because FLAG_IMMUTABLE does not exist there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Notification id 100 puts the service in the foreground; tapping the notification
            // opens MainActivity.
            startForeground(100, notificationBuilder.setOngoing(true)
                    .setContentText("Screen Mirroring is Active")
                    .setContentTitle("Smart Remote")
                            .setVibrate(null)
                    .setSmallIcon(R.drawable.baseline_cast_24)
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                            .setCategory(NotificationCompat.CATEGORY_SERVICE)
                    .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE))
                    .build());
        } else {
            startForeground(100, notificationBuilder.setOngoing(true)
                    .setContentText("Screen Mirroring is Active")
                    .setContentTitle("Smart Remote")
                            .setVibrate(null)
                    .setSmallIcon(R.drawable.baseline_cast_24)
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                            .setCategory(NotificationCompat.CATEGORY_SERVICE)
                    .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT))
                    .build());
        }

        imageThread.start();
        // getLooper yields a looper only for a started thread, so start has to come first.
        imageThreadHandler = new Handler(imageThread.getLooper());

        listener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Rounds degrees to the nearest quarter turn: 10 gives 55/90 = 0, 80 gives 1, 300
                // gives 3, and 350 gives 395/90 = 4, wrapped to 0 by % 4. ORIENTATION_UNKNOWN (-1)
                // gives 44/90 = 0.
                int newRotation = (orientation + 45) / 90 % 4;
                // The capture is rebuilt only when the quarter turn changes, not on every sensor
                // event.
                if (currentRotation != newRotation) {
                    currentRotation = newRotation;
                    updateOrientation();
                }
            }
        };

        // Without a usable sensor the listener stays off and the capture keeps its initial size.
        if (listener.canDetectOrientation()) {
            listener.enable();
        }

        // Streaming is marked active as soon as the service exists, before any projection arrives.
        StreamingManager.getInstance(this).setScreenStreaming(true);

    }

    /**
     * Recomputes the capture size for the new rotation, creates a new ImageReader of that size and
     * resizes the VirtualDisplay onto it.
     */
    public void updateOrientation() {

        readScreenData();

        try {

            if (mImageReader != null) {
                // The listener is removed before closing so the old reader sends no more frames to
                // onImageAvailable.
                mImageReader.setOnImageAvailableListener(null, null);
                mImageReader.close();
                mImageReader = null;
            }
            mImageReader = ImageReader.newInstance(mScreenW, mScreenH, PixelFormat.RGBA_8888, 2);
            mImageReader.setOnImageAvailableListener(this, imageThreadHandler);

            if (mVirtualDisplay != null && mImageReader != null) {
                // A projection gives one virtual display (Android 14 refuses a second), so the
                // display takes the new size and the new reader's surface.
                mVirtualDisplay.resize(mScreenW, mScreenH, mScreenDensity);
                mVirtualDisplay.setSurface(mImageReader.getSurface());
            } else if (mMediaProjection != null && mImageReader != null) {
                mVirtualDisplay = mMediaProjection.createVirtualDisplay(
                        "Screen Mirroring",
                        mScreenW,
                        mScreenH,
                        mScreenDensity,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION,
                        mImageReader.getSurface(),
                        null,
                        imageThreadHandler
                );
            }

        } catch (Exception e) {
            // Failures are only printed, so a failed rebuild does not stop the service.
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        //close service and clean up the resources
        StreamingManager.getInstance(this).setScreenStreaming(false);
        // No rotation rebuilds the capture once the service is gone.
        listener.disable();
        // Capture is torn down before the image thread quits, since its callbacks are posted to
        // that thread's handler.
        stopScreenSharing();
        imageThread.quitSafely();
        // Passing true also removes the notification.
        stopForeground(true);
        super.onDestroy();
    }

    public void createNotificationChannel() {
        // Channels exist only from API 26, so older versions skip this entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(CHANNEL_ID);
            if (notificationChannel == null) {
                //no importance is set so that no sound is played
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Screen Mirroring", NotificationManager.IMPORTANCE_NONE);
                channel.enableLights(false);
                channel.setVibrationPattern(new long[]{0L});
                channel.enableVibration(false);
                channel.setShowBadge(false);
                channel.setSound(null, null);
                // VISIBILITY_PRIVATE hides the notification's content on a secure lock screen.
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    private void stopScreenSharing() {
        // With no virtual display the method returns before stopping the projection or the server.
        if (mVirtualDisplay == null) {
            return;
        }
        if (mImageReader != null) mImageReader.close();
        mVirtualDisplay.release();
        destroyMediaProjection();
        stopHttp();
    }

    private void destroyMediaProjection() {
        if (mMediaProjection != null) {
            mMediaProjection.stop();
            // Cleared after stop so a later call does not stop it twice.
            mMediaProjection = null;
        }
    }

    /**
     * Time the last frame was sent to the server, compared against 1000 / maxFPS.
     */
    Long lastImageMillis = 0L;
    private int maxFPS = 30;

    @Override
    public void onImageAvailable(ImageReader reader) {

        Image currentFrame = null;
        try {

            currentFrame = reader.acquireLatestImage();
            if (currentFrame != null) {

                //check if it is time to draw a new frame
                long currentTime = System.currentTimeMillis();
                // 1000 / 30 is 33 in integer math, so a frame arriving within 33 ms of the last
                // sent one is dropped; this return still runs the finally block, which closes the
                // image.
                if (currentTime - lastImageMillis < 1000 / maxFPS) return;
                lastImageMillis = currentTime;

                Bitmap cleanBitmap = getCleanBitmap(currentFrame);
                // If rokuWebServer is null here, the resulting exception is caught and printed
                // below and the frame is skipped.
                rokuWebServer.updateFrame(cleanBitmap);

            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Every acquired image is closed, otherwise the reader's two buffers would stay taken
            // and no further images would be delivered.
            if (currentFrame != null) {
                currentFrame.close();
            }
        }

    }

    /**
     * Copies the first plane into an ARGB_8888 bitmap. rowStride / pixelStride is the row length
     * in pixels including padding; for example an 864-pixel-wide frame with rowStride 3584 bytes
     * and pixelStride 4 gives 896, so the frame is copied into an 896-wide bitmap and cropped to
     * 864. Without padding the pixels are copied straight into a bitmap of the frame's size.
     */
    private Bitmap getCleanBitmap(Image image) {

        Image.Plane[] planes = image.getPlanes();
        Image.Plane plane = planes[0];
        int paddingWidth = plane.getRowStride() / plane.getPixelStride();

        if (paddingWidth > image.getWidth()) {

            if (reusableBitmap == null || reusableBitmap.getWidth() != paddingWidth || reusableBitmap.getHeight() != image.getHeight()) {
                // copyPixelsFromBuffer needs a bitmap as wide as the padded row, so the frame is
                // copied here first and then cropped. A frame of another size (after a rotation)
                // gets a new one.
                reusableBitmap = Bitmap.createBitmap(paddingWidth, image.getHeight(), Bitmap.Config.ARGB_8888);
            }

            if (reusableBitmap != null) {
                reusableBitmap.copyPixelsFromBuffer(plane.getBuffer());
                // The crop makes a new bitmap each frame, while reusableBitmap is kept for the
                // next padded copy.
                return Bitmap.createBitmap(reusableBitmap, 0, 0, image.getWidth(), image.getHeight());
            } else {
                return null;
            }

        } else {

            Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
            if (result != null && plane.getBuffer() != null) result.copyPixelsFromBuffer(plane.getBuffer());
            return result;

        }

    }

    /**
     * Padded staging bitmap kept between frames and touched only from onImageAvailable on the
     * image thread.
     */
    private Bitmap reusableBitmap;

    private void startHttp() {

        // Reset before the attempt, so if the constructor or start throws the field stays null.
        rokuWebServer = null;

        rokuTick = 0;
        try {

            // A new session id per start, so frame URLs from an earlier session never match the
            // new ones.
            rokuSessionId = getRandomString(6);
            rokuWebServer = new RokuWebServer();
            rokuWebServer.start();

            currentIp = ImageCastAdapter.getIPAddress(true);

            //delay to connect
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // After 500 ms the device is sent the first frame URL: currentIp,
                    // RokuWebServer.PORT and a path of session id, underscore, tick and .jpg, such
                    // as abcdef_0.jpg.
                    StreamingManager.getInstance(StreamingService.this).showContent("Screen Mirroring", "image/jpeg", "http://" + currentIp + ":" + RokuWebServer.PORT + "/" + rokuSessionId + "_" + rokuTick + ".jpg");

                }
            }, 500);

            //delay, then start the timer that keeps refreshing the frame URL
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 4 s a timer ticks every 200 ms, raising rokuTick and sending the next
                    // URL (abcdef_1.jpg, abcdef_2.jpg, and so on), so each showContent call names
                    // a new file. A Long.MAX_VALUE span does not finish in practice, and onFinish
                    // would restart it anyway.
                    rokuCountdown = new CountDownTimer(Long.MAX_VALUE, 200) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            rokuTick++;
                            StreamingManager.getInstance(StreamingService.this).showContent("Screen Mirroring", "image/jpeg", "http://" + currentIp + ":" + RokuWebServer.PORT + "/" + rokuSessionId + "_" + rokuTick + ".jpg");
                        }

                        @Override
                        public void onFinish() {
                            start();
                        }
                    }.start();
                }
            }, 4000);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void stopHttp() {
        if (rokuWebServer != null) {
            rokuWebServer.stop();
            rokuWebServer = null;
        }
        // Removes both pending delayed runnables, so a stop within the first 4 s keeps the timer
        // from ever being created.
        mainHandler.removeCallbacksAndMessages(null);
        if (rokuCountdown != null) {
            rokuCountdown.cancel();
            rokuCountdown = null;
        }
    }

    /**
     * Builds a string of the given length from 26 lowercase letters, each picked uniformly by
     * SecureRandom; six letters allow 26^6, about 309 million, ids.
     */
    private static String getRandomString(int sizeOfRandomString) {
        String ALLOWED_CHARACTERS="qwertyuiopasdfghjklzxcvbnm";
        SecureRandom random=new SecureRandom();
        StringBuilder sb=new StringBuilder(sizeOfRandomString);
        for(int i=0;i<sizeOfRandomString;++i)
            sb.append(ALLOWED_CHARACTERS.charAt(random.nextInt(ALLOWED_CHARACTERS.length())));
        return sb.toString();
    }


}
