package com.ralderio.evh.views;

/**
 * A click on a list row, given by its adapter position.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
