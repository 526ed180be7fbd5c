package com.dexafree.materialList.card;

import android.content.Context;

/**
 * Stand-in for MaterialList's Card: a tag plus the provider that renders it. The MaterialList
 * library is not served to this build.
 */
public class Card {
    private final Object tag;
    private final CardProvider<?> provider;

    private Card(Object tag, CardProvider<?> provider) {
        this.tag = tag;
        this.provider = provider;
    }

    public Object getTag() {
        return tag;
    }

    public CardProvider<?> getProvider() {
        return provider;
    }

    public static class Builder {
        private Object tag;
        private CardProvider<?> provider;

        public Builder(Context context) {
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /** Sets the provider; its endConfig() comes back to this builder. */
        public <T extends CardProvider> T withProvider(T provider) {
            this.provider = provider;
            provider.setBuilder(this);
            return provider;
        }

        public Card build() {
            return new Card(tag, provider);
        }
    }
}
