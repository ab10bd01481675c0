/*
 * Shows mode names in an AdapterView, one text row per string in arrMode. The count follows the
 * list's size. getView inflates a new item_mode row on every call and leaves convertView unused.
 */
package bc.gn.volume.booster.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bc.gn.volume.booster.R;

import java.util.ArrayList;

public class AdapterListMode extends BaseAdapter {

    private ArrayList<String> arrMode;
    private Context context;

    public AdapterListMode(Context context, ArrayList<String> arrMode) {

        this.context = context;
        this.arrMode = arrMode;
    }

    @Override
    public int getCount() {
        return arrMode.size();
    }

    @Override
    public int getViewTypeCount() {
        // Delegates to BaseAdapter, which reports one view type, matching the single row layout
        // inflated in getView.
        return super.getViewTypeCount();
    }

    @Override
    public Object getItem(int i) {
        // Null items and zero ids mean listeners get the mode name by indexing arrMode with the
        // clicked position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = LayoutInflater.from(context).inflate(R.layout.item_mode, parent, false);
        TextView name = (TextView) v.findViewById(R.id.txv_name_mode);
        name.setText(arrMode.get(position));
        return v;

    }
}
