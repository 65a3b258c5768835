package shared.banner.core.holder;

import android.content.Context;
import android.view.View;

/**
 * Makes the page a Banner shows at a position for that position's item.
 */
public interface BannerViewCreator<T> {
    View createView(Context context, int position, T data);
}
