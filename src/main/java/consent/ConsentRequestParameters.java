/*
 * Debug settings for a consent request. ConsentRequestParametersBuilder keeps a test-device list,
 * a debug geography and a forced-debug flag. build decides debug mode from the device and the
 * flag, then passes that result to the package-private constructor, which reads the geography back
 * through a static reader.
 */
package consent;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import consentimpl.DeviceIds;

import java.util.ArrayList;
import java.util.List;

public class ConsentRequestParameters {

    private final boolean debugEnabled;
    private final int debugGeography;

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public int getDebugGeography() {
        return debugGeography;
    }

    /**
     * Takes the debug flag as an argument, not from the builder, because build has already
     * combined it with the device checks.
     */
    ConsentRequestParameters(boolean debugEnabled,
                             ConsentRequestParametersBuilder builder,
                             ParametersMarker unused) {
        this.debugEnabled = debugEnabled;
        this.debugGeography = ConsentRequestParametersBuilder.readDebugGeography(builder);
    }

    public static class ConsentRequestParametersBuilder {

        /**
         * The current device's id is looked up in this list during build.
         */
        private final List testDeviceIds = new ArrayList<>();
        private final Context appContext;

        /**
         * Defaults to 0 and is copied unchanged into the built parameters.
         */
        private int debugGeography = 0;
        private boolean debugEnabled;

        static int readDebugGeography(ConsentRequestParametersBuilder builder) {
            return builder.debugGeography;
        }

        public ConsentRequestParametersBuilder(@RecentlyNonNull Context context) {
            // Only the application context is kept, so the builder does not hold on to an activity
            // passed in.
            this.appContext = context.getApplicationContext();
        }

        @RecentlyNonNull
        public ConsentRequestParameters build() {
            // Debug mode is on for emulators, listed test devices or when forced
            boolean shouldEnableDebug = DeviceIds.isEmulator()
                    || testDeviceIds.contains(DeviceIds.getDeviceId(this.appContext))
                    || this.debugEnabled;
            // The null marker is accepted because the constructor never reads it.
            return new ConsentRequestParameters(shouldEnableDebug, this, null);
        }

    }

}
