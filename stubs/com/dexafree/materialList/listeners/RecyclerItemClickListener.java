package com.dexafree.materialList.listeners;

import com.dexafree.materialList.card.Card;

/**
 * Stand-in for MaterialList's RecyclerItemClickListener: holds the card click callback that
 * MaterialListView.addOnItemTouchListener takes. The MaterialList library is not served here.
 */
public class RecyclerItemClickListener {

    public interface OnItemClickListener {
        void onItemClick(Card card, int position);

        void onItemLongClick(Card card, int position);
    }
}
