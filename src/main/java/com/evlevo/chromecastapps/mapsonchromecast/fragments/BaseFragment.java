package com.evlevo.chromecastapps.mapsonchromecast.fragments;

import androidx.fragment.app.Fragment;

/**
 * Base class of the app's fragments.
 */
public abstract class BaseFragment extends Fragment
{
}
