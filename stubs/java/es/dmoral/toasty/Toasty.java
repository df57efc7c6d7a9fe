// Stand-in for the Toasty library: only the calls this app makes, as plain toasts.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public final class Toasty {

    private Toasty() {
    }

    // Short plain toast; the caller shows it.
    public static Toast info(Context context, CharSequence message) {
        // Real Toasty adds an icon and colour.
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    // Plain toast with the given duration; the caller shows it.
    public static Toast warning(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }
}
