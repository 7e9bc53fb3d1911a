/*
 * Starts local content, account and task servers, points the app's cloud prop files at their URLs,
 * and initializes SdkCore. It then logs in through LoginSession and drives AnswerViewModel against
 * a Page that records what it was shown. The test waits on AtomicReferences that the presenter's
 * callbacks fill. It checks the listed video, that a wrong answer pays nothing, and that a right
 * one pays 100 coins and scrolls.
 */
package answer.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.fenvilor.video.modules.main.entities.ContentListWrap;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core2.LoginManager;
import app.core2.SdkConfig2;
import app.toast.SettingsPrefs;
import ares.CoinPrefs;
import ares.LoginSession;
import ares.SdkManager;
import ares.SessionApi;
import m.u.a.y.f.contentlist.ContentListView;
import sdk.content.api.model.VideoQuestion;
import sdk.core.SdkCore;
import server.account.AccountServer;
import server.content.ContentServer;
import server.task.TaskServer;
import testing.CloudFiles;

/**
 * The quiz list's presenter as the home page drives it: a page from the content server stand-in,
 * and a right answer submitted through QuestionManager to the task server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerViewModelTest {
    @Rule public final CloudFiles cloud = new CloudFiles();
    private final ContentServer content = new ContentServer();
    private AccountServer accounts;
    private TaskServer tasks;

    /** The home page's side of the contract: what the presenter showed. */
    static class Page implements ContentListView {
        /**
         * AtomicReferences keep the values written by presenter callbacks visible to the test
         * thread polling them in waitFor.
         */
        final AtomicReference<ContentListWrap> list = new AtomicReference<>();
        final AtomicReference<Integer> scrolledTo = new AtomicReference<>();
        final AtomicReference<String> error = new AtomicReference<>();
        public void setRefreshing(boolean refreshing) {}
        public void showContentList(ContentListWrap data) { list.set(data); }
        public void showLoading() {}
        public void hideLoading() {}
        public void showError(String msg) { error.set(msg); }
        public void showEmptyState() {}
        public void refresh() {}
        public void scrollToIndex(int index) { scrolledTo.set(index); }
        public void setCurrentIndex(int index) {}
        public void onStart() {}
        public void setItemProgress(int position, int progress) {}
    }

    @Before
    public void setUp() throws Exception {
        content.start();
        accounts = new AccountServer();
        // The task server takes the account server, so it is created after it and stopped before
        // it in tearDown.
        tasks = new TaskServer(accounts);
        cloud.server.putFile("a_global.prop", "host=" + accounts.url() + "\n");
        cloud.server.putFile("ares_w_d_l.prop", "task_domain=" + tasks.url() + "\n");
        cloud.server.putFile("w_d_v.prop", "video_list_url=" + content.listUrl() + "\n");
        // Fetching the three files before SdkCore init makes the account host, task domain and
        // video list URL point at the local servers.
        cloud.fetch("a_global.prop", "ares_w_d_l.prop", "w_d_v.prop");
        SdkCore.getInstance(cloud.app).setStorage(new SdkConfig2()).setUploader(new SdkConfig2.ErrorHandler())
                .setEventTypes(SdkConfig2.defaultIds).init();
        SdkManager.getInstance().userInfo = null; // no session from an earlier test
    }

    @After
    public void tearDown() throws InterruptedException {
        CloudFiles.waitFor(() -> !LoginManager.loggingIn.get()); // the screen's auto login ends before its server
        content.stop();
        tasks.stop();
        accounts.stop();
    }

    @Test
    public void listsAPageAndPaysARightAnswerOnly() throws Exception {
        Application app = cloud.app;
        SettingsPrefs.init(app); // as App starts it
        // One video named cat with two files; the test later expects its question's correct option
        // id to be 2 and its URL to be file/cat.mp4 on the content server.
        content.putVideo("cat", new byte[] {1}, new byte[] {2}, 1, "狗", "猫");
        AtomicReference<String> login = new AtomicReference<>();
        new LoginSession().login(app, new SessionApi.LoginListener() {
            public void onLoginFailed(int code, String message) { login.set(message); }
            public void onLoginSuccess() { login.set("ok"); }
        });
        // The login finishes asynchronously; either callback sets the reference, and the assertion
        // then requires the success value.
        CloudFiles.waitFor(() -> login.get() != null);
        assertEquals("ok", login.get());

        AnswerViewModel presenter = new AnswerViewModel();
        Page page = new Page();
        presenter.attachView(page);
        presenter.getContentList(app, 0, 720, 1280, 2, new int[] {1}, true);
        // The list arrives asynchronously through showContentList, hence the wait.
        CloudFiles.waitFor(() -> page.list.get() != null);
        VideoQuestion video = (VideoQuestion) page.list.get().getItems().get(0).getContentItem();
        assertEquals(content.url() + "file/cat.mp4", video.videoUrl);
        assertEquals(2, video.questionInfo.correctOptionId);

        // The wrong answer comes first: a later coin total of exactly 100 shows that it paid
        // nothing and only the right answer paid.
        presenter.onAnswered(false, false, video.questionInfo, 0);
        presenter.onAnswered(true, true, video.questionInfo, 0);
        // scrollToIndex is the last visible effect of the right answer's round trip, so the coin
        // checks follow it.
        CloudFiles.waitFor(() -> page.scrolledTo.get() != null);
        assertEquals(100, (int) page.scrolledTo.get());
        assertEquals(100, CoinPrefs.getCoin(app));
        assertEquals(1, presenter.getPage());
        assertNull(page.error.get());
    }
}
