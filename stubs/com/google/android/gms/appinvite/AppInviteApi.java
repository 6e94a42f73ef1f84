// Stand-in for Google Play services (a host program on the device that can't run here): looks for an
// invitation in the activity's launching intent (see AppInviteReferral). It succeeds, handing that
// intent back, only when the intent carries a deep link; the link is never launched here, as the app
// asks (autoLaunchDeepLink false).
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class AppInviteApi {

    public PendingResult<AppInviteInvitationResult> getInvitation(GoogleApiClient client, Activity activity, boolean autoLaunchDeepLink) {
        final Intent intent = activity.getIntent();
        final Status status = intent != null && intent.hasExtra(AppInviteReferral.EXTRA_DEEP_LINK)
                ? new Status(0, null) : new Status(13, "No invitation found");
        return new PendingResult<AppInviteInvitationResult>(new AppInviteInvitationResult() {
            @Override
            public Status getStatus() {
                return status;
            }

            @Override
            public Intent getInvitationIntent() {
                return status.isSuccess() ? intent : null;
            }
        });
    }
}
