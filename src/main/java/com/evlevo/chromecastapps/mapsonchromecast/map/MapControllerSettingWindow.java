/*
 * Builds and shows a map settings popup anchored to a view, with four map-type rows, a scale
 * switch and a traffic switch. Each choice goes to the MapControllerSettingsCallback given at
 * construction; scale, and traffic with premium access, are also saved through MapHelper. Picking
 * a map type closes the popup. Without premium access, traffic applies only while the temporary
 * allowance holds; otherwise the switch is reset and a dialog offers a rewarded ad or the
 * purchase. Opening and every dismissal are reported to FAHelper.
 */
package com.evlevo.chromecastapps.mapsonchromecast.map;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.evlevo.chromecastapps.mapsonchromecast.MainActivity;
import com.evlevo.chromecastapps.mapsonchromecast.R;
import com.evlevo.chromecastapps.mapsonchromecast.utils.FAHelper;
import com.evlevo.chromecastapps.mapsonchromecast.utils.MapHelper;

public class MapControllerSettingWindow {

    /**
     * Holds the popup from the latest show; it blocks a second popup and is dismissed from the row
     * and ad-dialog handlers.
     */
    private PopupWindow popupWindow;
    /**
     * Reassigned on each show; setActiveMapTypeOnUi reads them, so it works only after show has
     * inflated the layout.
     */
    private LinearLayout linlayDefault, linlaySatellite, linlayTerrain, linlayHybrid;
    private final MapControllerSettingsCallback settingsCallback;


    public MapControllerSettingWindow(MapControllerSettingsCallback settingsCallback) {
        this.settingsCallback = settingsCallback;
    }

    public void show(final Activity activity, View anchor, final int activeMapType) {
        // A call while the popup is already open is ignored.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        FAHelper.getInstance().settingsOpened();
        // Size is set in dp: 320 by 550 dp, so at density 2.0 the popup is 640 by 1100 px.
        float density = anchor.getResources().getDisplayMetrics().density;
        LayoutInflater inflater = (LayoutInflater) anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_mapsettings, null);
        popupWindow = new PopupWindow(
                layout,
                (int) (density * 320),
                (int) (density * 550),
                true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(anchor.getContext(), R.drawable.popup_bg));
        popupWindow.setElevation(20);
        popupWindow.setContentView(layout);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // The negative y offset of one anchor height moves the popup up so it covers the anchor
        // instead of opening below it, aligned to the end edge.
        popupWindow.showAsDropDown(anchor, 0, -1*anchor.getMeasuredHeight(), Gravity.END);

        layout.findViewById(R.id.ivbt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        // Fires for every way of closing (close button, outside touch, map-type pick, ad choice),
        // so the close event is reported once per dismissal.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                FAHelper.getInstance().settingsClosed();
            }
        });

        linlayDefault = layout.findViewById(R.id.linlay_default);
        linlaySatellite = layout.findViewById(R.id.linlay_satellite);
        linlayTerrain = layout.findViewById(R.id.linlay_terrain);
        linlayHybrid = layout.findViewById(R.id.linlay_hybrid);

        // Binds each row to its GoogleMap map type constant.
        initMapTypeLinlay(linlayDefault, GoogleMap.MAP_TYPE_NORMAL);
        initMapTypeLinlay(linlaySatellite, GoogleMap.MAP_TYPE_SATELLITE);
        initMapTypeLinlay(linlayTerrain, GoogleMap.MAP_TYPE_TERRAIN);
        initMapTypeLinlay(linlayHybrid, GoogleMap.MAP_TYPE_HYBRID);

        setActiveMapTypeOnUi(activeMapType);

        final Switch showMapScale = layout.findViewById(R.id.sw_showmapscale);
        // Attached before the restore below, so restoring fires it whenever the saved value
        // differs from the layout's initial state, which re-saves the value and notifies the
        // callback.
        showMapScale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                MapHelper.saveShowScale(activity, b);
                settingsCallback.onShowScaleCheckboxChanged(b);
            }
        });

        showMapScale.setChecked(MapHelper.getSavedShowScale(activity));

        final Switch sw_showtraffic = layout.findViewById(R.id.sw_showtraffic);
        // Without premium access the label gets a " [PRO]" suffix.
        if (Boolean.TRUE.equals(MainActivity.getLastInstance().getPremiumAccessGranted())) {
            sw_showtraffic.setText(activity.getString(R.string.mapsettingswindow_show_traffic));
        } else {
            sw_showtraffic.setText(activity.getString(R.string.mapsettingswindow_show_traffic) + " [PRO]");
        }
        // A click listener instead of a checked-change listener, so the setChecked calls here and
        // below do not run this logic; isChecked already holds the toggled value.
        sw_showtraffic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                boolean checked = sw_showtraffic.isChecked();
                if (Boolean.TRUE.equals(MainActivity.getLastInstance().getPremiumAccessGranted())) {
                    MapHelper.saveShowTraffic(activity, checked);
                    settingsCallback.onShowTrafficCheckboxChanged(checked);
                } else {
                    if (MainActivity.isTrafficTemporaryAllowed()) {
                        // Under the temporary allowance traffic is applied but not saved; the
                        // MainActivity flag is what restores it when the popup reopens.
                        settingsCallback.onShowTrafficCheckboxChanged(checked);
                        MainActivity.setTrafficTemporaryShowNeeded(checked);
                    } else {
                        // Not allowed: the toggle is undone, the flag cleared, and the
                        // ad-or-purchase choice shown.
                        sw_showtraffic.setChecked(false);
                        MainActivity.setTrafficTemporaryShowNeeded(false);
                        showAdsOrPurchaseDialog(MainActivity.getLastInstance());
                    }
                }
            }
        });

        // Initial traffic state: the saved preference with premium, the temporary flag while
        // allowed, otherwise off.
        if (Boolean.TRUE.equals(MainActivity.getLastInstance().getPremiumAccessGranted())) {
            sw_showtraffic.setChecked(MapHelper.getSavedShowTraffic(activity));
        } else  {
            if (MainActivity.getLastInstance().isTrafficTemporaryAllowed()) {
                sw_showtraffic.setChecked(MainActivity.getLastInstance().isTrafficTemporaryShowNeeded());
            } else {
                sw_showtraffic.setChecked(false);
            }
        }
    }

    private void initMapTypeLinlay(LinearLayout linearLayout, final int mapType) {
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FAHelper.getInstance().settingsMaptypeSelected(mapType);
                settingsCallback.onMapTypeSelected(mapType);
                // The highlight moves to the picked row before the popup is dismissed.
                setActiveMapTypeOnUi(mapType);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    private void setActiveMapTypeOnUi(int newMapType) {
        setMapType(linlayDefault, (GoogleMap.MAP_TYPE_NORMAL == newMapType));
        setMapType(linlaySatellite, (GoogleMap.MAP_TYPE_SATELLITE == newMapType));
        setMapType(linlayTerrain, (GoogleMap.MAP_TYPE_TERRAIN == newMapType));
        setMapType(linlayHybrid, (GoogleMap.MAP_TYPE_HYBRID == newMapType));
    }

    /**
     * Each ImageView child always gets an accent background, which shows as a ring only through
     * the padding of the active row; TextView children switch between accent and secondary text
     * color.
     */
    private void setMapType(LinearLayout layout, boolean active) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if ((child instanceof ImageView)) {
                ImageView iv = (ImageView) child;
                // focus ring is the background of ImageView
                iv.setBackgroundColor(ContextCompat.getColor(layout.getContext(), R.color.colorAccent));
                if (active) {
                    // Padding is in raw pixels, not dp, so the ring width varies with screen
                    // density.
                    iv.setPadding(6, 6, 6, 6);
                } else {
                    iv.setPadding(0, 0, 0, 0);
                }
                iv.invalidate();
            }
            if (child instanceof TextView) {
                TextView tv = (TextView) child;
                if (active) {
                    tv.setTextColor(ContextCompat.getColor(layout.getContext(), R.color.colorAccent));
                } else {
                    tv.setTextColor(ContextCompat.getColor(layout.getContext(), R.color.secondary_text));
                }
                tv.invalidate();
            }
        }
    }


    /**
     * The positive button starts a rewarded ad and also closes the settings popup; the negative
     * button starts the purchase and leaves the popup open.
     */
    private void showAdsOrPurchaseDialog(Context ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getLastInstance());
        builder.setTitle(ctx.getString(R.string.pro_version_only))
                .setMessage(ctx.getString(R.string.sorry_this_is_a_pro_feature))
                .setPositiveButton(R.string.use_free, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        MainActivity.getLastInstance().showRewardedAd();
                        dialog.dismiss();
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                })
                .setNegativeButton(R.string.buy_pro_version, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        MainActivity.getLastInstance().startPurchasingProVersion();
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

}
