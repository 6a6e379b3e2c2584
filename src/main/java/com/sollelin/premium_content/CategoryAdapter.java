/*
 * Shows each channel as a name and a Picasso-loaded thumbnail, and passes the channel name to the
 * hosting PremiumContentActivity when the name is tapped. The name doubles as the view tag, so the
 * click handler needs no position lookup. Only the text view has a listener, so tapping the icon
 * does nothing.
 */
package com.sollelin.premium_content;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.sollelin.android.R;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    Activity mActivity;
    List<PcVideoModel.ChannelsBean> listEntities;

    /**
     * The list may be null, which gives zero rows. mActivity must be a PremiumContentActivity for
     * clicks to work, because the listener casts it to that type.
     */
    public CategoryAdapter(Activity mActivity, List<PcVideoModel.ChannelsBean> listEntities) {
        this.mActivity = mActivity;
        this.listEntities = listEntities;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_category_list, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mTextViewName.setText(listEntities.get(position).getName());
        Picasso.with(mActivity).load(listEntities.get(position).getThumbnail_image()).into(holder.imageViewIcon);
        // Channels are identified by name alone, so two channels that share a name report the same
        // value to onCatgoryClicked.
        holder.mTextViewName.setTag(listEntities.get(position).getName());
        holder.mTextViewName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str_tag = (String) view.getTag();
                ((PremiumContentActivity) mActivity).onCatgoryClicked(str_tag);
            }
        });

    }

    @Override
    public int getItemCount() {
        return null == listEntities ? 0 : listEntities.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTextViewName;
        ImageView imageViewIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextViewName = (TextView) itemView.findViewById(R.id.category_name);
            imageViewIcon = (ImageView) itemView.findViewById(R.id.image_channel_icon);
        }
    }
}
