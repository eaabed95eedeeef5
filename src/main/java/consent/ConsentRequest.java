/*
 * Immutable consent request built through ConsentRequestBuilder. The builder collects the values,
 * and build hands itself to the package-private constructor, which copies them out through the
 * builder's static readers.
 */
package consent;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

public class ConsentRequest {

    private final boolean debugEnabled;
    private final String privacyPolicyUrl;

    private final ConsentRequestParameters parameters;

    /**
     * Nullable; the result is whatever parameters object the builder held when build ran.
     */
    @RecentlyNullable
    public ConsentRequestParameters getParameters() {
        return this.parameters;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    @RecentlyNullable
    public final String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    /**
     * The RequestMarker argument is never read, so the null passed by build is accepted. The
     * boolean and string are copied at construction, so changing the builder afterwards does not
     * alter an already built request.
     */
    ConsentRequest(ConsentRequestBuilder builder, RequestMarker unused) {
        this.debugEnabled = ConsentRequestBuilder.readDebugEnabled(builder);
        this.privacyPolicyUrl = ConsentRequestBuilder.readPrivacyPolicyUrl(builder);
        this.parameters = ConsentRequestBuilder.readParameters(builder);
    }

    /**
     * Setters return the builder so calls can be chained before build.
     */
    public static final class ConsentRequestBuilder {

        private boolean debugEnabled;
        private String privacyPolicyUrl;
        private ConsentRequestParameters parameters;

        static ConsentRequestParameters readParameters(ConsentRequestBuilder builder) {
            return builder.parameters;
        }

        static String readPrivacyPolicyUrl(ConsentRequestBuilder builder) {
            return builder.privacyPolicyUrl;
        }

        static boolean readDebugEnabled(ConsentRequestBuilder builder) {
            return builder.debugEnabled;
        }

        @RecentlyNonNull
        public ConsentRequestBuilder setDebugEnabled(boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
            return this;
        }

        @RecentlyNonNull
        public ConsentRequest build() {
            // Each call makes a new request from the builder's current values.
            return new ConsentRequest(this, null);
        }

    }

}
