// Stand-in for the ads SDK's banner AdView (obfuscated package l1): b = load, a = destroy,
// c = pause, d = resume. A plain View that keeps the request it was asked to load.
package l1;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdRequest loadedRequest;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Nothing is fetched or shown, unlike the SDK banner.
     */
    public void b(AdRequest request) {
        loadedRequest = request;
    }

    public void a() {
        loadedRequest = null;
    }

    public void c() {
    }

    public void d() {
    }
}
