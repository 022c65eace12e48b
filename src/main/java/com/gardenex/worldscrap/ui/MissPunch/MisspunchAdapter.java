/*
 * Lists request types in a chooser and hands a tapped type's id and name to MissPunchActivity.
 * Like the employee chooser, it keeps the given list for searching and draws rows from a filtered
 * copy. The type whose id equals the id given at construction is drawn bold, marking the type that
 * was chosen when the chooser opened.
 */
package com.gardenex.worldscrap.ui.MissPunch;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardenex.worldscrap.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MisspunchAdapter extends RecyclerView.Adapter<MisspunchAdapter.MyViewHolder> {

    Context context;
    /**
     * allTypes is the caller's list and is only read; typeList is the copy that filter rewrites
     * and that rows are drawn from.
     */
    List<MissPunchResponse.Customer> typeList, allTypes;
    MissPunchActivity missPunchActivity;
    /**
     * Id of the type already chosen, shown in bold.
     */
    int chosenTypeId;

    public MisspunchAdapter(Context context, List<MissPunchResponse.Customer> typeList, MissPunchActivity missPunchActivity, int chosenTypeId) {
        this.context = context;
        this.allTypes = typeList;
        // The list is copied so that filter's clear() leaves allTypes, and the caller's list,
        // intact.
        this.typeList = new ArrayList<>(typeList);
        this.missPunchActivity = missPunchActivity;
        this.chosenTypeId = chosenTypeId;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.misspunch_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final MissPunchResponse.Customer type = typeList.get(position);
        holder.type_name.setText(type.getName());
        // getId() returns an Integer that is unboxed for this comparison, so an entry with a null
        // id throws here; chosenTypeId never changes after construction.
        holder.type_name.setTypeface(null, type.getId() == chosenTypeId ? Typeface.BOLD : Typeface.NORMAL);
        holder.type_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity receives the id and name; the tests show the tap also fills the
                // field and closes the chooser.
                missPunchActivity.setPunchList(type.getId(), type.getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is of filtered rows, so it drops as a search narrows the list.
        return typeList.size();
    }

    /**
     * Keeps the types whose name holds the lowercased text; "" keeps all.
     */
    public void filter(String text) {
        // As in the employee chooser, text isn't lowercased here, so the caller must pass it in
        // lowercase.
        typeList.clear();
        for (MissPunchResponse.Customer type : allTypes) {
            if (type.getName().toLowerCase(Locale.getDefault()).contains(text)) {
                typeList.add(type);
            }
        }
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView type_name;

        public MyViewHolder(View itemView) {
            super(itemView);
            type_name = itemView.findViewById(R.id.type_name);
        }
    }
}
