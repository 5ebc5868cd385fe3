/*
 * Screen for starting and stopping screen mirroring to a connected device. One button drives
 * startService. If StreamingManager reports a running stream, it stops StreamingService. If a
 * device is connected, it asks the system for screen-capture consent; otherwise it opens
 * SearchActivity. A granted capture result starts StreamingService with the consent data and tells
 * StreamingManager to play this phone's MJPEG URL on port 8084. The button label follows
 * StreamingManager's streaming flag on creation, after each resume and right after a stream
 * starts.
 */
package com.ralbenix.remotecontrol.tvcontrol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;

import com.ralbenix.remotecontrol.tvcontrol.adapters.ImageCastAdapter;
import com.ralbenix.remotecontrol.tvcontrol.services.StreamingService;
import com.ralbenix.remotecontrol.tvcontrol.utils.StreamingManager;

import java.util.Timer;
import java.util.TimerTask;

public class MirroringActivity extends AppCompatActivity {

    /**
     * Local address read once in onCreate and used as the host part of the stream URL, so a
     * network change after creation is not picked up until the activity is created again.
     */
    private String myIp;

    /**
     * Single button that both starts and stops; its text shows the state last read from
     * StreamingManager.
     */
    private Button btn_action;
    private TextView tv_text;
    private Toolbar toolbar;


    /**
     * Request code for the screen-capture consent screen; onActivityResult accepts only this code.
     */
    private static final int SCREEN_CAPTURE_REQUEST_CODE = 10;

    /**
     * Request code for the runtime permission request, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONS = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screenmirroring);
        toolbar = findViewById(R.id.toolbar);
        btn_action = findViewById(R.id.btn_stop);
        tv_text = findViewById(R.id.tv_text);

        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.b_back);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(getString(R.string.screenMirroring));

        myIp = ImageCastAdapter.getIPAddress(true);


            btn_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Below API level M there are no runtime permissions, so it goes straight to
                    // startService. From M on, all three permissions must already be granted;
                    // otherwise they are requested, and startService runs from
                    // onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(android.Manifest.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION) ==PackageManager.PERMISSION_GRANTED &&
                                checkSelfPermission(Manifest.permission.CAPTURE_VIDEO_OUTPUT) == PackageManager.PERMISSION_GRANTED &&
                                    checkSelfPermission(Manifest.permission.PROJECT_MEDIA) == PackageManager.PERMISSION_GRANTED) {

                                startService();
                            } else {
                            requestPermissions(new String[]{
                                            android.Manifest.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION,
                                            Manifest.permission.CAPTURE_VIDEO_OUTPUT,
                                            Manifest.permission.PROJECT_MEDIA},
                                    REQUEST_PERMISSIONS);
                        }
                        } else {
                            startService();
                        }
                    }
        });

            tv_text.setText(getString(R.string.screenMirroringDescription));
            // Sets the label at once; onResume repeats the same check after a delay.
            checkStreaming();

    }

    // Toggles streaming: stops a running stream, otherwise asks for a device or for capture permission.
    @SuppressLint("SetTextI18n")
    private void startService() {
        if(StreamingManager.getInstance(this).isScreenStreaming()) {

            // Stopping the service ends the stream, and the label is reset here directly instead
            // of through checkStreaming.
            Intent intent = new Intent(this, StreamingService.class);
            this.stopService(intent);
            btn_action.setText(getString(R.string.start));

        } else if(StreamingManager.getInstance(this).isDeviceConnected()) {

            screenMirrorPermission();

        } else {
            // Without a connected device, the user is sent to SearchActivity to find one instead
            // of being asked for capture consent.
            Intent intent = new Intent(this, SearchActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_PERMISSIONS) {
            // Only the first entry of grantResults is examined, so its grant alone leads back into
            // startService. An empty array, as when the request is interrupted, shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startService();
            } else {
                Toast.makeText(this, "Permissions required for media projection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on the Timer's background thread 500 ms after resuming, which is why checkStreaming
        // posts its work to the UI thread. A new Timer is created on every resume and ends its
        // thread once the check has run.
        Timer tm = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                checkStreaming();
                tm.cancel();
            }
        };

        tm.schedule(timerTask, 500);
    }

    public void checkStreaming() {
        // Posted to the UI thread because this is called from the Timer thread in onResume as well
        // as from onCreate, and views may only be touched on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(StreamingManager.getInstance(MirroringActivity.this).isScreenStreaming()) {
                    btn_action.setText(getString(R.string.stop));
                } else {
                    btn_action.setText(getString(R.string.start));
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCREEN_CAPTURE_REQUEST_CODE:
                // RESULT_OK means the user agreed to capture. The result code and the consent
                // Intent travel to StreamingService as extras named RESULT_CODE and DATA.
                if (resultCode == RESULT_OK) {
                    Intent serviceIntent = new Intent(this, StreamingService.class);
                    serviceIntent.putExtra("RESULT_CODE", resultCode);
                    serviceIntent.putExtra("DATA", data);
                    startService(serviceIntent);
                    Log.d("Test","http://" + myIp + ":" + 8084 + "/" + "stream.mjpeg");
                    // The URL joins myIp, port 8084 and the path stream.mjpeg; the same string is
                    // logged under the tag Test on the line above.
                    StreamingManager.getInstance(MirroringActivity.this).startStreaming("http://" + myIp + ":" + 8084 + "/" + "stream.mjpeg");

                    // onActivityResult already runs on the main thread, so this post runs next in
                    // the queue and switches the label to stop without waiting for checkStreaming.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btn_action.setText(getString(R.string.stop));
                        }
                    });

                } else {
                    // Declining consent starts nothing and shows a dialog instead.
                    showPermissionError();
                }
                break;

            default:
                // Any other request code reaching this activity raises an exception.
                throw new IllegalStateException("Unexpected value: " + requestCode);
        }
    }

    public void showPermissionError() {
        // Wrapping the context applies AlertDialogTheme to the dialog; its only button just
        // dismisses it.
        ContextThemeWrapper ctw = new ContextThemeWrapper(
                this,
                R.style.AlertDialogTheme);
        AlertDialog alertDialog = new AlertDialog.Builder(ctw).create();
        alertDialog.setTitle(getString(R.string.permissionDenied));
        alertDialog.setMessage(getString(R.string.permissionDeniedDesc));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.ok),
                (dialog, which) -> dialog.dismiss());
        alertDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow arrives as android.R.id.home and acts like Back; the call still
        // falls through to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the system consent screen; the answer comes back in onActivityResult under
     * SCREEN_CAPTURE_REQUEST_CODE.
     */
    public void screenMirrorPermission() {
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), SCREEN_CAPTURE_REQUEST_CODE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
