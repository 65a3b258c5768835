// Stand-in for the discrete scroll view library's scale transformer and its builder `a`
// (com.yarolegovich.discretescrollview, which can't be had here), under the obfuscated names its
// one caller uses. The centred item gets the largest scale, items one place away the smallest.
package f.r.a.e;

import android.view.View;

public class c_2 {
    private float maxScale = 1f;
    private float minScale = 0.8f;
    private b.b_2 pivotX = b.b_2.CENTER;
    private b.c_2 pivotY = b.c_2.CENTER;

    /** position: the item's distance from the centre in item widths (0 = centred). */
    public void transformItem(View item, float position) {
        item.setPivotX(item.getWidth() * pivotX.fraction);
        item.setPivotY(item.getHeight() * pivotY.fraction);
        float closeness = 1f - Math.min(1f, Math.abs(position));
        float scale = minScale + (maxScale - minScale) * closeness;
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class a {
        private final c_2 transformer = new c_2();

        /** Scale of the centred item. */
        public a a(float maxScale) {
            transformer.maxScale = maxScale;
            return this;
        }

        /** Scale of an item one place or more from the centre. */
        public a b(float minScale) {
            transformer.minScale = minScale;
            return this;
        }

        public a a(b.b_2 pivotX) {
            transformer.pivotX = pivotX;
            return this;
        }

        public a a(b.c_2 pivotY) {
            transformer.pivotY = pivotY;
            return this;
        }

        public c_2 a() {
            return transformer;
        }
    }
}
