// Stand-in for the closed ad SDK's consent holder `core.AppContext` (its SDK is not served): the consent screen applies
// the user's consent to it once granted. It only records that consent was applied.
package core;

public final class AppContext {
    private static volatile boolean consentApplied;

    private AppContext() {}

    public static void applyConsent() {
        consentApplied = true;
    }
}
