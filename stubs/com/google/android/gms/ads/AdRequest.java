// Stand-in for Google's ads SDK, which no registry here serves: an ad request, with no ad server behind it.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
