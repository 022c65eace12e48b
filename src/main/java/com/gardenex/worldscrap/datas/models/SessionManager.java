package com.gardenex.worldscrap.datas.models;

import android.content.Context;
import android.preference.PreferenceManager;

public class SessionManager {

    /**
     * The signed-in user's token, kept by sign-in under "token"; null before anyone signs in.
     */
    public String getToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("token", null);
    }
}
