/*
 * Presents the quiz video list to an attached ContentListView, loading pages of content and
 * reacting to answers. getContentList builds a request with buildListRequest and fetches it
 * through ContentApi. On the UI thread it turns each returned ContentItem into an Item numbered
 * after the paging offset and hands the page to showContentList. onAnswered clears the view's
 * refreshing state and, for correct answers, calls fetchAnswerStatus, which reports to
 * QuestionManager and then updates page, index, progress and refreshing. Every view call re-reads
 * getView() and skips a null view, so callbacks that arrive after detach do nothing.
 */
package answer.page;

import android.content.Context;

import app.model.TaskCenterInfo;
import app.withdraw.task.TaskCallback;
import app.withdraw.task.bean.TaskBto;
import app.withdraw.task.bean.TaskPromotionBto;
import app.feature.QuestionManager;
import m.u.a.y.f.contentlist.ContentListRenderer;
import m.u.a.y.f.contentlist.ContentListView;

import com.fenvilor.video.modules.main.entities.ContentListWrap;
import com.fenvilor.video.modules.main.entities.Item;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import app.toast.SettingsPrefs;
import remote.config.RemoteConfig;
import lib.support.app.core.common.mvp.BasePresenter;

import sdk.content.api.ContentApi;
import sdk.content.api.model.ContentItem;
import sdk.content.api.model.ContentResponse;
import sdk.content.api.model.VideoQuestion.QuestionInfo;

public final class AnswerViewModel
extends BasePresenter<ContentListView>
implements ContentListRenderer {

    /**
     * Content list endpoint from remote config, falling back to the built-in default. It is passed
     * to ContentApi.fetch as the default URL.
     */
    public final String listUrl =
      RemoteConfig.impl.getStringWithDefault(
        "w_d_v.prop", "video_list_url", "https://content.example/api/question/list"
      );
    /**
     * Survey link from remote config, exposed through getInvestigateUrl.
     */
    public final String investigateUrl =
      RemoteConfig.impl.getStringWithDefault(
        "w_d_v.prop",
        "investigate_url",
        "https://www.wenjuan.com/s/SURVEY_ID/#"
      );


    /**
     * Submits an answer to QuestionManager. On success it re-enables the manager, advances page
     * and updates the view; isCorrect chooses between scrolling to the returned coin count and
     * showing task progress. Success and error both end with onStart and setRefreshing(true),
     * which undoes the setRefreshing(false) from onAnswered.
     */
    public void fetchAnswerStatus(boolean isCorrect) {
        QuestionManager.INSTANCE
          .submitAnswer(true, isCorrect, new TaskCallback<TaskPromotionBto>() {
              @Override
              public void onSuccess(TaskPromotionBto result) {

                  QuestionManager.INSTANCE.resetEnabled();
                  QuestionManager.INSTANCE.setEnabled(true);
                  // page is incremented before it is read, so with first_float on, a page of 3
                  // becomes view index 4 after this answer.
                  page++;
                  if (isFirstFloatEnabled()) {
                      int first = page;
                      ContentListView view1 = (ContentListView) getView();
                      if (view1 != null) {
                          view1.setCurrentIndex(first);
                      }
                  }

                  ContentListView view2;
                  // A null result still updates the view, using 0 coins and task id 0.
                  int coinCount = result != null ? result.getCoinCount() : 0;
                  int userTaskId = 0;

                  // On the correct branch the coin count is the scroll target. Otherwise the task
                  // center id (0 when absent) and the coin count go to setItemProgress.
                  if (isCorrect) {
                      view2 = (ContentListView) getView();
                      if (view2 != null) {
                          view2.scrollToIndex(coinCount);
                      }
                  } else {
                      if (result != null) {
                          TaskCenterInfo taskCenter = result.getStatus();
                          if (taskCenter != null) {
                              userTaskId = taskCenter.getId();
                          }
                      }

                      view2 = (ContentListView) getView();
                      if (view2 != null) {
                          view2.setItemProgress(userTaskId, coinCount);
                      }
                  }

                  view2 = (ContentListView) getView();
                  if (view2 != null) {
                      view2.onStart();
                  }

                  ContentListView view11 = (ContentListView) getView();
                  if (view11 != null) {
                      view11.setRefreshing(true);
                  }

              }

              @Override
              public void onError(int code, String message) {
                  // Errors skip the page and progress changes but leave the view in the same
                  // onStart and refreshing state as success.
                  ContentListView view12 = (ContentListView) getView();
                  if (view12 != null) {
                      view12.onStart();
                  }

                  ContentListView view2 = (ContentListView) getView();
                  if (view2 != null) {
                      view2.setRefreshing(true);
                  }
              }
          });
    }


    /**
     * Blocks overlapping paged loads. It is set in getContentList and cleared in both onSuccess
     * and onFailure.
     */
    public boolean loading;
    /**
     * Advanced once per successful answer submission; it can also be set through setPage.
     */
    public int page;
    public boolean firstFloatEnabled;
    public boolean xsEventEnabled;
    /**
     * Seeded from stored preferences when the presenter is created. This class changes it only
     * through setRightAnswerCount and does not write it back.
     */
    public int rightAnswerCount = SettingsPrefs.getInt("key_video_right_answer_count", 0);
    public int totalCount;

    public final boolean isFirstFloatEnabled() {
        return firstFloatEnabled;
    }

    public final boolean isXsEventEnabled() {
        return xsEventEnabled;
    }

    public final int getPage() {
        return page;
    }

    public final void setPage(int value) {
        page = value;
    }

    public final int getRightAnswerCount() {
        return rightAnswerCount;
    }

    public final void setRightAnswerCount(int value) {
        rightAnswerCount = value;
    }

    public final int getTotalCount() {
        return totalCount;
    }

    public final void setTotalCount(int value) {
        totalCount = value;
    }

    /**
     * Each flag is read from remote config once. A missing key defaults to 1 (on), and any other
     * value turns the flag off.
     */
    public AnswerViewModel() {

        super();

        firstFloatEnabled =
                RemoteConfig.impl.getIntWithDefault("w_d_v.prop", "first_float", 1) == 1;

        xsEventEnabled =
                RemoteConfig.impl.getIntWithDefault("w_d_v.prop", "wdvideo_xsevent", 1) == 1;
    }


    public final String getInvestigateUrl() {
        return investigateUrl;
    }

    public final void setLoading(boolean value) {
        loading = value;
    }

    @Override
    public void getContentList(
      Context context,
      int imei,
      int width,
      int height,
      int density,
      int[] channelIds,
      boolean isVertical
  ) {
        // only one paged load at a time
        if (isVertical && imei > 0) {
            // The guard covers only vertical requests past the first page (imei > 0). Other
            // requests skip it and never set loading, though their completion still clears it.
            if (loading) {
                return;
            }
            loading = true;
        }

        // refresh is always false here, and imei is passed as the paging offset.
        ContentApi.ListRequest req = buildListRequest(
          false, width, height, density, channelIds, imei
        );
        String defaultUrl = listUrl;

        ContentApi.fetch(context, req, defaultUrl,
          new ContentApi.ListCallback<ContentResponse>() {
              // Builds the page on the UI thread through bolts. Each ContentItem gets index offset
              // + position + 1, so with offset 10 the first three become 11, 12 and 13. A null
              // response or null content list yields an empty page, which is still passed to the
              // view.
              public final void onListLoaded(final ContentResponse response) {
                  AnswerViewModel mainThreadRunner = AnswerViewModel.this;
                  bolts.Task.call(() -> {
                      List<Item> items = new ArrayList<>();
                      if (response != null) {
                          List<ContentItem> contentItemCollection2;
                          if ((contentItemCollection2 = response.contents) != null) {
                              int index = 0;
                              for (Object item : contentItemCollection2) {
                                  items.add(new Item(index + imei + 1, (ContentItem) item, null));
                                  index++;
                              }
                          }
                      }

                      final ContentListWrap list2 = new ContentListWrap(imei, isVertical, items);

                      Unit result;
                      ContentListView view = (ContentListView) mainThreadRunner.getView();
                      if (view != null) {
                          view.showContentList(list2);
                          result = Unit.INSTANCE;
                      } else {
                          result = null;
                      }
                      return result;
                  }, bolts.Task.UI_THREAD_EXECUTOR);
              }

              @Override
              public void onStart(ContentResponse empty) {}

              @Override
              public void onSuccess(ContentResponse response) {
                  // loading is cleared right after the UI task is scheduled, so the next page
                  // request may start before this page is shown.
                  onListLoaded(response);
                  setLoading(false);
              }

              @Override
              public void onFailure(final Exception e) {
                  AnswerViewModel mainThreadRunner = AnswerViewModel.this;
                  bolts.Task.call(() -> {
                      ContentListView view = (ContentListView) mainThreadRunner.getView();
                      Unit result;
                      if (view != null) {
                          view.showError(String.valueOf(e.getMessage()));
                          result = Unit.INSTANCE;
                      } else {
                          result = null;
                      }
                      return result;
                  }, bolts.Task.UI_THREAD_EXECUTOR);
                  setLoading(false);
              }

          });
    }

    /**
     * Wrong answers only clear the refreshing state. For correct answers, reachThreshold is what
     * fetchAnswerStatus receives as isCorrect; questionInfo and offset are not read here.
     */
    public void onAnswered(boolean correct, boolean reachThreshold, QuestionInfo questionInfo, int offset) {
        ContentListView view = (ContentListView) this.getView();
        if (view != null) {
            view.setRefreshing(false);
        }

        if (correct) {
            this.fetchAnswerStatus(reachThreshold);
        }

    }

    /**
     * Puts size, density, channels and offset into a ListRequest with fixed flags and a trailing
     * 10. It then fills configValue from the content SDK's remote config, using 20 when no value
     * is set.
     */
    public final ContentApi.ListRequest buildListRequest(boolean refresh, int width, int height, int density, int[] channelIds, int offset) {
        ContentApi.ListRequest request = new ContentApi.ListRequest(width, height, refresh, true, false, density, channelIds, offset, 10);
        request.configValue = sdk.content.api.RemoteConfig.getValue("9PYzy6a", 20L);
        return request;
    }

    /**
     * Calls the view five times in a fixed order ending with showLoading, so the loading indicator
     * is the final state. Each step re-reads the view and is skipped if the view is gone.
     */
    public void refreshViews() {
        ContentListView view = (ContentListView) getView();
        if (view != null) {
            view.hideLoading();
        }

        view = (ContentListView) getView();
        if (view != null) {
            view.onStart();
        }

        view = (ContentListView) getView();
        if (view != null) {
            view.showEmptyState();
        }

        view = (ContentListView) getView();
        if (view != null) {
            view.refresh();
        }

        view = (ContentListView) getView();
        if (view != null) {
            view.showLoading();
        }
    }

    public void onEvent(TaskBto event) {
    }
}
