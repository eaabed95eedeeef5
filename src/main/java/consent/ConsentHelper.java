/*
 * Loads the consent form for an activity, or tells the caller at once that there is none, and
 * exposes the consent information held by ConsentComponents. Both static methods look up the same
 * per-context ConsentComponents, so the availability check and the loader come from the same
 * source.
 */
package consent;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import consentimpl.ConsentComponents;
import consentimpl.ConsentFormLoader;
import consentimpl.FormLoadedHandler;
import consentimpl.ThreadChecks;

public final class ConsentHelper {

    public interface ConsentFormLoadListener {
        void onConsentFormLoaded(@RecentlyNonNull ConsentPrompt form);
    }

    public interface ConsentFormDismissedListener {
        void onConsentFormDismissed(@RecentlyNonNull ConsentError error);
    }

    public static void loadConsentForm(@RecentlyNonNull Activity activity, @RecentlyNonNull ConsentPrompt.CompletionListener listener) {
        // When the consent information reports no form available the listener completes with
        // null at once and no loader is started.
        if (!ConsentComponents.get(activity).getConsentInformation().isConsentFormAvailable()) {
            listener.onCompleted(null);
            return;
        }
        // The components are looked up again for the loader, after the availability check above
        // has passed.
        ConsentFormLoader loader = ConsentComponents.get(activity).getFormLoader();
        // The thread check runs after the loader is fetched and before any load starts.
        ThreadChecks.verify();
        // The handler wraps both the activity and the caller's listener, and the second callback
        // forwards its argument straight to the listener's onCompleted, so either path ends in
        // that one listener.
        loader.load(
                new FormLoadedHandler(activity, listener),
                listener::onCompleted
        );
    }

    @RecentlyNonNull
    public static ConsentInformation getConsentInformation(@RecentlyNonNull Context context) {
        return ConsentComponents.get(context).getConsentInformation();
    }

}
