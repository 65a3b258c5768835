/*
 * Stand-in for Realm's RealmObjectProxy (see g.b.n_2); g() is realm$injectObjectContext(). The
 * stand-in store keeps the model objects themselves, so no class implements it.
 */
package g.b.d0;

public interface n_2 {
    void g();
}
