// Stand-in for the consent SDK's internal device helpers (consentimpl): isEmulator reads the build
// fingerprint and model; getDeviceId gives the device's Android id.
package consentimpl;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public final class DeviceIds {
    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for");
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
