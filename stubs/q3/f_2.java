// Stand-in for the consent SDK's UserMessagingPlatform (obfuscated q3.f_2): a = getConsentInformation,
// b = load and show the consent form if required; here the form step ends at once with no error.
package q3;

import android.app.Activity;
import android.content.Context;

public class f_2 {
    public interface OnFormDismissed {
        void a(e_2 error);
    }

    public static c_2 a(Context context) {
        return new c_2(context);
    }

    public static void b(Activity activity, OnFormDismissed listener) {
        listener.a(null);
    }
}
