/*
 * Holds a list of RunningAppProcessInfo entries and a millisecond timestamp and moves both through
 * a Parcel; writeToParcel and the Parcel constructor must keep the same order: count, list only
 * when the count is positive, then the timestamp.
 */
package app.privacy;

import android.app.ActivityManager;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class RunningAppsSnapshot implements Parcelable {

	public final ArrayList<ActivityManager.RunningAppProcessInfo> _processes;

	/**
	 * RunningAppsHook sets this to System.currentTimeMillis() when it captures the list, and later
	 * measures freshness from it; it stays 0 in a fresh snapshot.
	 */
	public long _timestamp;

	public static final class RunningAppsSnapshotCreator implements Creator {

		@Override
		public Object createFromParcel(final Parcel in) {
			return new RunningAppsSnapshot(in);
		}

		@Override
		public Object[] newArray(final int size) {
			return new RunningAppsSnapshot[size];
		}
	}

	public static final RunningAppsSnapshotCreator CREATOR = new RunningAppsSnapshotCreator();

	public RunningAppsSnapshot() {
		super();
		_processes = new ArrayList<>();
	}

	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The list is only written when it has entries; the count tells the reader
		final int size = _processes.size();
		parcel.writeInt(size);
		if (size > 0) {
			parcel.writeTypedList(_processes);
		}

		parcel.writeLong(_timestamp);
	}

	public RunningAppsSnapshot(Parcel parcel) {
		this();
		// A count of 0 skips readTypedList, so the next read is the timestamp; this lines up only
		// because writeToParcel skips the list in the same case.
		final int size = parcel.readInt();
		if (size > 0) {
			parcel.readTypedList(_processes, ActivityManager.RunningAppProcessInfo.CREATOR);
		}

		_timestamp = parcel.readLong();
	}
}
