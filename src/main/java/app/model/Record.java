/*
 * Defines a Realm-persisted record holding a name, a millisecond time and a count, whose
 * proxy-interface getters and setters read and write those public fields directly on this
 * instance.
 */
package app.model;

import io.realm.RealmObject;
import io.realm.app_model_RecordRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Record extends RealmObject implements app_model_RecordRealmProxyInterface {

    public String name;
    public long timeMillis;
    public int count;

    /**
     * Only an instance that is also a RealmObjectProxy calls realm$injectObjectContext, and it
     * does so during construction, before any accessor runs; plain instances skip it.
     */
    public Record() {
        // A proxy subclass sets up its object context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$count(int count) {
        this.count = count;
    }

    @Override
    public void realmSet$timeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public int realmGet$count() {
        return count;
    }

    @Override
    public long realmGet$timeMillis() {
        return timeMillis;
    }
}
