/*
 * Lists languages in an AdapterView, one text row per MyLanguage, showing only its display name
 * from getStrName. The count follows the backing list's size. Each getView call inflates a new
 * item_language row, and convertView is never reused.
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
import bc.gn.volume.booster.object.MyLanguage;

import java.util.ArrayList;

public class AdapterListLanguage extends BaseAdapter {

    private ArrayList<MyLanguage> arrLanguage;
    private Context context;

    public AdapterListLanguage(ArrayList<MyLanguage> arrLanguage, Context context) {

        this.arrLanguage = arrLanguage;
        this.context = context;

    }

    @Override
    public int getCount() {
        return arrLanguage.size();
    }

    @Override
    public Object getItem(int i) {
        // Always null, and ids are always 0, so click handlers must look up the MyLanguage by
        // position in the list they passed in.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View v = LayoutInflater.from(context).inflate(R.layout.item_language, viewGroup, false);

        TextView name = (TextView) v.findViewById(R.id.txv_name_language);
        name.setText(arrLanguage.get(i).getStrName());

        return v;

    }
}
