/*
 * Shows one flat list that mixes Order headers and Orderline items in a grid, where headers fill a
 * whole row and items take one column each. The list is held by reference, so
 * SectionedExpandableLayoutHelper, which owns it, rebuilds it in place and then notifies this
 * adapter. Header toggles go to the state listener and taps go to the item listener. The helper
 * then updates the section's isExpanded flag and regenerates the list, so a collapsed section
 * contributes only its header.
 */
package com.pelvero.phototiles.ExpandableGrid;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelvero.phototiles.Activity.DashBoardActivity;
import com.pelvero.phototiles.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SectionedExpandableGridAdapter extends RecyclerView.Adapter<SectionedExpandableGridAdapter.ViewHolder> {

    /**
     * The layout resource IDs double as view types, so onCreateViewHolder can inflate viewType
     * directly.
     */
    private static final int VIEW_TYPE_ITEM = R.layout.layout_item;
    private static final int VIEW_TYPE_SECTION = R.layout.layout_section;
    private final SectionStateChangeListener mSectionStateChangeListener;
    private ArrayList<Object> mDataArrayList;
    DashBoardActivity mContext;
    private final ItemClickListener mItemClickListener;


    /**
     * @param dataArrayList           Pass the data collection to be processed and showed
     * @param itemClickListener       Click listener for normal list items
     * @param sectionStateChangeListener Click listener for header list items
     */
    public SectionedExpandableGridAdapter(DashBoardActivity context, ArrayList<Object> dataArrayList, final GridLayoutManager gridLayoutManager,
                                          ItemClickListener itemClickListener, SectionStateChangeListener sectionStateChangeListener) {
        mContext = context;
        mItemClickListener = itemClickListener;
        mSectionStateChangeListener = sectionStateChangeListener;
        mDataArrayList = dataArrayList;
        // With a span count of 3, a header takes a full row and the items below it fill three per
        // row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (isSection(position) ? gridLayoutManager.getSpanCount() : 1);
            }
        });
    }

    /**
     * Matches the item in a given position as a header
     *
     * @param position Index to verify
     * @return true if it`s a header in that position
     *         false if it`s not a header in that position
     */
    private boolean isSection(int position) {
        // Type alone decides the row kind, so every element must be an Order or an Orderline;
        // anything else is treated as an item and fails the cast in onBindViewHolder.
        return mDataArrayList.get(position) instanceof Order;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(mContext)
                .inflate(viewType, parent, false),viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The holder's stored type matches getItemViewType for this position, because RecyclerView
        // binds only holders of the requested type.
        switch (holder.viewType) {

            case VIEW_TYPE_ITEM:
                final Orderline item = (Orderline) mDataArrayList.get(position);

                Glide.with(mContext)
                        .load(item.getLinkImageRaw())
                        .into(holder.image);

                // Listeners are replaced on every bind so that a recycled holder reports the item
                // it currently shows.
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mItemClickListener.itemClicked(item);
                    }
                });
                break;
            case VIEW_TYPE_SECTION:
                final Order section = (Order) mDataArrayList.get(position);
                holder.sectionTextView.setText(section.getOrderDate());
                holder.sectionTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mItemClickListener.itemClicked(section);
                    }
                });
                // The toggle mirrors isExpanded; changing it passes the section and its new state
                // to the listener, which in the helper rebuilds the list to show or hide that
                // section's items.
                holder.sectionToggleButton.setChecked(section.isExpanded);
                holder.sectionToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mSectionStateChangeListener.onSectionStateChanged(section, isChecked);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDataArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isSection(position) ? VIEW_TYPE_SECTION : VIEW_TYPE_ITEM;
    }

    /**
     * One holder class serves both row kinds, and only the views of its own type are looked up, so
     * a header holder has no image and an item holder has no text or toggle.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        ToggleButton sectionToggleButton;

        int viewType;
        public TextView sectionTextView;
        public ImageView image;


        public ViewHolder(View v, int viewType) {
            super(v);
            this.viewType = viewType;
            this.view =v;
            if(viewType==VIEW_TYPE_ITEM){

                image = v.findViewById(R.id.image);

            } else {

                sectionTextView = v.findViewById(R.id.text_section);
                sectionToggleButton = v.findViewById(R.id.toggle_button_section);

            }


        }
    }
}
