/*
 * Exercises the consent API under Robolectric. While no form is available,
 * ConsentHelper.loadConsentForm completes its listener at once with no error, even off the main
 * thread. Once requestConsentInfoUpdate makes a form available, loading completes on the main
 * thread. On another thread the same call throws IllegalStateException without calling the
 * listener. The builders are checked to hand back what they were given, including debug turning on
 * under an emulator fingerprint. The shared listener appends one string per completion to
 * completions, which the tests compare for count and order.
 */
package consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The consent API over the consentimpl stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ConsentApiTest {
    private Activity activity;
    private final List<String> completions = new ArrayList<>();
    /**
     * Records each completion as "no error" or "error", so a list comparison checks both how many
     * completions happened and in what order.
     */
    private final ConsentPrompt.CompletionListener listener =
            error -> completions.add(error == null ? "no error" : "error");

    @Before
    public void buildActivity() {
        // get() returns the activity without running its lifecycle; the tests need it only as the
        // Activity argument.
        activity = Robolectric.buildActivity(Activity.class).get();
    }

    /**
     * Runs the runnable on a new thread and waits with join, returning whatever it threw, or null
     * if it finished. Catching Throwable returns assertion errors too instead of losing them on
     * the other thread.
     */
    private static Throwable onAnotherThread(Runnable runnable) throws InterruptedException {
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        Thread thread = new Thread(() -> {
            try {
                runnable.run();
            } catch (Throwable t) {
                thrown.set(t);
            }
        });
        thread.start();
        thread.join();
        return thrown.get();
    }

    @Test
    public void withNoFormAvailableTheListenerCompletesAtOnce() throws InterruptedException {
        // No loader runs, so no thread check either.
        assertNull(onAnotherThread(() -> ConsentHelper.loadConsentForm(activity, listener)));
        // Thread.join makes the other thread's add to completions visible here, so the listener
        // had already run before loadConsentForm's thread ended.
        assertEquals(List.of("no error"), completions);
    }

    @Test
    public void afterAnUpdateTheAvailableFormLoadsOnTheMainThread() throws InterruptedException {
        ConsentInformation information = ConsentHelper.getConsentInformation(activity);
        assertFalse(information.isConsentFormAvailable());
        // The error callback fails the test. The success callback adds "updated", which the later
        // check expects ahead of the form's completion.
        information.requestConsentInfoUpdate(activity, new ConsentRequest.ConsentRequestBuilder().build(),
                () -> completions.add("updated"), error -> fail());
        assertTrue(information.isConsentFormAvailable());

        ConsentHelper.loadConsentForm(activity, listener);
        assertEquals(List.of("updated", "no error"), completions);
        Throwable thrown = onAnotherThread(() -> ConsentHelper.loadConsentForm(activity, listener));
        // The off-thread call throws before reaching the listener, so the list still holds its two
        // entries.
        assertTrue(thrown instanceof IllegalStateException);
        assertEquals(2, completions.size());
    }

    @Test
    public void buildersBuildWhatTheyWereGiven() {
        ConsentRequest request = new ConsentRequest.ConsentRequestBuilder().setDebugEnabled(true).build();
        assertTrue(request.isDebugEnabled());
        assertNull(request.getParameters());
        assertNull(request.getPrivacyPolicyUrl());
        // A builder given nothing yields debug off.
        assertFalse(new ConsentRequest.ConsentRequestBuilder().build().isDebugEnabled());

        ConsentRequestParameters parameters = new ConsentRequestParameters.ConsentRequestParametersBuilder(activity).build();
        assertFalse(parameters.isDebugEnabled());
        assertEquals(0, parameters.getDebugGeography());

        // On an emulator build() turns debug on by itself.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:15");
        assertTrue(new ConsentRequestParameters.ConsentRequestParametersBuilder(activity).build().isDebugEnabled());
    }
}
