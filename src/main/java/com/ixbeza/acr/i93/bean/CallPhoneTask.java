/*
 * Holds one call's data as a Realm-storable object that can also travel in a Bundle or Intent as a
 * Parcelable. Eight fields are backed by realmGet$ and realmSet$ methods, and the parcel code uses
 * those methods for them; the other fields are read and written directly. CREATOR rebuilds an
 * instance through the Parcel constructor, which must consume values in the same order that
 * writeToParcel produced them.
 */
package com.ixbeza.acr.i93.bean;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.com_ixbeza_acr_i93_bean_CallPhoneTaskRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Call record passed between components as a Parcelable.
 */
public class CallPhoneTask extends RealmObject implements Parcelable, com_ixbeza_acr_i93_bean_CallPhoneTaskRealmProxyInterface {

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
    /**
     * repeated and checked are not written to the Parcel, so an instance rebuilt by CREATOR always
     * has both set to false.
     */
    public boolean repeated;
    public boolean checked;

    /**
     * A plain new CallPhoneTask() is not a RealmObjectProxy and skips the injection; only Realm's
     * proxy subclasses, whose constructors run this one, get their object context.
     */
    public CallPhoneTask() {
        // Proxy subclasses set up their object context here
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: startTime, callType, name,
     * number, location, duration, the incoming, answered and recorded flags, then createTime,
     * customAvatar, avatarPath and the random flag. Changing one side
     * without the other misreads every later field.
     */
    public CallPhoneTask(Parcel in) {
        // Repeats the proxy check from the no-argument constructor, because this constructor does
        // not call that one.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$startTime(in.readLong());
        realmSet$callType(in.readInt());
        realmSet$name(in.readString());
        realmSet$number(in.readString());
        realmSet$location(in.readString());
        realmSet$duration(in.readInt());
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        realmSet$incoming(in.readByte() != 0);
        realmSet$answered(in.readByte() != 0);
        // From here on the fields are assigned directly rather than through realmSet$ accessors.
        recorded = in.readByte() != 0;
        createTime = in.readLong();
        customAvatar = in.readInt();
        avatarPath = in.readString();
        random = in.readByte() != 0;
    }

    /**
     * Lets Parcel and Bundle code such as getParcelable turn the bytes back into a CallPhoneTask
     * through the Parcel constructor. newArray only allocates an array of nulls of the requested
     * size.
     */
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

    /**
     * Accessors required by the Realm proxy interface; here each one simply reads or writes its
     * field, and writeToParcel goes through the getters.
     */
    @Override
    public long realmGet$startTime() {
        return startTime;
    }

    @Override
    public boolean realmGet$incoming() {
        return incoming;
    }

    @Override
    public int realmGet$callType() {
        return callType;
    }

    @Override
    public int realmGet$duration() {
        return duration;
    }

    @Override
    public boolean realmGet$answered() {
        return answered;
    }

    @Override
    public void realmSet$startTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void realmSet$incoming(boolean incoming) {
        this.incoming = incoming;
    }

    @Override
    public void realmSet$callType(int type) {
        this.callType = type;
    }

    @Override
    public void realmSet$duration(int duration) {
        this.duration = duration;
    }

    @Override
    public void realmSet$number(String number) {
        this.number = number;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$location(String location) {
        this.location = location;
    }

    @Override
    public void realmSet$answered(boolean answered) {
        this.answered = answered;
    }

    @Override
    public String realmGet$number() {
        return number;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$location() {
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

    /**
     * Zero because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format, and the Parcel constructor reads the same
        // sequence back. A new field must therefore be appended at the same position in both
        // places. Null strings are carried through by writeString and readString.
        dest.writeLong(realmGet$startTime());
        dest.writeInt(realmGet$callType());
        dest.writeString(realmGet$name());
        dest.writeString(realmGet$number());
        dest.writeString(realmGet$location());
        dest.writeInt(realmGet$duration());
        // Each boolean is packed as one byte, 1 for true and 0 for false; for example, incoming
        // true and answered false write 1 and then 0.
        dest.writeByte((byte) (realmGet$incoming() ? 1 : 0));
        dest.writeByte((byte) (realmGet$answered() ? 1 : 0));
        dest.writeByte((byte) (recorded ? 1 : 0));
        dest.writeLong(createTime);
        dest.writeInt(customAvatar);
        dest.writeString(avatarPath);
        dest.writeByte((byte) (random ? 1 : 0));
    }
}
