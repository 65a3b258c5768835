package app.animation;

import android.view.animation.Animation;

/** Stub members; every call throws a NullPointerException. */
public class AnimationConfig {

    public boolean isEnabled() {
        throw null;
    }

    public Animation getAnimation() {
        throw null;
    }

    public int getDuration() {
        throw null;
    }
}
