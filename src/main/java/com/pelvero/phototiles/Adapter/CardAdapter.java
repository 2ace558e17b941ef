/*
 * Renders cart rows for DashBoardActivity, one per OrderEntry, each showing the quantity, a
 * black-and-white flag and the production image loaded by Glide, with a progress bar visible until
 * loading ends. Tapping a row's redirect label hands that entry to PhotoEditingActivity through
 * static fields rather than intent extras. The adapter reads the list it was given directly, so
 * later changes to that list appear only after the caller notifies the adapter.
 */
package com.pelvero.phototiles.Adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvero.phototiles.Activity.DashBoardActivity;
import com.pelvero.phototiles.Activity.PhotoEditingActivity;
import com.pelvero.phototiles.Models.OrderEntry;
import com.pelvero.phototiles.R;
import com.pelvero.phototiles.Utils.SettingValue;
import com.pelvero.phototiles.Utils.SquareImageView;
import com.pelvero.phototiles.common.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {
    private DashBoardActivity ctx;

    /**
     * Kept by reference from the constructor; both the row count and each row's contents come from
     * it.
     */
    ArrayList<OrderEntry> OrderData;
    int id;

    public CardAdapter(DashBoardActivity ctx, ArrayList<OrderEntry> OrderBeans) {
        this.ctx = ctx;
        OrderData = OrderBeans;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_cart, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // For example, an entry with quantity 2 shows "Antal : 2".
        holder.lbl1.setText("Antal : " + OrderData.get(position).getQty());
        // The listener exists only to hide the spinner once the request ends, whether it succeeds
        // or fails.
        Glide.with(ctx)
                .load(OrderData.get(position).getLinkImageProduction())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.cart_progress.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.cart_progress.setVisibility(View.GONE);
                        // Returning false lets Glide place the drawable into the image view
                        // itself.
                        return false;
                    }
                })
                .into(holder.image);

        // Only the exact string "1" counts as black-and-white; any other value, such as "0", shows
        // "Nej".
        if(OrderData.get(position).getBlackWhite().equals("1"))
            holder.lbl2.setText("Sort/hvid : Ja");
        else
            holder.lbl2.setText("Sort/hvid : Nej");

        holder.lblRedirect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is the one at the position captured when this row was bound.
                BaseActivity.orderEntry = OrderData.get(position);

                // Both static values are assigned before startActivity so they are in place when
                // the editor starts; "cart" records where the edit began.
                SettingValue.isEditFrom = "cart";
                ctx.startActivity(new Intent(ctx, PhotoEditingActivity.class));
            }
        });

    }

    @Override
    public int getItemCount() {
        return OrderData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SquareImageView image;
        TextView lbl1, lbl2, lbl3, lblRedirect;
        ProgressBar cart_progress;

        public ViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            cart_progress = itemView.findViewById(R.id.cart_progress);
            lbl1 = itemView.findViewById(R.id.lbl1);
            lbl2 = itemView.findViewById(R.id.lbl2);
            lbl3 = itemView.findViewById(R.id.lbl3);
            lblRedirect = itemView.findViewById(R.id.lblRedirect);
        }
    }
}
