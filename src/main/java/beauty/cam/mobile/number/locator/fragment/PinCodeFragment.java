/*
 * Screen that takes a pin code, looks it up on a background thread, and opens a detail screen when
 * at least one office matches. onCreateView inflates the layout first, and onActivityCreated then
 * finds the views in it and wires the button. The background task stores its results in the
 * fragment's postOffices field. onPostExecute reads that field on the main thread and either shows
 * a toast or starts ShowDetail with the typed pin code.
 */
package beauty.cam.mobile.number.locator.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import beauty.cam.mobile.number.locator.Activity.ShowDetail;
import beauty.cam.mobile.number.locator.R;
import beauty.cam.mobile.number.locator.Receiver.CallSettings;
import beauty.cam.mobile.number.locator.database.PinCodeDatabase;
import beauty.cam.mobile.number.locator.location.PostOffice;

import java.util.ArrayList;

public final class PinCodeFragment extends Fragment {
    EditText pinCodeInput;
    Button searchButton;
    PinCodeDatabase dbHelper;
    View rootView;
    RecyclerView recyclerView;
    String pinCode= "";
    /**
     * Written by the background task and read by logPinCodes and onPostExecute; each search
     * replaces it.
     */
    private ArrayList postOffices = new ArrayList();

    public PinCodeFragment() {
    }

    public final void logPinCodes() {
        for (int i = 0; i < postOffices.size(); i++) {
            Log.i(CallSettings.logTag, "list: " + ((PostOffice) postOffices.get(i)).getOfficeName());
        }
    }

    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // rootView is set in onCreateView, which runs before this method, so these lookups find
        // views in the inflated layout.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.pincodeDetailList);
        pinCodeInput = (EditText) rootView.findViewById(R.id.autoCompletePin);
        searchButton = (Button) rootView.findViewById(R.id.getbutton);
        searchButton.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Gabriela.ttf"), Typeface.BOLD);
        pinCodeInput.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Gabriela.ttf"), Typeface.BOLD);
        searchButton.setText("Search");
        // This reads the input once, at setup, so pinCode holds whatever text the box had then.
        // The task is handed this value but reads the box again itself.
        pinCode = pinCodeInput.getText().toString();
        dbHelper = new PinCodeDatabase(getActivity());
        searchButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Only an empty box is rejected; spaces alone pass and are searched as typed.
                if (!pinCodeInput.getText().toString().isEmpty()) {
                    new PinCodeSearchTask().execute(new String[]{pinCode});
                } else {
                    Toast.makeText(getActivity(), "Enter Pin Code", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.pincodeviewdetails, viewGroup, false);
        return rootView;
    }

    protected final class PinCodeSearchTask extends AsyncTask {
        ProgressDialog pd;

        private PinCodeSearchTask() {
        }

        protected final void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown before its title, style and message are set; these are applied
            // to the dialog that is already showing.
            this.pd = new ProgressDialog(PinCodeFragment.this.getContext());
            this.pd.show();
            this.pd.setTitle("Please Wait...");
            this.pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.pd.setMessage("Loading Data..");
        }

        protected final Object doInBackground(Object[] params) {
            // The String[] passed to execute is received here as a plain Object[] and cast back.
            return loadPostOffices((String[]) params);
        }

        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);
            logPinCodes();
            if (this.pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            // Checks the field rather than result; both refer to the list that loadPostOffices
            // just stored.
            if (postOffices.size() == 0) {
                Toast.makeText(getActivity(), "Please Insert Proper Pin Code", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(PinCodeFragment.this.getActivity(), ShowDetail.class);
            // Sends the box's current text, which differs from the searched value if the user
            // edited it while the search ran.
            intent.putExtra("_pincode_", pinCodeInput.getText().toString());
            startActivity(intent);
        }

        private ArrayList loadPostOffices(String... pinCodes) {
            try {
                // Reads the live box text rather than pinCodes, so the value captured in
                // onActivityCreated plays no part in the query.
                String input = pinCodeInput.getText().toString();
                postOffices = dbHelper.searchByPinCode(input);
            } catch (Exception e) {
                // On an exception the list is emptied, so an earlier search's offices are not shown.
                postOffices = new ArrayList();
            }
            return postOffices;
        }
    }
}
