// Stand-in for Play services App Invites (com.google.android.gms.appinvite): builds the invite Intent
// (action and extras only; no Play services app answers it here) and reads the sent ids from a result.
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.net.Uri;

public final class AppInviteInvitation {
    public static final String ACTION_APP_INVITE = "com.google.android.gms.appinvite.ACTION_APP_INVITE";
    public static final String EXTRA_TITLE = "com.google.android.gms.appinvite.TITLE";
    public static final String EXTRA_MESSAGE = "com.google.android.gms.appinvite.MESSAGE";
    public static final String EXTRA_DEEP_LINK = "com.google.android.gms.appinvite.DEEP_LINK";
    public static final String EXTRA_CUSTOM_IMAGE = "com.google.android.gms.appinvite.CUSTOM_IMAGE";
    public static final String EXTRA_CALL_TO_ACTION_TEXT = "com.google.android.gms.appinvite.CALL_TO_ACTION_TEXT";
    public static final String EXTRA_INVITATION_IDS = "com.google.android.gms.appinvite.RESULT_INVITATION_IDS";

    private AppInviteInvitation() {
    }

    /** The ids of the sent invitations in a RESULT_OK answer, else an empty array. */
    public static String[] getInvitationIds(int resultCode, Intent result) {
        if (resultCode == android.app.Activity.RESULT_OK && result != null) {
            String[] ids = result.getStringArrayExtra(EXTRA_INVITATION_IDS);
            if (ids != null) {
                return ids;
            }
        }
        return new String[0];
    }

    public static final class IntentBuilder {
        private final Intent intent = new Intent(ACTION_APP_INVITE);

        public IntentBuilder(CharSequence title) {
            intent.putExtra(EXTRA_TITLE, title);
        }

        public IntentBuilder setMessage(CharSequence message) {
            // No length check here, while the real builder throws IllegalArgumentException for a
            // message longer than its maximum.
            intent.putExtra(EXTRA_MESSAGE, message);
            return this;
        }

        public IntentBuilder setDeepLink(Uri deepLink) {
            intent.putExtra(EXTRA_DEEP_LINK, deepLink);
            return this;
        }

        public IntentBuilder setCustomImage(Uri imageUri) {
            intent.putExtra(EXTRA_CUSTOM_IMAGE, imageUri);
            return this;
        }

        public IntentBuilder setCallToActionText(CharSequence callToActionText) {
            // Any length is taken here, while the real builder requires call-to-action text
            // between a minimum and a maximum length.
            intent.putExtra(EXTRA_CALL_TO_ACTION_TEXT, callToActionText);
            return this;
        }

        public Intent build() {
            return new Intent(intent);
        }
    }
}
