/*
 * Static helpers that detach a view from its parent, convert dp to pixels and read the screen size
 * from the context's display metrics.
 */
package app.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class DisplayUtils {

    public static void detachFromParent(View view) {
        // Does nothing when the view has no parent or its parent is not a ViewGroup.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5, which rounds to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
