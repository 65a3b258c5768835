/* Stand-in for Realm's RealmObject (see n_2): the base class of the stored models. */
package g.b;

public abstract class u {
}
