package org.bralaren.dmpc.view.adpter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.bralaren.dmpc.R;

import java.util.List;

/**
 * imageUrls and clickListener have no setter here; context is taken from the RecyclerView when a
 * row is created. imageUrls must be non-null before the list is shown, or getItemCount throws.
 */
public class ImageAdpter extends RecyclerView.Adapter<ImageAdpter.ViewHolder> {

    private Context context;

    List<String> imageUrls;

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        RequestCreator request = Picasso.with(context).load(imageUrls.get(position));
        request.fit();
        request.placeholder(R.mipmap.icon_head_portrait_default);
        request.into(holder.image);
        // A new listener on each bind fixes the position at bind time. Rebinding a recycled holder
        // replaces it.
        holder.image.setOnClickListener(new ImageClickListener(this, position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;

        public ViewHolder(View itemView) {

            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The RecyclerView's context serves the inflater here and Picasso in onBindViewHolder.
        // attachToRoot is false because RecyclerView attaches the row itself. parent only supplies
        // layout params.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        return new ViewHolder(view);
    }

    public interface OnImageClickListener {

        void onImageClick(String url, int position, List<String> imgs);
    }

    OnImageClickListener clickListener;
}
