package app.ui;

import javax.inject.Inject;

/**
 * The A/B test values object the application component hands out as one shared instance. It
 * carries no values: its users only receive it and check it against null.
 */
public final class AbTestValues {
    @Inject
    public AbTestValues() {
    }
}
