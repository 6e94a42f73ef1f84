// Stand-in for Google Play services (a host program on the device that can't run here): the answer to
// AppInviteApi.getInvitation.
package com.google.android.gms.appinvite;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

public interface AppInviteInvitationResult {

    Status getStatus();

    Intent getInvitationIntent();
}
