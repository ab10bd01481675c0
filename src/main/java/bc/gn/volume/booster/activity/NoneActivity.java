/*
 * Sets the "FIRSTMISS" preference flag to false and finishes right away, so it never shows a
 * screen of its own.
 */
package bc.gn.volume.booster.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import bc.gn.volume.booster.utils.SharedPreferencesUtil;

public class NoneActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferencesUtil.setTagEnable(this, "FIRSTMISS", false);
        finish();
    }
}
