package com.dexafree.materialList.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dexafree.materialList.listeners.RecyclerItemClickListener;

/**
 * Stand-in for MaterialList's MaterialListView: a vertical RecyclerView of cards with its own
 * MaterialListAdapter. The MaterialList library is not served to this build.
 */
public class MaterialListView extends RecyclerView {

    public MaterialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new MaterialListAdapter());
    }

    @Override
    public MaterialListAdapter getAdapter() {
        return (MaterialListAdapter) super.getAdapter();
    }

    /** Taps on a card call listener.onItemClick, long presses onItemLongClick. */
    public void addOnItemTouchListener(RecyclerItemClickListener.OnItemClickListener listener) {
        getAdapter().setOnItemClickListener(listener);
    }
}
