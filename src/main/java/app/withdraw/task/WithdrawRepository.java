/*
 * Singleton that logs in through one LoginSession before each request and publishes the results to
 * LiveData. The task list goes to taskInfoLive and the sign-in summary to withdrawInfoLive.
 * Sign-in errors go to errorLive and task-list errors to messageLive. The signingIn and
 * initialized flags stop a second sign-in or load from starting while one is running, and the
 * completion paths clear them. Values are set with postValue, so getValue can lag behind a post
 * that is still pending.
 */
package app.withdraw.task;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.AppContext;
import app.model.AresTask;
import app.model.TaskGroup;
import app.withdraw.task.bean.TaskBto;
import app.withdraw.task.bean.TaskInfoBto;
import ares.LoginSession;
import ares.SessionApi;
import reward.withdraw.ConditionType;
import reward.withdraw.WithdrawType;

public class WithdrawRepository {

    /**
     * Shared by signIn and init. Each call starts its own login on it.
     */
    public final LoginSession loginManager;

    /**
     * Last loaded task list. getTaskInfo and getEveryDayTask read it.
     */
    public final MutableLiveData<TaskInfoBto> taskInfoLive = new MutableLiveData<>();
    public final MutableLiveData<TaskBto> withdrawInfoLive = new MutableLiveData<>();
    public final MutableLiveData<Pair<Integer, String>> errorLive = new MutableLiveData<>();
    public final MutableLiveData<Pair<Integer, String>> messageLive = new MutableLiveData<>();
    /**
     * True from the start of a login until the summary request succeeds or fails, or the login
     * fails.
     */
    public boolean signingIn;
    /**
     * Set when a load starts. Cleared in the task callback's onFinish or when login fails, so
     * refreshTaskInfo can load again.
     */
    public boolean initialized;

    public WithdrawRepository() {
        loginManager = new LoginSession();
    }

    public static WithdrawRepository getInstance() {
        return WithdrawRepository.InstanceHolder.getInstance();
    }

    @Nullable
    public TaskInfoBto getTaskInfo() {
        return taskInfoLive.getValue();
    }

    public MutableLiveData<TaskInfoBto> getTaskInfoData() {
        return taskInfoLive;
    }

    public void signIn() {
        // A call made while signingIn is true does nothing. The caller sees only the LiveData
        // updates of the attempt already running.
        if (!signingIn){
            signingIn = true;
            loginManager.login(AppContext.getContext(), new SessionApi.LoginListener() {
                @Override
                public void onLoginSuccess() {
                    // Only after login succeeds is the SIGN_IN_7 activity status requested, with
                    // the BRISK body from buildBriskBody.
                    TaskApi.fetchSummaryWithParams(buildBriskBody(), WithdrawType.SIGN_IN_7.toString(), new TaskCallback<TaskBto>() {
                        @Override
                        public void onSuccess(TaskBto taskBto) {
                            withdrawInfoLive.postValue(taskBto);
                            signingIn = false;
                        }

                        @Override
                        public void onError(int code, String errorMessage) {
                            signingIn = false;
                            errorLive.postValue(new Pair<>(code, errorMessage));
                        }
                    });
                }

                @Override
                public void onLoginFailed(int code, String errorMessage) {
                    errorLive.postValue(new Pair<>(code, errorMessage));
                    signingIn = false;
                }
            });
        }
    }

    public MutableLiveData<TaskBto> getWithdrawInfoLive() {
        return withdrawInfoLive;
    }

    public MutableLiveData<Pair<Integer, String>> getErrorLive() {
        return errorLive;
    }

    public MutableLiveData<Pair<Integer, String>> getMessageLive() {
        return messageLive;
    }

    public void init(Context context) {
        // A null context or a load already in progress makes the call a no-op.
        if (!initialized && context != null){
            initialized = true;
            loginManager.login(context, new SessionApi.LoginListener() {
                @Override
                public void onLoginSuccess() {
                    TaskApi.fetchTaskInfo(new TaskCallback<TaskInfoBto>() {
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Clearing the guard here lets a later init or refreshTaskInfo start a
                            // fresh load.
                            initialized = false;
                        }

                        @Override
                        public boolean deliversOnCallingThread() {
                            // Overrides TaskCallback's false. postValue below still hands the
                            // value to observers on the main thread.
                            return true;
                        }

                        @Override
                        public void onSuccess(TaskInfoBto taskInfoBto) {
                            taskInfoLive.postValue(taskInfoBto);
                        }

                        @Override
                        public void onError(int code, String errorMessage) {
                            // Load errors go to messageLive rather than errorLive, which keeps
                            // them apart from sign-in errors.
                            messageLive.postValue(new Pair<>(code, errorMessage));
                        }
                    });
                }

                @Override
                public void onLoginFailed(int code, String errorMessage) {
                    messageLive.postValue(new Pair<>(code, errorMessage));
                    initialized = false;
                }
            });
        }
    }

    @Nullable
    public AresTask getEveryDayTask() {
        TaskInfoBto value = taskInfoLive.getValue();
        if (value == null) return null;
        for (TaskGroup taskGroup : value.getTaskList()) {
            if (taskGroup != null) {
                for (AresTask task : taskGroup.getTasks()) {
                    if (task != null) {
                        // Null or empty URLs are skipped before Uri parsing.
                        if (!TextUtils.isEmpty(task.getUrl())) {
                            Uri uri = Uri.parse(task.getUrl());
                            if ("apus".equals(uri.getScheme()) &&
                                    "every_day_withdrawal".equals(uri.getAuthority())) {
                                return task;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds the same BRISK-typed body as SignInRequest.buildSignInBody. On JSONException it
     * prints the trace and returns an empty string.
     */
    public final String buildBriskBody() {
        JSONObject latest = new JSONObject();
        try {
            latest.put("type", ConditionType.BRISK.toString());
            return latest.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Holder idiom: the repository and its LoginSession are built on the first getInstance call.
     */
    public static class InstanceHolder {
        public static final WithdrawRepository INSTANCE = new WithdrawRepository();

        public static WithdrawRepository getInstance() {
            return INSTANCE;
        }
    }
}
