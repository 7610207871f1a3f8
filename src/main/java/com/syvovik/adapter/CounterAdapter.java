/*
 * Keeps an ordered list of counters for a RecyclerView, and every change to it triggers a full
 * refresh. Subclasses supply the view holders and binding and read entries through getItem. Row
 * ids are stable and come from each counter's hashCode.
 */
package com.syvovik.adapter;

import android.support.v7.widget.RecyclerView;

import com.syvovik.datamodel.M_Counter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public abstract class CounterAdapter<COUNTER extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<COUNTER> {
    /**
     * List order is display order, so an adapter position indexes straight into this list.
     */
    private ArrayList<M_Counter> m_counters = new ArrayList<>();

    public CounterAdapter() {
        // Stable ids let RecyclerView match rows across the full refreshes below, using getItemId.
        setHasStableIds(true);
    }

    public void add(M_Counter m_counter) {
        m_counters.add(m_counter);
        notifyDataSetChanged();
    }

    public void add(int index, M_Counter m_counter) {
        // index must lie from 0 to size inclusive, or ArrayList throws.
        m_counters.add(index, m_counter);
        notifyDataSetChanged();
    }

    public void addAll(Collection<? extends M_Counter> collection) {
        // A null collection is ignored, and no refresh follows.
        if (collection != null) {
            m_counters.addAll(collection);
            notifyDataSetChanged();
        }
    }

    public void addAll(M_Counter... m_counters) {
        addAll(Arrays.asList(m_counters));
    }

    public void clear() {
        m_counters.clear();
        notifyDataSetChanged();
    }

    public void remove(M_Counter m_counter) {
        // Removes only the first element equal to the argument, and refreshes even if none
        // matched.
        m_counters.remove(m_counter);
        notifyDataSetChanged();
    }

    public M_Counter getItem(int position) {
        return m_counters.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the counter's hashCode widened to long.
        return getItem(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return m_counters.size();
    }
}
