/*
 * Binds a list of EData items to list rows, each showing a title, an ID, a rounded thumbnail and
 * three buttons. Clicks go back through the IFirstClick callback given to the constructor. The
 * audio and video buttons appear only when the item's matching value is not "0". Each click
 * handler reads the ID and title back from the row's text views at click time, so the callback
 * gets what the row currently shows.
 */
package com.bramevo.mymaterial.free.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.bramevo.mymaterial.free.interfaces.IFirstClick;
import com.bramevo.mymaterial.free.models.EData;

import java.util.List;

public class SeAdapter extends RecyclerView.Adapter<SeAdapter.ProductViewHolder> {


    /**
     * Receives every button click from every row; it is set once in the constructor and shared by
     * all holders.
     */
    IFirstClick onClickInterface;

    private Context mCtx;
    /**
     * Held by reference, so the row count and contents follow whatever this list holds when the
     * view asks for them.
     */
    private List<EData> productList;

    public SeAdapter(Context mCtx, List<EData> productList, IFirstClick onClickInterface) {
        this.mCtx = mCtx;
        this.productList = productList;
        this.onClickInterface = onClickInterface;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mCtx).inflate(R.layout.lisview_item, null);
        return new ProductViewHolder(view);
    }



    @Override
    public void onBindViewHolder(final ProductViewHolder holder, int position) {
        // Captured as final so the click listeners below can read this item's audio and video
        // values later.
        final EData product = productList.get(position);


        holder.textViewTitle.setText(product.getmytitle());
        holder.textViewID.setText(product.getmyid());

        //loading the image
        try {

            // Center-crops the image and rounds its corners with a 16-pixel radius. It skips the
            // disk cache but may use the memory cache, shows the launcher icon until loading
            // finishes, and cross-fades in from a thumbnail at a tenth of full size.
            Glide
                    .with(mCtx)
                    .load(product.getmyimg())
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
                    .into(holder.imageView);


        } catch (Exception e) {
        }

        // "0" marks an item with no audio. INVISIBLE keeps the button's space, so rows with and
        // without audio keep the same layout.
        if (product.getmyMuzik().equals("0")) {
            holder.btnAudio.setVisibility(View.INVISIBLE);
        } else {
            holder.btnAudio.setVisibility(View.VISIBLE);
            holder.btnAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The audio button passes both media values, the same as the video button; the
                    // two differ only in which callback method they call.
                    onClickInterface.setmp3Click(holder.textViewID.getText().toString(), holder.textViewTitle.getText().toString(),
                            product.getmyMuzik(),product.getmyVideo());
                }
            });
        }


        // Same rule as audio: "0" hides the video button and any other value shows it and attaches
        // a handler.
        if (product.getmyVideo().equals("0")) {
            holder.btnVideo.setVisibility(View.INVISIBLE);
        } else {
            holder.btnVideo.setVisibility(View.VISIBLE);
            holder.btnVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickInterface.setmp4Click(holder.textViewID.getText().toString(), holder.textViewTitle.getText().toString(),
                            product.getmyMuzik(),product.getmyVideo());
                }
            });
        }


        // The play button is always wired, whatever the media values, and passes only the ID and
        // title.
        holder.btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickInterface.setplayClick(holder.textViewID.getText().toString(), holder.textViewTitle.getText().toString());
            }
        });
    }



    @Override
    public int getItemCount() {
        return productList.size();
    }


    /**
     * Looks up all six views once when the row is created, so binding only sets values and
     * listeners.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {

        TextView textViewTitle, textViewID;
        ImageView imageView;
        Button btnAudio, btnVideo, btnPlay;

        public ProductViewHolder(View itemView) {
            super(itemView);

            textViewTitle = itemView.findViewById(R.id.texttviewItemTitle);
            textViewID = itemView.findViewById(R.id.textItemID);
            imageView = itemView.findViewById(R.id.imageviewItem);
            btnAudio = itemView.findViewById(R.id.buttonAudio);
            btnVideo = itemView.findViewById(R.id.buttonVideo);
            btnPlay = itemView.findViewById(R.id.buttonplay);

        }

    }

}
