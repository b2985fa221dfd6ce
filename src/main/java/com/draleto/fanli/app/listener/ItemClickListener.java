/*
 * A one-method callback that carries only the tapped row's position.
 */
package com.draleto.fanli.app.listener;

/**
 * A tap on a row of a list, by its position in the list as shown (a header row counts).
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
