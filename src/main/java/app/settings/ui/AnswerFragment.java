/*
 * Runs a video quiz screen. It loads pages of video questions from a remote list and hands them to
 * a WhiteVideoListPlayerView. It keeps totals of answers and correct answers in SettingsPrefs,
 * from which it shows a level and a score. onViewCreated starts the first load and binds the
 * views. After that, the player's refresh, load-more and error callbacks request more pages by
 * offset, and its playing-changed callback is counted as an answer. Network results are posted to
 * the UI thread before they reach the player.
 */
package app.settings.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.base.BaseFragment;
import app.video.core.ui.tab.ScreenContract;
import app.feature.audio.SoundPlayer;

import cn.jzvd.Jzvd;

import com.fenvilor.video.R;
import com.fenvilor.video.common.widget.viewparent.WhiteVideoListPlayerView;
import com.fenvilor.video.modules.main.entities.ContentListWrap;
import com.fenvilor.video.modules.main.entities.Item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import remote.config.RemoteConfig;
import app.toast.SettingsPrefs;

import sdk.content.api.ContentApi;
import sdk.content.api.model.ContentItem;
import sdk.content.api.model.ContentResponse;
import sdk.content.api.model.VideoQuestion;

public final class AnswerFragment extends BaseFragment implements ScreenContract {

    public WhiteVideoListPlayerView videoPlayer;

    public int correctCount;

    public int answerCount;

    /**
     * Taken once per fragment instance from the clock and sent as the page seed of every request,
     * so refresh and load-more share it.
     */
    public int pageSeed = Math.abs((int) System.currentTimeMillis());

    public final String listUrl;

    /**
     * These three fixed values go into buildRequest: categoryId fills its pageSize slot, listType
     * its pageType and fieldIds its contentType.
     */
    public final int categoryId = 2126;

    public final int listType = 1105;

    public final int[] fieldIds = {2109, 2225, 2126, 2220, 2114, 2226, 2127, 2117, 2110, 2118, 2128};

    public TextView answerCountText;
    public TextView levelText;
    /**
     * Backs findCachedView and is emptied in onDestroyView, so views of a destroyed hierarchy are
     * never returned.
     */
    public Map<Integer, View> viewCache2;

    public AnswerFragment() {
        // Reads the list endpoint from remote config and falls back to the built-in default when
        // no value is set.
        listUrl = RemoteConfig.impl.getStringWithDefault("w_d_v.prop", "video_list_url", "https://quiz.example/api/question/list");
        viewCache2 = new LinkedHashMap<>();
    }

    /**
     * Returns the cached view if there is one. Otherwise it searches the current root view and
     * caches only a non-null match. It returns null while the fragment has no view.
     */
    public View findCachedView(int id) {
        View result = (View) this.viewCache2.get(Integer.valueOf(id));
        if (result == null) {
            View view = getView();
            if (view == null)
                return null;
            result = view.findViewById(id);
            if (result != null)
                this.viewCache2.put(Integer.valueOf(id), result);
        }
        return result;
    }

    @Override
    public int getTitleRes() {
        return 2131755815;
    }

    @Override
    public void clearViews() {
        this.viewCache2.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Jzvd.setVideoImageDisplayType(2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131493557, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requests the first page. The result reaches videoPlayer through applyContentList, which
        // needs bindViews to have assigned that field by then.
        loadData(0);
        bindViews(view);
    }

    public final void bindViews(View view) {
        // Restores both counters from SettingsPrefs, defaulting to 0. The level is correctCount /
        // 20 in integer division, so 45 correct answers show Lv.2.
        answerCount = SettingsPrefs.getInt("white_AnswerNum", 0);
        correctCount = SettingsPrefs.getInt("white_AnswerOkNum", 0);

        View findViewById = view.findViewById(2131298845);
        this.levelText = (TextView) findViewById;
        View findViewById2 = view.findViewById(2131298839);
        this.answerCountText = (TextView) findViewById2;
        View findViewById3 = view.findViewById(2131299041);
        this.videoPlayer = (WhiteVideoListPlayerView) findViewById3;

        TextView tvLevel = levelText;
        tvLevel.setText("Lv." + (correctCount / 20));
        TextView tvAnswerCount = answerCountText;
        tvAnswerCount.setText(String.valueOf(correctCount));
        WhiteVideoListPlayerView whiteVideoListPlayerView = videoPlayer;
        whiteVideoListPlayerView.setOnRefreshDataListener(new WhiteVideoListPlayerView.OnRefreshDataListener() {
            @Override
            public void onRefresh() {

                loadData(0);
            }

            @Override
            public void onLoadMore() {
                WhiteVideoListPlayerView whiteVideoListPlayerView1 = videoPlayer;
                // Load-more and error retry both use the player's last item index as the offset,
                // so numbering of the new items continues from there.
                loadData(whiteVideoListPlayerView1.getLastVideoItemIndex());
            }

            @Override
            public void onError() {

                WhiteVideoListPlayerView whiteVideoListPlayerView1 = videoPlayer;
                loadData(whiteVideoListPlayerView1.getLastVideoItemIndex());
            }
        });
        WhiteVideoListPlayerView whiteVideoListPlayerView2 = videoPlayer;
        whiteVideoListPlayerView2.setOnVideoPlayerListener(new WhiteVideoListPlayerView.OnVideoPlayerListener() {
            @Override
            public void onPlayingChanged(boolean isPlaying) {

                // Counts each playing-state change as one answer and passes isPlaying as whether
                // it was correct.
                onAnswered(isPlaying);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        WhiteVideoListPlayerView whiteVideoListPlayerView = videoPlayer;
        whiteVideoListPlayerView.setOnBackground(false);
    }

    @Override
    public void onPause() {
        // Pausing stops all SoundPlayer sounds and marks the player as backgrounded; onResume
        // clears that mark.
        super.onPause();
        SoundPlayer.instance.pauseAll();
        ((WhiteVideoListPlayerView) findCachedView(R.id.video_player)).setOnBackground(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Jzvd and SoundPlayer are static, process-wide players, so they are released here rather
        // than with the view.
        Jzvd.releaseAllVideos();
        SoundPlayer.instance.releaseAll();
    }

    public final void loadData(final int offset) {
        Log.i("xxx", "offset=" + offset);
        // Always builds a non-refresh request; only the offset changes between calls.
        ContentApi.ListRequest request = buildRequest(false, this.pageSeed, this.categoryId, this.listType, this.fieldIds, offset);

        ContentApi.fetch(getContext(), request, this.listUrl, new ContentApi.ListCallback<ContentResponse>() {
            @Override
            public void onStart(ContentResponse contentListBto) {
            }

            @Override
            public void onSuccess(ContentResponse contentListBto) {

                Log.i("xxx", "loadData, onSuccess ContentList=" + (contentListBto != null && contentListBto.contents != null ? contentListBto.contents.size() : null));
                if (contentListBto != null && contentListBto.contents != null) {
                    for (ContentItem content : contentListBto.contents) {
                        Log.i("xxx", "sourceUrl=" + (content instanceof VideoQuestion ? ((VideoQuestion) content).videoUrl : null));
                    }
                }
                // Numbers each item as offset + index + 1, so offset 10 with three results gives
                // 11, 12 and 13. A null response or list still passes an empty page on.
                ArrayList<Item> arrayList = new ArrayList<>();
                if (contentListBto != null && contentListBto.contents != null) {
                    int i2 = 0;
                    for (Object obj : contentListBto.contents) {
                        int i3 = i2 + 1;
                        arrayList.add(new Item(offset + i2 + 1, (ContentItem) obj, null));
                        i2 = i3;
                    }
                }
                applyContentList(new ContentListWrap(offset, false, arrayList));
            }

            @Override
            public void onFailure(Exception e) {
                Log.i("xxx", "loadData, onFail e=" + e);

                // A null message becomes the text "null" through String.valueOf.
                showError(String.valueOf(e.getMessage()));

            }
        });
    }

    /**
     * Saves the new total first. On a correct answer it then saves correctCount, plays the alert
     * and updates the score text. The level text changes only on a multiple of 20, so going from
     * 39 to 40 shows Lv.2. A wrong answer only plays the click sound. requireContext throws if the
     * fragment is detached.
     */
    public final void onAnswered(boolean isCorrect) {
        int i = this.answerCount + 1;
        this.answerCount = i;
        SettingsPrefs.putInt("white_AnswerNum", i);
        if (isCorrect) {
            int i2 = this.correctCount + 1;
            this.correctCount = i2;
            SoundPlayer soundPlayer = SoundPlayer.instance;
            Context context = requireContext();
            soundPlayer.playAlert(context);
            SettingsPrefs.putInt("white_AnswerOkNum", i2);
            if (this.correctCount % 20 == 0) {
                TextView textView = this.levelText;
                textView.setText("Lv." + (this.correctCount / 20));
            }
            TextView textView2 = this.answerCountText;
            textView2.setText(String.valueOf(this.correctCount));
            return;
        }
        SoundPlayer soundPlayer2 = SoundPlayer.instance;
        Context context2 = requireContext();
        soundPlayer2.playClick(context2);
    }

    /**
     * showError and applyContentList both drop the result when there is no activity, so a response
     * after detach is ignored. Otherwise they post the work to the UI thread before the player
     * view is touched.
     */
    public final void showError(final String errorMsg) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    AnswerFragment.applyError(AnswerFragment.this, errorMsg);
                }
            });
        }
    }

    public final void applyContentList(final ContentListWrap data) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    AnswerFragment.applyContentListOnUi(AnswerFragment.this, data);
                }
            });
        }
    }

    public static final void applyContentListOnUi(AnswerFragment this$0, ContentListWrap data) {
        WhiteVideoListPlayerView whiteVideoListPlayerView = this$0.videoPlayer;
        // Passes NoOpAction as the player's Function0 argument, so nothing extra runs when the
        // player invokes it.
        whiteVideoListPlayerView.setContentData(data, NoOpAction.INSTANCE);

    }

    public static final void applyError(AnswerFragment this$0, String errorMsg) {
        WhiteVideoListPlayerView whiteVideoListPlayerView = this$0.videoPlayer;
        whiteVideoListPlayerView.showLoadError(errorMsg);

    }

    public final ContentApi.ListRequest buildRequest(boolean refresh, int pageSeed, int pageSize, int pageType, int[] contentType, int offsetId) {
        // The request gets the seed, size, refresh flag, two fixed flags, page type, content
        // types, offset and a fixed 10. configValue is read from the content SDK's remote config
        // under a fixed key, defaulting to 20.
        ContentApi.ListRequest request = new ContentApi.ListRequest(pageSeed, pageSize, refresh, true, false, pageType, contentType, offsetId, 10);
        request.configValue = sdk.content.api.RemoteConfig.getValue("9PYzy6a", 20L);
        return request;
    }

    /**
     * A shared Function0 that does nothing and returns Unit.
     */
    private static final class NoOpAction extends Lambda<Unit> implements Function0<Unit> {
        public static final NoOpAction INSTANCE = new NoOpAction();

        public NoOpAction() {
            super(0);
        }

        @Override
        public Unit invoke() {
            invoke_2();
            return Unit.INSTANCE;
        }

        public final void invoke_2() {
        }
    }

    @Override
    public int getIconRes() {
        return 2131232013;
    }

}
