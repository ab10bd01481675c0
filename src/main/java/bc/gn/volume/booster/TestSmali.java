/*
 * add only forwards to Constant.checkAndShowAdsSwipe; value starts at 10.
 */
package bc.gn.volume.booster;

import bc.gn.volume.booster.constant.Constant;

public class TestSmali {
    float value = 10;

    public void add(){
       Constant.checkAndShowAdsSwipe();
    }
}
