/* Stand-in for Play Games v2: the one local player. */
package com.google.android.gms.games;

public class Player {
    public String getPlayerId() { return "local-player"; }

    public String getDisplayName() { return "Player"; }
}
