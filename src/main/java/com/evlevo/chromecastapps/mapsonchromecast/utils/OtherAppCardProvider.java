/*
 * Draws one OtherAppModel into the card_other_app_item layout. It fills the image, title and
 * description views from the model in render.
 */
package com.evlevo.chromecastapps.mapsonchromecast.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dexafree.materialList.card.Card;
import com.dexafree.materialList.card.CardProvider;
import com.evlevo.chromecastapps.mapsonchromecast.R;
import com.evlevo.chromecastapps.mapsonchromecast.models.OtherAppModel;

public class OtherAppCardProvider extends CardProvider<OtherAppCardProvider> {
    private OtherAppModel otherapp;

    /**
     * Returns this so the call can sit in the Card.Builder chain. It must run before render, which
     * reads otherapp without checking for null.
     */
    public OtherAppCardProvider setAppModel(OtherAppModel app) {
        this.otherapp = app;
        return this;
    }

    @Override
    public void render(View view, Card card) {
        // The base class renders first, and then the three views are filled from the model.
        super.render(view, card);
        final ImageView iv = view.findViewById(R.id.iv_card_app);
        iv.setImageResource(otherapp.getImageRes());
        TextView titleTextView = view.findViewById(R.id.tv_title);
        titleTextView.setText(otherapp.getName());
        TextView descriptionTextView = view.findViewById(R.id.tv_description);
        descriptionTextView.setText(otherapp.getShortDescription());

    }

    @Override
    public int getLayout() {
        // Layout that render looks up the iv_card_app, tv_title and tv_description views in.
        return R.layout.card_other_app_item;
    }

}
