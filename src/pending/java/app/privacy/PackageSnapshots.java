/*
 * PackageSnapshot parcels a PackageInfo list and a timestamp in the same layout as
 * RunningAppsSnapshot: count, list only when the count is positive, then the timestamp. The static
 * block of the outer class creates one instance when the class is initialized.
 */
package app.privacy;

import android.content.pm.PackageInfo;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class PackageSnapshots extends BaseHook {

	static {
		new PackageSnapshots();
	}

	public static final class PackageSnapshot implements Parcelable {

		public final ArrayList<PackageInfo> _packages;

		/**
		 * Stays 0 until PackageListHook stamps it; the 60000 ms freshness check is measured from
		 * it.
		 */
		public long _timestamp;

		public static final class PackageSnapshotCreator implements Creator {

			@Override
			public Object createFromParcel(final Parcel in) {
				return new PackageSnapshot(in);
			}

			@Override
			public Object[] newArray(final int size) {
				return new PackageSnapshot[size];
			}
		}

		public static final PackageSnapshotCreator CREATOR = new PackageSnapshotCreator();

		public PackageSnapshot() {
			_packages = new ArrayList<>();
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
		public void writeToParcel(final Parcel dest, final int flags) {
			// The list is only written when it has entries; the count tells the reader
			final int size = _packages.size();
			dest.writeInt(size);
			if (size > 0) {
				dest.writeTypedList(_packages);
			}

			dest.writeLong(_timestamp);
		}

		public PackageSnapshot(final Parcel in) {
			this();
			// Reads must mirror writeToParcel in order; changing either side alone leaves
			// snapshots already stored under "pkg" misread.
			final int size = in.readInt();
			if (size > 0) {
				in.readTypedList(_packages, PackageInfo.CREATOR);
			}

			_timestamp = in.readLong();
		}
	}

}
