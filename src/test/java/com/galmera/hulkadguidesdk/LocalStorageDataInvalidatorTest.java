/*
 * Seeds LocalStorage with one record in each of four states, runs the invalidator the way the
 * platform does at process start, and checks which records remain. Records in START_APP_STORE or
 * DOWNLOADING are removed; DOWNLOADED_NOT_INSTALLED and COMPLETE are kept. processStart is shared
 * with WithdrawAdLinkScreensTest, which calls it before each of its tests.
 */
package com.galmera.hulkadguidesdk;

import static org.junit.Assert.assertEquals;

import android.content.pm.ProviderInfo;

import com.galmera.hulkadguidesdk.withdraw.internal.LocalStorage;
import com.galmera.hulkadguidesdk.withdraw.internal.LocalStorage.Record;
import com.galmera.hulkadguidesdk.withdraw.internal.LocalStorage.State;
import com.galmera.hulkadguidesdk.withdraw.internal.LocalStorageDataInvalidator;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** At process start the invalidator drops the flows a killed process left in progress. */
@RunWith(RobolectricTestRunner.class)
public class LocalStorageDataInvalidatorTest {
    /** As the platform installs the manifest's providers at process start, with the Application. */
    static void processStart() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.fenvilor.video.adguide.invalidator";
        // ContentProvider.attachInfo calls onCreate, so this runs the invalidator's start-up pass
        // without a manifest entry.
        new LocalStorageDataInvalidator().attachInfo(RuntimeEnvironment.getApplication(), info);
    }

    @Test
    public void startClearsTheFlowsStillInProgress() {
        LocalStorage storage = LocalStorage.INSTANCE;
        // The storage singleton needs a context before it can read or write records.
        storage.setAppContext(RuntimeEnvironment.getApplication());
        for (State state : new State[] {State.START_APP_STORE, State.DOWNLOADING, State.DOWNLOADED_NOT_INSTALLED, State.COMPLETE}) {
            // The state's name goes into both the id and the package, so the four records never
            // clash.
            storage.addRecord(new Record("ad_" + state, null, "com.example." + state, null, null, null, state));
        }

        processStart();

        List<State> left = new ArrayList<>();
        for (Record record : storage.loadRecords()) {
            left.add(record.getState());
        }
        // List equality also checks order, so this relies on loadRecords returning the records in
        // the order they were added.
        assertEquals(List.of(State.DOWNLOADED_NOT_INSTALLED, State.COMPLETE), left);
    }
}
