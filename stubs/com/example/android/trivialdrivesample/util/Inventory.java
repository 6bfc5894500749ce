// Stand-in for Play in-app billing's Inventory: the purchases owned when it was queried.
package com.example.android.trivialdrivesample.util;

import java.util.List;

public class Inventory {
    final List<Purchase> purchases;

    Inventory(List<Purchase> purchases) {
        this.purchases = purchases;
    }
}
