// Stand-in for Google Sign-In (not Google's code). There is no sign-in service here: the
// client's sign-in Intent (action ACTION_SIGN_IN) opens no real screen, and the screen's answer is
// the data Intent given back to onActivityResult. That data carries the account name in the
// String extra EXTRA_ACCOUNT_NAME for a successful sign-in; null data, or data without that extra
// (a cancelled screen), fails with an ApiException of status CANCELED. The signed-in account is
// kept in memory until signOut.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.stub.SIGN_IN";
    public static final String EXTRA_ACCOUNT_NAME = "account_name";

    static GoogleSignInAccount account;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return account;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT_NAME);
        if (name == null) {
            Log.i("GoogleSignIn", "sign-in cancelled");
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED, "Sign-in cancelled")));
        }
        account = new GoogleSignInAccount(name);
        Log.i("GoogleSignIn", "signed in as " + name);
        return Tasks.forResult(account);
    }
}
