/*
 * Drives the keyboard flow end to end under Robolectric. A subscribed user with a saved TV opens
 * MainActivity and taps the keyboard button, and the intent that tap starts is used to build
 * InputActivity. Edits made to its text field are then checked against the requests the test TV
 * records, counted from just before typing.
 */
package com.ralbenix.remotecontrol.tvcontrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ralbenix.remotecontrol.tvcontrol.utils.ads.Preferences.Pref;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Job 7: text typed in InputActivity (opened from the remote) reaches the TV as ECP keypresses. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

    @After
    public void tearDown() throws Exception {
        // Runs after every test, so state set up through TestSupport here does not carry into the
        // next test.
        TestSupport.reset();
    }

    @Test
    public void typedTextReachesTheTvAsLiteralKeysAndDeletionAsBackspace() throws Exception {
        // Set before MainActivity is built, so the screen sees the subscribed flag from its first
        // creation.
        new Pref(RuntimeEnvironment.getApplication()).setSubscribeUser(true);
        TestSupport.saveTv();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_keyboard).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InputActivity.class.getName(), next.getComponent().getClassName());
        EditText field = Robolectric.buildActivity(InputActivity.class, next).setup().get().findViewById(R.id.input);
        // The baseline index: only requests recorded after it are compared, so anything sent while
        // the screens opened is ignored.
        int from = TestSupport.tv().requests().size();

        field.append("Hé");
        field.append(" 5");
        // Removes the last character, the 5, which must reach the TV as a single Backspace.
        field.getText().delete(field.length() - 1, field.length());

        // Each character becomes its own Lit_ keypress in typing order, including the space and
        // the non-ASCII é.
        List<String> expected = Arrays.asList("POST /keypress/Lit_H", "POST /keypress/Lit_é", "POST /keypress/Lit_ ",
                "POST /keypress/Lit_5", "POST /keypress/Backspace");
        // The keys may arrive later, so the test waits for at least five requests before comparing
        // the exact list. The lambda cannot throw checked exceptions, so any failure is rethrown
        // as an AssertionError.
        TestSupport.await("the keys", () -> {
            try {
                return TestSupport.requestsSince(from).size() >= expected.size();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(expected, TestSupport.requestsSince(from));
    }
}
