/*
 * Stand-in for Realm's generated accessor interface of app.model.Record (see Realm): the accessors
 * Record implements. The store itself reads and writes the fields.
 */
package io.realm;

public interface app_model_RecordRealmProxyInterface {
    String realmGet$name();

    void realmSet$name(String name);

    int realmGet$count();

    void realmSet$count(int count);

    long realmGet$timeMillis();

    void realmSet$timeMillis(long timeMillis);
}
