/*
 * Casts a video from a list passed in the launching intent to the device held by the
 * StreamingManager singleton, and drives playback from this screen. Each cast goes out as an
 * in-package "STREAM_NEW_CONTENT" broadcast from updateImage. The "START_DURATION_VIDEO" receiver
 * then fetches the duration and starts a runnable that polls the position every 100 ms to move the
 * seek bar and time label. Buttons, list taps and seek bar drags all act on the device's
 * MediaControl or VolumeControl capability. Native and banner ads are shown only for users who are
 * not premium.
 */
package com.ralbenix.remotecontrol.tvcontrol.cast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralbenix.remotecontrol.tvcontrol.Interface.ImageAdapterItemClick;
import com.ralbenix.remotecontrol.tvcontrol.R;
import com.ralbenix.remotecontrol.tvcontrol.models.VideoModel;
import com.ralbenix.remotecontrol.tvcontrol.utils.AdsManager;
import com.ralbenix.remotecontrol.tvcontrol.utils.StreamingManager;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.BannerAds.AdsUtilsBanner;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.InterstititalNativeAds.AdUtilsInterstitial;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.NetworkUtils;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.MyPreference;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.debugger.CustomDebug;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.debugger.FAnalytics;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class VideoCastActivity extends AppCompatActivity implements View.OnClickListener,
        ImageAdapterItemClick {

    TextView video_name;
    TextView tv_current_time, tv_max_time;
    ImageView back_iv, iv_photo_thumb, iv_next_image, iv_previous_image, iv_cast_volume_down,
            iv_cast_volume_up;
    ImageView iv_play_cast_video, iv_forward_cast, iv_rewind_cast;
    LinearLayout ll_previous_image, ll_next_image;
    /**
     * Static, so the index outlives this instance and is shared by every instance of the activity.
     * Next, previous, list taps and the clamping in updateImage all write to it.
     */
    public static int currentVideoPos;
    RecyclerView rc_list_image;
    /**
     * Last position reported by the poll, in the milliseconds stringForTime expects. Forward and
     * rewind seek relative to it, so before the first poll a forward press seeks to 10000.
     */
    int currentVideoProgress = 0;
    AppCompatSeekBar video_seekbar_cast;
    /**
     * Playback state is tracked locally and never read back from the device. Only the duration
     * receiver and the play button change it.
     */
    boolean isPlaying = false;
    LinearLayoutManager linearLayoutManager;

    /**
     * Created with no looper argument while the activity is constructed on the main thread, so the
     * polling runnable runs there and can update views directly.
     */
    Handler durationHandler = new Handler();

    /**
     * Stays null until onCreate reads the serialized extra. If it is null, the size check in
     * updateImage throws, the catch sets the position to 0, and nothing is cast.
     */
    private ArrayList<VideoModel> list_videos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_cast);
        FAnalytics.getInstance().logEvent(this, "screen_videos_list_cast", "TRUE");
        Bundle b = getIntent().getExtras();
        // The views must be looked up before the listeners are attached and before updateImage
        // uses them, so the order of these calls matters.
        init();
        onClickListener();
        onSeekListeer();
        list_videos = (ArrayList<VideoModel>) b.getSerializable("modelArrayList");
        currentVideoPos = getIntent().getIntExtra("position", 0);
        // The first cast goes out here, before the receiver is registered and before
        // durationRunnable is assigned.
        updateImage(currentVideoPos);

        // register duration broadcast for getting duration of current cast
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            registerReceiver(getDurationBrod, new IntentFilter("START_DURATION_VIDEO"), RECEIVER_NOT_EXPORTED);
        }else {
            registerReceiver(getDurationBrod, new IntentFilter("START_DURATION_VIDEO"));
        }
        // Sending the action once from here makes the receiver fire for the first video. The
        // broadcast is delivered asynchronously on the main thread after onCreate returns, so
        // durationRunnable is already assigned by then. setPackage keeps delivery inside this app,
        // which the not-exported receiver requires.
        Intent intent = new Intent("START_DURATION_VIDEO");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);

        durationRunnable = new Runnable() {
            @Override
            public void run() {
                // Polling continues only while a device with media control is present. Once
                // getDevice() returns null, the runnable is not posted again and the loop ends.
                if (StreamingManager.getInstance(VideoCastActivity.this).getDevice() != null
                        && StreamingManager.getInstance(VideoCastActivity.this).getDevice().getCapability(MediaControl.class) != null) {
                    StreamingManager.getInstance(VideoCastActivity.this).getDevice().getCapability(MediaControl.class).
                            getPosition(new MediaControl.PositionListener() {
                                @Override
                                public void onSuccess(Long position) {
                                    // The seek bar max is set to the duration in the same units,
                                    // so the position maps straight onto progress. For example,
                                    // 75000 shows as "01:15".
                                    video_seekbar_cast.setProgress(position.intValue());
                                    currentVideoProgress = position.intValue();
                                    tv_current_time.setText(stringForTime(currentVideoProgress));
                                }

                                @Override
                                public void onError(ServiceCommandError error) {

                                }
                            });
                    // The runnable reposts itself whether or not the position request succeeds, so
                    // a failing device keeps being polled at 100 ms.
                    durationHandler.postDelayed(this, 100);
                }
            }
        };
        showNativeAds(this);
    }

    //Show Native Ads
    private FrameLayout fl_adplaceholder;
    private RelativeLayout rel_ads;

    /**
     * Runs only when the user is not premium and a network is present. A null preference is first
     * set to 0 and an error event is logged. A value of 0 makes the ad container visible and loads
     * the ad into the placeholder. Any other value just logs an event.
     */
    public void showNativeAds(Activity activity) {
        Log.e("TAG", "that is ***************showNativeAds  ***************** ");
        if (!AdsManager.getInstance().isPremium(this) && NetworkUtils.isNetworkConnected(this)) {
            if (MyPreference.getInstance(activity).getIsShowNative() == null) {
                FAnalytics.getInstance().logEvent(activity, "z_error_showNativeAds", "TRUE");
                MyPreference.getInstance(activity).setIsShowNative(0L);
            }
            if (MyPreference.getInstance(activity).getIsShowNative() == 0L) {
                rel_ads.setVisibility(View.VISIBLE);
                AdUtilsInterstitial.getInstance().LoadGoogleNativeAds(this, fl_adplaceholder);
            } else {
                FAnalytics.getInstance().logEvent(activity, "z_error_showNativeAds2", "TRUE");
            }
        }
    }

    /**
     * Only drags made by the user are forwarded. Progress set by the poll arrives with fromUser
     * false, so it is not sent back to the device as a seek. The progress value is sent as the
     * seek position because the max equals the duration.
     */
    private void onSeekListeer() {
        video_seekbar_cast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (fromUser) {
                    if (StreamingManager.getInstance(VideoCastActivity.this).getDevice() != null
                            && StreamingManager.getInstance(VideoCastActivity.this).getDevice().getCapability(MediaControl.class) != null) {
                        StreamingManager.getInstance(VideoCastActivity.this).getDevice().getCapability(MediaControl.class).
                                seek(progress, null);
                    }

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }


    /**
     * The activity is finished first, and then the media is closed on the device. This happens
     * only when a device and a launch session exist and the device reports video play capability.
     * The back arrow reaches this same path through onClick.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (StreamingManager.getInstance(this).getDevice() != null) {
            if (StreamingManager.getInstance(this).getLaunchSession() != null) {
                if (StreamingManager.getInstance(this).getDevice().hasCapabilities(MediaPlayer.Play_Video)) {
                    StreamingManager.getInstance(this).getDevice().getCapability(MediaPlayer.class).
                            closeMedia(StreamingManager.getInstance(this).getLaunchSession(), null);
                }
            }
        }
    }

    /**
     * All eight controls share the single onClick handler below.
     */
    private void onClickListener() {
        ll_next_image.setOnClickListener(this);
        ll_previous_image.setOnClickListener(this);
        back_iv.setOnClickListener(this);
        iv_play_cast_video.setOnClickListener(this);
        iv_rewind_cast.setOnClickListener(this);
        iv_forward_cast.setOnClickListener(this);
        iv_cast_volume_down.setOnClickListener(this);
        iv_cast_volume_up.setOnClickListener(this);
    }

    public void init() {
        video_name = findViewById(R.id.video_name);
        tv_current_time = findViewById(R.id.tv_current_time);
        tv_max_time = findViewById(R.id.tv_max_time);
        back_iv = findViewById(R.id.back_iv);
        iv_photo_thumb = findViewById(R.id.iv_photo_thumb);
        iv_play_cast_video = findViewById(R.id.iv_play_cast_video);
        ll_previous_image = findViewById(R.id.ll_previous_image);
        ll_next_image = findViewById(R.id.ll_next_image);
        rc_list_image = findViewById(R.id.rc_list_image);
        iv_previous_image = findViewById(R.id.iv_previous_image);
        iv_next_image = findViewById(R.id.iv_next_image);
        iv_forward_cast = findViewById(R.id.iv_forward_cast);
        iv_rewind_cast = findViewById(R.id.iv_rewind_cast);
        iv_cast_volume_down = findViewById(R.id.iv_cast_volume_down);
        iv_cast_volume_up = findViewById(R.id.iv_cast_volume_up);
        video_seekbar_cast = findViewById(R.id.video_seekbar_cast);
        rel_ads=findViewById(R.id.rel_ads);
        fl_adplaceholder=findViewById(R.id.fl_adplaceholder);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                onBackPressed();
                break;
            case R.id.ll_next_image:
                // The index can run past the end here. updateImage clamps it back without
                // recasting.
                currentVideoPos += 1;
                updateImage(currentVideoPos);
                break;
            case R.id.ll_previous_image:
                // Pressing previous at index 0 gives -1, which updateImage resets to 0 before
                // returning.
                currentVideoPos -= 1;
                updateImage(currentVideoPos);
                break;
            case R.id.iv_play_cast_video:
                if (StreamingManager.getInstance(VideoCastActivity.this).getDevice() != null
                        && StreamingManager.getInstance(VideoCastActivity.this).getDevice().getCapability(MediaControl.class) != null) {
                    // The local flag chooses between pause and play, and it is flipped only when a
                    // MediaControl capability exists.
                    if (isPlaying) {
                        StreamingManager.getInstance(VideoCastActivity.this).getDevice().getCapability(MediaControl.class).pause(null);
                        isPlaying = false;
                    } else {
                        StreamingManager.getInstance(VideoCastActivity.this).getDevice().getCapability(MediaControl.class).play(null);
                        isPlaying = true;
                    }
                }
                break;
            case R.id.iv_cast_volume_down:
                if (StreamingManager.getInstance(this).getDevice() != null) {
                    // Any exception from the call chain is caught and logged, including one caused
                    // by a missing VolumeControl. Volume up instead checks for null explicitly.
                    try {
                        StreamingManager.getInstance(this).getDevice().getCapability(VolumeControl.class).
                                volumeDown(null);
                    } catch (Exception exception) {
                        CustomDebug.e("TAG", "this is video cast volumedown exception - " + exception.toString());
                    }
                }
                break;
            case R.id.iv_cast_volume_up:
                ConnectableDevice device = StreamingManager.getInstance(this).getDevice();
                if (device != null) {
                    VolumeControl volumeControl = device.getCapability(VolumeControl.class);
                    if (volumeControl != null) {
                        try {
                            volumeControl.volumeUp(null);
                        } catch (Exception exception) {
                            FirebaseCrashlytics.getInstance().recordException(exception);
                        }
                    } else {
                        Log.e("VideoCastActivity", "VolumeControl capability is not supported");
                    }
                } else {
                    Log.e("VideoCastActivity", "Device is not connected");
                }
                break;
            case R.id.iv_forward_cast:
                if (StreamingManager.getInstance(VideoCastActivity.this).getDevice() != null
                        && StreamingManager.getInstance(VideoCastActivity.this).getDevice().getCapability(MediaControl.class) != null) {
                    // Skips 10 s ahead of the last polled position, with no upper bound. At 55000
                    // it seeks to 65000.
                    StreamingManager.getInstance(VideoCastActivity.this).getDevice().getCapability(MediaControl.class).
                            seek(currentVideoProgress + 10000, null);
                }
                break;
            case R.id.iv_rewind_cast:
                if (StreamingManager.getInstance(VideoCastActivity.this).getDevice() != null
                        && StreamingManager.getInstance(VideoCastActivity.this).getDevice().getCapability(MediaControl.class) != null) {
                    // Rewind is clamped at zero. At 4000, max(0, -6000) seeks to 0.
                    StreamingManager.getInstance(VideoCastActivity.this).getDevice().getCapability(MediaControl.class).
                            seek(Math.max(0, currentVideoProgress - 10000), null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Converts milliseconds using integer division. Hours appear only when they are nonzero. For
     * example, 3725000 ms gives 3725 s, which is 1 h, 62 % 60 = 2 min and 5 s, so "1:02:05".
     * Likewise 75000 gives "01:15". A new builder and formatter are made on each call, and digits
     * follow the default locale.
     */
    private String stringForTime(int timeMs) {
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        final int totalSeconds = timeMs / 1000;
        final int seconds = totalSeconds % 60;
        final int minutes = totalSeconds / 60 % 60;
        final int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Callback from ImageAdapterItemClick. It recasts the tapped position through the same
     * clamping path as next and previous.
     */
    @Override
    public void OnImageItemClick(int pos) {
        currentVideoPos = pos;
        updateImage(currentVideoPos);
    }

    /**
     * Polling is stopped when a video is recast. Only the duration receiver starts it again.
     */
    private void updateImage(int currentIndex) {
        // An out-of-range index is clamped into currentVideoPos, and the method returns without
        // recasting. With 5 videos, pressing next at index 4 tries 5, which is clamped back to 4,
        // nothing is recast and polling goes on.
        if (currentIndex < 0) {
            currentVideoPos = 0;
            return;
        } else {
            try {
                if (currentIndex > list_videos.size() - 1) {
                    currentVideoPos = list_videos.size() - 1;
                    return;
                }
            } catch (Exception ex) {
                currentVideoPos = 0;
                return;
            }
        }
        // Reached only for a valid index, so an out-of-range request leaves the current poll
        // running.
        durationHandler.removeCallbacks(durationRunnable);
        // The arrows are marked selected only when there is somewhere to go. With 5 videos at
        // index 0, previous is off and next is on. At index 4, previous is on and next is off.
        if (currentIndex > 0) {
            iv_previous_image.setSelected(true);
        } else {
            iv_previous_image.setSelected(false);
        }

        if (currentIndex < list_videos.size() - 1) {
            iv_next_image.setSelected(true);
        } else {
            iv_next_image.setSelected(false);
        }
        // The thumbnail is loaded by Glide from the video URL itself.
        Glide.with(this).load(list_videos.get(currentIndex).getVideoURL()).
                into(iv_photo_thumb);

        video_name.setText(list_videos.get(currentIndex).getVideoName());
        video_name.setSelected(true);

        // Sent after the UI is updated. Polling stays stopped until the next duration broadcast
        // arrives.
        castVideo(list_videos.get(currentIndex));
    }


    Runnable durationRunnable;

    /**
     * Each broadcast arms the poll after 100 ms, marks playback as playing, and asks the device
     * for the duration once. The seek bar max and the total time label are set from that duration.
     */
    BroadcastReceiver getDurationBrod = new BroadcastReceiver() {
        @Override
        //start duration handler
        public void onReceive(Context context, Intent intent) {
            durationHandler.postDelayed(durationRunnable, 100);
            isPlaying = true;
            if (StreamingManager.getInstance(VideoCastActivity.this).getDevice() != null
                    && StreamingManager.getInstance(VideoCastActivity.this).getDevice().getCapability(MediaControl.class) != null) {
                StreamingManager.getInstance(VideoCastActivity.this).getDevice().getCapability(MediaControl.class).
                        getDuration(new MediaControl.DurationListener() {
                            @Override
                            public void onSuccess(Long duration) {
                                // The duration is narrowed to int for the seek bar. A 5400000 ms
                                // video shows "1:30:00" as its maximum.
                                video_seekbar_cast.setMax(duration.intValue());
                                tv_max_time.setText(stringForTime(duration.intValue()));
                            }

                            @Override
                            public void onError(ServiceCommandError error) {

                            }
                        });
            }

        }
    };

    /**
     * Asks whichever receiver in this package handles "STREAM_NEW_CONTENT" to stream the video.
     * The type, name and URL are passed as extras. FLAG_INCLUDE_STOPPED_PACKAGES lets the
     * broadcast reach the app's components even if the package is in the stopped state.
     */
    public void castVideo(VideoModel data) {
        Intent intent = new Intent("STREAM_NEW_CONTENT");
        intent.setPackage(getPackageName());
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra("fileType", "video");
        intent.putExtra("fileName", data.getVideoName());
        intent.putExtra("fileURL", data.getVideoURL());
        sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is requested again on every resume, not only on the first start.
        AdsUtilsBanner.getInstance().ShowBannerAd(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The banner view is held by a shared singleton and may not exist yet, hence the null
        // check before pausing it.
        if (AdsUtilsBanner.getInstance().mAdView != null) {
            AdsUtilsBanner.getInstance().mAdView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate and drops any pending poll. Otherwise
        // the runnable would keep calling the device and touching the views of a destroyed
        // activity.
        unregisterReceiver(getDurationBrod);
        durationHandler.removeCallbacks(durationRunnable);
    }

}
