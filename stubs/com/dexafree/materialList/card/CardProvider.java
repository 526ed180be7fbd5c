package com.dexafree.materialList.card;

import android.view.View;

/**
 * Stand-in for MaterialList's CardProvider: names a card's layout and fills it. The MaterialList
 * library is not served to this build.
 */
public abstract class CardProvider<T extends CardProvider> {
    private Card.Builder builder;

    void setBuilder(Card.Builder builder) {
        this.builder = builder;
    }

    /** Fills view (inflated from getLayout()) for card; the base has nothing to fill. */
    public void render(View view, Card card) {
    }

    public abstract int getLayout();

    /** Back to the Card.Builder that took this provider. */
    public Card.Builder endConfig() {
        return builder;
    }
}
