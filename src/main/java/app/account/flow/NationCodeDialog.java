/*
 * Presents a vertical, scrollable list of country calling codes in a dialog and records which
 * entry the user taps. The dialog owns a nested adapter that holds a back reference to it; each
 * row's click handler writes the tapped entry into selectedNation and then passes the dialog to
 * NationCodeTracker. show() clears any earlier choice, so callers populate the list, show the
 * dialog, and read getSelectedNation() after a tap.
 */
package app.account.flow;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.util.NationCodeTracker;
import app.account.userinfo.NationCode;

import java.util.ArrayList;
import java.util.List;

import com.fenvilor.video.R;

public class NationCodeDialog extends Dialog {

  public NationCode selectedNation;
  public NationCodeAdapter adapter;
  public RecyclerView recyclerView;

  public NationCodeDialog(@NonNull Context context) {
    this(context, R.style.AccountUIDialog_Center);
  }

  public NationCodeDialog(@NonNull Context context, int themeResId) {
    super(context, themeResId);
    setContentView(R.layout.layout_nation_code);
    recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    LinearLayoutManager lm = new LinearLayoutManager(context);
    lm.setOrientation(RecyclerView.VERTICAL);
    recyclerView.setLayoutManager(lm);
    // The adapter receives this dialog so that row clicks can store their selection on it.
    adapter = new NationCodeAdapter(context, this);
    recyclerView.setAdapter(adapter);
  }

  public NationCode getSelectedNation() {
    return selectedNation;
  }

  @Override
  public void show() {
    super.show();
    // Resetting after super.show() means a choice made during an earlier display is dropped each
    // time the dialog appears again.
    selectedNation = null;
  }

  /**
   * Replaces the adapter's list with codes and, when checkNationCode is given, scrolls to the
   * first entry whose country text equals its country; a null codes list changes nothing, and no
   * match leaves the scroll position as it was.
   */
  public void populate(List<NationCode> codes, NationCode checkNationCode) {
    if (adapter != null && codes != null) {
      adapter.setItems(codes);
      adapter.notifyDataSetChanged();
      if (checkNationCode != null) {
        int index = -1;
        for (int i = 0; i < codes.size(); i++) {
          NationCode code = codes.get(i);
          if (TextUtils.equals(code.country, checkNationCode.country)) {
            index = i;
            break;
          }
        }
        if (index != -1 && recyclerView != null) {
          recyclerView.scrollToPosition(index);
        }
      }
    }
  }

  public void setSelectedNation(NationCode selectedNation) {
    this.selectedNation = selectedNation;
  }

  public static class NationCodeAdapter
      extends RecyclerView.Adapter<NationCodeAdapter.NationCodeViewHolder> {

    public List<NationCode> items = new ArrayList<>();
    public Context context;
    public NationCodeDialog dialog;

    /**
     * Keeps the caller's list by reference rather than copying it, so later changes the caller
     * makes to that list appear after the next refresh.
     */
    public void setItems(List<NationCode> items) {
      this.items = items;
    }

    public NationCodeAdapter(Context context, NationCodeDialog dialog) {
      super();
      this.context = context;
      this.dialog = dialog;
    }

    @Override
    public void onBindViewHolder(@NonNull NationCodeViewHolder holder, int position) {
      final NationCode nationCode = items.get(position);
      holder.countryText.setText(nationCode.country);
      // The code is passed as the argument of a formatted string resource rather than shown raw.
      holder.codeText.setText(context.getString(R.string.login_phone_email_plus_symbol, nationCode.code));
      holder.rootView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The entry is stored before the tracker call, so the dialog already holds the new
          // selection when it is passed on.
          dialog.setSelectedNation(nationCode);
          NationCodeTracker.track(dialog);
        }
      });
    }

    @Override
    public int getItemCount() {
      return items.size();
    }

    @NonNull
    @Override
    public NationCodeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(context).inflate(R.layout.linear_nation_code_item,
          parent, false);
      return new NationCodeViewHolder(itemView);
    }

    public static class NationCodeViewHolder extends RecyclerView.ViewHolder {
      public final TextView countryText;
      public final TextView codeText;
      public final View rootView;

      public NationCodeViewHolder(@NonNull View itemView) {
        super(itemView);
        rootView = itemView.findViewById(R.id.rl_root);
        countryText = (TextView) itemView.findViewById(R.id.tv_country);
        codeText = (TextView) itemView.findViewById(R.id.tv_code);
      }
    }
  }
}
