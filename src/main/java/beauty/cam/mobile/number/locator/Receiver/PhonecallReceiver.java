/*
 * Watches phone broadcasts and, when a call ends, asks CallNotifier to show the caller popup for
 * numbers not found in the contacts. Outgoing-call broadcasts only record the dialled number on a
 * shared static listener. Other broadcasts register that listener with TelephonyManager for
 * call-state changes. The listener compares each new state with the previous one to tell incoming
 * from outgoing and answered from missed calls. It reads settings, notifier and preference store
 * through the receiver object that first created it.
 */
package beauty.cam.mobile.number.locator.Receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.Date;

public class PhonecallReceiver extends BroadcastReceiver {
    private static int instanceCount = 0;
    protected Context context;
    CallNotifier callNotifier;
    public PreferenceStore preferenceStore;
    /**
     * Static, so the single listener, with its recorded number and last state, outlives each
     * onReceive call and each receiver object.
     */
    static CallStateListener stateListener;
    private CallSettings callSettings;

    /**
     * Queries PhoneLookup's filter URI, which matches the number against stored contacts. The
     * method returns true as soon as one row comes back, and the cursor is closed in the finally
     * block either way.
     */
    public static boolean isInContacts(Context context, String phoneNumber) {

        Cursor cursor = context
                .getContentResolver()
                .query(Uri.withAppendedPath(
                                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                                Uri.encode(phoneNumber)),
                        new String[]{ContactsContract.PhoneLookup._ID,
                                ContactsContract.PhoneLookup.NUMBER,
                                ContactsContract.PhoneLookup.DISPLAY_NAME}, null,
                        null, null);
        try {
            if (cursor.moveToFirst()) {
                return true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;

    }

    @SuppressLint("WrongConstant")
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if (stateListener == null) {
            stateListener = new CallStateListener();
        }
        this.callSettings = new CallSettings(context);
        callNotifier = new CallNotifier();
        preferenceStore = new PreferenceStore(this.context);

        // The outgoing-call broadcast only stores the dialled number; the popup for that call
        // comes later, from the listener's move to IDLE.
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            // outgoing call
            stateListener.phoneNumber = intent.getExtras().getString(Intent.EXTRA_PHONE_NUMBER);

        } else {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telephony.listen(stateListener, PhoneStateListener.LISTEN_CALL_STATE);

        }

    }


    public final class CallStateListener extends PhoneStateListener {
        String phoneNumber;
        int lastState = TelephonyManager.CALL_STATE_IDLE;
        Date callStartTime;
        boolean isIncoming;

        @Override
        public final void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // Repeated reports of the same state are ignored, so lastState holds the previous
            // distinct state that the transitions below depend on.
            if (lastState == state) {
                //No change
                return;
            }
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    System.out.println("PhonecallStartEndDetector.onCallStateChanged 1");
                    isIncoming = true;
                    callStartTime = new Date();
                    // Ringing replaces any number recorded from an earlier outgoing broadcast with
                    // the incoming number.
                    phoneNumber = incomingNumber;

                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    System.out.println("PhonecallStartEndDetector.onCallStateChanged 2");
                    //Transition of ringing->offhook are pickups of incoming calls.  Nothing done on them
                    if (lastState != TelephonyManager.CALL_STATE_RINGING) {
                        // OFFHOOK reached from a state other than RINGING is treated as a dialled
                        // call. It keeps the number stored by the outgoing broadcast.
                        isIncoming = false;
                        callStartTime = new Date();

                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    System.out.println("PhonecallStartEndDetector.onCallStateChanged 3");
                    //Went to idle-  this is the end of a call.  What type depends on previous state(s)
                    // IDLE straight after RINGING is a missed call: no popup is shown and
                    // isIncoming stays true.
                    if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                        System.out.println("PhonecallStartEndDetector.onCallStateChanged 4");
                        //Ring but no pickup-  a miss
                    } else if (isIncoming) {
                        // IDLE after OFFHOOK with isIncoming still set means an answered incoming
                        // call has ended.
                        System.out.println("PhonecallStartEndDetector.onCallStateChanged 5");

                        System.out.println("123 incoming call ended");
                        if (callSettings.isIncomingEnabled()) {
                            System.out.println("PhonecallStartEndDetector.onCallStateChanged 6");
                            if (context != null && phoneNumber != null) {
                                System.out.println("PhonecallStartEndDetector.onCallStateChanged 7");
                                boolean isNotContact = !isInContacts(context, this.phoneNumber);

                                if (isNotContact) {
                                    System.out.println("PhonecallStartEndDetector.onCallStateChanged 9");
                                    // The last argument is false on this incoming branch and true
                                    // on the outgoing branch below.
                                    callNotifier.notifyCall(context, this.phoneNumber, false);
                                } else {
                                    System.out.println("PhonecallStartEndDetector.onCallStateChanged 8");
                                }
                                // This break leaves the switch. The message below therefore prints
                                // only when incoming popups are off, or when the context or number
                                // is null.
                                break;
                            }
                        }
                        // Incoming call ended without a check against the contacts
                        System.out.println("PhonecallStartEndDetector.onCallStateChanged 4");
                    } else {
                        System.out.println("123 outgoing call ended");
                        // The outgoing popup needs the outgoing toggle, a context, a number, and
                        // "key_reciver" stored as true. That key defaults to false, so until it is
                        // written no outgoing call reaches the contacts check.
                        if (callSettings.isOutgoingEnabled() && context != null && phoneNumber != null && preferenceStore.preferences.getBoolean("key_reciver", false)) {
                            System.out.println("PhonecallStartEndDetector.onCallStateChanged 11");
                            boolean isNotContact = !isInContacts(context, this.phoneNumber);

                            if (isNotContact) {
                                System.out.println("PhonecallStartEndDetector.onCallStateChanged 13");
                                callNotifier.notifyCall(context, this.phoneNumber, true);
                            } else {
                                System.out.println("PhonecallStartEndDetector.onCallStateChanged 12");
                            }
                        } else {
                            System.out.println("PhonecallStartEndDetector.onCallStateChanged 10");
                        }
                    }
                    break;
            }
            // Runs after every distinct change, including the early break on the incoming branch,
            // so the next call sees the correct previous state.
            lastState = state;

        }

    }

}
