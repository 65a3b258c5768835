// Stand-in for the discrete scroll view library's pivot (com.yarolegovich.discretescrollview,
// which can't be had here), under the obfuscated names its one caller uses: b_2 places the
// pivot across an item, c_2 down it, as a fraction of its size.
package f.r.a.e;

public final class b {
    private b() {
    }

    public enum b_2 {
        CENTER(0.5f);

        final float fraction;

        b_2(float fraction) {
            this.fraction = fraction;
        }
    }

    public enum c_2 {
        CENTER(0.5f);

        final float fraction;

        c_2(float fraction) {
            this.fraction = fraction;
        }
    }
}
