/*
 * Lists full PostOffice records in a ListView, one row per entry, each with share and map actions.
 * getView inflates a new row, fills seven labelled fields and reloads the city list from
 * CityListLoader. Its share action sends the text built by formatEntry through a chooser. The map
 * action searches the city list for names equal to the entry's state name and starts
 * showmappincode with the coordinates it finds. The widget fields and city are overwritten for
 * each row, so each listener keeps its own copy of the position or name.
 */
package beauty.cam.mobile.number.locator.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import beauty.cam.mobile.number.locator.Activity.CityListLoader;
import beauty.cam.mobile.number.locator.Activity.showmappincode;
import beauty.cam.mobile.number.locator.R;
import beauty.cam.mobile.number.locator.location.CityLocation;
import beauty.cam.mobile.number.locator.location.PostOffice;

import java.util.ArrayList;

public final class ShowDetailAdapter extends BaseAdapter {
    /**
     * The state name of the row bound last; each MapClickListener copies it at creation, so later
     * rows do not change earlier listeners.
     */
    String city;
    LayoutInflater inflater;
    /**
     * This field and the widget fields below hold only the widgets of the most recently built row.
     */
    private TextView shareView;
    private TextView mapView;
    Context context;
    /**
     * Reloaded on every getView; a MapClickListener reads the adapter's current list when it is
     * clicked.
     */
    ArrayList cityList;
    /**
     * PostOffice rows, held by the reference passed in.
     */
    private ArrayList entries;
    private TextView districtView;
    private TextView postOfficeView;
    private TextView pinCodeView;
    private TextView stateView;
    private TextView deliveryStatusView;
    private TextView talukView;
    private TextView postOfficeTypeView;


    @Override
    public final Object getItem(int i) {
        // Returns the position boxed rather than the entry.
        return Integer.valueOf(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final int getViewTypeCount() {
        // Pairs with getItemViewType, whose values 0 and 1 stay below this count; getView inflates
        // the same layout for both types.
        return 2;
    }

    /**
     * Position 1 and every multiple of 5 above 0 get type 0, and all other rows get type 1. For
     * example, 1, 5 and 10 give 0, while 0, 2, 3, 4 and 6 give 1. Every value returned must stay
     * below getViewTypeCount.
     */
    @Override
    public final int getItemViewType(int position) {
        int i = 1;
        if (position != 0) {
            if (position != 1 && position % 5 != 0) {
                i = 1;
            } else {
                i = 0;
            }
        }
        return i;
    }

    public ShowDetailAdapter(Context context, ArrayList list) {

        this.context = context;
        this.entries = list;
    }

    @Override
    public final int getCount() {
        return this.entries.size();
    }

    @Override
    public final View getView(final int position, View view, ViewGroup parent) {
        // The parent is not passed as root, so the layout parameters on the item layout's root are
        // not applied, and the recycled view is never reused.
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = this.inflater.inflate(R.layout.showdetaillistviewitems, null, false);

        this.pinCodeView = (TextView) view.findViewById(R.id.pinCodeViewMain);
        this.postOfficeTypeView = (TextView) view.findViewById(R.id.postOfficeTypeViewMain);
        this.postOfficeView = (TextView) view.findViewById(R.id.postOfficeNameViewMain);
        this.deliveryStatusView = (TextView) view.findViewById(R.id.deliveryStatusViewMain);
        this.talukView = (TextView) view.findViewById(R.id.talukViewMain);
        this.districtView = (TextView) view.findViewById(R.id.districtNameViewMain);
        this.stateView = (TextView) view.findViewById(R.id.stateNameViewMain);

        // The full city list is rebuilt for every row that is bound.
        this.cityList = new CityListLoader().getStates();
        System.out.println("here is th size " + this.cityList.size());

        // Each value is prefixed with a colon and two tabs, e.g. a pin code of 110001 shows as
        // ":\t\t110001".
        this.pinCodeView.setText(":\t\t" + ((PostOffice) this.entries.get(position)).getPinCode());
        this.postOfficeTypeView.setText(":\t\t" + ((PostOffice) this.entries.get(position)).getOfficeType());
        this.postOfficeView.setText(":\t\t" + ((PostOffice) this.entries.get(position)).getOfficeName());
        this.deliveryStatusView.setText(":\t\t" + ((PostOffice) this.entries.get(position)).getDeliveryStatus());
        this.talukView.setText(":\t\t" + ((PostOffice) this.entries.get(position)).getTaluk());
        this.districtView.setText(":\t\t" + ((PostOffice) this.entries.get(position)).getDistrictName());
        this.stateView.setText(":\t\t" + ((PostOffice) this.entries.get(position)).getStateName());
        // The map lookup key is the entry's state name.
        this.city = ((PostOffice) this.entries.get(position)).getStateName();
        this.shareView = (TextView) view.findViewById(R.id.sharepinlayout);
        this.mapView = (TextView) view.findViewById(R.id.showpinmap);


        // position is final and captured, so each row shares its own entry even though the widget
        // fields are overwritten.
        this.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Sends plain text with an empty subject, and createChooser lets the user pick the
                // receiving app.
                sendIntent.setType("text/*");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                sendIntent.putExtra(Intent.EXTRA_TEXT,

                        formatEntry(position));
                ShowDetailAdapter.this.context.startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });

        // A new listener per row captures this row's state name.
        this.mapView.setOnClickListener(new MapClickListener(this, this.city));
        return view;
    }

    /**
     * Joins seven "label= value" lines with newlines and adds no trailing newline; the delivery
     * line uses "DeliveryStatus =" with a space before the equals sign.
     */
    final String formatEntry(int i) {
        PostOffice postOffice = (PostOffice) this.entries.get(i);
        String[] strArr = new String[]{"Pincode= " + postOffice.getPinCode(), "PostOfficeName= " + postOffice.getOfficeName(), "PostOfficeType= " + postOffice.getOfficeType(), "DeliveryStatus =" + postOffice.getDeliveryStatus(), "Taluk= " + postOffice.getTaluk(), "District= " + postOffice.getDistrictName(), "State= " + postOffice.getStateName()};

        StringBuilder str = new StringBuilder();
        str.append(strArr[0]);
        str.append("\n");
        str.append(strArr[1]);
        str.append("\n");
        str.append(strArr[2]);
        str.append("\n");
        str.append(strArr[3]);
        str.append("\n");
        str.append(strArr[4]);
        str.append("\n");
        str.append(strArr[5]);
        str.append("\n");
        str.append(strArr[6]);

        return str.toString();
    }


    // opens the map for the first matching entry of the city list
    final class MapClickListener implements View.OnClickListener {
        /**
         * Used to reach the adapter's context and its current city list when the view is clicked.
         */
        final ShowDetailAdapter adapter;
        /**
         * The state name captured when the row was bound.
         */
        final String city;

        MapClickListener(ShowDetailAdapter showDetailAdapter, String city) {
            this.adapter = showDetailAdapter;
            this.city = city;
        }

        @Override
        public final void onClick(View view) {
            double latitude;
            double longitude;
            ShowDetailAdapter showDetailAdapter = this.adapter;
            final String cityName = this.city.toString();
            System.out.print("<<<<city 1111 " + cityName);

            // Names of two characters or fewer open nothing; for example, "Goa" passes and "UP"
            // does not.
            if (cityName != null && cityName.length() > 2) {
                // The loop does not stop at a match, so each city whose name equals cityName,
                // ignoring case, starts its own map activity.
                for (int i = 0; i < showDetailAdapter.cityList.size(); i++) {
                    if (((CityLocation) showDetailAdapter.cityList.get(i)).getCityName().equalsIgnoreCase(cityName)) {
                        latitude = ((CityLocation) showDetailAdapter.cityList.get(i)).getLatitude();
                        longitude = ((CityLocation) showDetailAdapter.cityList.get(i)).getLongitude();
                        final Intent intent = new Intent(showDetailAdapter.context, showmappincode.class);

                        // The name and both coordinates travel as extras, with the coordinates as
                        // doubles, under these three keys.
                        intent.putExtra("key_city", cityName);
                        intent.putExtra("key_lat", latitude);
                        intent.putExtra("key_longi", longitude);
                        showDetailAdapter.context.startActivity(intent);
                    }
                }
            }
        }
    }

}
