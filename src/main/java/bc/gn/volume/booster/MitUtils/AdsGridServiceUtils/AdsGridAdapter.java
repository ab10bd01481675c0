/*
 * Binds each ad item to a grid cell that shows the item's icon, loaded through the shared Volley
 * image loader from AppController, and its name. A row is inflated only when no recycled view is
 * passed in, and a holder stored in the row tag saves repeating the view lookups on later binds.
 */
package bc.gn.volume.booster.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bc.gn.volume.booster.R;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

public class AdsGridAdapter extends ArrayAdapter<AdsDataGetSet> {

    // declaring our ArrayList of items
    ArrayList<AdsDataGetSet> data = new ArrayList<AdsDataGetSet>();
    private RecordHolder holder;
    Context context;
    private int layoutResourceId;

    public AdsGridAdapter(Context context, int layoutResourceId, ArrayList<AdsDataGetSet> dataArrayList) {
        super(context, layoutResourceId, dataArrayList);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = dataArrayList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View row = convertView;
        if (row == null) {

            // The context passed to the constructor must be an Activity, or this cast throws.
            LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
            row = inflater.inflate(this.layoutResourceId, parent, false);
            holder = new RecordHolder();
            holder.appIcon = (NetworkImageView) row.findViewById(R.id.appicon);
            holder.txtGridAppName = (TextView) row.findViewById(R.id.txt_grid_appname);
            // A TextView must be selected for a marquee ellipsize to scroll, so long app names can
            // run across the cell.
            holder.txtGridAppName.setSelected(true);

            row.setTag(holder);
        } else {
            // holder is one field that every call overwrites, so it only ever refers to the row
            // being bound now.
            holder = (RecordHolder) row.getTag();
        }

        AdsDataGetSet item = this.data.get(position);
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        // Recycled rows get a new URL here, and the shared loader lets repeated icons come from
        // its cache.
        holder.appIcon.setImageUrl(item.getApp_icon(), imageLoader);
        holder.txtGridAppName.setText(item.getApp_name());

        return row;

    }

    private class RecordHolder {

        TextView txtGridAppName;
        NetworkImageView appIcon;
    }
}
