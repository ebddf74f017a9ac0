/*
 * Callback for a player lookup: the Player, or an error message.
 */
package com.lg.starboom.googleGame.callback;

import com.google.android.gms.games.Player;

public interface OnUserInfoCallback {
    void successful(Player player);
    void onError(String msg);
}
