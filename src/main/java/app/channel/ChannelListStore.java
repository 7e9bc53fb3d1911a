/*
 * Keeps a list of device identifier strings in a static field and fills it from DeviceIds when it
 * is null or empty. Readers get whatever the field holds, and any reload is handed to
 * TaskExecutor.
 */
package app.channel;

import app.core.AppContext;
import device.identity.DeviceIds;

import tasks.TaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ChannelListStore {

    public static List<String> channelList = new ArrayList<>();

    public static List setChannelList(List list) {
        channelList = list;
        return channelList;
    }

    public static List<String> loadChannelList() {
        channelList = DeviceIds.getDeviceIds(AppContext.getContext());
        return channelList;
    }

    public static List<String> getChannelList() {
        if (channelList == null || channelList.isEmpty()) {
            // The reload is submitted with TaskExecutor.MAIN and assigns the field through
            // setChannelList. The value returned below is whatever channelList holds once
            // TaskExecutor.call returns.
            TaskExecutor.call(new Callable<Object>() {
                @Override
                public Object call() {
                    setChannelList(loadChannelList());
                    return null;
                }
            }, TaskExecutor.MAIN);
        }
        return channelList;
    }
}
