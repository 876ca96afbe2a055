// Stand-in for the Google Sign-In client (not Google's code); see GoogleSignIn for how a sign-in
// result is given back.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /** The sign-in screen's Intent; the requested scope URIs are in the "scopes" extra. */
    public Intent getSignInIntent() {
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : options.scopes) {
            scopes.add(scope.getScopeUri());
        }
        return new Intent(GoogleSignIn.ACTION_SIGN_IN).putStringArrayListExtra("scopes", scopes);
    }

    /** Succeeds only while an account is kept from an earlier sign-in. */
    public Task<GoogleSignInAccount> silentSignIn() {
        if (GoogleSignIn.account == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED, "Sign-in required")));
        }
        return Tasks.forResult(GoogleSignIn.account);
    }

    public Task<Void> signOut() {
        GoogleSignIn.account = null;
        return Tasks.forResult(null);
    }
}
