/*
 * Shows the integer PERCENT extra of its launching intent followed by a percent sign. An intent
 * without that extra shows "0%".
 */
package bc.gn.volume.booster.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import bc.gn.volume.booster.R;

/**
 * Shows the boost result: the PERCENT extra the booster passed, e.g. "58%".
 */
public class ResultActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        int percent = getIntent().getIntExtra("PERCENT", 0);
        TextView txvPercent = (TextView) findViewById(R.id.txv_percent);
        txvPercent.setText(percent + "%");
    }
}
