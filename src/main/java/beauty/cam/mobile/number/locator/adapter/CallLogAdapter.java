/*
 * Shows a list of CallLogEntry records in a RecyclerView, one row per entry. onCreateViewHolder
 * inflates a row and its CallViewHolder looks up the five widgets once. onBindViewHolder then
 * copies the entry's number, call type, date, time and type icon into those widgets. The adapter
 * reads the list it was given and never changes it.
 */
package beauty.cam.mobile.number.locator.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import beauty.cam.mobile.number.locator.R;
import beauty.cam.mobile.number.locator.location.CallLogEntry;

import java.util.List;

public final class CallLogAdapter extends RecyclerView.Adapter {
    /**
     * Holds the caller's list by reference, so the caller must call a notify method after changing
     * it.
     */
    private List calls;

    @Override
    public final int getItemCount() {
        return this.calls.size();
    }

    public final class CallViewHolder extends RecyclerView.ViewHolder {
        public TextView callTypeView;
        public ImageView callTypeImage;
        public TextView contactNumberView;
        public TextView dateView;
        public TextView timeView;

        /**
         * The widgets are looked up once here, so binding a recycled row does not search the view
         * tree again.
         */
        public CallViewHolder(View itemView) {
            super(itemView);
            this.contactNumberView = (TextView) itemView.findViewById(R.id.contactNumber);
            this.callTypeView = (TextView) itemView.findViewById(R.id.callType);
            this.dateView = (TextView) itemView.findViewById(R.id.date);
            this.timeView = (TextView) itemView.findViewById(R.id.time);
            this.callTypeImage = (ImageView) itemView.findViewById(R.id.callTypeimg);
        }
    }

    public CallLogAdapter(List callLogEntries) {
        this.calls = callLogEntries;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself, and the parent is
        // passed so the row layout's size parameters are applied.
        return new CallViewHolder (LayoutInflater.from(parent.getContext()).inflate(R.layout.call_list_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder creates only CallViewHolder instances.
        CallViewHolder callViewHolder = (CallViewHolder) viewHolder;
        // Every element must be a CallLogEntry, or this cast throws ClassCastException.
        CallLogEntry entry = (CallLogEntry) this.calls.get(position);
        callViewHolder.contactNumberView.setText(entry.getNumber());

        callViewHolder.callTypeView.setText(entry.getCallType());
        callViewHolder.dateView.setText(entry.getDate());
        callViewHolder.timeView.setText(entry.getTime());
        callViewHolder.callTypeImage.setImageDrawable(entry.getCallTypeIcon());
    }

}
