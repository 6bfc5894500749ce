// Stand-in for Play Games' Player: a player known by an id.
package com.google.android.gms.games;

public class Player {
    private final String playerId;

    /**
     * Constructible directly here, unlike Play Games.
     */
    public Player(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerId() {
        return playerId;
    }
}
