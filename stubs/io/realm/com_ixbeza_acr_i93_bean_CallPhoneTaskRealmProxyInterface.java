/*
 * Stand-in for Realm's generated accessor interface of CallPhoneTask (see Realm): the accessors
 * CallPhoneTask implements. The store itself reads and writes the fields.
 */
package io.realm;

public interface com_ixbeza_acr_i93_bean_CallPhoneTaskRealmProxyInterface {
    long realmGet$startTime();

    boolean realmGet$incoming();

    int realmGet$callType();

    int realmGet$duration();

    boolean realmGet$answered();

    void realmSet$startTime(long startTime);

    void realmSet$incoming(boolean incoming);

    void realmSet$callType(int callType);

    void realmSet$duration(int duration);

    void realmSet$number(String number);

    void realmSet$name(String name);

    void realmSet$location(String location);

    void realmSet$answered(boolean answered);

    String realmGet$number();

    String realmGet$name();

    String realmGet$location();
}
