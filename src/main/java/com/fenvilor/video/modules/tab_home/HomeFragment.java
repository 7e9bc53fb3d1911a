/*
 * Home tab page that shows the quiz video list and loads its pages through AnswerViewModel. The
 * first page loads once the view is created. Refresh reloads from offset 0, and load-more
 * continues from the player's last item index, always with the same seed. The view model hands
 * results back through showContentList or showError, and answers are forwarded to it. Playback is
 * told about the background on pause and resume.
 */
package com.fenvilor.video.modules.tab_home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvilor.video.R;
import com.fenvilor.video.modules.main.entities.ContentListWrap;
import com.fenvilor.video.modules.tab_home.dialog.NoOpAction;

import answer.page.AnswerViewModel;
import app.ui.base.BaseFragment;
import app.video.core.ui.tab.ScreenContract;
import m.u.a.y.f.contentlist.ContentListView;
import sdk.content.api.model.VideoQuestion;

/**
 * The main screen's home page: the quiz video list (VideoListPlayerView), whose pages AnswerViewModel
 * loads from the content client and whose answers it submits to the task client. The view calls
 * that the list has no part for do nothing; onStart is the fragment's own.
 */
public final class HomeFragment extends BaseFragment implements ScreenContract, ContentListView,
        VideoListPlayerView.RefreshDataListener, VideoListPlayerView.VideoPlayerListener {
    /** The list request's fields, as the white answer page asks them. */
    private static final int[] FIELD_IDS = {2109, 2225, 2126, 2220, 2114, 2226, 2127, 2117, 2110, 2118, 2128};

    /**
     * The view model lives as long as the fragment and is attached and detached with each view.
     */
    public final AnswerViewModel viewModel = new AnswerViewModel();
    /**
     * Fixed for the fragment's life, so every page request, refresh included, sends the same seed.
     */
    public final int pageSeed = Math.abs((int) System.currentTimeMillis());
    public VideoListPlayerView videoPlayer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new player is built for each view; the view model is attached to it later, in
        // onViewCreated.
        videoPlayer = new VideoListPlayerView(requireActivity(), null);
        return videoPlayer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view is attached before the first load, so the result has somewhere to go.
        viewModel.attachView(this);
        videoPlayer.setOnRefreshDataListener(this);
        videoPlayer.setOnVideoPlayerListener(this);
        loadPage(0);
    }

    private void loadPage(int offset) {
        // Every request sends the same constants, the field list and true; only the offset
        // changes.
        viewModel.getContentList(requireContext(), offset, pageSeed, 2126, 1105, FIELD_IDS, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The background flag follows resume and pause, so the player knows when the page is in
        // the background.
        videoPlayer.setOnBackground(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.setOnBackground(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After detaching, results that arrive late have no view to reach.
        viewModel.detachView();
        clearViews();
    }

    @Override
    public int getTitleRes() {
        return R.string.tab_home;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_tab_home;
    }

    @Override
    public void clearViews() {
    }

    @Override
    public void onRefresh() {
        // A refresh always starts again at offset 0.
        loadPage(0);
    }

    @Override
    public void onLoadMore() {
        // With the last item at index 9, the next request is loadPage(9).
        loadPage(videoPlayer.getLastVideoItemIndex());
    }

    @Override
    public void onQuestionStart() {
    }

    @Override
    public void onAnswered(boolean rightAnswered, boolean onBackground, VideoQuestion.QuestionInfo questionInfo, int index) {
        // The answer is passed on unchanged, with the item index and whether it came while in the
        // background.
        viewModel.onAnswered(rightAnswered, onBackground, questionInfo, index);
    }

    @Override
    public void onRewardReady() {
    }

    @Override
    public void showContentList(ContentListWrap data) {
        // The loaded page goes straight to the player, with NoOpAction as its action.
        videoPlayer.onContentLoaded(data, NoOpAction.INSTANCE);
    }

    @Override
    public void showError(String msg) {
        // Errors are shown by the player itself, with the view model's message.
        videoPlayer.showLoadError(msg);
    }

    @Override
    public void scrollToIndex(int index) {
    }

    @Override
    public void setRefreshing(boolean refreshing) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showEmptyState() {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void setCurrentIndex(int index) {
    }

    @Override
    public void setItemProgress(int position, int progress) {
    }
}
