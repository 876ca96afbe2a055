// Stand-in for Facebook's callback manager (not Facebook's code): a handle a share dialog is
// registered with; share results come back through the activity's onActivityResult.
package com.facebook;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
