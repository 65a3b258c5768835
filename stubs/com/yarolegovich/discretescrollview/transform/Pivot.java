// Stand-in for the discrete scroll view library's pivot (com.yarolegovich.discretescrollview,
// which can't be had here): X places the pivot across an item, Y down it, as a fraction of its size.
package com.yarolegovich.discretescrollview.transform;

public final class Pivot {
    private Pivot() {
    }

    public enum X {
        CENTER(0.5f);

        final float fraction;

        X(float fraction) {
            this.fraction = fraction;
        }
    }

    public enum Y {
        CENTER(0.5f);

        final float fraction;

        Y(float fraction) {
            this.fraction = fraction;
        }
    }
}
