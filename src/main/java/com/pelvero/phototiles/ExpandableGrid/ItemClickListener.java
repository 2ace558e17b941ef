/*
 * Receives taps on either a grid item tile or a section header.
 */
package com.pelvero.phototiles.ExpandableGrid;

public interface ItemClickListener {
    void itemClicked(Orderline orderline);
    void itemClicked(Order order);
}
