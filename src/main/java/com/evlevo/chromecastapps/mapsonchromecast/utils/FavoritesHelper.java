/*
 * Builds the options dialog for one favorite location and formats a favorite's last-modification
 * timestamp as text. showFavoriteOptions shows a full-screen FSDialog with the options layout and
 * only then wires its delete, share and rename rows. Each row forwards the favorite to the
 * matching FavoriteLocationUICallback method and then dismisses the dialog.
 */
package com.evlevo.chromecastapps.mapsonchromecast.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.evlevo.chromecastapps.mapsonchromecast.R;
import com.evlevo.chromecastapps.mapsonchromecast.database.FavoriteLocation;
import com.evlevo.fsdialog.ui.FSDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FavoritesHelper
{
    public static String getFormattedLastModificationDate(Context ctxt, long lastModTimestamp)
    {
        // Zero or negative timestamps are treated as missing and produce an empty string instead
        // of a date near the epoch.
        if (lastModTimestamp < 1)
            return ""; //no data found

        Date date = new Date(lastModTimestamp);

        // The pattern gives an abbreviated month name, an unpadded day and a four-digit year. It
        // uses the device's default locale and time zone, so the text varies by device.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM d, yyyy");
        return formatter.format(date);
    }


    public static void showFavoriteOptions( Activity parentAct , FavoriteLocation favoriteLocation ,  FavoritesHelper.FavoriteLocationUICallback callback )
    {

        FSDialog dialog = new FSDialog.FsDialogBuilder(parentAct)
                .setTitleStringColorRes(R.color.colorWhite)
                .setTitleBackgroundColorRes(R.color.colorPrimary)
                .setBackgroundColorRes(android.R.color.white)
                .setTitle(favoriteLocation.getName())
                .setNoConfirmButton()
                .setLayoutResource(R.layout.options_dialog)
                .build();
        dialog.show();

        // The row listeners are attached after show(), so the dialog content view already exists
        // when the rows are looked up.
        initOptionButtons(dialog ,parentAct, favoriteLocation, callback);

        // The discard action only dismisses the dialog and invokes no callback.
        dialog.setDiscardListener(() -> {
            dialog.dismiss();
        });

    }



    private static void initOptionButtons(FSDialog dialog, Activity parentAct, FavoriteLocation favoriteLocation, FavoritesHelper.FavoriteLocationUICallback callback)
    {

        LinearLayout deleteButton = dialog.getContentView().findViewById(R.id.linlay_options_delete);
        LinearLayout shareButton = dialog.getContentView().findViewById(R.id.linlay_options_share);
        LinearLayout editButton = dialog.getContentView().findViewById(R.id.linlay_options_rename);

        // The callback runs before dismiss(), so it still sees the dialog open.
        deleteButton.setOnClickListener((v)->{
            callback.onItemDeleteClicked(favoriteLocation);
            dialog.dismiss();
        });

        shareButton.setOnClickListener((v)->{
            callback.onItemShare(favoriteLocation);
            dialog.dismiss();
        });

        editButton.setOnClickListener((v)->{
            callback.onItemEdit(favoriteLocation);
            dialog.dismiss();
        });

    }


    public interface FavoriteLocationUICallback {
        void onItemDeleteClicked(FavoriteLocation favoriteLocation);
        void onShowClicked(FavoriteLocation favoriteLocation);
        void onItemShare(FavoriteLocation favoriteLocation);
        void onItemEdit(FavoriteLocation favoriteLocation);
    }
}
