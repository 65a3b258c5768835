// Stand-in for the com.ms.banner library's page holder (see Banner): makes the page a Banner
// shows at a position for that position's item.
package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

public interface BannerViewHolder<T> {
    View createView(Context context, int position, T data);
}
