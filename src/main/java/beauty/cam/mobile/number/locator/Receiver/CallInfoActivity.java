/*
 * Shows a full-screen popup about a call that just finished. It is filled from the number, network
 * and location passed as intent extras. It offers four actions: call back, send an SMS, add the
 * number to contacts, or close. onCreate fills the views once, and each action is an inner
 * listener that reads the stored number, starts the matching system activity if it needs one, then
 * finishes the popup.
 */
package beauty.cam.mobile.number.locator.Receiver;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Intents;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import beauty.cam.mobile.number.locator.R;

public class CallInfoActivity extends Activity {

    private String location;

    private TextView userNameView;

    private String callNumber;
    private String displayedNumber;
    private String network;
    private LinearLayout messageLayout;
    private LinearLayout callLayout;
    private LinearLayout infoLayout;
    private TextView phoneNumberView;
    private TextView cityView;
    private ImageView cancelButton;
    private TextView callTypeView;
    private boolean outgoing;

    @Override
    protected void onCreate(Bundle bundle) {
        try {
            super.onCreate(bundle);
            setContentView(R.layout.callerinfoactivity);
            // The popup window fills the screen.
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            Intent intent = getIntent();

            // Both fields read the same "call_number" extra. displayedNumber feeds the number
            // line, while callNumber feeds the name line and every action.
            displayedNumber = intent.getStringExtra("call_number");
            this.callNumber = intent.getStringExtra("call_number");
            network = intent.getStringExtra("call_network");
            location = intent.getStringExtra("call_location");
            // A missing flag defaults to false, so the popup then uses the incoming-call heading.
            outgoing = intent.getBooleanExtra("isOutGoing", false);
            callLayout = (LinearLayout) findViewById(R.id.call);
            messageLayout = (LinearLayout) findViewById(R.id.message);

            infoLayout = (LinearLayout) findViewById(R.id.info);
            callTypeView = (TextView) findViewById(R.id.callType);
            cancelButton = (ImageView) findViewById(R.id.cancel);
            userNameView = (TextView) findViewById(R.id.userName);
            if (outgoing) {
                callTypeView.setText("You just dialled");
            } else {
                callTypeView.setText("You just received call from");
            }
            userNameView.setText(this.callNumber);
            phoneNumberView = (TextView) findViewById(R.id.phoneNumber);

            cityView = (TextView) findViewById(R.id.city);
            // With no network extra the number is followed by a single space. Otherwise the
            // network goes on a second line below the number.
            if (network == null) {

                phoneNumberView.setText(displayedNumber + " ");

            } else {

                phoneNumberView.setText(displayedNumber + "\n" + network);
            }

            // Any location containing "Unknown" blanks both the number line and the city,
            // overriding the text set just above. Otherwise ", INDIA" is appended, so "Delhi"
            // shows as "Delhi, INDIA".
            if (location.contains("Unknown")) {
                phoneNumberView.setText("");
                cityView.setText("");
            } else {
                cityView.setText(location + ", INDIA");
            }
            callLayout.setOnClickListener(new CallClickListener());
            messageLayout.setOnClickListener(new SmsClickListener());
            infoLayout.setOnClickListener(new InsertContactClickListener());
            cancelButton.setOnClickListener(new CloseClickListener());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the system insert-contact screen with the number prefilled as the contact's name, then
     * closes the popup.
     */
    final class InsertContactClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View view) {

            Intent intent = new Intent(Intents.Insert.ACTION);
            intent.setType(ContactsContract.Contacts.CONTENT_TYPE); /* Pre-defined Intent Type */
            intent.putExtra(android.provider.ContactsContract.Intents.Insert.NAME, callNumber);
            startActivity(intent);
            CallInfoActivity.this.finish();
        }

    }

    final class CloseClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View view) {

            CallInfoActivity.this.finish();
        }

    }

    final class CallClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View view) {

            // If CALL_PHONE is not granted, the tap does nothing and the popup stays open; no
            // permission request is made here.
            if (ContextCompat.checkSelfPermission(CallInfoActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + callNumber));
                startActivity(intent);
                CallInfoActivity.this.finish();
            }

        }

    }

    final class SmsClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View view) {

            // The sms: URI asks a messaging app to open a conversation with the number as
            // recipient.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + callNumber));
            startActivity(intent);
            CallInfoActivity.this.finish();
        }

    }

}
