package com.ixbeza.acr.i93.bean;

import android.os.Parcel;
import android.os.Parcelable;

import g.b.c0;
import g.b.d0.n_2;
import g.b.u;

/**
 * Call record passed between components as a Parcelable. The short accessors are overloads:
 * b(long) sets startTime, b(int) callType, b(String) name, a(String) number, d(String) location,
 * c(int) duration, a(boolean) incoming and b(boolean) answered.
 */
public class CallPhoneTask extends u implements Parcelable, c0 {

    public int callType;
    public String name;
    public String number;
    public String location;
    public boolean recorded;
    public int duration;
    public boolean incoming;
    public boolean answered;
    public long startTime;
    public long createTime;
    // -1: no preset avatar; 0 or more indexes the preset avatars.
    public int customAvatar = -1;
    public String avatarPath;
    // The default card, called with a random name and number.
    public boolean random;
    public boolean repeated;
    public boolean checked;

    public CallPhoneTask() {
        // Proxy subclasses set up their object context here
        if (this instanceof n_2) {
            ((n_2) this).g();
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: startTime, callType, name,
     * number, location, duration, the incoming, answered and recorded flags, then createTime,
     * customAvatar, avatarPath and the random flag. Changing one side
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
        createTime = in.readLong();
        customAvatar = in.readInt();
        avatarPath = in.readString();
        random = in.readByte() != 0;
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
        return callType;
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
        this.callType = type;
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

    public int getCallType() { return callType; }
    public void setCallType(int callType) { this.callType = callType; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }

    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }

    public int getCustomAvatar() { return customAvatar; }
    public void setCustomAvatar(int customAvatar) { this.customAvatar = customAvatar; }

    public String getAvatarPath() { return avatarPath; }
    public void setAvatarPath(String avatarPath) { this.avatarPath = avatarPath; }

    public boolean isRandom() { return random; }
    public void setRandom(boolean random) { this.random = random; }

    public boolean isRepeated() { return repeated; }
    public void setRepeated(boolean repeated) { this.repeated = repeated; }

    public void setChecked(boolean checked) { this.checked = checked; }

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
        dest.writeLong(createTime);
        dest.writeInt(customAvatar);
        dest.writeString(avatarPath);
        dest.writeByte((byte) (random ? 1 : 0));
    }
}
