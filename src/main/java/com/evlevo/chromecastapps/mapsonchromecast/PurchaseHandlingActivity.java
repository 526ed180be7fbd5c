package com.evlevo.chromecastapps.mapsonchromecast;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.evlevo.chromecastapps.mapsonchromecast.fragments.MapControllerFragment;
import com.evlevo.chromecastapps.mapsonchromecast.utils.FAHelper;

import java.util.Collections;
import java.util.List;

/**
 * Keeps the premium (pro) state from Google Play billing: null while unknown, then FALSE or TRUE.
 */
public abstract class PurchaseHandlingActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    public static final String SKU_PRO_VERSION = "pro_version";

    private BillingClient billingClient;
    private Boolean premiumAccessGranted = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,
                            (result, purchases) -> handlePurchases(purchases));
                } else {
                    setPremiumAccessGranted(false);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public Boolean getPremiumAccessGranted() {
        return premiumAccessGranted;
    }

    public void startPurchasingProVersion() {
        FAHelper.getInstance().logCheckoutDialogOpened();
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(SKU_PRO_VERSION))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.querySkuDetailsAsync(params, (result, skuDetailsList) -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK
                    || skuDetailsList == null || skuDetailsList.isEmpty()
                    || billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetailsList.get(0)).build()).getResponseCode() != BillingClient.BillingResponseCode.OK) {
                onPurchaseFailed();
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(purchases);
        } else {
            onPurchaseFailed();
        }
    }

    private void handlePurchases(List<Purchase> purchases) {
        boolean owned = false;
        for (Purchase purchase : purchases) {
            if (purchase.getSkus().contains(SKU_PRO_VERSION)
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                owned = true;
                if (!purchase.isAcknowledged()) {
                    billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build(), result -> { });
                }
            }
        }
        // Purchases that don't hold the pro version leave a known pro state as it is.
        if (owned || premiumAccessGranted == null) {
            setPremiumAccessGranted(owned);
        }
    }

    private void setPremiumAccessGranted(boolean granted) {
        premiumAccessGranted = granted;
        if (granted) {
            MapControllerFragment.getInstance().hideBannerAd();
        } else {
            MapControllerFragment.getInstance().showBannerAd();
        }
    }

    /**
     * The flow failed or was cancelled: the state stays as it was.
     */
    private void onPurchaseFailed() {
        Toast.makeText(this, R.string.purchase_failed, Toast.LENGTH_LONG).show();
    }
}
