/*
 * Tests the call-end popup by driving the manifest-registered PhonecallReceiver with a PHONE_STATE
 * broadcast, then feeding call states through the shadow TelephonyManager. A contacts provider
 * holding one known number is registered before each test, so that number counts as a contact.
 * popup() takes the next started activity only if it is CallInfoActivity, and shown() builds that
 * activity and compares its three text lines. popupActions builds CallInfoActivity directly from
 * extras to check its buttons with and without the CALL_PHONE permission.
 */
package beauty.cam.mobile.number.locator.Receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import beauty.cam.mobile.number.locator.DeviceProvider;
import beauty.cam.mobile.number.locator.Host;
import beauty.cam.mobile.number.locator.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The call-end popup: PhonecallReceiver as the manifest registers it, CallNotifier, CallInfoActivity. */
@RunWith(RobolectricTestRunner.class)
public class CallPopupTest {
    private Application application;

    @Before
    public void device() {
        // The listener lives across broadcasts; a new device starts without one.
        PhonecallReceiver.stateListener = null;
        application = RuntimeEnvironment.getApplication();
        // 9810099999 is the number the contact tests rely on; other numbers are treated as
        // strangers.
        DeviceProvider.register(ContactsContract.AUTHORITY, "_id, number, display_name")
                .add("_id", 1, "number", "9810099999", "display_name", "Asha");
    }

    private void call(String number, int... states) {
        // The broadcast runs the receiver once, and the single idle from Host.until(() -> true)
        // delivers it. After that, each setCallState reaches the listener in the order given.
        // RINGING, OFFHOOK, IDLE makes an answered call, while RINGING, IDLE makes a missed one.
        application.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        Host.until(() -> true);
        TelephonyManager telephony = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        for (int state : states) {
            shadowOf(telephony).setCallState(state, number);
        }
    }

    private Intent popup() {
        // Any other started activity is consumed and answers null, so two calls in a row each see
        // only their own start.
        Intent intent = shadowOf(application).getNextStartedActivity();
        return intent != null && intent.getComponent().getClassName().equals(CallInfoActivity.class.getName()) ? intent : null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the popup that was started and checks what it says. */
    private Activity shown(String callType, String phoneNumber, String city) {
        Activity info = Robolectric.buildActivity(CallInfoActivity.class, popup()).setup().get();
        assertEquals(callType, text(info, R.id.callType));
        assertEquals(phoneNumber, text(info, R.id.phoneNumber));
        assertEquals(city, text(info, R.id.city));
        return info;
    }

    @Test
    public void answeredCallFromAStrangerShowsThePopup() {
        call("9810012345", TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_IDLE);
        shown("You just received call from", "9810012345\nAirtel", "Delhi, INDIA");
    }

    @Test
    public void missedCallOrAContactGivesNoPopup() {
        // A missed call from a stranger, then an answered call from the registered contact.
        // Neither may start the popup.
        call("9810012345", TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_IDLE);
        assertNull(popup());
        call("9810099999", TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_IDLE);
        assertNull(popup());
    }

    private void dial(String number) {
        // The outgoing number comes from the broadcast extra, and the call then goes OFFHOOK to
        // IDLE with no RINGING.
        application.sendBroadcast(new Intent("android.intent.action.NEW_OUTGOING_CALL").putExtra(Intent.EXTRA_PHONE_NUMBER, number));
        Host.until(() -> true);
        call(number, TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_IDLE);
    }

    @Test
    public void dialledStrangerShowsThePopupOnlyWithKeyReciver() {
        dial("+919811012345");
        assertNull(popup());

        // The key is spelled key_reciver as the app reads it. commit() writes synchronously, so
        // the second dial already sees it.
        PreferenceManager.getDefaultSharedPreferences(application).edit().putBoolean("key_reciver", true).commit();
        dial("+919811012345");
        shown("You just dialled", "+919811012345\nVodafone", "Delhi, INDIA");
    }

    @Test
    public void unknownSeriesBlanksNumberAndCircle() {
        // A number whose series is not known leaves the number and circle lines empty, and the raw
        // number appears in userName instead.
        call("6000012345", TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_IDLE);
        Activity info = shown("You just received call from", "", "");
        assertEquals("6000012345", text(info, R.id.userName));
    }

    @Test
    public void popupActions() {
        // Built from extras alone, bypassing the receiver; only call_number is checked in what the
        // buttons start.
        Intent shown = new Intent(application, CallInfoActivity.class).putExtra("call_number", "9810012345")
                .putExtra("call_network", "Airtel").putExtra("call_location", "Delhi");
        Activity info = Robolectric.buildActivity(CallInfoActivity.class, shown).setup().get();
        // Without CALL_PHONE granted, tapping call must leave the popup open.
        info.findViewById(R.id.call).performClick();
        assertFalse(info.isFinishing());
        info.findViewById(R.id.message).performClick();
        assertEquals("sms:9810012345", shadowOf(info).getNextStartedActivity().getDataString());
        info.findViewById(R.id.info).performClick();
        // The info button opens the insert-contact screen with the number placed in the NAME
        // extra.
        Intent insert = shadowOf(info).getNextStartedActivity();
        assertEquals(ContactsContract.Intents.Insert.ACTION, insert.getAction());
        assertEquals("9810012345", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));

        shadowOf(application).grantPermissions("android.permission.CALL_PHONE");
        // A fresh popup is built after the grant; its call tap must start ACTION_CALL on tel: plus
        // the number.
        Activity again = Robolectric.buildActivity(CallInfoActivity.class, shown).setup().get();
        again.findViewById(R.id.call).performClick();
        Intent dial = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:9810012345", dial.getDataString());

        Activity closing = Robolectric.buildActivity(CallInfoActivity.class, shown).setup().get();
        closing.findViewById(R.id.cancel).performClick();
        assertTrue(closing.isFinishing());
    }
}
