/*
 * Shows a list of chart ads in a RecyclerView, using either the grid or the list item layout. Each
 * row loads the ad's image through Glide, with a placeholder while it loads. A row also shows the
 * ad's ranked name and rating. Taps on a row go to the click listener through the ViewHolder,
 * which passes the row's adapter position.
 */
package com.pelvedex.imotracking.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvedex.imotracking.R;
import com.pelvedex.imotracking.model.ChartAd;

import java.util.List;

public class ChartItemAdapter extends RecyclerView.Adapter<ChartItemAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ChartAd> mItems;
    private AdapterView.OnItemClickListener mListener;
    /**
     * Defaults to false, so the list layout is used until setGrid(true) is called.
     */
    private boolean mIsGrid;

    public ChartItemAdapter(Context context, List<ChartAd> items) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mItems = items;
    }

    /**
     * The flag is only read in onCreateViewHolder, so it changes only rows created after this
     * call.
     */
    public void setGrid(boolean value) {
        mIsGrid = value;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(mIsGrid ? R.layout.grid_item_ad : R.layout.list_item_ad, parent, false);
        return new ViewHolder(v, mListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChartAd ad = mItems.get(position);
        Glide.with(mContext).load(ad.getImageUrl()).centerCrop().placeholder(R.drawable.placeholder).into(holder.ivIcon);
        holder.txtName.setText(ad.getNameWithRank());
        holder.rbRating.setRating(ad.getRating());
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is the ad's own id rather than its position.
        return mItems.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Holders copy the listener when they are created, so it must be set before rows are built;
     * rows that already exist keep the old listener.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivIcon;
        public TextView txtName;
        public RatingBar rbRating;

        public AdapterView.OnItemClickListener mItemClickListener;

        public ViewHolder(View itemView, AdapterView.OnItemClickListener itemClickListener) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.icon);
            txtName = (TextView) itemView.findViewById(R.id.name);
            rbRating = (RatingBar) itemView.findViewById(R.id.rating);
            mItemClickListener = itemClickListener;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This can be RecyclerView.NO_POSITION if the row is tapped while the adapter
                    // is changing, and it is passed on unchanged.
                    int position = getAdapterPosition();
                    if (mItemClickListener != null) {
                        // There is no AdapterView here, so the parent is null and the id is -1;
                        // receivers can rely only on the view and the position.
                        mItemClickListener.onItemClick(null, view, position, -1);
                    }
                }
            });
        }
    }
}
