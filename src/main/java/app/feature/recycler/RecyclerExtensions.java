/*
 * Extension-style helper that returns the view holder at an adapter position, or null when
 * RecyclerView has no holder laid out for that position.
 */
package app.feature.recycler;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class RecyclerExtensions {
    public static final RecyclerView.ViewHolder findViewHolder(RecyclerView recyclerView, int i) {
        Intrinsics.checkNotNullParameter(recyclerView, "<this>");
        return recyclerView.findViewHolderForAdapterPosition(i);
    }
}
