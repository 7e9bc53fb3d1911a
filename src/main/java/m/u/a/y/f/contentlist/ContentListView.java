/*
 * Declares the callbacks a content-list screen receives: loading, refresh, error and empty states,
 * the list data, scrolling, the current index and per-item progress.
 */
package m.u.a.y.f.contentlist;

import com.fenvilor.video.modules.main.entities.ContentListWrap;

import lib.base.common.core.kit.mvp.BaseView;

public interface ContentListView extends BaseView {

    void setRefreshing(boolean refreshing);

    void showContentList(ContentListWrap data);

    void showLoading();

    void hideLoading();

    void showError(String msg);

    void showEmptyState();

    void refresh();

    void scrollToIndex(int index);

    void setCurrentIndex(int index);

    void onStart();

    void setItemProgress(int position, int progress);
}
