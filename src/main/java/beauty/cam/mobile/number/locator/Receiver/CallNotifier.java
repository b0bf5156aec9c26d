/*
 * Turns a phone number from a call into the extras of a CallInfoActivity popup. It strips
 * non-digits, keeps at most the last ten, and looks the series up through
 * CallerActivity.findSeries and CallerInfo.parse. When the lookup gives nothing usable, the
 * network stays null and the location stays "Unknown".
 */
package beauty.cam.mobile.number.locator.Receiver;

import android.content.Context;
import android.content.Intent;

import beauty.cam.mobile.number.locator.Activity.CallerActivity;

/**
 * Opens the call-end popup for a number, with its operator and circle looked up as the number
 * search does.
 */
public final class CallNotifier {

    public final void notifyCall(Context context, String number, boolean outgoing) {
        // The last 10 digits are looked up, so "+91 98765 43210" is searched as "9876543210".
        String digits = number.replaceAll("[\\D]", "");
        // Math.max keeps short inputs whole: seven digits give substring(0) rather than a negative
        // index.
        String input = digits.substring(Math.max(0, digits.length() - 10));
        String network = null;
        String location = "Unknown";
        // Inputs of five digits or fewer skip the lookup entirely and keep the defaults.
        if (input.length() > 5) {
            CallerInfo callerInfo = CallerInfo.parse(CallerActivity.findSeries(context, input));
            // As in the number search, a field shorter than 2 characters means an unknown series.
            if (callerInfo.number.length() >= 2 && callerInfo.location.length() >= 2) {
                network = callerInfo.number;
                location = callerInfo.location;
            }
        }
        Intent intent = new Intent(context, CallInfoActivity.class);
        // Started from a receiver, so the popup needs a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The number is passed as received, not as the stripped digits, so the popup shows it with
        // any prefix and spaces.
        intent.putExtra("call_number", number);
        intent.putExtra("call_network", network);
        intent.putExtra("call_location", location);
        intent.putExtra("isOutGoing", outgoing);
        context.startActivity(intent);
    }
}
