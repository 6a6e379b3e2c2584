/*
 * Shows a list of shows as thumbnail images and forwards taps to the hosting
 * PremiumContentActivity. onBindViewHolder loads each thumbnail with Picasso and stores the row
 * position as a string tag on the image. The shared click listener reads that tag back and passes
 * it on with the AllVideo type.
 */
package com.sollelin.premium_content;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.sollelin.android.R;

import java.util.List;

public class AllVideosAdapter extends RecyclerView.Adapter<AllVideosAdapter.ViewHolder> {
    private Activity mActivity;
    private List<PcVideoModel.ShowsBean> listEntities;

    /**
     * The activity must be a PremiumContentActivity, because clicks cast it to that type. The list
     * may be null, which shows no rows.
     */
    public AllVideosAdapter(Activity mActivity, List<PcVideoModel.ShowsBean> listEntities) {
        this.mActivity = mActivity;
        this.listEntities = listEntities;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_all_videos, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Picasso.with(mActivity).load(listEntities.get(position).getThumbnail()).into(holder.mImageViewAllVideo);
        holder.mImageViewAllVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pos = (String) view.getTag();
                ((PremiumContentActivity) mActivity).onVideoImageClickListener(pos, PremiumContentActivity.PCTypes.AllVideo);
            }
        });
        // The tag is set again on every bind, so a recycled row reports its current position. The
        // concatenation makes the tag a String, which the click handler casts to.
        holder.mImageViewAllVideo.setTag("" + position);
    }

    @Override
    public int getItemCount() {
        return null == listEntities ? 0 : listEntities.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageViewAllVideo;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageViewAllVideo = (ImageView) itemView.findViewById(R.id.image_all_videos);
        }
    }
}
