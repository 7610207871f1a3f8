/*
 * Keeps the M_Service rows that a RecyclerView subclass binds, plus a set of selected positions
 * held apart from the rows. Changes to the list call notifyDataSetChanged, while toggleSelection
 * redraws only the one row it flips. Selections are keyed by position rather than by item, so
 * clear() drops them together with the rows, while addAll keeps them.
 */
package com.syvovik.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

import com.syvovik.datamodel.M_Service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * M_Service list for the service adapters, like CounterAdapter, plus the positions the user has
 * selected.
 */
public abstract class ServiceAdapter<SERVICE extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<SERVICE> {
    private ArrayList<M_Service> m_services = new ArrayList<>();
    private SparseBooleanArray selectedItems = new SparseBooleanArray();

    public void addAll(Collection<? extends M_Service> collection) {
        if (collection != null) {
            m_services.addAll(collection);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        m_services.clear();
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public M_Service getItem(int position) {
        return m_services.get(position);
    }

    @Override
    public int getItemCount() {
        return m_services.size();
    }

    public boolean isSelected(int position) {
        return selectedItems.get(position, false);
    }

    public void toggleSelection(int position) {
        if (selectedItems.get(position, false)) {
            // Deleting the key instead of storing false keeps the array's size equal to the number
            // of selected rows, which getSelectedItemCount and getSelectedItems rely on.
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }

    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /** The selected positions, in ascending order. */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        // keyAt walks the keys in ascending order, so toggling 5 and then 2 yields [2, 5].
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }
}
