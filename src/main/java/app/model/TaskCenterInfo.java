/*
 * Parses one task-center entry from JSON into counters, reward lists, sign-in rewards, withdraw
 * levels and answer-game settings. The constructor reads the "extra" object first, because its
 * daily_correct value forms the suffix of three residue_degree keys read afterwards. Fields left
 * at -1 mean their key was absent. Numbered objects such as "signRewards" and "timekeeping" are
 * walked from key "1" upward until a key is missing. Since JSONObject is not serializable, extra
 * is transient, and writeObject and readObject carry it as a JSON string after the default fields.
 */
package app.model;

import reward.withdraw.CurrencyInfo;
import reward.withdraw.RewardGroups;
import reward.withdraw.RewardLevel;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskCenterInfo implements Serializable {
    public final String title;
    public final String hint;
    public final int type;
    public final int id;
    public final int location;
    public long interval;
    public final int rate;
    public int correctDays = -1;
    public int doneDays = -1;
    public int connectDays = -1;
    public int historyDone = -1;
    public int level = -1;
    public int total;

    public final int doubleRewards;
    public final String doubleContent;

    /**
     * Kept out of default serialization; the custom writeObject and readObject below restore it
     * from its string form.
     */
    public transient JSONObject extra;
    public String url;
    // 每日签到奖励
    public List<TaskReward> signRewards;
    /**
     * Always a list after construction, empty when "rewards" is missing or empty. By contrast,
     * signRewards, withdrawInfo and timekeeping stay null when their JSON object is absent.
     */
    public List<TaskReward> rewards;

    public List<TaskReward> incentContents;

    public int quota;
    public int count;
    public int done;

    /**
     * Read from "isNewUser"; together with haveWithdraw it decides whether new-user withdraw
     * levels enter withdrawInfo.
     */
    public final boolean newUser;
    public final boolean haveWithdraw;

    public List<RewardLevel> withdrawInfo;

    public List<Integer> timekeeping;

    // 答题类
    // 是否答题游戏
    public boolean answerGame =false;
    public int answerType = -1;
    public int dailyCorrect = -1;


    public TaskCenterInfo(JSONObject jsonObject) throws JSONException {
        count = jsonObject.optInt("count");
        newUser = jsonObject.optBoolean("isNewUser");
        haveWithdraw = jsonObject.optBoolean("haveWithdraw");

        boolean thanLimit = jsonObject.optBoolean("isThanLimit");
        hint = jsonObject.optString("hint");
        done = jsonObject.optInt("done");
        total = jsonObject.optInt("total");
        quota = jsonObject.optInt("quota");
        rate = jsonObject.optInt("rate");
        doubleRewards = jsonObject.optInt("doubleRewards");
        location = jsonObject.optInt("location");

        type = jsonObject.optInt("type");
        title = jsonObject.optString("title");
        doubleContent = jsonObject.optString("doubleContent");
        id = jsonObject.optInt("id");
        int completed = jsonObject.optInt("completed");
        interval = jsonObject.optLong("interval");

        extra = jsonObject.optJSONObject("extra");
        url = jsonObject.optString("url");
        // Intervals under 500 are treated as none: 499 becomes 0, while 500 is kept.
        if (interval < 500) {
            interval = 0;
        }
        if (jsonObject.has("residue_degree")) {
            int residue_degree = jsonObject.optInt("residue_degree");
        }


        if (extra != null) {
            if (extra.has("is_answer_game")) {
                answerGame = extra.optBoolean("is_answer_game");
            }
            if (extra.has("answer_type")) {
                answerType = extra.optInt("answer_type");
            }
            if (extra.has("daily_correct")) {
                dailyCorrect = extra.optInt("daily_correct");
            }
        }
        if (jsonObject.has("residue_degree_historyDone")) {
            historyDone = jsonObject.optInt("residue_degree_historyDone");
        }
        // dailyCorrect must already be read from extra at this point. With daily_correct 3 the key
        // is "residue_degree_doneConnectDays_3"; when extra lacks daily_correct the suffix is -1,
        // giving "residue_degree_doneConnectDays_-1".
        if (jsonObject.has("residue_degree_doneConnectDays_" + dailyCorrect)) {
            connectDays = jsonObject.optInt("residue_degree_doneConnectDays_" + dailyCorrect);
        }
        if (jsonObject.has("residue_degree_correctDays_" + dailyCorrect)) {
            correctDays = jsonObject.optInt("residue_degree_correctDays_" + dailyCorrect);
        }

        if (jsonObject.has("residue_degree_doneDays_" + dailyCorrect)) {
            doneDays = jsonObject.optInt("residue_degree_doneDays_" + dailyCorrect);
        }

        if (jsonObject.has("residue_degree_level")) {
            level = jsonObject.optInt("residue_degree_level");
        }


        long time = jsonObject.optLong("time");
        final int autoDrawBout = jsonObject.optInt("autoDrawBout");


        JSONArray jsonRewards = null;
        rewards = new ArrayList<>();
        incentContents=new ArrayList<>();

        jsonRewards = jsonObject.optJSONArray("rewards");
        if (jsonRewards != null && jsonRewards.length() > 0) {
            for (int i = 0; i < jsonRewards.length(); i++) {
                // getJSONObject throws JSONException for a non-object element, which aborts the
                // whole constructor.
                TaskReward reward = new TaskReward(jsonRewards.getJSONObject(i));
                rewards.add(reward);
            }
        }

        jsonRewards = jsonObject.optJSONArray("incentContents");
        if (jsonRewards != null && jsonRewards.length() > 0) {
            for (int i = 0; i < jsonRewards.length(); i++) {
                TaskReward reward = new TaskReward(jsonRewards.getJSONObject(i));
                incentContents.add(reward);
            }
        }


        JSONObject jsonSignRewards = jsonObject.optJSONObject("signRewards");
        if (jsonSignRewards != null) {
            signRewards = new ArrayList<>();
            int i = 1;
            // Keys are consecutive strings from "1", and a gap stops the walk: with keys "1", "2"
            // and "4" only two rewards are read. A non-object value under a present key also ends
            // it.
            while (jsonSignRewards.has(String.valueOf(i))) {
                JSONObject object = jsonSignRewards.optJSONObject(String.valueOf(i));
                if (object == null) {
                    break;
                }
                TaskReward reward = new TaskReward(object);
                signRewards.add(reward);
                i++;
            }
        }

        final int nextBout = jsonObject.optInt("nextBout");
        final int leftCount = jsonObject.optInt("leftCount");
        final int circle = jsonObject.optInt("circle");
        final int nextCircle = jsonObject.optInt("nextCircle");
        final int bout = jsonObject.optInt("bout");
        final boolean freewithdraw = jsonObject.optBoolean("freewithdraw");

        JSONObject currency = jsonObject.optJSONObject("currency");
        if(null != currency) {
            new CurrencyInfo(currency);
        }

        JSONObject withdrawInfoList = jsonObject.optJSONObject("withdrawInfo");
        if (withdrawInfoList != null) {
            RewardGroups groups = new RewardGroups(withdrawInfoList);
            withdrawInfo = new ArrayList<>();
            // New-user levels come first, and only for a new user who has not withdrawn; daily
            // levels follow whenever present, so a returning user gets just the daily list.
            if (!haveWithdraw && newUser && groups.getNewUserList() != null) {
                withdrawInfo.addAll(groups.getNewUserList());
            }
            if (groups.getDailyList() != null) {
                withdrawInfo.addAll(groups.getDailyList());
            }

        }
        JSONObject timekeepingJson = jsonObject.optJSONObject("timekeeping");
        if (timekeepingJson != null) {
            timekeeping = new ArrayList<>();
            int i = 1;
            // Uses the same "1", "2", … walk as signRewards; a non-numeric value under a present
            // key is added as 0, because optInt falls back to 0.
            while (timekeepingJson.has(String.valueOf(i))) {
                timekeeping.add(timekeepingJson.optInt(String.valueOf(i)));
                i++;

            }
        }
        final int remainAmount = jsonObject.optInt("remainAmount");
    }

    public int getAnswerType() {
        return answerType;
    }

    /**
     * Only the first incentive counts; an empty list gives 0.
     */
    public int getIncentValue() {
        if (incentContents == null || incentContents.isEmpty()) {
            return 0;
        }
        return incentContents.get(0).getValue();
    }

    public int getDailyCorrect() {
        return dailyCorrect;
    }

    public int getDone() {
        return done;
    }

    public String getDoubleContent() {
        return doubleContent;
    }

    public int getDoubleRewards() {
        return doubleRewards;
    }

    public String getHint() {
        return hint;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public long getInterval() {
        return interval;
    }

    public int getLocation() {
        return location;
    }

    public int getRate() {
        return rate;
    }

    public int getCorrectDays() {
        return correctDays;
    }

    public int getConnectDays() {
        return connectDays;
    }

    public int getDoneDays() {
        return doneDays;
    }

    public int getHistoryDone() {
        return historyDone;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Quota comes first, then count, e.g. quota 5 and count 2 give "5/2".
     */
    public String getQuotaProgress() {
        return quota + "/" + count;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal() {
        return total;
    }

    public boolean isAnswerGame() {
        return answerGame;
    }

    /**
     * Returns the title; there is no separate task-name field.
     */
    public String getTaskName() {
        return title;
    }

    public int getTaskType() {
        return type;
    }

    /**
     * Returns url as the tag.
     */
    public String getTaskTag() {
        return url;
    }

    /**
     * The JSON string is written after the default fields, so readObject must read it at the same
     * position; a null extra is written as null.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(extra != null ? extra.toString() : null);
    }

    /**
     * A stored string that no longer parses as JSON surfaces as InvalidObjectException carrying
     * the parser's message.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        try {
            extra = json != null ? new JSONObject(json) : null;
        } catch (JSONException e) {
            throw new InvalidObjectException(e.getMessage());
        }
    }
}
