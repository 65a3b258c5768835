package app.model;

import g.b.d0.n_2;
import g.b.g0;
import g.b.u;

public class Record extends u implements g0 {

    public String name;
    public long timeMillis;
    public int count;

    public Record() {
        // A proxy subclass sets up its object context here
        if (this instanceof n_2) {
            ((n_2) this).g();
        }
    }

    @Override
    public String a() {
        return name;
    }

    @Override
    public void a(int count) {
        this.count = count;
    }

    /**
     * Overloads differ only in parameter type: an int argument calls a(int) and sets count, so
     * pass a long such as 5L to set timeMillis.
     */
    @Override
    public void a(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    @Override
    public void c(String name) {
        this.name = name;
    }

    @Override
    public int e() {
        return count;
    }

    @Override
    public long k() {
        return timeMillis;
    }
}
