package com.ixbeza.acr.i93.bean;

import android.os.Parcel;
import android.os.Parcelable;

import g.b.c0;
import g.b.d0.n_2;
import g.b.u;

/**
 * Call record passed between components as a Parcelable. The short accessors are overloads:
 * b(long) sets startTime, b(int) type, b(String) name, a(String) number, d(String) location,
 * c(int) duration, a(boolean) incoming and b(boolean) answered.
 */
public class CallPhoneTask extends u implements Parcelable, c0 {

    public int type;
    public String name;
    public String number;
    public String location;
    public boolean recorded;
    public int duration;
    public boolean incoming;
    public boolean answered;
    public long startTime;

    public CallPhoneTask() {
        // Proxy subclasses set up their object context here
        if (this instanceof n_2) {
            ((n_2) this).g();
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: startTime, type, name, number,
     * location, duration, then the incoming, answered and recorded flags. Changing one side
     * without the other misreads every later field.
     */
    public CallPhoneTask(Parcel in) {
        if (this instanceof n_2) {
            ((n_2) this).g();
        }
        b(in.readLong());
        b(in.readInt());
        b(in.readString());
        a(in.readString());
        d(in.readString());
        c(in.readInt());
        // Flags travel as one byte each, and any nonzero byte reads as true.
        a(in.readByte() != 0);
        b(in.readByte() != 0);
        recorded = in.readByte() != 0;
    }

    public static final Creator<CallPhoneTask> CREATOR = new Creator<CallPhoneTask>() {
        @Override
        public CallPhoneTask createFromParcel(Parcel in) {
            return new CallPhoneTask(in);
        }

        @Override
        public CallPhoneTask[] newArray(int size) {
            return new CallPhoneTask[size];
        }
    };

    @Override
    public long f() {
        return startTime;
    }

    @Override
    public boolean m() {
        return incoming;
    }

    @Override
    public int c() {
        return type;
    }

    @Override
    public int b() {
        return duration;
    }

    @Override
    public boolean d() {
        return answered;
    }

    @Override
    public void b(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void a(boolean incoming) {
        this.incoming = incoming;
    }

    @Override
    public void b(int type) {
        this.type = type;
    }

    @Override
    public void c(int duration) {
        this.duration = duration;
    }

    @Override
    public void a(String number) {
        this.number = number;
    }

    @Override
    public void b(String name) {
        this.name = name;
    }

    @Override
    public void d(String location) {
        this.location = location;
    }

    @Override
    public void b(boolean answered) {
        this.answered = answered;
    }

    @Override
    public String h() {
        return number;
    }

    @Override
    public String l() {
        return name;
    }

    @Override
    public String i() {
        return location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(f());
        dest.writeInt(c());
        dest.writeString(l());
        dest.writeString(h());
        dest.writeString(i());
        dest.writeInt(b());
        dest.writeByte((byte) (m() ? 1 : 0));
        dest.writeByte((byte) (d() ? 1 : 0));
        dest.writeByte((byte) (recorded ? 1 : 0));
    }
}
