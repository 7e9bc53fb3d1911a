/*
 * Shows a settings screen as a RecyclerView of three rows: a notification-reminder switch, a
 * user-agreement link and an about page. The switch state is read from SettingsPrefs before the
 * list is built and written back on every toggle, with mOngoingNotificationChecked and the row's
 * checked flag kept in step. Views are looked up through a per-fragment cache that is emptied when
 * the view hierarchy is destroyed, and onResume refreshes an answer-count label from the same
 * preferences.
 */
package app.settings.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvilor.video.R;
import com.fenvilor.video.base.WebViewActivity;
import com.fenvilor.video.modules.aboutus.AboutUsActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.toast.SettingsPrefs;
import app.ui.base.BaseFragment;
import app.video.core.ui.tab.ScreenContract;

public final class SettingsFragment extends BaseFragment implements ScreenContract {
    /**
     * Id-to-view cache for findViewCached; its entries are only valid while the current view
     * hierarchy exists.
     */
    public Map<Integer, View> mViewCache = new LinkedHashMap<>();
    /**
     * Mirror of the stored switch value; true until onViewCreated loads it.
     */
    public boolean mOngoingNotificationChecked = true;
    /**
     * Row models live on the fragment instance, so they survive view recreation and are filled
     * only once.
     */
    public final List<MeData> mData = new ArrayList<>();

    @Override
    public int getTitleRes() {return R.string.settings;}

    @Override
    public int getIconRes() {return R.drawable.ic_back;}

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.settings_fragment_white, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Goes through the cache, so it is null when the layout has no such view or the fragment
        // has no view yet.
        TextView textView = (TextView) findViewCached(R.id.toady_step);
        if (textView != null)
            textView.setText("累计答题 " + SettingsPrefs.getInt("white_AnswerNum", 0));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Read before the rows are built so a first build shows the stored value; the default is
        // true.
        mOngoingNotificationChecked = SettingsPrefs.getBoolean("white_notifition_eanbel", true);

        super.onViewCreated(view, savedInstanceState);

        // Prevents duplicate rows when the view is recreated while the fragment, and mData,
        // survive.
        if (mData.isEmpty()) {
            mData.add(new MeData(
                    MeItemType.ONGOING_NOTIFICATION, R.drawable.ic_system_switcher,
                    "通知栏提醒", mOngoingNotificationChecked));
            mData.add(new MeData(
                    MeItemType.POLICY, R.drawable.ic_user_policy, "用户协议", false));
            mData.add(new MeData(
                    MeItemType.ABOUT, R.drawable.ic_about_us, "关于我们", false));
        }

        AnswerAdapter meAdapter = new AnswerAdapter(mData);
        meAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, View nItemView) {
                // Dispatches by row type rather than position, so the handlers keep working if
                // mData is reordered.
                switch (mData.get(position).getType()) {
                    case POLICY:
                        openAgreement(nItemView);
                        break;
                    case ONGOING_NOTIFICATION:
                        // Flips the field, persists it under the same key read in onViewCreated,
                        // updates the row model, then redraws only that row.
                        mOngoingNotificationChecked = !mOngoingNotificationChecked;
                        SettingsPrefs.putBoolean("white_notifition_eanbel",mOngoingNotificationChecked);
                        mData.get(position).setChecked(mOngoingNotificationChecked);
                        meAdapter.notifyItemChanged(position);
                        break;
                    case ABOUT:
                        openAboutUs(nItemView);
                        break;
                    default:
                        break;
                }
            }
        });
        ((RecyclerView) findViewCached(R.id.recyclerView)).setAdapter(meAdapter);
        ((RecyclerView) findViewCached(R.id.recyclerView)).setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    public final void openAgreement(View v) {
        String agreementUrl = v.getContext().getString(R.string.agreement_url);
        WebViewActivity.start(v.getContext(), agreementUrl);
    }

    public final void openAboutUs(View v) {
        Context ctx = v.getContext();
        Intent intent = new Intent(ctx, AboutUsActivity.class);
        ctx.startActivity(intent);
    }

    // Looks a view up once and keeps it until the view hierarchy is destroyed
    public View findViewCached(int id) {
        // A miss falls through to findViewById on the root; null results are not cached, so a
        // later call retries the lookup.
        View view = mViewCache.get(id);
        if (view == null) {
            View root = getView();
            // Before onCreateView or after the view is gone there is nothing to search, so null is
            // returned.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            if (view != null) {
                mViewCache.put(id, view);
            }
        }
        return view;
    }

    @Override
    public void clearViews() {
        mViewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here keeps a later onViewCreated from getting views of the destroyed layout out
        // of the cache.
        clearViews();
    }
}
