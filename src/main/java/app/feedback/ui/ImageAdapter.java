/*
 * Backs the feedback form's image row: up to MAX_IMAGE_COUNT picked images, an add tile while
 * there is room, and a description tile when no image is picked. The bitmaps list is the only
 * state. getItemCount and getItemViewType derive the row layout from its size, and
 * onBindViewHolder maps image rows straight to list indexes. A tap on any row reports that row's
 * current view type to the listener. A delete tap removes the bitmap and rebinds every row.
 */
package app.feedback.ui;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.feedback.R;
import com.lib.feedback.ui.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public final class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 描述文字
     */
    public static final int TYPE_DESCRIPTION = 1;
    /**
     * 添加按钮
     */
    public static final int TYPE_ADD = 2;
    /**
     * 显示图片
     */
    public static final int TYPE_IMAGE = 3;

    /**
     * Caps the number of rows shown; addBitmap itself does not check it.
     */
    private static final int MAX_IMAGE_COUNT = 3;
    public final List<Bitmap> bitmaps;

    public interface OnAddImageListener {
        void onItemSelected(int viewType);
    }

    public final OnAddImageListener listener;

    public ImageAdapter(OnAddImageListener listener) {
        this.listener = listener;
        this.bitmaps = new ArrayList<>();
    }

    /**
     * List size to row count: 0 gives 2 (add and description), 1 gives 2, 2 gives 3, and 3 or more
     * gives 3.
     */
    @Override
    public int getItemCount() {
        if (bitmaps.isEmpty()) {
            return 2;
        } else if (bitmaps.size() < MAX_IMAGE_COUNT) {
            // 如果还没有达到最大上传图片数,则显示+号
            //If the maximum number of uploaded pictures has not been reached, the + sign will be displayed
            return bitmaps.size() + 1;
        }
        return MAX_IMAGE_COUNT;
    }

    /**
     * Traced by list size: 0 gives ADD, DESCRIPTION; 1 gives IMAGE, ADD; 2 gives IMAGE, IMAGE,
     * ADD; 3 gives IMAGE ×3. Image rows therefore always sit at positions 0 to size−1, which lets
     * onBindViewHolder use the position as the list index.
     */
    @Override
    public int getItemViewType(int position) {
        if (getItemCount() >= MAX_IMAGE_COUNT) {
            return bitmaps.size() >= MAX_IMAGE_COUNT || position != getItemCount() - 1
                    ? TYPE_IMAGE
                    : TYPE_ADD;
        }

        if (bitmaps.isEmpty()) {
            return position == 0 ? TYPE_ADD : TYPE_DESCRIPTION;
        }
        return position == 0 ? TYPE_IMAGE : TYPE_ADD;
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is looked up from the holder's position at tap time, not the position it was
        // bound at, so a tile that moved after a change reports its current role.
        holder.itemView.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onItemSelected(getItemViewType(holder.getAdapterPosition()));
            }
        });

        if (getItemViewType(position) == TYPE_IMAGE) {
            ImageViewHolder imgHolder = (ImageViewHolder) holder;
            RoundedImageView imageView = imgHolder.getImageView();
            // Safe indexing follows from the layout rule above: an image row's position is its
            // bitmap's index.
            imageView.setImageBitmap(bitmaps.get(position));

            imgHolder.getDeleteButton().setOnClickListener((v) ->
            {
                int pos = ((ImageViewHolder) holder).getAdapterPosition();
                // A second tap before the rows are bound again has no position.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // Removal is by index, the remove(int) overload.
                bitmaps.remove(pos);
                // The add and description tiles come and go with the count, so every row is
                // bound again.
                notifyDataSetChanged();
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // TYPE_ADD inflates item_feedback_image_none and TYPE_IMAGE inflates
        // item_feedback_image_add. getItemViewType returns only types 1 to 3, so the default
        // branches are not reached from this adapter.
        int layoutId;
        switch (viewType) {
            case TYPE_DESCRIPTION:
                layoutId = R.layout.item_feedback_image_desc;
                break;
            case TYPE_ADD:
                layoutId = R.layout.item_feedback_image_none;
                break;
            case TYPE_IMAGE:
                layoutId = R.layout.item_feedback_image_add;
                break;
            default:
                layoutId = R.layout.item_feedback_image_none;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        switch (viewType) {
            case TYPE_DESCRIPTION:
                return new DescriptionViewHolder(view);
            case TYPE_ADD:
                return new AddViewHolder(view);
            case TYPE_IMAGE:
                return new ImageViewHolder(view);
            default:
                return new DescriptionViewHolder(view);
        }
    }

    /**
     * Rebinds every row: the add tile moves on, or goes at the third image.
     */
    public final void addBitmap(@NonNull Bitmap bitmap) {
        this.bitmaps.add(bitmap);
        this.notifyDataSetChanged();
    }

    public static final class DescriptionViewHolder extends RecyclerView.ViewHolder {
        public DescriptionViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static final class AddViewHolder extends RecyclerView.ViewHolder {
        public AddViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The holder looks up its two views once, when it is created. Its layout must contain
     * riv_feedback_image as a RoundedImageView and iv_feedback_image_delete as an ImageView, or
     * the casts throw.
     */
    public static final class ImageViewHolder extends RecyclerView.ViewHolder {

        public final ImageView deleteButton;
        public final RoundedImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.riv_feedback_image);
            this.imageView = (RoundedImageView) view;
            view = itemView.findViewById(R.id.iv_feedback_image_delete);
            this.deleteButton = (ImageView) view;
        }

        public final ImageView getDeleteButton() {
            return this.deleteButton;
        }

        public final RoundedImageView getImageView() {
            return this.imageView;
        }
    }

    public static final class Companion {
    }
}
