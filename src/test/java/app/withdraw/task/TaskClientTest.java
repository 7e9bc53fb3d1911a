/*
 * Exercises the task client's calls against a TaskServer that checks sessions through an
 * AccountServer, both found through a_global.prop and ares_w_d_l.prop. setUp fetches both files,
 * initialises the account SDK and clears the SDK manager's cached user info. Most tests log a
 * guest in first, then send requests through Reply callbacks that poll until an answer arrives.
 * The tests follow coins and balance through doing, doubling and receiving tasks, sign-in,
 * withdraws and records, and also cover an unreachable server and a client with no account.
 */
package app.withdraw.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core2.SdkConfig2;
import app.model.AresTask;
import app.net.task.ResultCallback;
import app.withdraw.task.bean.BtoModel;
import app.withdraw.task.bean.ProductListBto;
import app.withdraw.task.bean.TaskBto;
import app.withdraw.task.bean.TaskInfoBto;
import app.withdraw.task.bean.TaskPromotionBto;
import ares.CoinPrefs;
import ares.LoginSession;
import ares.SdkManager;
import ares.SessionApi;
import sdk.core.SdkCore;
import server.account.AccountServer;
import server.task.TaskServer;
import testing.CloudFiles;

/**
 * The Ares task client as the task, check-in and withdraw screens call it, against the task server
 * stand-in that the app finds through task_domain in the cloud file ares_w_d_l.prop.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskClientTest {
    @Rule public final CloudFiles cloud = new CloudFiles();
    private AccountServer accounts;
    private TaskServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        accounts = new AccountServer();
        server = new TaskServer(accounts);
        app = cloud.app;
        cloud.server.putFile("a_global.prop", "host=" + accounts.url() + "\n");
        cloud.server.putFile("ares_w_d_l.prop", "task_domain=" + server.url() + "\n");
        cloud.fetch("a_global.prop", "ares_w_d_l.prop");
        SdkCore.getInstance(app).setStorage(new SdkConfig2()).setUploader(new SdkConfig2.ErrorHandler())
                .setEventTypes(SdkConfig2.defaultIds).init();
        // SdkManager is a singleton, so without this its userInfo would still hold the session of
        // an earlier test, and the last test needs no account stored.
        SdkManager.getInstance().userInfo = null;
    }

    @After
    public void tearDown() {
        server.stop();
        accounts.stop();
    }

    /** Logs a guest in as the task client does (LoginSession.login). */
    private void login() throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        new LoginSession().login(app, new SessionApi.LoginListener() {
            public void onLoginFailed(int code, String message) { result.set(code + " " + message); }
            public void onLoginSuccess() { result.set("ok"); }
        });
        // The login is asynchronous. The listener stores "ok" or the code and message, so a failed
        // login shows its reason in the assertion.
        CloudFiles.waitFor(() -> result.get() != null);
        assertEquals("ok", result.get());
    }

    /** Collects one reply: the parsed data, or the error code. */
    static class Reply<T extends BtoModel> extends TaskCallback<T> {
        /**
         * Set once by either callback: the parsed model on success, or the boxed error code on
         * error.
         */
        final AtomicReference<Object> result = new AtomicReference<>();
        public void onSuccess(T data) { result.set(data); }
        public void onError(int code, String message) { result.set(code); }

        @SuppressWarnings("unchecked")
        T await() throws InterruptedException {
            CloudFiles.waitFor(() -> result.get() != null);
            // An error reply arrives as an Integer. The assertion message prints it, so a call
            // that failed shows its code rather than a class cast error.
            assertTrue(String.valueOf(result.get()), result.get() instanceof BtoModel);
            return (T) result.get();
        }

        int awaitError() throws InterruptedException {
            CloudFiles.waitFor(() -> result.get() != null);
            return (Integer) result.get();
        }
    }

    @Test
    public void homeListsTheTasksAndPanels() throws Exception {
        // Clearing the live data first means the wait below can only end on info that this call
        // loads, not on info an earlier test left there.
        WithdrawRepository.getInstance().getTaskInfoData().setValue(null);
        TaskApi.initTasks(app);
        CloudFiles.waitFor(() -> TaskApi.getTaskInfo() != null);
        TaskInfoBto info = TaskApi.getTaskInfo();
        assertEquals(1, info.getTaskList().size());
        AresTask first = info.getTaskList().get(0).getTasks().get(0);
        assertEquals(101, first.getId());
        assertEquals(3, info.getTaskList().get(0).getTasks().size());
        assertEquals(5, first.getStatus().getTotalCount());
        assertEquals("coins", info.getUserInfo().getPanels().get(0).name);
        assertEquals(0, info.getUserInfo().getCoins());
    }

    @Test
    public void doingReceivingAndDoublingATaskAddItsCoins() throws Exception {
        login();
        Reply<TaskPromotionBto> done = new Reply<>();
        TaskApi.fetchTaskByCode(101, done);
        // Doing task 101 pays 3000 coins and leaves 4 chances, one fewer than the total of 5 that
        // the home test sees.
        assertEquals(3000, done.await().getCoinCount());
        assertEquals(4, done.await().getRestChance());
        assertEquals(3000, CoinPrefs.getCoin(app));

        Reply<TaskPromotionBto> doubled = new Reply<>();
        // Calling fetchTaskById with null extra data doubles the last reward: another 3000 takes
        // the coins to 6000.
        TaskApi.fetchTaskById(101, null, doubled);
        assertEquals(6000, doubled.await().getUser().getCoins());
        Reply<TaskPromotionBto> again = new Reply<>();
        // That reward has already been doubled, so a second attempt gets NOTHING_TO_DOUBLE.
        TaskApi.fetchTaskById(101, null, again);
        assertEquals(TaskServer.NOTHING_TO_DOUBLE, again.awaitError());

        Reply<TaskPromotionBto> received = new Reply<>();
        TaskApi.fetchTaskDetail(103, received);
        // Receiving task 103 adds 2000, taking 6000 to 8000, and afterwards its summary reports no
        // chances left.
        assertEquals(8000, received.await().getUser().getCoins());
        Reply<TaskBto> status = new Reply<>();
        TaskApi.fetchTaskSummary(103, status);
        assertEquals(0, status.await().getRestChance());
    }

    @Test
    public void briskAndSignInRelationTasksAnswerAsTheClientReadsThem() throws Exception {
        login();
        Reply<TaskPromotionBto> signed = new Reply<>();
        SignInRequest.signIn(signed);
        assertEquals(100, signed.await().getCoinCount());
        Reply<TaskPromotionBto> twice = new Reply<>();
        SignInRequest.signIn(twice);
        assertEquals(TaskServer.SIGNED_TODAY, twice.awaitError());
        // The repository's sign-in sets signingIn while it works. Once that clears, its live data
        // holds the sign info, showing today active and one active day from the sign-in above.
        WithdrawRepository.getInstance().signIn();
        CloudFiles.waitFor(() -> !WithdrawRepository.getInstance().signingIn);
        TaskBto sign = WithdrawRepository.getInstance().getWithdrawInfoLive().getValue();
        assertEquals(1, sign.getActiveDays());
        assertTrue(sign.isTodayActive());
        assertEquals(7, sign.getSignRewardList().size());

        // The brisk relation task is sent with no callback, so the test waits on the server's
        // record of active days instead of on a reply.
        TaskApi.fetchTaskWithParams("{\"type\":\"brisk\"}", "withdraw_deposit", null);
        Reply<TaskBto> withdraw = new Reply<>();
        // Only the guest logged in above has reached the server, so the first user is that guest.
        CloudFiles.waitFor(() -> !server.users.values().iterator().next().activeDays.isEmpty());
        WithdrawRequest.submitWithdraw(withdraw);
        assertTrue(withdraw.await().isTodayActive());
        assertEquals(4, withdraw.await().getWithdrawProductList().size());
        assertEquals(50, withdraw.await().getBriskDailyList().get(0).getLevel());
    }

    @Test
    public void aWithdrawMovesBalanceIntoARecordAndOneAboveTheBalanceIsRefused() throws Exception {
        login();
        Reply<TaskPromotionBto> done = new Reply<>();
        TaskApi.fetchTaskByCode(101, done);
        // Besides its coins, task 101's reward gives a balance of 30.
        assertEquals(30, done.await().getUser().getBalance());

        Reply<TaskPromotionBto> tooMuch = new Reply<>();
        // Asking for 100 against a balance of 30 is refused, but as a success reply whose submit
        // code is BALANCE_LOW, not through onError.
        WithdrawRequest.submitWithdrawRequest(1, 100, 4, "openid", "name", "CNY", 2, tooMuch);
        assertEquals(TaskServer.BALANCE_LOW, tooMuch.await().getSubmitTaskCode());
        Reply<TaskPromotionBto> withdrawn = new Reply<>();
        WithdrawRequest.submitWithdrawRequest(1, 30, 4, "openid", "name", "CNY", 1, withdrawn);
        // After withdrawing the whole 30, the reply's user reports 0 coins.
        assertEquals(0, withdrawn.await().getUser().getCoins());

        Reply<ProductListBto> records = new Reply<>();
        WithdrawRequest.queryWithdraw(1, 10, records);
        assertEquals(1, records.await().getProducts().size());
        assertEquals(30, records.await().getProducts().get(0).getAmount());
    }

    @Test
    public void aServerThatCannotBeReachedIsReportedAsMinus103() throws Exception {
        login();
        server.stop();
        Reply<TaskPromotionBto> done = new Reply<>();
        TaskApi.fetchTaskByCode(101, done);
        // A connection that cannot be made is reported through onError with -103.
        assertEquals(-103, done.awaitError());
    }

    @Test
    public void withNoAccountStoredTheClientSendsNothing() throws Exception {
        Reply<TaskInfoBto> home = new Reply<>();
        TaskApi.fetchTaskInfo(home);
        // With no account stored, there is no reply to wait for. The test sleeps and drains the
        // main looper so any late callback would have run, then checks that none arrived and the
        // server counted no requests.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.result.get());
        assertEquals(0, server.requests.get());
    }
}
