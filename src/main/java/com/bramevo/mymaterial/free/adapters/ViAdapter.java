/*
 * Shows video entries as rows with a title and a rounded video thumbnail, and supports
 * case-insensitive prefix filtering by name. The constructor copies the starting list into
 * allVideos, and the filter always searches that copy. Results replace the contents of videos in
 * place, and videos is what the row count, binding and getSong read. A tap on a row reports its
 * adapter position through ISecondClick, and getSong turns that position into the entry shown
 * there.
 */
package com.bramevo.mymaterial.free.adapters;

import android.app.Activity;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bramevo.mymaterial.free.R;
import com.bramevo.mymaterial.free.interfaces.ISecondClick;
import com.bramevo.mymaterial.free.models.EEntity;

import java.util.ArrayList;
import java.util.List;

public class ViAdapter extends RecyclerView.Adapter<ViAdapter.ViewHolder> implements Filterable {
    /**
     * This is the caller's own list object, so filtering clears and refills that list too.
     */
    private ArrayList<EEntity> videos;
    /**
     * Fixed snapshot taken at construction; later changes to videos never reach it, so every
     * filter searches the original entries.
     */
    private ArrayList<EEntity> allVideos;

    protected ISecondClick monclicklisten;
    private Activity context;

    private Filter filter = new Filter() {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {

            List<EEntity> filterdVideos = new ArrayList<>();
            // An empty or null query restores the full list.
            if (charSequence == null || charSequence.length() == 0) {
                filterdVideos.addAll(allVideos);
            } else {
                // The query is lowercased and trimmed, and an entry matches only when its
                // lowercased name starts with it. For example, "ro " matches "Rock Song" but not
                // "Hard Rock".
                String filterPattern = charSequence.toString().toLowerCase().trim();
                for (EEntity eEntity : allVideos) {
                    if (eEntity.getName().toLowerCase().startsWith(filterPattern)) {
                        filterdVideos.add(eEntity);
                    }
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = filterdVideos;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Cleared and refilled rather than replaced, so videos keeps pointing at the same list
            // object.
            videos.clear();
            if (filterResults.values != null) {
                videos.addAll((List) filterResults.values);

            }
            // Whole-list refresh, because the filter may change any number of rows.
            notifyDataSetChanged();
        }
    };

    /**
     * Makes the whole row clickable and passes the tapped position to the listener it was given.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView mImageView;
        public TextView textViewSongTitle;
        ISecondClick onClickListen;

        public ViewHolder(View v, ISecondClick onClickListen) {
            super(v);
            mImageView = v.findViewById(R.id.imageView);
            textViewSongTitle = v.findViewById(R.id.textViewSongTitle);

            this.onClickListen = onClickListen;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the position at tap time, which points into the filtered list if a filter is
            // active.
            onClickListen.onClick(getAdapterPosition());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with the parent but not attached, so the RecyclerView attaches it and the
        // layout's size parameters apply.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_view_layout, viewGroup, false);
        return new ViewHolder(v, monclicklisten);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        final EEntity song = videos.get(i);
        // Fixed at 18, whatever size the layout sets.
        viewHolder.textViewSongTitle.setTextSize(18f);
        viewHolder.textViewSongTitle.setText(song.getName());

        // loading the Video Thumbnail
        try {

            // Builds a micro-size frame from the video file on the calling thread, then hands the
            // bitmap to Glide with the same crop, rounding, placeholder and cross-fade settings
            // used for list images.
            Glide
                    .with(context)
                    .load(ThumbnailUtils.createVideoThumbnail(song.getPath(), MediaStore.Images.Thumbnails.MICRO_KIND))
                    .apply(
                            new RequestOptions()
                                    .placeholder(R.mipmap.ic_launcher)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(false)
                                    .transform(
                                            new CenterCrop(),
                                            new RoundedCorners(16)

                                    )

                    )
                    .thumbnail(0.1f)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(viewHolder.mImageView);
        } catch (Exception e) {
        }

    }

    @Override
    public int getItemCount() {
        return videos.size();
    }


    /**
     * Indexes videos, the shown list, so a position taken from the filtered view gives that row.
     */
    public EEntity getSong(int playPosition) {
        return videos.get(playPosition);
    }


    public ViAdapter(Activity context, ArrayList<EEntity> videos, ISecondClick onItemClick) {

        this.context = context;
        this.videos = videos;
        // Copies the list so filtering videos does not change the source that allVideos keeps.
        this.allVideos = new ArrayList<>(videos);
        this.monclicklisten = onItemClick;

    }

    @Override
    public Filter getFilter() {
        // Returns the same Filter instance every time, so all queries share one set of list state.
        return filter;
    }
}
