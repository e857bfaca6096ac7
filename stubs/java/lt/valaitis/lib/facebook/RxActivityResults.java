// Stand-in for the Facebook photo picker (lt.valaitis.lib.facebook): the activity-result relay. The
// stand-in picker starts no activity, so there is nothing to relay.
package lt.valaitis.lib.facebook;

import android.content.Intent;

public class RxActivityResults {
    private static final RxActivityResults instance = new RxActivityResults();

    private RxActivityResults() {
    }

    public static RxActivityResults getInstance() {
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
