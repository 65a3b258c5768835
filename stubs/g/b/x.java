/*
 * Stand-in for Realm's RealmResults (see n_2): a live query result. Each read runs the query
 * again, so objects created or deleted later show in it.
 */
package g.b;

import io.realm.RealmQuery;

import java.util.AbstractList;
import java.util.List;

public class x<E extends u> extends AbstractList<E> {

    private final List<E> table;
    private final RealmQuery<E> query;

    public x(List<E> table, RealmQuery<E> query) {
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

    /** deleteFromRealm(int): removes the object at index from the store. */
    public void a(int index) {
        table.remove(get(index));
    }
}
