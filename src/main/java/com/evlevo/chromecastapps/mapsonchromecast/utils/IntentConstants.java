/*
 * Holds two public string constants, each a fixed intent key value.
 */
package com.evlevo.chromecastapps.mapsonchromecast.utils;

public class IntentConstants
{

    public static final String INTENT_KEY_ACTION_CLOSE = "action_close";
    public static final String INTENT_KEY_ACTION_REOPEN_APP = "action_reopen_app";


}
