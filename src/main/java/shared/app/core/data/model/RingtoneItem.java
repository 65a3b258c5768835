/*
 * Plain holder for a ringtone row: the shown title, its uri as a string and whether it is
 * selected.
 */
package shared.app.core.data.model;

/**
 * One row of the ringtone list.
 */
public class RingtoneItem {
    public boolean selected;
    public String title;
    public String uri;

    public RingtoneItem(boolean selected, String title, String uri) {
        this.selected = selected;
        this.title = title;
        this.uri = uri;
    }
}
