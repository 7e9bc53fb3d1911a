/*
 * Shows a list of MeData settings rows in a RecyclerView. Each row gets the item's icon and text.
 * The notification row shows a checked or unchecked switch image in place of the arrow. Row taps
 * go through the static onItemClick helper to the ItemClickListener that was set, passing the
 * position and the row view; while no listener is set, taps do nothing.
 */
package app.settings.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.R;

import java.util.List;

/**
 * 个人设置适配
 *
 */
public final class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.ItemViewHolder> {
    /**
     * Stays null until setOnItemClickListener is called, and onItemClick drops taps while it is
     * null.
     */
    public ItemClickListener listener;

    /**
     * Holds the caller's list by reference, so later edits to that list show only after the
     * adapter is notified.
     */
    public final List<MeData> items;

    /**
     * 自定义ViewHolder
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;

        public final TextView descView;

        public final ImageView arrowView;

        public final ImageView switchView;

        /**
         * Looks up the four child views once per holder, so binding never searches the tree again;
         * the casts assume the row layout has these ids with these view types.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.icon);
            this.iconView = (ImageView) findViewById;
            View findViewById2 = itemView.findViewById(2131296652);
            this.descView = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(2131296469);
            this.arrowView = (ImageView) findViewById3;
            View findViewById4 = itemView.findViewById(2131298442);
            this.switchView = (ImageView) findViewById4;
        }

        public final ImageView getArrowView() {
            return this.arrowView;
        }

        public final TextView getDescView() {
            return this.descView;
        }

        public final ImageView getIconView() {
            return this.iconView;
        }

        public final ImageView getSwitchView() {
            return this.switchView;
        }
    }

    public AnswerAdapter(List<MeData> data) {
        this.items = data;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131493026, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // A new click listener is set on every bind and captures that bind's position, so a
        // recycled holder reports the position it was last bound to.
        holder.getIconView().setImageResource(this.items.get(position).getImage());
        holder.getDescView().setText(this.items.get(position).getDesc());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AnswerAdapter.onItemClick(position, AnswerAdapter.this, holder, view);
            }
        });
        // Both branches set both views because holders are recycled. Without the else, a row
        // reused after showing the switch would keep it. 0 is View.VISIBLE and 4 is
        // View.INVISIBLE, which keeps the view's space.
        if (this.items.get(position).getType() == MeItemType.ONGOING_NOTIFICATION) {
            holder.getSwitchView().setVisibility(0);
            holder.getArrowView().setVisibility(4);
            holder.getSwitchView().setImageResource(this.items.get(position).isChecked() ? 2131232082 : 2131232081);
        } else {
            holder.getSwitchView().setVisibility(4);
            holder.getArrowView().setVisibility(0);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * -1 is RecyclerView.NO_POSITION, and no listener call is made for it.
     */
    public static final void onItemClick(int position, AnswerAdapter this$0, ItemViewHolder holder, View it) {
        if (position != -1) {
            ItemClickListener listener = this$0.listener;
            if (listener != null) {

                View itemView = holder.itemView;

                listener.onItemClick(position, itemView);
            }
        }
    }

    public final void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
