/*
 * Receives a section and its new open state when its header toggle changes.
 */
package com.pelvero.phototiles.ExpandableGrid;

public interface SectionStateChangeListener {
    void onSectionStateChanged(Order order, boolean isOpen);
}
