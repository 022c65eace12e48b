/*
 * Gathers helpers that screens reach through the static myInstance; the class keeps no state of
 * its own. The dialog and snackbar helpers build UI for a given Context or Activity, and the date
 * helpers turn a Calendar into the form's text or the server's text. The list helpers work on the
 * chosen forward-to employees, matching them by empid and joining their names for display or their
 * ids for a request.
 */
package com.gardenex.worldscrap.engine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;

import com.gardenex.worldscrap.ui.leave_request.Forwardto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class iFiveEngine {

    public static iFiveEngine myInstance = new iFiveEngine();

    /**
     * Back and outside taps can't close it, so the caller must dismiss it itself once its work
     * ends.
     */
    public ProgressDialog getProgDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    // The date as the form shows it.
    public String getSimpleCalenderDate1(Calendar calendar) {
        // Shown order is day first, so 1 December 2026 reads 01-12-2026; the digits follow the
        // device locale.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(calendar.getTime());
    }

    // The date as the server takes it.
    public String getSimpleCalenderDate(Calendar calendar) {
        // Locale.US keeps ASCII digits whatever the device language, so 10 December 2026 becomes
        // 2026-12-10.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means no active network, and that counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public void snackbarNoInternet(Activity activity) {
        // android.R.id.content is the activity's content root, so the bar shows over whatever
        // screen is open.
        Snackbar.make(activity.findViewById(android.R.id.content), "No internet connection", Snackbar.LENGTH_LONG).show();
    }

    public boolean hasvisitWithObject(List<Forwardto> forwardtoList, Forwardto forwardto) {
        for (Forwardto item : forwardtoList) {
            // Matching is by empid alone, so a separate object for the same employee, such as one
            // from a freshly fetched list, still counts as present; an empty list gives false.
            if (item.getEmpid() == forwardto.getEmpid()) {
                return true;
            }
        }
        return false;
    }

    public String getProductNamesArray(List<Forwardto> forwardtoList) {
        List<String> strings = new ArrayList<>();
        for (Forwardto item : forwardtoList) {
            // For example, Anita Rao and Meera Das join to "Anita Rao, Meera Das"; an empty list
            // gives an empty string.
            strings.add(item.getName());
        }
        return TextUtils.join(", ", strings);
    }

    public String forwardtoId(List<Forwardto> forwardtoList) {
        List<String> strings = new ArrayList<>();
        for (Forwardto item : forwardtoList) {
            // Unlike the names, the ids are joined with a bare comma, so employees 1 and 3 give
            // "1,3".
            strings.add(String.valueOf(item.getEmpid()));
        }
        return TextUtils.join(",", strings);
    }
}
