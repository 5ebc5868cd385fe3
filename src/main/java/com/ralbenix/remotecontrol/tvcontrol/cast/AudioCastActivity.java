/*
 * Plays a list of audio items on a connected cast device and mirrors its progress on screen.
 * onCreate reads the list and start index from the launching intent and casts that item by
 * broadcasting STREAM_NEW_CONTENT. It then registers a receiver for START_DURATION_AUDIO and sends
 * one itself. That receiver fetches the track duration for the seek bar and starts a handler loop
 * that polls the device position into the seek bar and the time label. Forward and rewind seek
 * from the last polled position. Each device command goes through the shared StreamingManager
 * device and is skipped when no device, or no matching capability, is present.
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

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.command.ServiceCommandError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralbenix.remotecontrol.tvcontrol.Interface.ImageAdapterItemClick;
import com.ralbenix.remotecontrol.tvcontrol.R;
import com.ralbenix.remotecontrol.tvcontrol.models.AudioModel;
import com.ralbenix.remotecontrol.tvcontrol.utils.AdsManager;
import com.ralbenix.remotecontrol.tvcontrol.utils.StreamingManager;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.BannerAds.AdsUtilsBanner;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.InterstititalNativeAds.AdUtilsInterstitial;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.NetworkUtils;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.MyPreference;
import com.ralbenix.remotecontrol.tvcontrol.utils.ads.debugger.FAnalytics;

import java.util.ArrayList;
import java.util.Locale;

public class AudioCastActivity extends AppCompatActivity implements View.OnClickListener, ImageAdapterItemClick {
    /**
     * Index of the item being cast. It is static, so it outlives and is shared across instances of
     * this activity. onClick changes it before updateImage, which may then reset it to 0 or to the
     * last index.
     */
    public static int currentAudioPos = 0;
    TextView audio_name, tv_max_time, tv_current_time;
    /**
     * Last playback position in milliseconds reported by the polling loop. It is the base for the
     * 10-second forward and rewind seeks.
     */
    int currentAudioProgress = 0;
    ImageView iv_next_image, iv_previous_image, iv_play_cast_video, iv_cast_volume_down, iv_forward_cast, iv_rewind_cast, iv_photo_thumb, back_iv, iv_cast_volume_up;
    LinearLayout ll_previous_image, ll_next_image;
    AppCompatSeekBar video_seekbar_cast;
    private ArrayList<AudioModel> list_audios;
    private FrameLayout fl_adplaceholder;
    private RelativeLayout rel_ads;
    LinearLayoutManager linearLayoutManager;
    /**
     * Local play state used only to toggle play and pause. It is set true whenever
     * START_DURATION_AUDIO arrives and flipped by the play button, and it is never read back from
     * the device.
     */
    boolean isPlaying = false;
    /**
     * Built during construction on the main thread, so it posts to the main looper and the polling
     * runnable can update views directly.
     */
    Handler durationHandler = new Handler();
    Runnable durationRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_cast);
        FAnalytics.getInstance().logEvent(AudioCastActivity.this,"screen_audio_list_cast","TRUE");
        Bundle extras = getIntent().getExtras();
        init();
        onClickListener();
        onSeekListeer();

        // Both extras come from the caller. list_audios must be set before updateImage runs,
        // because updateImage reads its size and items.
        list_audios = (ArrayList<AudioModel>) extras.getSerializable("modelArrayList");
        currentAudioPos = getIntent().getIntExtra("position", 0);
        // Casts the starting item at once. An out-of-range position only resets currentAudioPos,
        // and nothing is cast.
        updateImage(currentAudioPos);

        // From API 33 a runtime receiver must declare whether it is exported. RECEIVER_EXPORTED
        // also lets broadcasts from other apps reach it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(getDurationBrod, new IntentFilter("START_DURATION_AUDIO"), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(getDurationBrod, new IntentFilter("START_DURATION_AUDIO"));
        }
        // Triggers the receiver once so that the duration fetch and polling start without waiting
        // for another sender. Delivery is asynchronous on the main thread, so durationRunnable
        // below is assigned before onReceive runs.
        sendBroadcast(new Intent("START_DURATION_AUDIO"));
        // Reschedules itself every 100 ms only while a device with media control is present, so a
        // disconnect ends the loop.
        durationRunnable = new Runnable() {
            @Override
            public void run() {
                if (StreamingManager.getInstance(AudioCastActivity.this).getDevice() != null
                        && StreamingManager.getInstance(AudioCastActivity.this).getDevice().getCapability(MediaControl.class) != null) {
                    // The position arrives asynchronously in milliseconds. onSuccess moves the
                    // seek bar, caches the value for forward and rewind, and refreshes the time
                    // label. onError leaves the display as it was.
                    StreamingManager.getInstance(AudioCastActivity.this).getDevice().getCapability(MediaControl.class).getPosition(new MediaControl.PositionListener() {
                        @Override
                        public void onSuccess(Long object) {
                            video_seekbar_cast.setProgress(object.intValue());
                            currentAudioProgress = object.intValue();
                            tv_current_time.setText(stringForTime(currentAudioProgress));
                        }

                        @Override
                        public void onError(ServiceCommandError error) {

                        }
                    });
                    // Rescheduled whether or not this query succeeds, so a single failed query
                    // does not stop the loop.
                    durationHandler.postDelayed(this, 100);
                }
            }
        };
        showNativeAds(AudioCastActivity.this);
    }


    /**
     * Shows the native ad container only for users who are not premium, only when a network is
     * connected, and only when the stored native flag is 0. A missing flag is logged and stored as
     * 0 first, so it then counts as 0. Any other value logs an event and leaves the container as
     * it is.
     */
    public void showNativeAds(Activity activity) {
        Log.e("TAG", "that is ***************showNativeAds  ***************** " );
        if (!AdsManager.getInstance().isPremium(this) && NetworkUtils.isNetworkConnected(this)) {
            if (MyPreference.getInstance(activity).getIsShowNative() == null) {
                FAnalytics.getInstance().logEvent(activity, "z_error_showNativeAds", "TRUE");
                MyPreference.getInstance(activity).setIsShowNative(0L);
            }
            if (MyPreference.getInstance(activity).getIsShowNative().longValue() == 0) {
                rel_ads.setVisibility(View.VISIBLE);
                AdUtilsInterstitial.getInstance().LoadGoogleNativeAds(AudioCastActivity.this, fl_adplaceholder);
            } else {
                FAnalytics.getInstance().logEvent(activity, "z_error_showNativeAds2", "TRUE");
            }
        }
    }

    /**
     * Only changes made by the user seek the device. Progress set by the polling loop reports
     * fromUser as false, so it is not sent back as a seek.
     */
    private void onSeekListeer() {
        video_seekbar_cast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (StreamingManager.getInstance(AudioCastActivity.this).getDevice() != null
                            && StreamingManager.getInstance(AudioCastActivity.this).getDevice().getCapability(MediaControl.class) != null) {
                        // The seek bar max is the duration in milliseconds, so progress maps
                        // straight to a position: dragging to 90000 seeks to 1:30.
                        StreamingManager.getInstance(AudioCastActivity.this).getDevice().getCapability(MediaControl.class).seek(progress, null);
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closes media only when there is a launch session and the device reports
        // MediaPlayer.Play_Video. The result is ignored.
        if (StreamingManager.getInstance(AudioCastActivity.this).getDevice() != null
                && StreamingManager.getInstance(AudioCastActivity.this).getLaunchSession() != null
                && StreamingManager.getInstance(AudioCastActivity.this).getDevice().hasCapabilities(MediaPlayer.Play_Video)) {
            StreamingManager.getInstance(AudioCastActivity.this)
                    .getDevice()
                    .getCapability(MediaPlayer.class)
                    .closeMedia(StreamingManager.getInstance(AudioCastActivity.this).getLaunchSession(), null);
        }
    }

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

    /**
     * Binds the view fields. It must run after setContentView and before the listener setup and
     * updateImage use these fields.
     */
    public void init() {
        audio_name = findViewById(R.id.audio_name);
        tv_current_time = findViewById(R.id.tv_current_time);
        tv_max_time = findViewById(R.id.tv_max_time);
        back_iv = findViewById(R.id.back_iv);
        iv_photo_thumb = findViewById(R.id.iv_photo_thumb);
        iv_play_cast_video = findViewById(R.id.iv_play_cast_video);
        ll_previous_image = findViewById(R.id.ll_previous_image);
        ll_next_image = findViewById(R.id.ll_next_image);
        iv_previous_image = findViewById(R.id.iv_previous_image);
        iv_next_image = findViewById(R.id.iv_next_image);
        iv_forward_cast = findViewById(R.id.iv_forward_cast);
        iv_rewind_cast = findViewById(R.id.iv_rewind_cast);
        iv_cast_volume_down = findViewById(R.id.iv_cast_volume_down);
        iv_cast_volume_up = findViewById(R.id.iv_cast_volume_up);
        video_seekbar_cast = findViewById(R.id.video_seekbar_cast);
        rel_ads= findViewById(R.id.rel_ads);
        fl_adplaceholder= findViewById(R.id.fl_adplaceholder);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                onBackPressed();
                break;
            case R.id.ll_next_image:
                // The index changes before updateImage clamps it. Past either end, the clamp
                // restores the bound, nothing is recast and polling goes on.
                updateImage(++currentAudioPos);
                break;
            case R.id.ll_previous_image:
                // From index 0 this passes -1. updateImage sets currentAudioPos back to 0 and
                // returns without recasting.
                updateImage(--currentAudioPos);
                break;
            case R.id.iv_cast_volume_down:
                // A volume step goes through the device's VolumeControl. An exception from the
                // call is recorded to Crashlytics, and the screen carries on.
                ConnectableDevice device = StreamingManager.getInstance(AudioCastActivity.this).getDevice();
                if (device != null) {
                    VolumeControl volumeControl = device.getCapability(VolumeControl.class);
                    if (volumeControl != null) {
                        try {
                            volumeControl.volumeDown(null);
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    } else {
                        Log.e("VideoCastActivity", "VolumeControl capability is not supported");
                    }
                } else {
                    Log.e("VideoCastActivity", "Device is not connected");
                }
                break;
            case R.id.iv_cast_volume_up:
                ConnectableDevice device1 = StreamingManager.getInstance(AudioCastActivity.this).getDevice();
                if (device1 != null) {
                    VolumeControl volumeControl = device1.getCapability(VolumeControl.class);
                    if (volumeControl != null) {
                        try {
                            volumeControl.volumeUp(null);
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    } else {
                        Log.e("VideoCastActivity", "VolumeControl capability is not supported");
                    }
                } else {
                    Log.e("VideoCastActivity", "Device is not connected");
                }
                break;
            case R.id.iv_play_cast_video:
                if (StreamingManager.getInstance(AudioCastActivity.this).getDevice() != null
                        && StreamingManager.getInstance(AudioCastActivity.this).getDevice().getCapability(MediaControl.class) != null) {
                    // The flag flips as soon as the command is sent, without waiting for a result
                    // from the device.
                    if (isPlaying) {
                        StreamingManager.getInstance(AudioCastActivity.this).getDevice().getCapability(MediaControl.class).pause(null);
                        isPlaying = false;
                    } else {
                        StreamingManager.getInstance(AudioCastActivity.this).getDevice().getCapability(MediaControl.class).play(null);
                        isPlaying = true;

                    }
                }
                break;
            case R.id.iv_forward_cast:
                if (StreamingManager.getInstance(AudioCastActivity.this).getDevice() != null
                        && StreamingManager.getInstance(AudioCastActivity.this).getDevice().getCapability(MediaControl.class) != null) {

                    // Jumps 10 seconds past the last polled position, for example from 55000 to
                    // 65000 ms. The value is not capped at the duration here.
                    StreamingManager.getInstance(AudioCastActivity.this).getDevice().getCapability(MediaControl.class).seek(currentAudioProgress + 10000, null);

                }
                break;
            case R.id.iv_rewind_cast:
                if (StreamingManager.getInstance(AudioCastActivity.this).getDevice() != null
                        && StreamingManager.getInstance(AudioCastActivity.this).getDevice().getCapability(MediaControl.class) != null) {

                    // Floored at 0: from 4000 ms, 4000 - 10000 = -6000, which becomes 0.
                    StreamingManager.getInstance(AudioCastActivity.this).getDevice().getCapability(MediaControl.class).seek(Math.max(0, currentAudioProgress - 10000), null);


                }
                break;
        }
    }

    /**
     * Formats milliseconds as mm:ss, or as h:mm:ss once an hour is reached. Integer division drops
     * any leftover milliseconds. For example, 3725000 ms is 3725 s, which gives 1:02:05, while
     * 65000 gives 01:05.
     */
    private String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ?
                String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds) :
                String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /**
     * Adapter callback. It stores the tapped index, then casts it, and updateImage resets any
     * index that is out of range.
     */
    @Override
    public void OnImageItemClick(int position) {
        currentAudioPos = position;
        updateImage(position);
    }

    /**
     * Checks the index, updates the arrow states and the title, then broadcasts the item to cast.
     * Input that is out of range only corrects currentAudioPos and leaves the UI and playback
     * unchanged.
     */
    private void updateImage(int pos) {
        if (pos < 0) {
            currentAudioPos = 0;
            return;
        }
        // With an empty list, any pos of 0 or more sets currentAudioPos to -1 and returns.
        if (pos > list_audios.size() - 1) {
            currentAudioPos = list_audios.size() - 1;
            return;
        }
        // Polling stops only when an item is recast. It restarts when the next
        // START_DURATION_AUDIO broadcast arrives.
        durationHandler.removeCallbacks(durationRunnable);
        // The previous arrow is marked selected when an earlier item exists, and the next arrow
        // when a later one does. With 3 items at pos 2, previous is true and next is false.
        if (pos > 0) {
            iv_previous_image.setSelected(true);
        } else {
            iv_previous_image.setSelected(false);
        }

        if (pos < list_audios.size() - 1) {
            iv_next_image.setSelected(true);
        } else {
            iv_next_image.setSelected(false);
        }
        audio_name.setText(list_audios.get(pos).getAudioName());
        castAudio(list_audios.get(pos));
    }

    /**
     * Requests casting through a broadcast instead of a direct call, sending the file type, name
     * and URL as extras. FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach receivers in apps
     * that are in the stopped state.
     */
    public void castAudio(AudioModel audioModel) {
        Intent i = new Intent("STREAM_NEW_CONTENT");
        i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        i.putExtra("fileType", "audio");
        i.putExtra("fileName", audioModel.getAudioName());
        i.putExtra("fileURL", audioModel.getAudioURL());
        sendBroadcast(i);
    }

    /**
     * Runs on each START_DURATION_AUDIO broadcast. It schedules polling 100 ms later, marks the
     * item as playing, and asks the device for the duration to size the seek bar and the max-time
     * label. removeCallbacks in updateImage and onDestroy clears every pending post of
     * durationRunnable.
     */
    BroadcastReceiver getDurationBrod = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            durationHandler.postDelayed(durationRunnable, 100);
            isPlaying = true;

            if (StreamingManager.getInstance(context).getDevice() != null
                    && StreamingManager.getInstance(context).getDevice().getCapability(MediaControl.class) != null) {
                StreamingManager.getInstance(context).getDevice().getCapability(MediaControl.class).getDuration(new MediaControl.DurationListener() {
                    @Override
                    public void onSuccess(Long object) {
                        // Setting the max to the duration in milliseconds makes seek bar progress
                        // equal the playback position, which the seek listener relies on.
                        video_seekbar_cast.setMax(object.intValue());
                        tv_max_time.setText(stringForTime(object.intValue()));
                    }

                    @Override
                    public void onError(ServiceCommandError error) {

                    }
                });
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The banner comes from a shared singleton and is requested again on every resume.
        AdsUtilsBanner.getInstance().ShowBannerAd(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The shared banner view may not exist yet, so it is paused only when present.
        if (AdsUtilsBanner.getInstance().mAdView != null) {
            AdsUtilsBanner.getInstance().mAdView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Removing the callbacks stops any pending poll
        // from touching views after the activity is destroyed.
        unregisterReceiver(getDurationBrod);
        durationHandler.removeCallbacks(durationRunnable);
    }
}
