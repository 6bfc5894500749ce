// Stand-in for Unity's UnityPlayer: prints each message sent to the game's scripts and keeps it in messages.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static final List<String> messages = new ArrayList<>();

    /**
     * Unlike Unity, nothing reaches a GameObject; it is only logged.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println(gameObject + "." + method + ": " + message);
        messages.add(message);
    }
}
