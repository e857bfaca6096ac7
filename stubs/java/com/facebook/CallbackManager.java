// Stand-in for the Facebook SDK (com.facebook): the activity-result relay. In this stand-in the login
// answer reaches the callback from LoginManager itself, so no activity result is ever Facebook's.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
