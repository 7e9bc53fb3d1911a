/*
 * Shows the array of feedback type strings as a single-choice list, where the selected row is
 * checked, bold and shows a flag image. selectedPosition drives how each row is bound. A click
 * goes through onItemClick, which updates it and uses lastSelectedPosition to refresh only the old
 * and new rows. getSelectedType reads the current choice.
 */
package app.feedback.ui;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lib.feedback.R;

public final class FeedbackTypeAdapter extends RecyclerView.Adapter<FeedbackTypeAdapter.TypeViewHolder> {
  public final String[] types;

  /**
   * Both fields start at 0, so the first type shows as selected before any click. getSelectedType
   * indexes types with this value, so types must not be empty.
   */
  public int selectedPosition;
  public int lastSelectedPosition;

  public FeedbackTypeAdapter(String[] typeArray) {
    this.types = typeArray;
  }

  @Override
  public void onBindViewHolder(TypeViewHolder holder, int position) {
    holder.getTextView().setText(types[position]);
    // Both branches set the checked state, typeface and flag visibility, because a recycled holder
    // keeps the previous row's look.
    if (selectedPosition == position) {
      holder.getTextView().setChecked(true);
      holder.getTextView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
      holder.getFlagView().setVisibility(View.VISIBLE);
    } else {
      holder.getTextView().setChecked(false);
      holder.getTextView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
      holder.getFlagView().setVisibility(View.GONE);
    }
    // The listener reads the holder's adapter position when clicked instead of capturing the bound
    // position, so it stays correct after items shift.
    holder.itemView.setOnClickListener(view -> onItemClick(FeedbackTypeAdapter.this, holder, view));
  }

  @Override
  public int getItemCount() {
    return types.length;
  }

  public final String getSelectedType() {
    return types[selectedPosition];
  }

  @Override
  public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_type, parent, false);
    return new TypeViewHolder(view);
  }

  // Selects the clicked item and redraws the previously and newly selected rows.
  public static final void onItemClick(FeedbackTypeAdapter adapter, TypeViewHolder holder, View view) {
    adapter.selectedPosition = holder.getAdapterPosition();
    // Clicking the row already selected redraws nothing. For example, with last at 0, a click on
    // row 2 refreshes rows 0 and 2 and then stores 2.
    if (adapter.lastSelectedPosition != adapter.selectedPosition) {
      adapter.notifyItemChanged(adapter.lastSelectedPosition);
      adapter.notifyItemChanged(adapter.selectedPosition);
      adapter.lastSelectedPosition = adapter.selectedPosition;
    }
  }

  /**
   * Finds the text and flag views once per inflated row, so binding does no lookups. The casts
   * require those ids in item_feedback_type to be a CheckedTextView and an ImageView.
   */
  public static final class TypeViewHolder extends RecyclerView.ViewHolder {
    public final CheckedTextView textView;
    public final ImageView flagView;

    public TypeViewHolder(View itemView) {
      super(itemView);
      View view = itemView.findViewById(R.id.tv_feedback_type);
      this.textView = (CheckedTextView) view;
      view = itemView.findViewById(R.id.iv_feedback_type_flag);
      this.flagView = (ImageView) view;
    }

    public final ImageView getFlagView() {
      return flagView;
    }

    public final CheckedTextView getTextView() {
      return textView;
    }
  }
}
