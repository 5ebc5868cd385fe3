package com.ralbenix.remotecontrol.tvcontrol;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralbenix.remotecontrol.tvcontrol.utils.AppPreferences;
import com.ralbenix.remotecontrol.tvcontrol.utils.StreamingManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Keyboard for the TV (premium users only; RemoteSection checks that before opening it). Every
 * character typed into the field reaches the saved TV as an ECP Lit_ keypress and every deleted
 * character as Backspace, so the TV's text field follows the end of this one.
 */
public class InputActivity extends AppCompatActivity {

    private EditText input;
    private Button btn_done;
    // The text that the current change replaces, caught just before the change.
    private String replaced = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);

        input = findViewById(R.id.input);
        btn_done = findViewById(R.id.btn_done);

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                replaced = s.subSequence(start, start + count).toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String added = s.subSequence(start, start + count).toString();
                // A keyboard that rewrites the word being composed replaces "hel" by "hell": only
                // what differs after the common start is deleted and typed on the TV.
                int same = 0;
                while (same < replaced.length() && same < added.length() && replaced.charAt(same) == added.charAt(same)) {
                    same++;
                }
                for (int i = replaced.codePointCount(same, replaced.length()); i > 0; i--) {
                    sendKey("Backspace");
                }
                for (int i = same; i < added.length(); i = added.offsetByCodePoints(i, 1)) {
                    sendKey("Lit_" + encode(new String(Character.toChars(added.codePointAt(i)))));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void sendKey(String key) {
        String deviceIp = AppPreferences.getInstance(this).getString("deviceIp");

        if (deviceIp != null && deviceIp.length() > 0) {
            StreamingManager.getInstance(this).sendCommandHTTP(deviceIp, key);
        } else {
            Toast.makeText(this, getString(R.string.noTVConnected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * URL-encodes one character for the ECP path; a space becomes %20, since a + there would reach
     * the TV as a plus sign.
     */
    private static String encode(String c) {
        try {
            return URLEncoder.encode(c, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return c;
        }
    }
}
