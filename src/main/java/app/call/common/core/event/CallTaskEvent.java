package app.call.common.core.event;

/**
 * Posted when a call task is saved, so the task list reloads. An edit carries the card position
 * to return to; a new task carries -1 (no scroll).
 */
public class CallTaskEvent {
    public boolean isEdit;
    public int position;

    public CallTaskEvent(boolean isEdit, int position) {
        this.isEdit = isEdit;
        this.position = position;
    }

    public CallTaskEvent(boolean refresh, boolean isEdit) {
        this.isEdit = isEdit;
        this.position = -1;
    }
}
