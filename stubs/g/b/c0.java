/*
 * Stand-in for Realm's generated accessor interface of CallPhoneTask (see n_2): the accessors
 * CallPhoneTask implements. The store itself reads and writes the fields.
 */
package g.b;

public interface c0 {
    long f();

    boolean m();

    int c();

    int b();

    boolean d();

    void b(long startTime);

    void a(boolean incoming);

    void b(int callType);

    void c(int duration);

    void a(String number);

    void b(String name);

    void d(String location);

    void b(boolean answered);

    String h();

    String l();

    String i();
}
