/*
 * Stand-in for Realm's RealmResults (see Realm): a live query result. Each read runs the query
 * again, so objects created or deleted later show in it.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final List<E> table;
    private final RealmQuery<E> query;

    public RealmResults(List<E> table, RealmQuery<E> query) {
        this.table = table;
        this.query = query;
    }

    @Override
    public E get(int index) {
        return query.run().get(index);
    }

    @Override
    public int size() {
        return query.run().size();
    }

    /** Removes the object at index from the store. */
    public void deleteFromRealm(int index) {
        table.remove(get(index));
    }
}
