/*
 * Collects a missed-punch request on a form screen and posts it to the server. Tapping the
 * request-type field fetches the types and opens a searchable chooser. setPunchList takes a chosen
 * id and name, stores the id and switches between the single-punch panel and the in-out panel. The
 * forward-to button fetches the recipient list into a second chooser, and setForwardToList keeps
 * the selection, the button text and the comma-joined id string in step. Date and time pickers
 * write into shared calendars and text views. submitRequest checks the fields for the chosen type
 * before misspunchrequest reads them all into one request and sends it.
 */
package com.gardenex.worldscrap.ui.MissPunch;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardenex.worldscrap.R;
import com.gardenex.worldscrap.datas.models.SessionManager;
import com.gardenex.worldscrap.datas.models.remote.UserAPICall;
import com.gardenex.worldscrap.datas.models.responses.Message;
import com.gardenex.worldscrap.engine.RetroFitEngine;
import com.gardenex.worldscrap.engine.iFiveEngine;
import com.gardenex.worldscrap.ui.base.BaseActivity;
import com.gardenex.worldscrap.ui.dashboard.DashboardActivity;
import com.gardenex.worldscrap.ui.leave_request.Forwardto;
import com.gardenex.worldscrap.ui.leave_request.ForwartoResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MissPunchActivity extends BaseActivity {

    @BindView(R.id.punch_date)
    TextView punch_date;
    @BindView(R.id.punch_time)
    TextView punch_time;
    @BindView(R.id.inout_date)
    TextView inout_date;
    @BindView(R.id.in_time)
    TextView in_time;
    @BindView(R.id.out_time)
    TextView out_time;
    @BindView(R.id.request_for)
    TextView request_for;
    @BindView(R.id.punch_reason)
    EditText punch_reason;
    @BindView(R.id.inout_reason)
    TextView inout_reason;
    @BindView(R.id.forward_to)
    Button forward_to;
    @BindView(R.id.in_out_punch)
    LinearLayout in_out_punch;
    @BindView(R.id.inout_punch)
    LinearLayout inout_punch;
    /**
     * fromCalendar backs both the punch_date and inout_date pickers and supplies both date fields
     * of the request, so whichever of those two pickers was set last decides the date; toCalendar
     * backs only to_date. Both start at the current moment in onCreate, so a date never picked is
     * sent as today.
     */
    Calendar fromCalendar, toCalendar;
    /**
     * Built once in onCreate and handed to each new DatePickerDialog; each writes year, month and
     * day into its calendar, leaves the time of day as it was, and shows the formatted date.
     */
    DatePickerDialog.OnDateSetListener startDatePicker, inoutDatePicker, endDatePicker;
    /**
     * One progress dialog shared by every network call; callbacks dismiss it only when it is
     * non-null and showing, so a repeated dismissal does nothing.
     */
    ProgressDialog pDialog;
    SessionManager sessionManager;
    List<Forwardto> focusId;
    int assignid;
    ForwartoResponse forwardto;
    RecyclerView.LayoutManager mLayoutManager;
    AlertDialog.Builder chooserDialog;
    AlertDialog chooserAlertDialog;
    ActionBar actionBar;
    @BindView(R.id.misspunchstatus)
    TextView misspunchstatus;
    /**
     * Current forward-to choices, empty after onCreate; it is passed into the chooser each time it
     * opens and changed only through setForwardToList.
     */
    List<Forwardto> selectedForwardTo;
    /**
     * Comma-joined id string sent as the request's forward value; it stays null until
     * setForwardToList or forwardedTo assigns it.
     */
    String  forwardIds;
    /**
     * requestid is set by setPunchList and sent as the request type.
     */
    int chosenTypeId = 0, requestid;
    MissPunchResponse missPunchResponse;
    MisspunchRequest misspunchRequest;
    @BindView(R.id.to_datell)
    LinearLayout to_datell;
    @BindView(R.id.to_date)
    TextView to_date;
    /**
     * Overwritten with the current time whenever a time picker opens and used only as that
     * picker's starting value.
     */
    private int mHour, mMinute;
    /**
     * Holds the townid passed with the most recently added selection; removals leave it unchanged,
     * and it is handed back to the forward-to chooser.
     */
    int townID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_misspunch);
        ButterKnife.bind(this);
        // Created once here from the shared engine, before any click can show it.
        pDialog = iFiveEngine.myInstance.getProgDialog(this);
        sessionManager = new SessionManager();
        mLayoutManager = new LinearLayoutManager(this);
        // getSupportActionBar returns null when the theme supplies no action bar, so the title
        // call needs a theme that has one.
        actionBar = getSupportActionBar();
        actionBar.setTitle("Misspunch Request");
        selectedForwardTo = new ArrayList<>();
        focusId = new ArrayList<>();

        // Both calendars start at the current date and time, so every date picker first opens on
        // today.
        fromCalendar = Calendar.getInstance();
        toCalendar = Calendar.getInstance();
        startDatePicker = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Calendar.MONTH is zero-based like the picker's monthOfYear, so the value is
                // stored unchanged; March arrives and is stored as 2.
                fromCalendar.set(Calendar.YEAR, year);
                fromCalendar.set(Calendar.MONTH, monthOfYear);
                fromCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                punch_date.setText(iFiveEngine.myInstance.getSimpleCalenderDate1(fromCalendar));
                // Clearing the error removes the marker a failed submit check may have left on
                // this view.
                punch_date.setError(null);
            }
        };

        endDatePicker = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                toCalendar.set(Calendar.YEAR, year);
                toCalendar.set(Calendar.MONTH, monthOfYear);
                toCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                to_date.setText(iFiveEngine.myInstance.getSimpleCalenderDate1(toCalendar));
                to_date.setError(null);
            }
        };
        // Writes into fromCalendar, the same calendar as startDatePicker, so the in-out date and
        // the punch date share one stored value.
        inoutDatePicker = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                fromCalendar.set(Calendar.YEAR, year);
                fromCalendar.set(Calendar.MONTH, monthOfYear);
                fromCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                inout_date.setText(iFiveEngine.myInstance.getSimpleCalenderDate1(fromCalendar));
                inout_date.setError(null);
            }
        };

    }

    @OnClick(R.id.punch_date)
    public void indate() {
        // The picker opens on the date stored in fromCalendar, so reopening it shows the last
        // choice from either date view.
        new DatePickerDialog(this, startDatePicker, fromCalendar.get(Calendar.YEAR),
                fromCalendar.get(Calendar.MONTH), fromCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @OnClick(R.id.to_date)
    public void outdate() {
        new DatePickerDialog(this, endDatePicker, toCalendar.get(Calendar.YEAR),
                toCalendar.get(Calendar.MONTH), toCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @OnClick(R.id.inout_date)
    public void inoutdate() {
        new DatePickerDialog(this, inoutDatePicker, fromCalendar.get(Calendar.YEAR),
                fromCalendar.get(Calendar.MONTH), fromCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @OnClick(R.id.out_time)
    public void outtime() {
        // Each opening starts at the current time rather than the last choice, because only the
        // text view keeps what was picked.
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        // hourOfDay arrives as 0–23 even though the picker was built with 24-hour
                        // mode off, and neither number is zero-padded, so 2:05 PM is written as
                        // "14:5:00".
                        out_time.setText(hourOfDay + ":" + minute + ":00");
                    }
                }, mHour, mMinute, false);
        timePickerDialog.show();
    }

    /**
     * Fetches the full recipient list on every tap and opens the chooser only after a non-null
     * body arrives.
     */
    @OnClick(R.id.forward_to)
    public void forwardedTos() {
        // The connection check comes first so that, with no network, only a snackbar appears and
        // neither the call nor the progress dialog starts.
        if (iFiveEngine.myInstance.isNetworkAvailable(this)) {
            pDialog.show();
            UserAPICall call = RetroFitEngine.getRetrofit().create(UserAPICall.class);
            // On Android, Retrofit runs these callbacks on the main thread, so they can update
            // views directly; the session token goes with the call.
            call.forwardto(sessionManager.getToken(this)).enqueue(new Callback<ForwartoResponse>() {
                @Override
                public void onResponse(Call<ForwartoResponse> call, Response<ForwartoResponse> response) {
                    // A null body, which Retrofit returns for a non-2xx reply, skips the chooser
                    // and only hides the progress dialog.
                    if (response.body() != null) {
                        forwardto = response.body();
                        setForwardTo();
                    }
                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();

                }

                @Override
                public void onFailure(Call<ForwartoResponse> call, Throwable t) {
                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();
                    // Failures such as a lost connection or an unreadable reply show the
                    // throwable's message.
                    Toast.makeText(MissPunchActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            iFiveEngine.myInstance.snackbarNoInternet(this);
        }
    }

    /**
     * Reads forwardto.getCustomer(), so forwardto must already hold a response; here it is called
     * only from onResponse right after forwardto is assigned.
     */
    public void setForwardTo() {
        // Inflating with a null parent drops the layout root's own layout parameters, leaving the
        // AlertDialog to size the view.
        View view = LayoutInflater.from(MissPunchActivity.this).inflate(R.layout.autosearch_recycler, null);
        chooserDialog = new AlertDialog.Builder(MissPunchActivity.this);
        chooserDialog.setView(view);
        // show() both builds and displays the dialog; the result is kept in chooserAlertDialog so
        // dismissAlert can close it later.
        chooserAlertDialog = chooserDialog.show();
        // The transparent window background removes the dialog's default frame, so the inflated
        // layout's own background is what shows.
        chooserAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RecyclerView items_data_list = view.findViewById(R.id.items_data_list);
        EditText search_type = view.findViewById(R.id.search_type);
        TextView text_title = view.findViewById(R.id.text_title);
        text_title.setText("Forward To");

        // selectedForwardTo and townID go in so the chooser opens with the entries already selected.
        ForwardToAdapterMiss itemShowAdapter = new ForwardToAdapterMiss(MissPunchActivity.this, forwardto.getCustomer(), MissPunchActivity.this,selectedForwardTo,townID);
        items_data_list.setAdapter(itemShowAdapter);
        // A fresh layout manager is needed each time because a RecyclerView LayoutManager can be
        // attached to only one RecyclerView at once, and an earlier chooser's list may still hold
        // the old one.
        mLayoutManager = new LinearLayoutManager(MissPunchActivity.this);
        items_data_list.setLayoutManager(mLayoutManager);
        items_data_list.setItemAnimator(new DefaultItemAnimator());

        // Only afterTextChanged acts: on every edit the whole query is lowercased with the device
        // locale and passed to the adapter's filter, so typing "Ra" filters with "ra".
        search_type.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = search_type.getText().toString().toLowerCase(Locale.getDefault());
                itemShowAdapter.filter(text);

            }
        });
    }


    @OnClick(R.id.in_time)
    public void intime() {
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        in_time.setText(hourOfDay + ":" + minute + ":00");
                    }
                }, mHour, mMinute, false);
        timePickerDialog.show();
    }

    @OnClick(R.id.punch_time)
    public void punchtime() {
        // Same as the other time pickers, but the result goes to punch_time, which the
        // single-punch types send as the request's time.
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        punch_time.setText(hourOfDay + ":" + minute + ":00");
                    }
                }, mHour, mMinute, false);
        timePickerDialog.show();
    }

    /**
     * Instead of opening a chooser, this fills forward_to with every returned entry and leaves
     * selectedForwardTo untouched.
     */
    private void forwardedTo() {
        if (iFiveEngine.myInstance.isNetworkAvailable(this)) {
            pDialog.show();
            UserAPICall call = RetroFitEngine.getRetrofit().create(UserAPICall.class);
            call.forwardto(sessionManager.getToken(this)).enqueue(new Callback<ForwartoResponse>() {
                @Override
                public void onResponse(Call<ForwartoResponse> call, Response<ForwartoResponse> response) {
                    if (response.body() != null) {
                        forwardto = response.body();
                        forward_to.setText(iFiveEngine.myInstance.getProductNamesArray(forwardto.getCustomer()));
                        // The button text comes from the engine's helper, while forwardIds comes
                        // from this class's getProductNamesArray, which removes repeated ids and
                        // gives "-" for an empty list.
                        forwardIds = getProductNamesArray(forwardto.getCustomer());

                    }
                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();

                }

                @Override
                public void onFailure(Call<ForwartoResponse> call, Throwable t) {
                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();
                    Toast.makeText(MissPunchActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            iFiveEngine.myInstance.snackbarNoInternet(this);
        }
    }


    @OnClick(R.id.request_for)
    public void misspunchtype() {
        // No connection check comes first here; with no network the call reaches onFailure, which
        // hides the dialog and shows the error message.
        pDialog.show();
        UserAPICall call = RetroFitEngine.getRetrofit().create(UserAPICall.class);
        call.misspunchrequest(sessionManager.getToken(this)).enqueue(new Callback<MissPunchResponse>() {
            @Override
            public void onResponse(Call<MissPunchResponse> call, Response<MissPunchResponse> response) {
                // Only HTTP 200 counts as success; the body is stored before misspunchcall runs
                // because the chooser is built from its list.
                if (response.code() == 200) {
                    missPunchResponse = response.body();
                    pDialog.dismiss();
                    misspunchcall();
                    Toast.makeText(MissPunchActivity.this, "success", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MissPunchActivity.this, "Server Problem", Toast.LENGTH_SHORT).show();
                    pDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<MissPunchResponse> call, Throwable t) {
                if (pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
                Toast.makeText(MissPunchActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the type chooser the same way as setForwardTo but over missPunchResponse's list, and
     * replaces chooserAlertDialog so dismissAlert closes this one.
     */
    private void misspunchcall() {
        View view = LayoutInflater.from(MissPunchActivity.this).inflate(R.layout.autosearch_recycler, null);
        chooserDialog = new AlertDialog.Builder(MissPunchActivity.this);
        chooserDialog.setView(view);
        chooserAlertDialog = chooserDialog.show();
        chooserAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RecyclerView items_data_list = view.findViewById(R.id.items_data_list);
        EditText search_type = view.findViewById(R.id.search_type);
        TextView text_title = view.findViewById(R.id.text_title);
        text_title.setText("Misspunch");

        // chosenTypeId stays 0 in this class.
        MisspunchAdapter itemShowAdapter = new MisspunchAdapter(MissPunchActivity.this, missPunchResponse.getCustomer(), MissPunchActivity.this, chosenTypeId);
        items_data_list.setAdapter(itemShowAdapter);
        mLayoutManager = new LinearLayoutManager(MissPunchActivity.this);
        items_data_list.setLayoutManager(mLayoutManager);
        items_data_list.setItemAnimator(new DefaultItemAnimator());

        search_type.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = search_type.getText().toString().toLowerCase(Locale.getDefault());
                itemShowAdapter.filter(text);

            }
        });
    }

    /**
     * The id is the value later sent as the request type; the name decides both the visible panel
     * and which checks submitRequest runs.
     */
    public void setPunchList(Integer requestId, String requestName) {
        dismissAlert();
        requestid = requestId;
        request_for.setText(requestName);
        request_for.setError(null);
        // Must run after setText because showPanelForType reads the name back from request_for.
        showPanelForType();
    }

    /**
     * Matches exact names only; any other name, such as "Work from Home" or "Out-door Duty",
     * leaves both panels as they were. INVISIBLE rather than GONE keeps the hidden panel's space
     * in the layout.
     */
    private void showPanelForType() {

        final String name = request_for.getText().toString();

        switch (name) {
            case "In Punch Missing":
                in_out_punch.setVisibility(View.VISIBLE);
                inout_punch.setVisibility(View.INVISIBLE);
                break;
            case "Out Punch Missing":
                in_out_punch.setVisibility(View.VISIBLE);
                inout_punch.setVisibility(View.INVISIBLE);
                break;
            case "In-Out Punch Missing":
                inout_punch.setVisibility(View.VISIBLE);
                in_out_punch.setVisibility(View.INVISIBLE);
                break;
            default:
        }
    }

    /**
     * Safe to call when no chooser has been shown yet. Both choosers share chooserAlertDialog, so
     * this closes whichever opened last.
     */
    public void dismissAlert() {
        if (chooserAlertDialog != null && chooserAlertDialog.isShowing()) {
            chooserAlertDialog.dismiss();
        }
    }

    @OnClick(R.id.submit)
    public void submitRequest() {
        Log.d("value123456", request_for.getText().toString().trim());

        // Exact text "--SELECT--" means no type has been chosen; unlike the field checks below, it
        // is compared without trimming.
        if (request_for.getText().toString().equals("--SELECT--")) {
            Toast.makeText(this, "Select Request For", Toast.LENGTH_SHORT).show();
        } else {
            final String name = request_for.getText().toString();

            // Each case checks its fields in order and stops at the first that fails, marking that
            // view with an error or, for forward-to, showing a toast; only when every check passes
            // does it call misspunchrequest. A name matching no case does nothing.
            switch (name) {

                case "In-Out Punch Missing":
                    // Text that trims to empty, or that still equals "Actual In-Time" or "Actual
                    // Out-Time", counts as unset, so spaces alone also fail.
                    if (inout_date.getText().toString().trim().equals("")) {
                        inout_date.setError("Please Enter Reason");
                    } else if (in_time.getText().toString().trim().equals("Actual In-Time")) {
                        in_time.setError("Please Enter Reason");
                    } else if (out_time.getText().toString().trim().equals("Actual Out-Time")) {
                        out_time.setError("Please Enter Reason");
                    } else if (to_date.getText().toString().trim().equals("")) {
                        to_date.setError("Please Enter Reason");
                    } else if (inout_reason.getText().toString().trim().equals("")) {
                        inout_reason.setError("Please Enter Reason");
                    } else if (forward_to.getText().toString().trim().equals("")) {
                        Toast.makeText(this, "Please select forward to", Toast.LENGTH_SHORT).show();
                    } else {
                        misspunchrequest();
                    }
                    break;
                case "Out Punch Missing":
                    // The single-punch types treat the exact texts "From Date" and "Time" as not
                    // yet picked.
                    if (punch_date.getText().toString().trim().equals("From Date")) {
                        punch_date.setError("Please Enter Reason");
                    } else if (punch_time.getText().toString().trim().equals("Time")) {
                        punch_time.setError("Please Enter Reason");
                    } else if (punch_reason.getText().toString().trim().equals("")) {
                        punch_reason.setError("Please Enter Reason");
                    } else if (forward_to.getText().toString().trim().equals("")) {
                        Toast.makeText(this, "Please select forward to", Toast.LENGTH_SHORT).show();
                    } else {
                        misspunchrequest();
                    }
                    break;
                case "In Punch Missing":
                    if (punch_date.getText().toString().trim().equals("From Date")) {
                        punch_date.setError("Please Enter Reason");
                    } else if (punch_time.getText().toString().trim().equals("Time")) {
                        punch_time.setError("Please Enter Reason");
                    } else if (punch_reason.getText().toString().trim().equals("")) {
                        punch_reason.setError("Please Enter Reason");
                    } else if (forward_to.getText().toString().trim().equals("")) {
                        Toast.makeText(this, "Please select forward to", Toast.LENGTH_SHORT).show();
                    } else {
                        misspunchrequest();
                    }
                    break;
                // Work from Home and Out-door Duty run the In-Out checks without the to_date step.
                case "Work from Home":
                    if (inout_date.getText().toString().trim().equals("")) {
                        inout_date.setError("Please Enter Reason");
                    } else if (in_time.getText().toString().trim().equals("Actual In-Time")) {
                        in_time.setError("Please Enter Reason");
                    } else if (out_time.getText().toString().trim().equals("Actual Out-Time")) {
                        out_time.setError("Please Enter Reason");
                    } else if (inout_reason.getText().toString().trim().equals("")) {
                        inout_reason.setError("Please Enter Reason");
                    } else if (forward_to.getText().toString().trim().equals("")) {
                        Toast.makeText(this, "Please select forward to", Toast.LENGTH_SHORT).show();
                    } else {
                        misspunchrequest();
                    }
                    break;
                case "Out-door Duty":
                    if (inout_date.getText().toString().trim().equals("")) {
                        inout_date.setError("Please Enter Reason");
                    } else if (in_time.getText().toString().trim().equals("Actual In-Time")) {
                        in_time.setError("Please Enter Reason");
                    } else if (out_time.getText().toString().trim().equals("Actual Out-Time")) {
                        out_time.setError("Please Enter Reason");
                    } else if (inout_reason.getText().toString().trim().equals("")) {
                        inout_reason.setError("Please Enter Reason");
                    } else if (forward_to.getText().toString().trim().equals("")) {
                        Toast.makeText(this, "Please select forward to", Toast.LENGTH_SHORT).show();
                    } else {
                        misspunchrequest();
                    }
                    break;
                default:
            }

        }

    }

    /**
     * Every field is read into the request whatever the type, so the hidden panel's views are sent
     * with whatever text they hold.
     */
    private void misspunchrequest() {
        if (iFiveEngine.myInstance.isNetworkAvailable(this)) {
            pDialog.show();

            misspunchRequest = new MisspunchRequest();
            misspunchRequest.setForward(forwardIds);
            misspunchRequest.setStatus(misspunchstatus.getText().toString());
            // Both reasons are sent: reason_out from the in-out panel and reason from the
            // single-punch panel.
            misspunchRequest.setReason_out(inout_reason.getText().toString());
            misspunchRequest.setReason(punch_reason.getText().toString());
            misspunchRequest.setRequest(requestid);
            // getSimpleCalenderDate formats the calendars for the request, separately from
            // getSimpleCalenderDate1 used on screen; date and date_out both come from fromCalendar
            // and outin from toCalendar.
            misspunchRequest.setDate(iFiveEngine.myInstance.getSimpleCalenderDate(fromCalendar));
            misspunchRequest.setOutin(iFiveEngine.myInstance.getSimpleCalenderDate(toCalendar));
            misspunchRequest.setDate_out(iFiveEngine.myInstance.getSimpleCalenderDate(fromCalendar));
            misspunchRequest.setIntime(in_time.getText().toString());
            misspunchRequest.setOutime(out_time.getText().toString());
            misspunchRequest.setTime(punch_time.getText().toString());
            UserAPICall call = RetroFitEngine.getRetrofit().create(UserAPICall.class);
            call.misspunchsave(sessionManager.getToken(this), misspunchRequest).enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    // A null body, which Retrofit returns for a non-2xx reply, shows no message
                    // and only hides the progress dialog.
                    if (response.body() != null) {
                        // Any other non-null message is shown and treated as success, and the
                        // dashboard is opened on top of this screen.
                        if (response.body().getMessage() != null && !"Leave Requested On This Date".equals(response.body().getMessage())) {
                            Toast.makeText(MissPunchActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(MissPunchActivity.this, DashboardActivity.class);
                            startActivity(intent);
                        } else {
                            // A refusal shows its message and the form stays; no message shows "Failed".
                            if ("Leave Requested On This Date".equals(response.body().getMessage())) {
                                Toast.makeText(MissPunchActivity.this, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MissPunchActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();
                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    if (pDialog != null && pDialog.isShowing())
                        pDialog.dismiss();
                    // Failures such as a lost connection or an unreadable reply show the
                    // throwable's message, and the form stays filled.
                    Toast.makeText(MissPunchActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            iFiveEngine.myInstance.snackbarNoInternet(this);
        }
    }

    // FOR FORWARD
    public String getProductNamesArray(List<Forwardto> forwardToList) {
        List<String> strings = new ArrayList<>();

        for (Forwardto customerResponse : forwardToList) {
            if (!strings.contains(String.valueOf(customerResponse.getEmpid()))) {
                strings.add(String.valueOf(customerResponse.getEmpid()));
            }
        }
        // An empty list joins to an empty string, and that case alone becomes "-".
        if (TextUtils.join(",", strings).equals(""))
            return "-";
        return TextUtils.join(",", strings);
    }

    /**
     * With flag set, the employee is added only when hasvisitWithObject returns false for the
     * current list, and its townid is kept; with flag clear, every entry with the same empid is
     * removed. Both paths rebuild the button text and forwardIds from the list, so they always
     * match the selection.
     */
    public void setForwardToList(Forwardto employee, boolean flag, int townid) {
        if (flag) {
            if (!iFiveEngine.myInstance.hasvisitWithObject(selectedForwardTo, employee)) {
                selectedForwardTo.add(employee);
                townID=townid;
                Log.d("forwardidsss", ""+townID);
                Log.d("forwardidsssrep", ""+selectedForwardTo);
            }
        } else {
            // Removal goes through the iterator because removing from the list inside a for-each
            // loop throws ConcurrentModificationException; the loop continues, so every matching
            // entry goes, not just the first.
            Iterator<Forwardto> iterator = selectedForwardTo.iterator();
            while (iterator.hasNext()) {
                Forwardto chosen = iterator.next();
                if (chosen.getEmpid() == employee.getEmpid()) {
                    iterator.remove();
                }
            }
        }
        // The button text and forwardIds are both rebuilt from selectedForwardTo through the
        // engine's getProductNamesArray and forwardtoId.
        forward_to.setText(iFiveEngine.myInstance.getProductNamesArray(selectedForwardTo));
        forwardIds = iFiveEngine.myInstance.forwardtoId(selectedForwardTo);
        Log.d("forwardidsssrepone", ""+forwardIds);
    }

}
