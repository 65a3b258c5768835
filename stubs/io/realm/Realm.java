/*
 * Stand-in for the Realm database, whose native library can't run here. The stored objects of
 * each model class are kept in a list; every commit writes their public fields (read by
 * reflection) as JSON to one file in the app's files dir, which init reads back on the next
 * start. Queries hand out the stored objects themselves, so a change made in a transaction is
 * what the next query finds; copies are detached.
 */
package io.realm;

import android.content.Context;
import android.util.AtomicFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Realm {

    /** Realm.Transaction. */
    public interface Transaction {
        void execute(Realm realm);
    }

    private static Realm instance;

    private final AtomicFile file;
    private final JSONObject saved;
    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();

    private Realm(AtomicFile file) {
        this.file = file;
        JSONObject json;
        try {
            json = new JSONObject(new String(file.readFully(), "UTF-8"));
        } catch (IOException | JSONException e) {
            json = new JSONObject(); // nothing stored yet
        }
        saved = json;
    }

    /** Opens the store kept in the app's files dir. */
    public static void init(Context context) {
        instance = new Realm(new AtomicFile(new File(context.getFilesDir(), "default.realm.json")));
    }

    public static Realm getDefaultInstance() {
        return instance;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> cls) {
        return new RealmQuery<>(table(cls));
    }

    /** A new stored object. */
    public <E extends RealmObject> E createObject(Class<E> cls) {
        E object = fromJson(cls, new JSONObject());
        table(cls).add(object);
        return object;
    }

    /** Changes stay in memory until commitTransaction() writes them. */
    public void beginTransaction() {
    }

    /** Writes every stored object to the file. */
    public void commitTransaction() {
        FileOutputStream out = null;
        try {
            for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
                JSONArray rows = new JSONArray();
                for (RealmObject object : table.getValue()) rows.put(toJson(object));
                saved.put(table.getKey().getName(), rows);
            }
            out = file.startWrite();
            out.write(saved.toString().getBytes("UTF-8"));
            file.finishWrite(out);
        } catch (IOException | JSONException e) {
            file.failWrite(out);
            throw new RuntimeException(e);
        }
    }

    public void executeTransaction(Transaction transaction) {
        transaction.execute(this);
        commitTransaction();
    }

    /** A detached copy. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E object) {
        return fromJson((Class<E>) object.getClass(), toJson(object));
    }

    /** Detached copies. */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) copies.add(copyFromRealm(object));
        return copies;
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> List<E> table(Class<E> cls) {
        List<RealmObject> table = tables.get(cls);
        if (table == null) {
            table = new ArrayList<>();
            JSONArray rows = saved.optJSONArray(cls.getName());
            for (int i = 0; rows != null && i < rows.length(); i++) table.add(fromJson(cls, rows.optJSONObject(i)));
            tables.put(cls, table);
        }
        return (List<E>) (List<?>) table;
    }

    private static JSONObject toJson(RealmObject object) {
        try {
            JSONObject json = new JSONObject();
            for (Field field : object.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) json.put(field.getName(), JSONObject.wrap(field.get(object)));
            }
            return json;
        } catch (IllegalAccessException | JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private static <E extends RealmObject> E fromJson(Class<E> cls, JSONObject json) {
        try {
            E object = cls.newInstance();
            for (Field field : cls.getFields()) {
                // A field added after the object was stored keeps its default.
                if (!Modifier.isStatic(field.getModifiers()) && json.has(field.getName())) {
                    field.set(object, json.isNull(field.getName()) ? null : json.get(field.getName()));
                }
            }
            return object;
        } catch (ReflectiveOperationException | JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
