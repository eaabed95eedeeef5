package consent;

import androidx.annotation.RecentlyNullable;

/**
 * A loaded consent form. Its step ends through a CompletionListener, with a null error when it
 * finished without a failure.
 */
public interface ConsentPrompt {

    interface CompletionListener {
        /**
         * Callers must handle a null error, which is the success case.
         */
        void onCompleted(@RecentlyNullable ConsentError error);
    }

}
