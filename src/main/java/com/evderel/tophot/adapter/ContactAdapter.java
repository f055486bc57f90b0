/*
 * RecyclerView adapter for contact rows with check boxes. It draws from a list it shares with the
 * caller, so the caller may refill that list and notify. The selection is kept as a set of contact
 * ids and not positions, so it survives filtering and reordering. Each row holder handles its own
 * tap by toggling the id, redrawing that row and reporting the new selection size to the listener.
 * getSelectedIds gives the caller that live set when confirming.
 */
package com.evderel.tophot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evderel.tophot.R;
import com.evderel.tophot.listener.OnDataChangedListener;
import com.evderel.tophot.model.BannerItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Contacts with a check box each; a tap toggles the contact and reports the selection count.
 */
public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.Holder> {
    final Context context;
    final List<BannerItem> items;
    final OnDataChangedListener listener;
    /**
     * Contact ids, not positions. A contact filtered out and back in shows checked again.
     */
    final Set<Integer> selected = new HashSet<>();

    public ContactAdapter(Context context, List<BannerItem> items, OnDataChangedListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /** Ids of the checked contacts, kept while the list is filtered. */
    public Set<Integer> getSelectedIds() {
        // Returns the adapter's own set, not a copy, so changes made through it affect the rows'
        // checked state.
        return selected;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(this, LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        BannerItem item = items.get(position);
        holder.name.setText(item.name);
        // The checked state is set on every bind, so recycled holders never keep the check of an
        // earlier row.
        holder.check.setChecked(selected.contains(item.id));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ContactAdapter owner;
        final CheckBox check;
        final TextView name;

        Holder(ContactAdapter owner, View view) {
            super(view);
            this.owner = owner;
            check = (CheckBox) view.findViewById(R.id.contactCheck);
            name = (TextView) view.findViewById(R.id.contactName);
            view.setOnClickListener(this);
        }

        /** Toggles the tapped contact and passes the new count to the listener. */
        @Override
        public void onClick(View v) {
            // NO_POSITION comes back while the holder is not bound to a current item. Such a tap
            // is ignored rather than indexing the list with -1.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            Integer id = owner.items.get(position).id;
            // remove returns true when the id was present, which unchecks it; otherwise the id is
            // added. Example: a first tap adds 7, and a second tap removes 7.
            if (!owner.selected.remove(id)) owner.selected.add(id);
            owner.notifyItemChanged(position);
            // Reports the selection size, not the tapped position, through onDataChanged.
            owner.listener.onDataChanged(owner.selected.size());
        }
    }
}
