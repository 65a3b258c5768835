/*
 * Stand-in for Realm's RealmQuery (the store is the stand-in Realm): conditions on public
 * field names, whose values are read by reflection from the stored objects.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Keeps the stored objects whose named public fields equal the given values, optionally sorted by
 * one field. An unknown field name fails only when the query runs, unlike Realm, which rejects it
 * in equalTo or sort.
 */
public class RealmQuery<E extends RealmObject> {

    private final List<E> table;
    private final Map<String, Object> equal = new LinkedHashMap<>();
    private String sortField;

    public RealmQuery(List<E> table) {
        this.table = table;
    }

    public RealmQuery<E> equalTo(String field, Object value) {
        equal.put(field, value);
        return this;
    }

    public RealmQuery<E> sort(String field, Sort order) {
        sortField = field;
        return this;
    }

    public E findFirst() {
        List<E> found = run();
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(table, this);
    }

    /** The stored objects that match, in creation order or sorted. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<E> run() {
        List<E> found = new ArrayList<>();
        for (E object : table) {
            boolean match = true;
            for (Map.Entry<String, Object> condition : equal.entrySet()) {
                match &= Objects.equals(value(object, condition.getKey()), condition.getValue());
            }
            if (match) found.add(object);
        }
        if (sortField != null) {
            Collections.sort(found, (p, q) -> ((Comparable) value(p, sortField)).compareTo(value(q, sortField)));
        }
        return found;
    }

    private static Object value(Object object, String field) {
        try {
            return object.getClass().getField(field).get(object);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
