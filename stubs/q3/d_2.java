// Stand-in for the consent SDK's ConsentRequestParameters (obfuscated q3.d_2) and its Builder
// (a_2: b = set under-age-of-consent tag, a = build).
package q3;

public class d_2 {
    final boolean underAgeOfConsent;

    d_2(boolean underAgeOfConsent) {
        this.underAgeOfConsent = underAgeOfConsent;
    }

    public static class a_2 {
        private boolean underAgeOfConsent;

        public a_2 b(boolean underAgeOfConsent) {
            this.underAgeOfConsent = underAgeOfConsent;
            return this;
        }

        public d_2 a() {
            return new d_2(underAgeOfConsent);
        }
    }
}
