/*
 * Gives a filterable list of post offices found by office name. getFilter returns a SearchFilter
 * whose performFiltering runs a SearchTask against PinCodeDatabase and blocks until the task
 * returns its result. publishResults then replaces the shared items list and tells the list to
 * redraw. getCount, getItem, getView, getEntry and describeEntry all read rows by position from
 * that same items list.
 */
package beauty.cam.mobile.number.locator.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import beauty.cam.mobile.number.locator.R;
import beauty.cam.mobile.number.locator.database.PinCodeDatabase;
import beauty.cam.mobile.number.locator.location.PostOffice;

import java.util.ArrayList;

public final class PostOfficeAdapter extends ArrayAdapter implements Filterable {
    /**
     * The last query text, set by performFiltering just before the search runs.
     */
    String searchTerm;
    /**
     * Starts empty, so getCount is 0 until a filter publishes results, and only publishResults
     * replaces it.
     */
    private ArrayList items = new ArrayList();
    PinCodeDatabase dataSource;

    private final class SearchTask extends AsyncTask {
        final PostOfficeAdapter adapter;

        @Override
        protected final Object doInBackground(Object[] params) {
            // The task is started with a single String, so params holds one query at index 0.
            return search((String[]) params);
        }

        public SearchTask(PostOfficeAdapter postOfficeAdapter) {
            this.adapter = postOfficeAdapter;
        }


        private ArrayList search(String[] values) {
            // Starting from the current rows means a failed lookup, including an empty values
            // array, returns the rows already shown.
            ArrayList found = items;
            try {
                System.out.println("here is the data " + values.length);
                found = adapter.dataSource.searchByOfficeName(values[0]);
                System.out.println("here is aaray size " + found.size());

            } catch (Exception exception) {
                System.out.println("<<< exception inside asynctask " + exception);
            }
            return found;
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }


    }

    /**
     * Rows live in items rather than in ArrayAdapter's own storage, which is why the count, items
     * and views are all overridden.
     */
    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Filter getFilter() {
        // A new filter is built on each call, and all of them write to the same items list.
        return new SearchFilter(this);
    }

    final class SearchFilter extends Filter {
        final PostOfficeAdapter adapter;

        @Override
        protected final void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The rows change here, on the main thread, and only then are redrawn.
            if (filterResults != null && filterResults.values != null) {
                items = (ArrayList) filterResults.values;
            }
            // Any positive count redraws the rows; zero or missing results invalidate the list.
            // For example, a search with no matches sets items to an empty list and calls
            // notifyDataSetInvalidated.
            if (filterResults != null && filterResults.count > 0) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyDataSetInvalidated();
            }

        }

        @Override
        final protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            // A null query returns results with null values and a count of 0, so publishResults
            // keeps the old rows and invalidates the list.
            if (charSequence != null) {
                ArrayList found = items;
                try {
                    System.out.println("<<< 234 " + charSequence.toString());
                    this.adapter.searchTerm = charSequence.toString();
                    // runs the database search and waits for its result
                    found = (ArrayList) new SearchTask(PostOfficeAdapter.this).execute(new String[]{this.adapter.searchTerm}).get();
                } catch (Exception exception) {
                    System.out.println("exception is here " + exception);
                }
                // If the search throws, found still holds the current items, so the same rows are
                // published again.
                results.values = found;
                results.count = found.size();
            }
            return results;
        }

        SearchFilter(final PostOfficeAdapter postOfficeAdapter) {
            this.adapter = postOfficeAdapter;
        }

    }


    /**
     * Returns the full record; the position must lie within the last published items.
     */
    public final PostOffice getEntry(int i) {
        return (PostOffice) this.items.get(i);
    }

    public final String describeEntry(int position) {
        // Builds seven labelled lines, one per field, starting with "PinCode =" and ending with
        // the state name.
        String message = "PinCode =" + ((PostOffice) this.items.get(position)).getPinCode() + "\n" + " PostOffice =" + ((PostOffice) this.items.get(position)).getOfficeName() + "\n" + " PostOfficeType =" + ((PostOffice) this.items.get(position)).getOfficeType() + "\n" + " DeliveryStatus =" + ((PostOffice) this.items.get(position)).getDeliveryStatus() + "\n" + " Taluk =" + ((PostOffice) this.items.get(position)).getTaluk() + "\n DistrictName =" + ((PostOffice) this.items.get(position)).getDistrictName() + "\n StateName =" + ((PostOffice) this.items.get(position)).getStateName();
        System.out.println("data is adapter " + message);
        return message;

    }

    @Override
    public final Object getItem(int i) {

        // Returns the office name string rather than the PostOffice; getEntry gives the whole
        // record.
        return ((PostOffice) this.items.get(i)).getOfficeName();
    }

    public PostOfficeAdapter(Context context, int i) {
        // No list is handed to ArrayAdapter, and each adapter opens its own PinCodeDatabase
        // helper.
        super(context, android.R.layout.simple_list_item_1);
        this.dataSource = new PinCodeDatabase(context);
    }

    @Override
    public final View getView(int i, View view, ViewGroup parent) {

        // A new row is inflated on every call and the recycled view is ignored; an error while
        // setting the text is printed, and the row is still returned.
        view = LayoutInflater.from(getContext()).inflate(R.layout.postofficelistitem, parent, false);
        try {
            ((TextView) view.findViewById(R.id.textPostList)).setText(((PostOffice) this.items.get(i)).getOfficeName());
        } catch (Exception e) {
            e.printStackTrace();
        }


        return view;
    }
}
