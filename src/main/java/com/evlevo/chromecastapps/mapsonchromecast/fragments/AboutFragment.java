/*
 * Builds the about page: it inflates the layout, wires three rows to contact, rate and other-apps
 * actions, and justifies the description texts on Android O and later. The version label is filled
 * in onViewCreated and the free/pro label in onResume, and both use views that onCreateView looks
 * up first. Each action logs a tap through FAHelper before starting an intent, and failures either
 * do nothing or show a toast. A single shared instance is handed out by getInstance.
 */
package com.evlevo.chromecastapps.mapsonchromecast.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.text.LineBreaker;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.evlevo.chromecastapps.mapsonchromecast.MainActivity;
import com.evlevo.chromecastapps.mapsonchromecast.PurchaseHandlingActivity;
import com.evlevo.chromecastapps.mapsonchromecast.R;
import com.evlevo.chromecastapps.mapsonchromecast.utils.FAHelper;

/**
 * Holds the about page fragment.
 */
public class AboutFragment extends BaseFragment
{
    /**
     * Both labels are assigned in onCreateView, so they stay null until the view exists; onResume
     * relies on that null to skip its work.
     */
    TextView tv_version;
    TextView tv_purchase_version;

    ///////////////////////////////////////////////////////////////////////////
    // Singleton related.
    ///////////////////////////////////////////////////////////////////////////

    private static AboutFragment ourInstance = new AboutFragment();

    /**
     * Returns the instance created when the class loads; the null branch only runs if that field
     * was cleared.
     */
    public static AboutFragment getInstance() {
        if (ourInstance == null)
        {
            ourInstance = new AboutFragment();
        }

        return ourInstance;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Init related.
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_about, container, false);

        LinearLayout linlay_contact_us = view.findViewById(R.id.linlay_contact_us);
        // Each row's listener only forwards to the matching public method, so those methods can
        // also be called directly.
        linlay_contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmail();
            }
        });

        LinearLayout linlay_rate_on_googleplay = view.findViewById(R.id.linlay_rate_on_googleplay);
        linlay_rate_on_googleplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateOnGooglePlay();
            }
        });

        LinearLayout linlay_other_apps = view.findViewById(R.id.linlay_other_apps);
        linlay_other_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOtherApps();
            }
        });

        tv_version = view.findViewById(R.id.tv_version);
        tv_purchase_version = view.findViewById(R.id.tv_purchase_version);

        // Justify about text descriptions.
        TextView tv_about_description_1 = view.findViewById(R.id.tv_about_description_1);
        // setJustificationMode exists only from API 26 (O), so older devices keep the default
        // alignment; each of the four descriptions has its own guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            tv_about_description_1.setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
        }
        TextView tv_about_description_2 = view.findViewById(R.id.tv_about_description_2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            tv_about_description_2.setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
        }
        TextView tv_about_description_3 = view.findViewById(R.id.tv_about_description_3);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            tv_about_description_3.setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
        }
        TextView tv_about_description_legal = view.findViewById(R.id.tv_about_description_legal);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            tv_about_description_legal.setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
        }

        return view;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Life cycle.
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onResume() {
        super.onResume();

        // Views not created yet.
        if (tv_purchase_version == null)
        {
            return;
        }

        // Set purchase info text.
        Boolean premiumAccessGranted = ((PurchaseHandlingActivity)getActivity()).getPremiumAccessGranted();
        // getPremiumAccessGranted returns a Boolean that may be null, and comparing against the
        // constants avoids unboxing it, giving three states: false shows the free text, true the
        // pro text, null clears the label. The cast assumes the host activity is a
        // PurchaseHandlingActivity; otherwise it throws ClassCastException.
        if (Boolean.FALSE.equals(premiumAccessGranted))
        {
            tv_purchase_version.setText(getText(R.string.about_page_purchase_version_free));
        }
        else if (Boolean.TRUE.equals(premiumAccessGranted))
        {
            tv_purchase_version.setText(getText(R.string.about_page_purchase_version_pro));
        }
        else
        {
            // Purchase state not known yet.
            tv_purchase_version.setText("");
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Fragment specific.
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        // tv_version is safe to use here because onCreateView, which assigns it, runs before
        // onViewCreated.
        super.onViewCreated(view, savedInstanceState);

        // Set application version.
        tv_version.setText(getVersionString());
    }

    /**
     * Sends an ACTION_SEND intent typed message/rfc822 so mail apps match it, with the recipient
     * as a one-element array and the subject from getEmailSubject. If no activity resolves the
     * intent, nothing is started and the user gets no feedback.
     */
    public void sendEmail()
    {
        FAHelper.getInstance().logAboutContactUsTapped();

        // Compose the e-mail intent.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getEmailAddress()});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getEmailSubject());

        // Verify that the intent will resolve to an activity.
        if (emailIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(emailIntent);
        }
    }

    public void rateOnGooglePlay()
    {
        FAHelper.getInstance().logAboutRateUsTapped();

        final String appPackageName = getActivity().getPackageName();
        // The market: URI opens the Play Store app. If nothing handles it, the web URL is opened
        // instead, and a toast tells when nothing opens that either.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            openWebPage(getActivity(), "https://play.google.com/store/apps/details?id=" + appPackageName);
        }
    }

    public void openOtherApps()
    {
        FAHelper.getInstance().logAboutOtherAppsTapped();
        // Uses MainActivity's last instance rather than getActivity() as the context for starting
        // the browser and for any error toast.
        openWebPage(MainActivity.getLastInstance(), "https://play.google.com/store/apps/dev?id=1234567890123456789");
    }

    /**
     * Starts an ACTION_VIEW intent for the URL through the given activity. When no app can open
     * it, ActivityNotFoundException is caught, a long toast is shown on that activity and the
     * stack trace is printed, so the caller never sees the exception.
     */
    private void openWebPage(Activity activity, String url)
    {
        try
        {
            Uri webpage = Uri.parse(url);
            Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
            activity.startActivity(myIntent);
        }
        catch (ActivityNotFoundException e)
        {
            Toast.makeText(activity, getText(R.string.about_page_url_error_toast), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    private String getEmailSubject()
    {
        // Produces "<app name> v1.7.6"; the version literal here and the one in getVersionString
        // are separate strings, so a release must change both.
        return getString(R.string.app_name) + " v1.7.6";
    }

    private String getVersionString()
    {
        // Produces "<version label> 1.7.6" for tv_version, using the same version number as the
        // e-mail subject.
        return getString(R.string.about_page_version) + " 1.7.6";
    }

    private String getEmailAddress()
    {
        return "contact@mailbox.example";
    }
}
