/*
 * Shows a list of cards, one for each app model in a fixed list, and opens the store page of
 * whichever app is tapped. onCreateView inflates the layout and keeps the list view in a field;
 * initCards then builds one card per model from getOtherAppList, using OtherAppCardProvider to
 * draw it. Each card stores its model as its tag. A click reads the model back from that tag, logs
 * the app name through FAHelper and passes the model to openAppOnGooglePlay. initCards needs
 * materialListView to be set, so it runs only after inflation.
 */
package com.evlevo.chromecastapps.mapsonchromecast.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dexafree.materialList.card.Card;
import com.dexafree.materialList.listeners.RecyclerItemClickListener;
import com.dexafree.materialList.view.MaterialListView;
import com.evlevo.chromecastapps.mapsonchromecast.R;
import com.evlevo.chromecastapps.mapsonchromecast.models.OtherAppModel;
import com.evlevo.chromecastapps.mapsonchromecast.utils.FAHelper;
import com.evlevo.chromecastapps.mapsonchromecast.utils.OtherAppCardProvider;

import java.util.ArrayList;
import java.util.List;

public class OtherAppsFragment extends BaseFragment {

    /**
     * Shared instance created when the class loads; getInstance builds a new one only if this
     * field is null.
     */
    private static OtherAppsFragment ourInstance = new OtherAppsFragment();
    private MaterialListView materialListView;


    public static OtherAppsFragment getInstance() {
        if (ourInstance == null) {
            ourInstance = new OtherAppsFragment();
        }
        return ourInstance;
    }

    public OtherAppsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_otherapps, container, false);
        // Must be assigned before initCards runs, because initCards adds every card to this view's
        // adapter.
        materialListView = rootView.findViewById(R.id.material_listview);
        initCards();
        return rootView;

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

//===================================================================================================
// C A R D V I E W
//===================================================================================================

    private void initCards() {
        final List<OtherAppModel> otherAppCards = getOtherAppList();
        for (OtherAppModel otherapp : otherAppCards) {
            final Card card = createSingleCardFor(otherapp);
            // Cards are added in the order the list returns them, so that list order is the order
            // shown on screen.
            materialListView.getAdapter().add(card);
        }

        materialListView.addOnItemTouchListener(new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(Card card, int position) {
                // This cast holds because createSingleCardFor sets each card's tag to its
                // OtherAppModel.
                OtherAppModel otherAppModel = (OtherAppModel) card.getTag();
                FAHelper.getInstance().logOtherAppClicked(otherAppModel.getName());
                openAppOnGooglePlay(otherAppModel);
            }

            @Override
            public void onItemLongClick(Card card, int position) {

            }
        });


    }

    private Card createSingleCardFor(OtherAppModel otherapp) {
        // The same model goes to setTag, which the click handler reads, and to the provider, which
        // draws the image, title and description.
        return new Card.Builder(getContext())
                .setTag(otherapp)
                .withProvider(new OtherAppCardProvider())
                .setAppModel(otherapp)
                .endConfig()
                .build();
    }



    public void openAppOnGooglePlay(OtherAppModel otherAppModel) {
        // A null model, or a null or empty package name, leaves nothing to open, so the method
        // returns without starting any activity.
        if (otherAppModel == null || otherAppModel.getPackagename() == null ||otherAppModel.getPackagename().isEmpty()) {
            return;
        }
        final String appPackageName = otherAppModel.getPackagename();
        // The market scheme opens the installed store app. If no activity handles it,
        // ActivityNotFoundException makes the catch retry with the web details page for the same
        // id.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }



    /**
     * Builds a new list on each call holding three models in a fixed order, oa2, oa3 and oa4,
     * which becomes the card order.
     */
    List<OtherAppModel> getOtherAppList() {
        final List<OtherAppModel> list = new ArrayList<>();
        new OtherAppModel("Maps on Chromecast", "Google Maps on your Chromecast device", "com.evlevo.chromecastapps.mapsonchromecast", R.drawable.otherapp_maps);
        OtherAppModel oa2 = new OtherAppModel("Cast PDF reader", "Read PDF documents on your TV", "com.evlevo.chromecastapps.castpdfreader", R.drawable.otherapp_castpdf);
        OtherAppModel oa3 = new OtherAppModel("WikiCast", "Wikipedia reader for Chromecast", "com.evlevo.chromecastapps.wikipediaonchromecast", R.drawable.otherapps_wiki);
        OtherAppModel oa4 = new OtherAppModel("Clocks on Chromecast", "Amazing clocks for your TV", "com.evlevo.chromecastapps.wallpaper.clockonchromecast", R.drawable.otherapps_clocks);

        list.add(oa2);
        list.add(oa3);
        list.add(oa4);

        return list;
    }

}
