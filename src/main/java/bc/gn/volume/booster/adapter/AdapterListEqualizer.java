/*
 * Shows preset names in an AdapterView such as a ListView, one text row per string in arrPresent.
 * The count follows the list's current size, so changes to the list show after the view refreshes.
 * getView inflates a fresh row on every call instead of reusing convertView.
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

public class AdapterListEqualizer extends BaseAdapter {

    private Context context;
    private ArrayList<String> arrPresent;

    public AdapterListEqualizer(ArrayList<String> arrPresent, Context context) {
        this.arrPresent = arrPresent;
        this.context = context;
    }

    @Override
    public int getCount() {
        return arrPresent.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns null and getItemId returns 0 for every row, so callers must read names from
        // their own list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        View v = LayoutInflater.from(context).inflate(R.layout.item_equalizer_present, parent, false);

        TextView name = (TextView) v.findViewById(R.id.txv_name_present);
        name.setText(arrPresent.get(position));

        return v;


    }
}
