package app.call.core.common.model;

/**
 * A contact's name and phone number.
 */
public class ContactInfo {
    public String name;
    public String number;

    public ContactInfo(String name, String number) {
        this.name = name;
        this.number = number;
    }
}
