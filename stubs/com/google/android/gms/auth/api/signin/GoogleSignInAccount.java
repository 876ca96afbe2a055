// Stand-in for a Google Sign-In account (not Google's code): the account name the sign-in
// result handed back.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount(" + email + ")";
    }
}
