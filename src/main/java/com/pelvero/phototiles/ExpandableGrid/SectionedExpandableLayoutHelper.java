package com.pelvero.phototiles.ExpandableGrid;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pelvero.phototiles.Activity.DashBoardActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stores sections and their items in maps. notifyDataSetChanged flattens them into the list the
 * adapter reads.
 */
public class SectionedExpandableLayoutHelper implements SectionStateChangeListener {

    /**
     * Map whose key is the section and its value are the section data items
     */
    private LinkedHashMap<Order, ArrayList<Orderline>> mSectionDataMap = new LinkedHashMap<>();

    /**
     * Main data list
     */
    private ArrayList<Object> mDataArrayList = new ArrayList<>();

    /**
     * Map who`s key is the section name and its value the section object with his name and state
     */
    private HashMap<String, Order> mSectionMap = new HashMap<>();

    /**
     * Adapter backing the recycler view
     */
    private SectionedExpandableGridAdapter mSectionedExpandableGridAdapter;
    RecyclerView mRecyclerView;

    /**
     * @param context                    Pass on the context variable with the current state
     * @param recyclerView               Pass on the real recyclerView to be used
     * @param itemClickListener          Pass on the items click listener
     * @param gridSpace                  Account for the amount of columns in a row
     */
    public SectionedExpandableLayoutHelper(DashBoardActivity context, RecyclerView recyclerView,
                                           ItemClickListener itemClickListener, int gridSpace) {
        GridLayoutManager layoutManager = new GridLayoutManager(context, gridSpace);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter receives this exact list instance. generateDataList clears and refills it,
        // so the field must never be reassigned.
        mSectionedExpandableGridAdapter = new SectionedExpandableGridAdapter
                (context, mDataArrayList, layoutManager, itemClickListener, this);

        recyclerView.setAdapter(mSectionedExpandableGridAdapter);

        // Kept so onSectionStateChanged can check isComputingLayout. A toggle that fires during
        // layout, such as from setChecked in bind, is then ignored, because RecyclerView rejects
        // notify calls made mid-layout.
        mRecyclerView = recyclerView;
    }

    /**
     * Rebuilds the main data list and refreshes the adapter
     */
    public void notifyDataSetChanged() {
        // Recreate the main data list
        generateDataList();
        // The list is rebuilt first so the adapter reads the new contents when notified.
        mSectionedExpandableGridAdapter.notifyDataSetChanged();
    }


    /**
     * This method is used to add a section and its data items
     *
     * @param sectionText Name to be placed in the header
     * @param items       Items to be placed under it
     */
    public void addSection(String sectionText, ArrayList<Orderline> items) {
        // Sections keep insertion order because mSectionDataMap is a LinkedHashMap. None of these
        // edits appear until notifyDataSetChanged is called.
        Order section = new Order(sectionText);
        mSectionMap.put(sectionText, section);
        mSectionDataMap.put(section, items);
    }

    /**
     * Adds a single item to a given section
     *
     * @param sectionText Section where the item should be added
     * @param item        Item to be added
     */
    public void addItem(String sectionText, Orderline item) {
        // An unknown section name yields a null list here and throws NullPointerException.
        mSectionDataMap.get(mSectionMap.get(sectionText)).add(item);
    }

    /**
     * Removes a single item from a given section
     *
     * @param sectionText Section where the item should be removed from
     * @param item        Item to be removed
     */
    public void removeItem(String sectionText, Orderline item) {
        mSectionDataMap.get(mSectionMap.get(sectionText)).remove(item);
    }

    /**
     * Removes a whole section and all their items
     *
     * @param sectionText Section to be removed
     */
    public void removeSection(String sectionText) {
        // The Order must be looked up through mSectionMap before its name mapping is removed,
        // otherwise the data entry can no longer be found.
        mSectionDataMap.remove(mSectionMap.get(sectionText));
        mSectionMap.remove(sectionText);
    }

    /**
     * Clear the current main data list and recreate it
     */
    private void generateDataList() {
        // Clear the current data list for recreation
        mDataArrayList.clear();

        // Take each section
        for (Map.Entry<Order, ArrayList<Orderline>> entry : mSectionDataMap.entrySet()) {

            Order section = entry.getKey();

            // Add the section
            mDataArrayList.add(section);

            // If the section state is open add its items
            if (section.isExpanded) {
                // A collapsed section contributes only its header row.
                mDataArrayList.addAll(entry.getValue());
            }
        }
    }

    /**
     * This method is called when a header changes state
     *
     * @param section Section that was changed
     * @param isOpen Can be true for section Open state
     *               or false for section close state
     */
    @Override
    public void onSectionStateChanged(Order section, boolean isOpen) {

        // If the recycler view is not in the process of a computing layout change
        if (!mRecyclerView.isComputingLayout()) {

            // Change the section state
            section.isExpanded = isOpen;
            // Recreate the main data list
            notifyDataSetChanged();
        }
    }
}
