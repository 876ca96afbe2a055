// Stand-in for an AdMob ad request (not Google's code): the extras bundles given per ad network
// adapter, and the error codes a load can fail with.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdRequest {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private final Map<String, Bundle> networkExtras;

    private AdRequest(Map<String, Bundle> networkExtras) {
        this.networkExtras = networkExtras;
    }

    @Override
    public String toString() {
        return "AdRequest" + networkExtras;
    }

    public static class Builder {
        private final Map<String, Bundle> networkExtras = new LinkedHashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            networkExtras.put(adapter.getSimpleName(), extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new LinkedHashMap<>(networkExtras));
        }
    }
}
