// Stands in for appcompat's class (not in the build) so the JVM verifier accepts Glide's DrawableDecoderCompat;
// Glide then finds AppCompatResources missing and falls back to the framework's drawables.
package androidx.appcompat.view;

import android.content.Context;
import android.content.res.Resources;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, 0);
    }
}
