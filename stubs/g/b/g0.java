/*
 * Stand-in for Realm's generated accessor interface of app.model.Record (see n_2): the accessors
 * Record implements. The store itself reads and writes the fields.
 */
package g.b;

public interface g0 {
    String a();

    void c(String name);

    int e();

    void a(int count);

    long k();

    void a(long timeMillis);
}
