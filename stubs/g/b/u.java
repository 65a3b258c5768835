package g.b;

/** Stand-in for Realm's RealmObject (see n_2): the base class of the stored models. */
public abstract class u {
}
