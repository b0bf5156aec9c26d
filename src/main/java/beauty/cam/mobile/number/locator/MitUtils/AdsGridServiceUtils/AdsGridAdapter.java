/*
 * Binds AdsItem entries to grid cells. getView inflates the given layout only when no recycled row
 * is passed in, caches its icon and name views in a ViewHolder tag, then fills them from the item
 * at that position. The icon URL is loaded through the shared AppController image loader.
 */
package beauty.cam.mobile.number.locator.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import beauty.cam.mobile.number.locator.R;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

public final class AdsGridAdapter extends ArrayAdapter {
    Context context;
    ArrayList items = new ArrayList();
    private int layoutResId;

    public AdsGridAdapter(Context context, int layoutResId, ArrayList items) {
        super(context, layoutResId, items);
        this.layoutResId = layoutResId;
        this.context = context;
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {


        AdsGridAdapter.ViewHolder holder = null;
        View row = convertView;
        if (row == null) {
            // The context is cast to Activity to get its inflater, so the adapter must be built
            // with an Activity, not an application context.
            LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
            row = inflater.inflate(this.layoutResId, parent, false);
            holder = new AdsGridAdapter.ViewHolder();
            holder.icon = (NetworkImageView) row.findViewById(R.id.appicon);
            holder.name = (TextView) row.findViewById(R.id.txt_grid_appname);
            row.setTag(holder);
        } else {
            holder = (AdsGridAdapter.ViewHolder) row.getTag();
        }

        // The list must hold only AdsItem objects, such as the ones the loaders fill, or this cast
        // throws ClassCastException.
        AdsItem item = (AdsItem) this.items.get(position);
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        holder.icon.setImageUrl(item.icon, imageLoader);
        holder.name.setText(item.name);
        return row;
    }

    private final class ViewHolder {
        NetworkImageView icon;
        TextView name;
    }
}
