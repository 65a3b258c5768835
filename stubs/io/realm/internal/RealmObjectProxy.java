/*
 * Stand-in for Realm's RealmObjectProxy (see io.realm.Realm). The stand-in store keeps the model objects themselves, so no class implements it.
 */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
