/*
 * Contract for consent information. A status update is requested with an activity and a
 * ConsentRequest and reports back through separate success and failure callbacks; only the failure
 * callback receives a ConsentError. isConsentFormAvailable is the gate
 * ConsentHelper.loadConsentForm checks before it starts a loader.
 */
package consent;

import android.app.Activity;

import androidx.annotation.RecentlyNonNull;

public interface ConsentInformation {

    interface ConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(@RecentlyNonNull ConsentError error);
    }

    interface ConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    enum ConsentStatus {
        @RecentlyNonNull UNKNOWN,
        @RecentlyNonNull NOT_REQUIRED,
        @RecentlyNonNull REQUIRED
    }

    void requestConsentInfoUpdate(@RecentlyNonNull Activity activity,
                                  @RecentlyNonNull ConsentRequest request,
                                  @RecentlyNonNull ConsentInfoUpdateSuccessListener successListener,
                                  @RecentlyNonNull ConsentInfoUpdateFailureListener failureListener);

    boolean isConsentFormAvailable();

}
