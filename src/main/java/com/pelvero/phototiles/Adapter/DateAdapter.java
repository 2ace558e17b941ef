/*
 * Supplies a fixed number of blank row_item_date rows, and binding puts no data into them. The
 * count comes only from the int constructor; the list constructor leaves size at 0, so an adapter
 * built that way shows no rows.
 */
package com.pelvero.phototiles.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvero.phototiles.R;

import java.util.List;

public class DateAdapter extends RecyclerView.Adapter<DateAdapter.ViewHolder> {
    private Context ctx;
    List<String> imglist;
    int size;

    public DateAdapter(Context context, List<String> imglist) {
        this.ctx = context;
        this.imglist=imglist;

    }

    public DateAdapter(Context context, int size) {
        this.ctx = context;
        this.size=size;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_date, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

    }

    @Override
    public int getItemCount() {
        // For example, new DateAdapter(ctx, 5) yields five blank rows.
        return size;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);

        }

    }


}
