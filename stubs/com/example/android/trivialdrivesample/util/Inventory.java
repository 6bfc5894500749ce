// Stand-in for Play in-app billing's Inventory: the game reads nothing from it; the owned purchases
// reach the game through onQueryFaildRecep.
package com.example.android.trivialdrivesample.util;

/**
 * Empty here, whereas the real Inventory holds SKU details and purchases.
 */
public class Inventory {
}
