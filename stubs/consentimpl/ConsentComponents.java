// Stand-in for the consent SDK's internal component holder (consentimpl): gives the consent
// information and the form loader. The update always succeeds, and a form is available once an
// update has succeeded; that answer is kept in the app's shared preferences.
package consentimpl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import consent.ConsentInformation;
import consent.ConsentRequest;

public final class ConsentComponents {
    private final SharedPreferences store;

    private ConsentComponents(Context context) {
        store = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public static ConsentComponents get(Context context) {
        return new ConsentComponents(context);
    }

    public ConsentInformation getConsentInformation() {
        return new ConsentInformation() {
            @Override
            public void requestConsentInfoUpdate(Activity activity, ConsentRequest request,
                                                 ConsentInfoUpdateSuccessListener successListener,
                                                 ConsentInfoUpdateFailureListener failureListener) {
                // Succeeds with no network request, unlike the consent SDK, which fetches and can
                // fail.
                store.edit().putBoolean("formAvailable", true).apply();
                successListener.onConsentInfoUpdateSuccess();
            }

            @Override
            public boolean isConsentFormAvailable() {
                return store.getBoolean("formAvailable", false);
            }
        };
    }

    public ConsentFormLoader getFormLoader() {
        return new ConsentFormLoader();
    }
}
