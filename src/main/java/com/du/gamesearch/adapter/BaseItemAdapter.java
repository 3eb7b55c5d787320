/*
 * Base list adapter that keeps rows in a raw List and answers count, item and id queries from it.
 * Subclasses supply getView and read items directly; the list starts empty and can be swapped with
 * setItems. removeItem and clearItems run under a private lock and notify the view only while
 * notifyOnChange is true, whereas setItems always notifies.
 */
package com.du.gamesearch.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseItemAdapter extends BaseAdapter implements View.OnClickListener {
    private static Handler mainHandler = new Handler();
    protected Context context;
    protected final LayoutInflater inflater;
    protected List items;
    // When false, removeItem and clearItems change the data silently, and a later
    // notifyDataSetChanged is needed for the view to catch up.
    private boolean notifyOnChange = true;
    protected ItemActionListener itemListener;
    private final int[] lock = new int[0];

    public BaseItemAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = new ArrayList();
    }

    private void refresh() {
        notifyDataSetChanged();
    }

    public List getItems() {
        return items;
    }

    public void setItemListener(ItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    public void removeItem(Object item) {
        synchronized (lock) {
            if (items != null) {
                items.remove(item);
                if (notifyOnChange)
                    refresh();
            }
        }
    }

    public void setItems(List items) {
        // Stores the caller's list itself, without taking the lock; null is accepted and then
        // reads as zero rows.
        this.items = items;
        refresh();
    }

    public void setNotifyOnChange(boolean notifyOnChange) {
        this.notifyOnChange = notifyOnChange;
    }

    public void clearItems() {
        synchronized (lock) {
            if (items != null) {
                items.clear();
                if (notifyOnChange)
                    refresh();
            }
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // With size 3, position 3 gives null instead of throwing; a negative position still
        // reaches items.get.
        return (items != null && position < items.size()) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onClick(View v) {

    }

}
