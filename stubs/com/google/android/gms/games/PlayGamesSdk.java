/* Stand-in for Play Games v2: nothing to set up. */
package com.google.android.gms.games;

import android.content.Context;

public class PlayGamesSdk {
    public static void initialize(Context context) {
    }
}
