// Stand-in for the consent SDK's internal form loader (consentimpl): load always delivers a form
// to the success listener; the failure listener is for a load error, which does not happen here.
package consentimpl;

import consent.ConsentError;
import consent.ConsentHelper;
import consent.ConsentPrompt;

public final class ConsentFormLoader {
    public interface FailureListener {
        void onFailure(ConsentError error);
    }

    public void load(ConsentHelper.ConsentFormLoadListener successListener, FailureListener failureListener) {
        successListener.onConsentFormLoaded(new ConsentPrompt() {
        });
    }
}
