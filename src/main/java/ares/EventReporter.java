/*
 * Builds analytics Bundles for task-list, task-status and sign-in cash progress events and passes
 * them to AppContext.track, under the "Ares" category unless a category is given. Every payload
 * carries a name_s entry naming the event kind. The other fields go into generic string keys, and
 * non-string values are turned into strings with String.valueOf before they are stored.
 */
package ares;

import android.os.Bundle;

import app.core.AppContext;

public class EventReporter {

    public static void report(int event, Bundle bundle) {
        AppContext.track("Ares", event, bundle);
    }

    public static void report(String category, int event, Bundle bundle) {
        AppContext.track(category, event, bundle);
    }

    public static void reportTaskStatus(String action, String fromSource) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "task_status");
        bundle.putString("action_s", action);
        bundle.putString("from_source_s", fromSource);
        report(67244405, bundle);
    }

    /**
     * Each argument lands in a generic key unrelated to its name: the sub-tab title goes to
     * action_s and the red-point flag goes to to_position_s as "true" or "false". Anyone reading
     * these events must use this mapping.
     */
    public static void reportTaskList(String currentSubTabTitle, int currentSubTabIndex, String showEnergyCostEntry, String signInVisibility, String withdrawEntryVisibility, boolean timerTaskStatus, boolean redPoint, int taskAdTabIndex, String taskAdTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "task_list");
        bundle.putString("action_s", currentSubTabTitle);
        bundle.putString("category_s", String.valueOf(currentSubTabIndex));
        bundle.putString("from_source_s", showEnergyCostEntry);
        bundle.putString("container_s", String.valueOf(signInVisibility));
        bundle.putString("type_s", withdrawEntryVisibility);
        bundle.putString("result_code_s", String.valueOf(timerTaskStatus));
        bundle.putString("to_position_s", String.valueOf(redPoint));
        bundle.putString("trigger_s", String.valueOf(taskAdTabIndex));
        bundle.putString("from_position_s", taskAdTitle);
        report(67244405, bundle);
    }

    /**
     * Sends the same payload as reportTaskStatus with result_code_s added, under the same event
     * id.
     */
    public static void reportTaskStatusWithResult(String action, String fromSource, String resultCode) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "task_status");
        bundle.putString("action_s", action);
        bundle.putString("from_source_s", fromSource);
        bundle.putString("result_code_s", resultCode);
        report(67244405, bundle);
    }

    /**
     * Unlike reportTaskList, only the action and the source are set, so the other task_list keys
     * are absent.
     */
    public static void reportTaskListAction(String action, String fromSource) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "task_list");
        bundle.putString("action_s", action);
        bundle.putString("from_source_s", fromSource);
        report(67244405, bundle);
    }

    public static void reportTaskListResult(String action, String fromSource, String resultCode) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "task_list");
        bundle.putString("action_s", action);
        bundle.putString("from_source_s", fromSource);
        bundle.putString("result_code_s", resultCode);
        report(67244405, bundle);
    }

    /**
     * The numeric ids are sent as strings in flag_s and style_s. This event uses a different id
     * from the task events.
     */
    public static void reportSignCashProgress(String action, String elementName, int containerId, int elementIndex) {
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "sign_cash_progress");
        bundle.putString("type_s", action);
        bundle.putString("text_s", elementName);
        bundle.putString("flag_s", String.valueOf(containerId));
        bundle.putString("style_s", String.valueOf(elementIndex));
        report(67240565, bundle);
    }
}
