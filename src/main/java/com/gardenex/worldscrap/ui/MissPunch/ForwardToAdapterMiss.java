/*
 * Shows employees as checkboxes in a chooser and reports each check or uncheck back to
 * MissPunchActivity. It keeps the full list it was given and draws rows from a filtered copy, so a
 * search never loses rows. A row's checked state comes from the selection list it shares with the
 * activity, matched by empid, so changes the activity makes to that list show whenever rows are
 * bound again.
 */
package com.gardenex.worldscrap.ui.MissPunch;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.gardenex.worldscrap.R;
import com.gardenex.worldscrap.engine.iFiveEngine;
import com.gardenex.worldscrap.ui.leave_request.Forwardto;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ForwardToAdapterMiss extends RecyclerView.Adapter<ForwardToAdapterMiss.MyViewHolder> {

    Context context;
    /**
     * allForwardto is the caller's list, kept as given and only read; forwardtoList is the copy
     * that filter rewrites and that rows are drawn from.
     */
    List<Forwardto> forwardtoList, allForwardto;
    MissPunchActivity missPunchActivity;
    /**
     * The activity's current selection; a row is checked when its empid is in it.
     */
    List<Forwardto> selectedForwardTo;
    /**
     * townID is only handed back with each check change; the adapter never reads it itself.
     */
    int townID;

    public ForwardToAdapterMiss(Context context, List<Forwardto> forwardtoList, MissPunchActivity missPunchActivity, List<Forwardto> selectedForwardTo, int townID) {
        this.context = context;
        this.allForwardto = forwardtoList;
        // The list is copied so that filter's clear() can't empty the caller's list, which
        // allForwardto still refers to.
        this.forwardtoList = new ArrayList<>(forwardtoList);
        this.missPunchActivity = missPunchActivity;
        // This holds a reference rather than a copy, so the activity's later changes to the
        // selection show on the next bind.
        this.selectedForwardTo = selectedForwardTo;
        this.townID = townID;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.forward_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // position indexes the filtered list, which matches the count getItemCount reports.
        final Forwardto forwardto = forwardtoList.get(position);
        holder.forward_name.setText(forwardto.getName());
        // The listener is cleared first so a recycled row's new state doesn't fire it.
        holder.forward_name.setOnCheckedChangeListener(null);
        holder.forward_name.setChecked(iFiveEngine.myInstance.hasvisitWithObject(selectedForwardTo, forwardto));
        holder.forward_name.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This runs only on user taps, because binding sets the state while no listener is
                // attached; the activity receives the employee, the new state and townID.
                missPunchActivity.setForwardToList(forwardto, isChecked, townID);
            }
        });
    }

    @Override
    public int getItemCount() {
        return forwardtoList.size();
    }

    /**
     * Keeps the employees whose name holds the lowercased text; "" keeps all.
     */
    public void filter(String text) {
        // filter doesn't lowercase text itself, so the caller must pass it in lowercase: "anita"
        // keeps Anita Rao, but "Anita" keeps no rows.
        forwardtoList.clear();
        for (Forwardto forwardto : allForwardto) {
            if (forwardto.getName().toLowerCase(Locale.getDefault()).contains(text)) {
                forwardtoList.add(forwardto);
            }
        }
        // The whole list is redrawn, because any set of rows may have changed.
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CheckBox forward_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            forward_name = itemView.findViewById(R.id.forward_name);
        }
    }
}
