// Stand-in for Play Games' Games entry point: the player of a connected client, and sign-out.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
    public static final Object API = "games";
    public static final Object SCOPE_GAMES = "https://www.googleapis.com/auth/games";

    /**
     * Unlike Play Games, whose signOut returns a PendingResult, this stub also disconnects.
     */
    public static void signOut(GoogleApiClient client) {
        GoogleApiClient.signedIn = null;
        client.disconnect();
    }

    public static final class Players {
        public static Player getCurrentPlayer(GoogleApiClient client) {
            return client.player;
        }
    }
}
