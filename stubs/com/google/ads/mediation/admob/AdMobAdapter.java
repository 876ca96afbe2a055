// Stand-in for AdMob's own network adapter (not Google's code): only names the network whose
// extras an AdRequest carries.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
