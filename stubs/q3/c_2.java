// Stand-in for the consent SDK's ConsentInformation (obfuscated q3.c_2): b = request a consent info
// update, answered on the main thread's next turn: it fails without a network connection,
// otherwise it succeeds and from then on allows ads; a = canRequestAds. The answer is kept in the
// app's shared preferences, as the SDK keeps it.
package q3;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class c_2 {
    public interface OnUpdateSuccess {
        void a();
    }

    public interface OnUpdateFailure {
        void a(e_2 error);
    }

    private final SharedPreferences store;

    c_2(Context context) {
        store = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public void b(Activity activity, d_2 params, OnUpdateSuccess success, OnUpdateFailure failure) {
        NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (network == null || !network.isConnected()) {
                failure.a(new e_2(2, "No network connection."));
                return;
            }
            // Allows ads after any update, unlike the SDK, where this depends on the consent
            // given.
            store.edit().putBoolean("canRequestAds", true).apply();
            success.a();
        });
    }

    public boolean a() {
        return store.getBoolean("canRequestAds", false);
    }
}
