/*
 * Lets the user pick a post office from autocomplete suggestions and opens its detail screen.
 * Typing two or more characters makes the adapter offer suggestions. Picking one stores the entry,
 * its description, its position and the box text in fields that the two listeners share. The
 * search button continues only when the box still holds exactly that stored text and a pick has
 * been made. It then sends each PostOffice field as an intent extra.
 */
package beauty.cam.mobile.number.locator.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Toast;

import beauty.cam.mobile.number.locator.Activity.PostOfficeShowDetail;
import beauty.cam.mobile.number.locator.R;
import beauty.cam.mobile.number.locator.adapter.PostOfficeAdapter;
import beauty.cam.mobile.number.locator.location.PostOffice;

public final class PostOfficeFragment extends Fragment {
    Button searchButton;
    AutoCompleteTextView areaInput;
    PostOffice selectedPostOffice;
    PostOfficeAdapter adapter;
    String selectedText;
    String selectedDetails;
    /**
     * -1 means no suggestion has been picked yet; the item listener sets it to the picked
     * position.
     */
    int selectedPosition = -1;

    public PostOfficeFragment() {
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreate(bundle);
        View view = layoutInflater.inflate(R.layout.postofficename, viewGroup, false);
        searchButton = (Button) view.findViewById(R.id.getbutton);
        searchButton.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Gabriela.ttf"), Typeface.BOLD);
        searchButton.setText("Search");
        areaInput = (AutoCompleteTextView) view.findViewById(R.id.postofficeView);
        areaInput.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Gabriela.ttf"), Typeface.BOLD);
        adapter = new PostOfficeAdapter(getActivity(), android.R.layout.simple_list_item_1);
        // Suggestions appear only after at least two characters, so typing "De" asks the adapter
        // but typing "D" does not.
        areaInput.setThreshold(2);
        areaInput.setAdapter(adapter);
        // Both listeners hold the fragment explicitly and read or write its selection fields
        // through it.
        areaInput.setOnItemClickListener(new AreaItemClickListener(this));
        searchButton.setOnClickListener(new SearchClickListener(this));
        return view;
    }

    final class SearchClickListener implements View.OnClickListener {
        final PostOfficeFragment fragment;

        SearchClickListener(PostOfficeFragment fragment) {
            super();
            this.fragment = fragment;
        }

        public final void onClick(View view) {
            // Before any pick, selectedText is null and equals fails, so this toast shows. After a
            // pick, any edit to the box, even removing one character, fails the comparison and the
            // pick must be made again.
            if (fragment.areaInput.getText().toString() == null || !fragment.areaInput.getText().toString().equals(fragment.selectedText)) {
                Toast.makeText(fragment.getActivity(), " please Enter your Area! ", Toast.LENGTH_SHORT).show();
            } else if (fragment.selectedPosition != -1) {
                Intent intent = new Intent(fragment.getActivity(), PostOfficeShowDetail.class);
                // ToolBar and PostOfficeName both carry the office name, so the detail screen gets
                // it twice.
                intent.putExtra("ToolBar", fragment.selectedPostOffice.getOfficeName());
                intent.putExtra("PinCode", fragment.selectedPostOffice.getPinCode());
                intent.putExtra("PostOfficeName", fragment.selectedPostOffice.getOfficeName());
                intent.putExtra("PostOfficeType", fragment.selectedPostOffice.getOfficeType());
                intent.putExtra("DeliveryStatus", fragment.selectedPostOffice.getDeliveryStatus());
                intent.putExtra("Taluk", fragment.selectedPostOffice.getTaluk());
                intent.putExtra("District", fragment.selectedPostOffice.getDistrictName());
                intent.putExtra("State", fragment.selectedPostOffice.getStateName());
                // DATASHOW carries the adapter's text for the picked entry, not one of the
                // PostOffice fields above it.
                intent.putExtra("DATASHOW", fragment.selectedDetails);
                fragment.startActivity(intent);
            } else {
                Toast.makeText(fragment.getActivity(), "Select From List Only! ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    final class AreaItemClickListener implements AdapterView.OnItemClickListener {
        final PostOfficeFragment fragment;

        AreaItemClickListener(PostOfficeFragment fragment) {
            super();
            this.fragment = fragment;
        }

        public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
            // When this runs, the box already holds the chosen suggestion's text. That text
            // becomes the value the search button compares against.
            fragment.selectedText = fragment.areaInput.getText().toString();
            // position indexes the adapter's current filtered suggestions, so the entry and its
            // description are read at the moment of the click.
            fragment.selectedPostOffice = fragment.adapter.getEntry(position);
            fragment.selectedDetails = fragment.adapter.describeEntry(position);
            fragment.selectedPosition = position;
            // getCurrentFocus() must return a view for the keyboard call below.
            FragmentActivity activity = fragment.getActivity();
            // Hide the soft keyboard once an entry has been picked
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
