package g.b;

/** Stand-in for Realm's Sort (see n_2). */
public enum a0 {
    ASCENDING
}
