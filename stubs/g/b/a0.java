/* Stand-in for Realm's Sort (see n_2). */
package g.b;

public enum a0 {
    ASCENDING
}
