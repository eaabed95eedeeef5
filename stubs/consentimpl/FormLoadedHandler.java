// Stand-in for the consent SDK's internal handler of a loaded form (consentimpl): it shows the form
// on the activity; here the form step ends at once with no error.
package consentimpl;

import android.app.Activity;

import consent.ConsentHelper;
import consent.ConsentPrompt;

public final class FormLoadedHandler implements ConsentHelper.ConsentFormLoadListener {
    private final ConsentPrompt.CompletionListener listener;

    public FormLoadedHandler(Activity activity, ConsentPrompt.CompletionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConsentFormLoaded(ConsentPrompt form) {
        listener.onCompleted(null);
    }
}
