/*
 * Value object for one call log row. Every field is set once in the constructor and only read
 * through getters, so an entry never changes after it is built. The date and time arrive already
 * formatted as text, and the list shows them as given.
 */
package beauty.cam.mobile.number.locator.location;

import android.graphics.drawable.Drawable;

/**
 * One call log row: the name, or the number when there is no name, its type text and icon, and
 * its date and time as displayed.
 */
public final class CallLogEntry {
    private String number;
    private String callType;
    private String date;
    private String time;
    private Drawable callTypeIcon;

    public CallLogEntry(String number, String callType, String date, String time, Drawable callTypeIcon) {
        this.number = number;
        this.callType = callType;
        this.date = date;
        this.time = time;
        this.callTypeIcon = callTypeIcon;
    }

    public final String getNumber() {
        return this.number;
    }

    public final String getCallType() {
        return this.callType;
    }

    public final String getDate() {
        return this.date;
    }

    public final String getTime() {
        return this.time;
    }

    public final Drawable getCallTypeIcon() {
        return this.callTypeIcon;
    }
}
