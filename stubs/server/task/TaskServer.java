package server.task;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import server.account.AccountServer;

/**
 * Stands for the Ares task server (tasks, coins, sign-in, withdraw) that the app's task client
 * (task.request.TaskManager) posts JSON to, at http://127.0.0.1:&lt;port&gt; with a port chosen at
 * start. Every request must carry the Cookie (psu, pmc) that the client builds from the stored
 * account over the a-z sorted "k=v&amp;..." body; the account server stand-in checks it, and the
 * account's supa_no keys its state here: coins, tasks and their progress, sign-in days and withdraw
 * records. The balance in fen is coins * 100 / RATE. Replies are {code, message, data}, code 1 = ok.
 */
public class TaskServer {
    /** Coins per yuan. */
    public static final int RATE = 10000;
    public static final int SESSION_INVALID = 40005;
    public static final int TASK_DONE = 4101;
    public static final int NOTHING_TO_DOUBLE = 4102;
    public static final int SIGNED_TODAY = 4103;
    public static final int BALANCE_LOW = 4104;
    public static final int NO_SUCH_LEVEL = 4105;
    public static final int NO_SUCH_TASK = 4106;
    public static final int BOX_SHUT = 4108;

    /** A task of the catalogue: location 0 is done by the user, 1 has a reward to receive (completed 2 until received, 1 when all are done). */
    public static class Task {
        public final int id;
        public final String title;
        public final String taskName;
        public final int location;
        public final String url;
        public final int coins;
        public final int total;
        public final boolean enableDouble;

        public Task(int id, String title, String taskName, int location, String url, int coins, int total, boolean enableDouble) {
            this.id = id;
            this.title = title;
            this.taskName = taskName;
            this.location = location;
            this.url = url;
            this.coins = coins;
            this.total = total;
            this.enableDouble = enableDouble;
        }
    }

    /** One user's state. */
    public static class User {
        public int coins;
        public final Map<Integer, Integer> done = new ConcurrentHashMap<>();
        /** Coins of each task's last do that were not doubled yet. */
        public final Map<Integer, Integer> doublable = new ConcurrentHashMap<>();
        public final List<Long> signDays = new ArrayList<>();
        public final List<Long> activeDays = new ArrayList<>();
        public final List<JSONObject> withdrawals = new ArrayList<>();
        public final List<JSONObject> coinLog = new ArrayList<>();
        public int answers;
        /** The day of the last check-in. */
        public long checkInDay = -1;
        /** When the chest box was opened. */
        public final List<Long> boxTimes = new ArrayList<>();

        public int balance() {
            return (int) ((long) coins * 100 / RATE);
        }
    }

    public final HttpServer server;
    public final AccountServer accounts;
    public final Map<Integer, Task> tasks = new LinkedHashMap<>();
    /** The check-in page's task (asked for by its id, not in the task list): done once a day. */
    public final Task checkIn = new Task(111, "签到", "check_in", 0, "ares://check_in", 500, 1, false);
    /** The task page's chest box (relation t_box): opened total times a day, boxInterval ms apart; its ad variant t_box_adv pays the last box's coins once more. */
    public final Task box = new Task(401, "开宝箱", "t_box", 0, "ares://box", 200, 5, true);
    public long boxInterval = 10 * 60 * 1000L;
    /** Sign-in rewards by day of the week of sign-ins, 1 to 7. */
    public final int[] signCoins = {100, 200, 300, 400, 500, 600, 1000};
    /** Withdraw levels {level (fen), level_id, login_days, type}. */
    public final JSONArray levels = new JSONArray();
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** Requests received, valid or not. */
    public final AtomicInteger requests = new AtomicInteger();

    public TaskServer(AccountServer accounts) throws Exception {
        this.accounts = accounts;
        addTask(new Task(101, "看视频", "reward_video", 0, "ares://reward_video", 3000, 5, true));
        addTask(new Task(102, "看资讯", "read_news", 0, "https://news.app.example/", 1000, 3, false));
        addTask(new Task(103, "新人礼包", "new_user_gift", 1, "ares://reward", 2000, 1, false));
        addLevel(30, 1, 1, "brisk");
        addLevel(50, 3, 1, "brisk");
        addLevel(100, 2, 3, "task");
        addLevel(500, 9, 7, "task");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/promotion/", this::handle);
        server.start();
    }

    public void addTask(Task task) {
        tasks.put(task.id, task);
    }

    public void addLevel(int fen, int levelId, int loginDays, String type) throws JSONException {
        levels.put(new JSONObject().put("level", fen).put("level_id", levelId).put("login_days", loginDays).put("type", type));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        JSONObject reply;
        try {
            JSONObject body = new JSONObject(AccountServer.readBody(exchange));
            AccountServer.Account account = accounts.checkSession(exchange.getRequestHeaders().getFirst("Cookie"),
                    URLEncoder.encode(sortedParams(body), "UTF-8"));
            if (account == null) {
                reply = error(SESSION_INVALID, "session invalid");
            } else {
                User user = users.computeIfAbsent(account.supaNo, k -> new User());
                synchronized (user) {
                    reply = dispatch(exchange.getRequestURI().getPath(), body, user);
                }
            }
        } catch (JSONException e) {
            reply = error(-1, String.valueOf(e));
        }
        AccountServer.reply(exchange, reply);
    }

    /** The body as the client signs it: keys in String order, "k=v" joined by "&amp;". */
    public static String sortedParams(JSONObject body) throws JSONException {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = body.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            sb.append(sb.length() == 0 ? "" : "&").append(key).append('=').append(body.getString(key));
        }
        return sb.toString();
    }

    JSONObject dispatch(String path, JSONObject body, User user) throws JSONException {
        switch (path) {
            case "/promotion/home":
                JSONArray list = new JSONArray();
                for (Task task : tasks.values()) {
                    list.put(taskJson(task, user));
                }
                JSONArray groups = new JSONArray().put(new JSONObject().put("id", "daily").put("desc", "每日任务").put("tasks", list));
                return ok(new JSONObject().put("taskInfo", groups).put("userInfo", userInfo(user)));
            case "/promotion/task":
            case "/promotion/task/receive":
                return doTask(path.endsWith("receive"), body.optInt("taskId", -1), user);
            case "/promotion/task/double":
                Task task = task(body.optInt("taskId", -1));
                Integer coins = task == null ? null : user.doublable.remove(task.id);
                if (coins == null) {
                    return error(NOTHING_TO_DOUBLE, "nothing to double");
                }
                earn(user, coins, task.title + "翻倍");
                return promotion(taskStatus(task, user).put("incentContents", reward(coins)), user);
            case "/promotion/task/status":
                task = task(body.optInt("taskId", -1));
                return task == null ? error(NO_SUCH_TASK, "no such task") : ok(withPanels(taskJson(task, user), user));
            case "/promotion/task/relation_status":
                return relationStatus(body.optString("relation"), user);
            case "/promotion/relation_task":
                return relationTask(body.optString("relation"), body.optString("content"), user);
            case "/promotion/withdraw/infos":
                return ok(page(user.withdrawals, body.optInt("pageNo", 1), body.optInt("pageSize", 10)));
            case "/promotion/coin/log":
                return ok(page(user.coinLog, body.optInt("page", 1), body.optInt("size", 10)));
            default:
                return error(404, "unknown path " + path);
        }
    }

    JSONObject doTask(boolean receive, int taskId, User user) throws JSONException {
        Task task = task(taskId);
        if (task == null || (task.location == 1) != receive) {
            return error(NO_SUCH_TASK, "no such task");
        }
        int done = doneOf(task, user);
        if (done >= task.total) {
            return error(TASK_DONE, "task done");
        }
        user.done.put(task.id, done + 1);
        if (task == checkIn) {
            user.checkInDay = today();
        }
        earn(user, task.coins, task.title);
        if (task.enableDouble) {
            user.doublable.put(task.id, task.coins);
        }
        return promotion(taskStatus(task, user).put("incentContents", reward(task.coins)), user);
    }

    Task task(int id) {
        return id == checkIn.id ? checkIn : tasks.get(id);
    }

    /** Times a task was done; the check-in's count is today's. */
    int doneOf(Task task, User user) {
        return task == checkIn && user.checkInDay != today() ? 0 : user.done.getOrDefault(task.id, 0);
    }

    JSONObject relationStatus(String relation, User user) throws JSONException {
        switch (relation) {
            case "signin7":
                return ok(withPanels(signTask(user), user));
            case "withdraw_deposit":
            case "withdraw_deposit_quiz":
                return ok(withPanels(withdrawTask(relation, user), user));
            case "t_box":
                return ok(withPanels(boxTask(user), user));
            default:
                return error(NO_SUCH_TASK, "unknown relation " + relation);
        }
    }

    JSONObject relationTask(String relation, String content, User user) throws JSONException {
        long today = today();
        switch (relation) {
            case "signin7":
                if (user.signDays.contains(today)) {
                    return error(SIGNED_TODAY, "signed in today");
                }
                user.signDays.add(today);
                int coins = signCoins[(user.signDays.size() - 1) % signCoins.length];
                earn(user, coins, "签到第" + user.signDays.size() + "天");
                return promotion(signTask(user).getJSONObject("status").put("incentContents", reward(coins)), user);
            case "withdraw_deposit":
            case "withdraw_deposit_quiz":
                JSONObject withdraw = content.isEmpty() ? null : new JSONObject(content).optJSONObject("withdraw");
                if (withdraw == null) {
                    if (!user.activeDays.contains(today)) {
                        user.activeDays.add(today);
                    }
                    return promotion(withdrawTask(relation, user).getJSONObject("status"), user);
                }
                return submitWithdraw(relation, withdraw, user);
            case "short_video_answer":
                JSONObject answer = new JSONObject(content.isEmpty() ? "{}" : content);
                user.answers++;
                int earned = answer.optBoolean("answerResult") ? 100 : 0;
                if (earned > 0) {
                    earn(user, earned, "答题");
                }
                return promotion(new JSONObject().put("done", user.answers).put("incentContents", reward(earned)), user);
            case "t_box":
                JSONObject boxStatus = boxTask(user).getJSONObject("status");
                if (boxStatus.getInt("done") >= box.total) {
                    return error(TASK_DONE, "no box left today");
                }
                if (System.currentTimeMillis() - boxStatus.getLong("time") < boxInterval) {
                    return error(BOX_SHUT, "box not open yet");
                }
                user.boxTimes.add(System.currentTimeMillis());
                earn(user, box.coins, box.title);
                user.doublable.put(box.id, box.coins);
                return promotion(boxTask(user).getJSONObject("status"), user);
            case "t_box_adv":
                Integer extra = user.doublable.remove(box.id);
                if (extra == null) {
                    return error(NOTHING_TO_DOUBLE, "nothing to double");
                }
                earn(user, extra, box.title + "翻倍");
                return promotion(boxTask(user).getJSONObject("status").put("incentContents", reward(extra)), user);
            default:
                return error(NO_SUCH_TASK, "unknown relation " + relation);
        }
    }

    JSONObject submitWithdraw(String relation, JSONObject withdraw, User user) throws JSONException {
        int fen = withdraw.optInt("withdrawLevel");
        JSONObject level = null;
        for (int i = 0; i < levels.length(); i++) {
            JSONObject l = levels.getJSONObject(i);
            if (l.getInt("level_id") == withdraw.optInt("levelId") && l.getInt("level") == fen) {
                level = l;
            }
        }
        if (level == null) {
            return error(NO_SUCH_LEVEL, "no such withdraw level");
        }
        if (fen > user.balance()) {
            // a refused submit is a reply like any other, its refusal in submitTaskCode/Message
            return ok(new JSONObject().put("promotion", withdrawTask(relation, user).getJSONObject("status"))
                    .put("userInfo", userInfo(user)).put("submitTaskCode", BALANCE_LOW).put("submitTaskMessage", "balance too low"));
        }
        int coins = fen * RATE / 100;
        user.coins -= coins;
        user.coinLog.add(0, new JSONObject().put("reason", "withdraw").put("op", 2).put("amount", coins)
                .put("productId", String.valueOf(level.getInt("level_id"))).put("createTime", System.currentTimeMillis()));
        user.withdrawals.add(0, new JSONObject().put("amount", fen).put("createTime", String.valueOf(System.currentTimeMillis()))
                .put("state", 0).put("reason", "").put("account", withdraw.optString("withdrawAccount")));
        return promotion(withdrawTask(relation, user).getJSONObject("status"), user);
    }

    JSONObject taskJson(Task task, User user) throws JSONException {
        return new JSONObject().put("id", task.id).put("title", task.title).put("desc", task.title)
                .put("taskName", task.taskName).put("location", task.location).put("url", task.url)
                .put("serverTime", System.currentTimeMillis()).put("open", true).put("type", task.location == 1 ? 1 : 0)
                .put("enableDouble", task.enableDouble).put("doubleRewards", task.enableDouble ? 1 : 0)
                .put("status", taskStatus(task, user));
    }

    JSONObject taskStatus(Task task, User user) throws JSONException {
        return new JSONObject().put("id", task.id).put("title", task.title).put("url", task.url)
                .put("location", task.location).put("total", task.total).put("done", doneOf(task, user))
                .put("completed", doneOf(task, user) >= task.total ? 1 : task.location == 1 ? 2 : 0)
                .put("rate", RATE).put("incentContents", reward(task.coins))
                .put("doubleRewards", user.doublable.containsKey(task.id) ? 1 : 0);
    }

    JSONObject signTask(User user) throws JSONException {
        JSONObject rewards = new JSONObject();
        for (int i = 0; i < signCoins.length; i++) {
            rewards.put(String.valueOf(i + 1), new JSONObject().put("value", signCoins[i]));
        }
        JSONObject status = new JSONObject().put("total", 7).put("done", user.signDays.size())
                .put("completed", user.signDays.contains(today()) ? 1 : 0).put("rate", RATE).put("signRewards", rewards);
        return new JSONObject().put("id", 201).put("taskName", "signin7").put("url", "ares://sign").put("open", true)
                .put("location", 0).put("status", status);
    }

    JSONObject withdrawTask(String relation, User user) throws JSONException {
        JSONArray newUser = new JSONArray();
        JSONArray daily = new JSONArray();
        for (int i = 0; i < levels.length(); i++) {
            (levels.getJSONObject(i).getInt("level_id") == 1 ? newUser : daily).put(levels.getJSONObject(i));
        }
        JSONObject status = new JSONObject().put("done", user.activeDays.size())
                .put("completed", user.activeDays.contains(today()) ? 1 : 0).put("rate", RATE)
                .put("isNewUser", user.withdrawals.isEmpty()).put("haveWithdraw", !user.withdrawals.isEmpty())
                .put("withdrawInfo", new JSONObject().put("newUser", newUser).put("daily", daily));
        return new JSONObject().put("id", 301).put("taskName", relation).put("url", "ares://with_draw").put("open", true)
                .put("location", 0).put("status", status);
    }

    JSONObject boxTask(User user) throws JSONException {
        int opened = 0;
        for (long time : user.boxTimes) {
            opened += time / 86400000L == today() ? 1 : 0;
        }
        long last = user.boxTimes.isEmpty() ? 0 : user.boxTimes.get(user.boxTimes.size() - 1);
        JSONObject status = new JSONObject().put("total", box.total).put("done", opened).put("taskDone", opened)
                .put("completed", opened >= box.total ? 1 : 0).put("rate", RATE).put("interval", boxInterval)
                .put("time", last).put("incentContents", reward(box.coins)).put("preRewards", reward(box.coins));
        return new JSONObject().put("id", box.id).put("taskName", box.taskName).put("url", box.url).put("open", true)
                .put("location", 0).put("serverTime", System.currentTimeMillis()).put("status", status);
    }

    JSONObject userInfo(User user) throws JSONException {
        JSONArray panels = new JSONArray()
                .put(new JSONObject().put("name", "coins").put("value", String.valueOf(user.coins)))
                .put(new JSONObject().put("name", "balance").put("value", String.valueOf(user.balance())));
        int today = 0;
        for (int i = 0; i < user.coinLog.size(); i++) {
            JSONObject log = user.coinLog.get(i);
            if (log.getInt("op") == 1 && log.getLong("createTime") / 86400000L == today()) {
                today += log.getInt("amount");
            }
        }
        return new JSONObject().put("panels", panels).put("ctime", System.currentTimeMillis()).put("intraDayCoinEarnings", today);
    }

    JSONObject withPanels(JSONObject task, User user) throws JSONException {
        return task.put("panels", userInfo(user).getJSONArray("panels"));
    }

    JSONObject promotion(JSONObject status, User user) throws JSONException {
        return ok(new JSONObject().put("promotion", status).put("userInfo", userInfo(user)).put("submitTaskCode", 1));
    }

    void earn(User user, int coins, String reason) throws JSONException {
        user.coins += coins;
        user.coinLog.add(0, new JSONObject().put("reason", reason).put("op", 1).put("amount", coins)
                .put("createTime", System.currentTimeMillis()));
    }

    static JSONObject page(List<JSONObject> items, int page, int size) throws JSONException {
        JSONArray list = new JSONArray();
        int from = Math.max(page - 1, 0) * size;
        for (int i = from; i < Math.min(from + size, items.size()); i++) {
            list.put(items.get(i));
        }
        return new JSONObject().put("dataList", list).put("page_num", page).put("page_size", size)
                .put("size", items.size()).put("has_next_page", from + size < items.size());
    }

    static JSONArray reward(int coins) throws JSONException {
        return new JSONArray().put(new JSONObject().put("value", coins));
    }

    static long today() {
        return System.currentTimeMillis() / 86400000L;
    }

    static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", 1).put("message", "ok").put("data", data);
    }

    static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
