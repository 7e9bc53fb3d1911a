/*
 * Keeps app preference values and a generated id in files under the app's private storage. The
 * static accessors read and write strings through one lazily created WatchedFileMap, which holds
 * the values in memory, reloads them when the file changes on disk, and writes puts back in a
 * delayed background flush. Many getters fall back to SharedPreferences files, ApkChannelReader or
 * the stored id when the store has no value. FileIdStore keeps a single id in its own file and
 * creates it under a cross-process file lock. Reads block until the map's current file load has
 * finished.
 */
package app.info;

import android.content.Context;
import android.os.Build;
import android.os.FileObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.core.AppContext;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

/**
 * A thread safe tool for storing preferences.
 *
 * <p/>This class functions similar to SharedPreferences. All information is stored as
 * string in a file which is watched for changes and reloaded when it is modified.
 */
public class PrefStore {

    /**
     * Short keys under which values are kept in the info store file; the token, channel and click
     * info keys are also looked up in SharedPreferences fallbacks.
     */
    private static final String KEY_TOKEN = "tk";
    private static final String KEY_CHANNEL = "ch";
    private static final String KEY_CLICK_INFO = "cl";
    private static final String KEY_REMOTE_CLICK_INFO = "r_cl_i";
    private static final String SMD = "sp_r_s_m_d_l";
    private static final String MAC = "sp_r_m_a_c";
    private static final String KEY_TAG_LIST = "tg";

    ////////////////////////////////////////////////////////////////////////////

    public static volatile PrefStore instance = new PrefStore();

    /**
     * Directory holding both store files, set once by getSpDir; volatile so other threads see the
     * finished File.
     */
    public volatile File spDir;

    /**
     * Created lazily by getRcidStore and stays null until first needed.
     */
    public volatile FileIdStore rcidStore;

    /**
     * Created lazily by getInfoStore; every static get and put in this class goes through this one
     * map.
     */
    public volatile WatchedFileMap infoStore;

    ////////////////////////////////////////////////////////////////////////////

    public static void warmUp() {
        // Do nothing
    }

    /**
     * The static instance field runs this constructor when the class is initialized, so even the
     * empty warmUp call starts this background preparation.
     */
    public PrefStore() {
        // Prepare the store files asynchronously
        new Thread() {
            @Override
            public void run() {
                // Foreground priority so the stores are ready before callers on other threads
                // first block in awaitLoaded.
                Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);

                // Load the stores to let them check themselves in advance.
                PrefStore.this.getInfoStore();
                // Creating the info store starts its asynchronous file load, while creating the id
                // store only builds its path and reads no file.
                PrefStore.this.getRcidStore();

                // warm up the initializer
                new Initializer().prepare();

                AppContext.preload();
            }
        }.start();
    }

    ////////////////////////////////////////////////////////////////////////////

    public static String getChannel() {
        // Lookup order: own store, then "ch" in the "rg" SharedPreferences, then "m_s_p" in
        // another SharedPreferences file, then the channel from ApkChannelReader; a value found in
        // a fallback is returned but not written into the store.
        String channel = getString2(KEY_CHANNEL, "");

        if (TextUtils.isEmpty(channel)) {
            Context ctx = AppContext.getContext();

            channel = ctx.getSharedPreferences("rg", Context.MODE_PRIVATE).getString(KEY_CHANNEL, "");

            if (TextUtils.isEmpty(channel)) {
                channel = ctx.getSharedPreferences("interlaken", Context.MODE_PRIVATE).
                        getString("m_s_p", "");
            }

            if (TextUtils.isEmpty(channel)) {
                channel = ApkChannelReader.getChannel(AppContext.getContext());
            }
        }

        return channel;
    }

    /**
     * Empty or null input is ignored, so a stored channel can't be cleared through here.
     */
    public static synchronized void setChannel(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            putString(KEY_CHANNEL, channel);
        }

    }

    // Returns true if the activation flag is set, or if it is not stored yet and the
    // first use was more than 15 minutes ago.
    public static boolean shouldActivate() {
        // -1 stands for an absent or unparsable flag, because getLong2 returns the default
        // whenever the string isn't a number.
        long pac = getLong2("key_p_a_c", -1);

        if (pac == 1) {
            return true;

        } else if (pac == 0) {
            return false;

        } else {
            long firstUseTime = getLong2("key_first_use_a_l_time", 0);

            // 15 * 60 * 1000 is 900000 ms. Example: a first use 16 minutes ago gives 960000 >
            // 900000 and returns true; at 10 minutes, or with no first use time (0), it returns
            // false.
            if (firstUseTime > 0 && System.currentTimeMillis() - firstUseTime > 15 * 60 * 1000) {
                // Persisting writes 1, so later calls take the pac == 1 branch without checking
                // the time again.
                if (AppContext.shouldPersistActivation()) {
                    setActivationFlag(true);
                }

                return true;

            } else {
                return false;
            }
        }
    }

    // True if the activation flag has not been stored yet.
    public static boolean isActivationPending() {
        // Like every read here, this blocks until the info store's current load finishes.
        return !hasKey("key_p_a_c");
    }

    // Like shouldActivate(), but when the channel check is enabled, channels ending with
    // "016" only activate on vivo devices.
    public static boolean checkActivation() {
        if (!AppContext.isChannelCheckEnabled()) {
            return shouldActivate();
        }

        long pac = getLong2("key_p_a_c", -1);

        if (pac == 1) {
            // A channel ending in "016" passes only when Build.MANUFACTURER equals the fixed name,
            // case ignored; any other channel passes.
            return !ApkChannelReader.getChannel(AppContext.getContext()).endsWith("016") || "vivo".equalsIgnoreCase(Build.MANUFACTURER);

        } else if (pac == 0) {
            return false;

        } else {
            long firstUseTime = getLong2("key_first_use_a_l_time", 0);

            if (firstUseTime > 0 && System.currentTimeMillis() - firstUseTime > 15 * 60 * 1000) {
                // The result is computed before persisting, and the stored flag is 1 even when ret
                // is false, so later calls reach the pac == 1 branch and repeat the same channel
                // test.
                boolean ret = !ApkChannelReader.getChannel(AppContext.getContext()).endsWith("016") || "vivo".equalsIgnoreCase(Build.MANUFACTURER);

                if (AppContext.shouldPersistActivation()) {
                    setActivationFlag(true);
                }

                return ret;

            } else {
                return false;
            }
        }
    }

    public static void setActivationFlag(boolean activated) {
        // Stored as the string "1" or "0" and read back through getLong2.
        putLong("key_p_a_c", activated ? 1 : 0);
    }

    public static String getClickInfo() {
        // Falls back to "cl" in the "rg" SharedPreferences, then to the id from the rcid file,
        // which getRcid("") generates and persists when none exists yet.
        String clickInfo = getString2(KEY_CLICK_INFO, "");

        if (TextUtils.isEmpty(clickInfo)) {
            clickInfo = AppContext.getContext().getSharedPreferences("rg", Context.MODE_PRIVATE)
                    .getString(KEY_CLICK_INFO, "");

            if (TextUtils.isEmpty(clickInfo)) {
                clickInfo = getRcid("");
            }
        }

        return clickInfo;
    }

    public static void setClickInfo(String clickInfo) {
        if (!TextUtils.isEmpty(clickInfo)) {
            putString(KEY_CLICK_INFO, clickInfo);
        }
    }

    public static String getRemoteClickInfo() {
        // Same pattern as getClickInfo, using the other SharedPreferences file and ending at the
        // same rcid id.
        String rci = getString2(KEY_REMOTE_CLICK_INFO, "");

        if (TextUtils.isEmpty(rci)) {
            rci = AppContext.getContext().getSharedPreferences("interlaken", Context.MODE_PRIVATE)
                    .getString(KEY_REMOTE_CLICK_INFO, "");

            if (TextUtils.isEmpty(rci)) {
                rci = getRcid("");
            }
        }

        return rci;
    }

    public static void setRemoteClickInfo(String remoteClickInfo) {
        if (!TextUtils.isEmpty(remoteClickInfo)) {
            putString(KEY_REMOTE_CLICK_INFO, remoteClickInfo);
        }
    }

    public static final String getToken() {
        // Only the store and the "rg" SharedPreferences are checked; an empty string results when
        // neither holds a token.
        String token = getString2(KEY_TOKEN, "");

        if (TextUtils.isEmpty(token)) {
            token = AppContext.getContext().getSharedPreferences("rg", Context.MODE_PRIVATE)
                    .getString(KEY_TOKEN, "");
        }

        return token;
    }

    public static final void setToken(final String token) {
        if (!TextUtils.isEmpty(token)) {
            putString(KEY_TOKEN, token);
        }
    }

    public static String getSmdData() {
        return getString2(SMD, "");
    }

    public static void setSmdData(String smd) {
        // Unlike the setters above, an empty value is stored as given.
        putString(SMD, smd);
    }

    ///////////////////////////////////////////////////////////////////////////

    private static final String KEY_REG_ATTR = "sp_reg_attr_info";

    public static void setRegAttrInfo(int regAttrFlag) {
        putInt(KEY_REG_ATTR, regAttrFlag);
    }

    public static int getRegAttrInfo() {
        // A missing or non-numeric value yields -1.
        return (int) getIntValue(KEY_REG_ATTR, -1);
    }

    private static final String KEY_RCPN = "sp_r_c_p_n";

    public static void setRcpn(String rcpn) {
        putString(KEY_RCPN, rcpn);
    }

    ///////////////////////////////////////////////////////////////////////////

    private static final String LAST_NXT_USG_ST = "nrf_act_u_csn_ud";

    public static boolean hasActiveUpdate() {
        // Absent or non-numeric values count as 0, so only a stored number above zero returns
        // true.
        return getIntValue(LAST_NXT_USG_ST, 0) > 0;
    }

    ///////////////////////////////////////////////////////////////////////////

    public static long getActiveServerTime() {
        long serverTime = getLong2("nrf_act_ser_time", 0);

        if (serverTime == 0 && hasClickInfo()) {
            // The first use time stands in only when click info is present; otherwise 0 is
            // returned.
            serverTime = getFirstUseTime();
        }

        return serverTime;
    }

    /**
     * Store the active server time if it is positive.
     *
     * @param serverTime the server timestamp
     */
    public static void setActiveServerTime(long serverTime) {
        if (serverTime > 0) {
            putLong("nrf_act_ser_time", serverTime);
        }
    }

    ////////////////////////////////////////////////////////////////////////////

    private static final String KEY_FIRST_USE_A_L_TIME = "key_first_use_a_l_time";

    public static long getFirstUseTime() {
        return getLong2(KEY_FIRST_USE_A_L_TIME, 0);
    }

    ///////////////////////////////////////////////////////////////////////////

    private static final String LAST_LAST_AL_SVT = "sp_last_last_update_ins_vc";

    public static long getLastUpdateInsVc() {
        // 0 is treated as absent, so a stored 0 also triggers the SharedPreferences lookup.
        long ll = getLong2(LAST_LAST_AL_SVT, 0);

        if (ll == 0) {
            ll = AppContext.getContext().getSharedPreferences("neptuneplus_pref", Context.MODE_PRIVATE)
                    .getLong(LAST_LAST_AL_SVT, 0);
        }

        return ll;
    }

    ////////////////////////////////////////////////////////////////////////////

    private static final String KEY_REFERRER_LIST = "sp_key_referrer_list";
    private static final String KEY_REFERRER_API_DATA = "sp_key_referrer_api_data";
    private static final String KEY_REFERRER_API_CLICK_TIME = "sp_key_referrer_api_click_time";
    private static final String KEY_REFERRER_API_BEGIN_TIME = "sp_key_referrer_api_begin_time";

    /**
     * Recorded in the change sets as the previous value of a key that had none, so flushFile
     * treats a newly added key as changed.
     */
    private static final String STR_NULL = "$#null#$";

    public static ReferrerData getReferrerApiData() {
        return loadReferrerApi(true);
    }

    public static String[] getReferrerList() {
        String ha = getString2(KEY_REFERRER_LIST, null);
        // Returns null rather than an empty array when the list is absent or empty.
        return TextUtils.isEmpty(ha) ? null : ha.split(",");
    }

    public static List<String> getPackageList() {
        return ApkChannelReader.getTags(AppContext.getContext());
    }

    public static void saveTagList(List<String> tagList) {
        if (tagList == null
                || tagList.isEmpty()) {
            return;
        }

        // Only the first non-empty list is kept; later calls return here once the key exists.
        if (hasKey(KEY_TAG_LIST)) {
            return;
        }

        // Joined with commas, e.g. ["a", "b", "c"] becomes "a,b,c".
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        for (String s : tagList) {
            if (isFirst) {
                isFirst = false;
            } else {
                sb.append(",");
            }

            sb.append(s);
        }

        putString(KEY_TAG_LIST, sb.toString());
    }

    // True when no remote click info is stored.
    public static boolean hasRemoteClickInfo() {
        String clickInfo = getString2(KEY_REMOTE_CLICK_INFO, "");

        // Unlike getRemoteClickInfo, the rcid id is not consulted here.
        if (TextUtils.isEmpty(clickInfo)) {
            clickInfo = AppContext.getContext().getSharedPreferences("interlaken", Context.MODE_PRIVATE)
                    .getString(KEY_REMOTE_CLICK_INFO, "");

        }

        return TextUtils.isEmpty(clickInfo);
    }

    public static boolean hasClickInfo() {
        // Unlike getClickInfo, the rcid id is not consulted, so a generated id alone doesn't count
        // as click info.
        String clickInfo = getString2(KEY_CLICK_INFO, "");

        if (TextUtils.isEmpty(clickInfo)) {
            clickInfo = AppContext.getContext().getSharedPreferences("rg", Context.MODE_PRIVATE)
                    .getString(KEY_CLICK_INFO, "");

        }

        return !TextUtils.isEmpty(clickInfo);
    }

    /**
     * Immutable holder for the three referrer values as read from the store.
     */
    public static class ReferrerData {
        public final String referrer;
        public final long clickTime;
        public final long beginTime;

        public ReferrerData(String referrer, long clickTime, long beginTime) {
            this.referrer = referrer;
            this.clickTime = clickTime;
            this.beginTime = beginTime;
        }
    }

    public static void saveReferrerApi(String referrer, long clickTime, long beginTime) {
        {
            // Three separate puts; each restarts the 500 ms flush timer, so together they are
            // normally written in one flush.
            putString(KEY_REFERRER_API_DATA, referrer);
            putLong(KEY_REFERRER_API_CLICK_TIME, clickTime);
            putLong(KEY_REFERRER_API_BEGIN_TIME, beginTime);
        }
    }

    public static ReferrerData loadReferrerApi(boolean first) {
        {
            // Absent values come back as "" and 0.
            String referrer = getString2(KEY_REFERRER_API_DATA, "");
            long clickTime = getLong2(KEY_REFERRER_API_CLICK_TIME, 0);
            long beginTime = getLong2(KEY_REFERRER_API_BEGIN_TIME, 0);

            return new ReferrerData(referrer, clickTime, beginTime);
        }
    }

    public static boolean addReferrer(String referrer) {
        if (TextUtils.isEmpty(referrer)) {
            return false;
        }

        {
            String ha = getString2(KEY_REFERRER_LIST, null);
            if (!TextUtils.isEmpty(ha)) {

                // A referrer already anywhere in the list is rejected with false and nothing is
                // written.
                String[] arr = ha.split(",");

                for (String s : arr) {
                    if (TextUtils.equals(referrer, s)) {
                        return false;
                    }
                }

                if (arr.length >= 5) {
                    // Keep the first entry, the last three entries and the new one.
                    String[] newArr = new String[5];
                    newArr[0] = arr[0];
                    newArr[4] = referrer;
                    // Starting at arr.length - 3 copies the last three entries. Example: a,b,c,d,e
                    // plus f copies c,d,e and gives a,c,d,e,f; a,b,c,d,e,f plus g copies d,e,f and
                    // gives a,d,e,f,g.
                    System.arraycopy(arr, arr.length - 5 + 2, newArr, 1, 3);

                    StringBuilder sb = new StringBuilder();
                    for (String item : newArr) {
                        if (sb.length() > 0) {
                            sb.append(",");
                        }

                        sb.append(item);
                    }

                    referrer = sb.toString();

                } else {
                    // Below five entries the new one is appended, e.g. "a,b" plus c gives "a,b,c".
                    referrer = ha + "," + referrer;
                }
            }

            // With no list yet, the referrer alone becomes the first entry.
            putString(KEY_REFERRER_LIST, referrer);
        }

        return true;
    }

    public static boolean hasKey(String key) {
        return instance.getInfoStore().containsKey(key);
    }

    public static long getLong(String key, long defValue) {
        return getLong2(key, defValue);
    }

    public static long getLong2(String key, long defValue) {
        // "" is passed as the default so a missing key fails Long.parseLong and returns defValue;
        // e.g. stored "42" yields 42, while "abc" or an absent key yields defValue.
        String ret = instance.getInfoStore().getValue(key, "");

        try {
            return Long.parseLong(ret);

        } catch (Exception ignored) {
        }

        return defValue;
    }

    public static int getIntValue(String key, long defValue) {
        // The narrowing cast keeps the low 32 bits, so a stored 4294967297 reads as 1.
        return (int) getLong2(key, defValue);
    }

    public static String getString2(final String stringKey, final String defValue) {
        // Blocks until loaded; defValue, which may be null, is returned only when the key is
        // absent.
        return instance.getInfoStore().getValue(stringKey, defValue);
    }

    public static void putInt(String key, int value) {
        // Every type is stored as its decimal string.
        putString(key, "" + value);
    }

    public static void putLong(String key, long value) {
        putString(key, "" + value);
    }

    public static void putString(final String key, final String value) {
        // Memory is updated at once; the file is written later by a delayed flush on another
        // thread.
        instance.getInfoStore().putValue(key, value);
    }

    public static void setMacAddress(final String macAddr) {
        putString(MAC, macAddr);
    }

    public final File getStorageDir(Context ctx, boolean makeSureOnly) {
        // noBackupFilesDir, available from API 21, is excluded from automatic backup; older
        // versions, or makeSureOnly true, use filesDir.
        if (!makeSureOnly && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ctx.getNoBackupFilesDir();

        } else {
            return ctx.getFilesDir();
        }
    }

    public final File getSpDir() {
        // Double-checked locking: the volatile read skips the lock once set, and the second check
        // under the lock keeps two threads from both building the directory.
        if (spDir == null) {
            synchronized (this) {
                if (spDir == null) {
                    Context ctx = AppContext.getContext();

                    File spRoot = getStorageDir(ctx, false);
                    File curPath;

                    // The directory name is the decimal CRC32 of the package name plus "rsp", so
                    // it stays the same across runs for one package.
                    String suffix = ctx.getPackageName();
                    suffix += "rsp";

                    Checksum ckm = new CRC32();
                    byte[] b = suffix.getBytes();
                    ckm.update(b, 0, b.length);
                    long ck = ckm.getValue();

                    curPath = new File(spRoot, "" + ck);
                    if (!curPath.exists()) {
                        curPath.mkdirs();
                    }

                    // If mkdirs failed because a regular file holds that name, the file is deleted
                    // and a fixed "rsp" directory is used instead.
                    if (!curPath.isDirectory()) {
                        // The path is occupied by a file; remove it and fall back to "rsp".
                        curPath.delete();

                        curPath = new File(spRoot, "rsp");
                        curPath.mkdirs();
                    }

                    spDir = curPath;
                }
            }
        }

        return spDir;
    }

    public final WatchedFileMap getInfoStore() {
        if (infoStore == null) {
            synchronized (this) {
                if (infoStore == null) {
                    File spDir = getSpDir();
                    // Recreated here in case the directory was removed after getSpDir cached it.
                    if (!spDir.isDirectory()) {
                        spDir.mkdirs();
                    }

                    // The store file is named by the decimal CRC32 of the package name plus
                    // "rinfo", in the same directory as the id file.
                    String fileName = AppContext.getContext().getPackageName();
                    fileName += "rinfo";

                    Checksum ckm = new CRC32();
                    byte[] b = fileName.getBytes();
                    ckm.update(b, 0, b.length);
                    long ck = ckm.getValue();

                    File storeFile = new File(spDir, "" + ck);
                    // Creating the file before WatchedFileMap starts gives its observer an
                    // existing path; a creation failure is ignored and the map then starts empty.
                    if (!storeFile.exists()) {
                        try {
                            // create the data file
                            storeFile.createNewFile();
                        } catch (IOException ignored) {
                        }
                    }

                    // The constructor starts the first load; callers block in getValue until it
                    // ends.
                    infoStore = new WatchedFileMap(storeFile);
                }
            }
        }

        return infoStore;
    }

    public final FileIdStore getRcidStore() {
        if (rcidStore == null) {
            synchronized (this) {
                if (rcidStore == null) {
                    File spDir = getSpDir();
                    if (!spDir.isDirectory()) {
                        spDir.mkdirs();
                    }

                    String fileName = AppContext.getContext().getPackageName();
                    fileName += "rcid";

                    Checksum ckm = new CRC32();
                    byte[] b = fileName.getBytes();
                    ckm.update(b, 0, b.length);
                    long ck = ckm.getValue();

                    // The file isn't created here; FileIdStore writes it when an id is first
                    // needed.
                    File idFile = new File(spDir, "" + ck);

                    rcidStore = new FileIdStore(idFile);
                }
            }
        }

        return rcidStore;
    }

    public static String getRcid(String cacheId) {
        // cacheId is the candidate used when the file has no id; empty means one is generated.
        return instance.getRcidStore().getOrCreateId(cacheId);
    }

    ////////////////////////////////////////////////////////////////////////////

    public static class FileIdStore {
        public final File file;
        /**
         * Last id read or written; empty until getOrCreateId fills it.
         */
        public volatile String cachedId = "";

        public FileIdStore(File file) {
            this.file = file;
        }

        public String getOrCreateId(String cacheId) {
            // Once an id is cached it is returned without touching the file.
            if (TextUtils.isEmpty(cachedId)) {
                // readFile gives null for an empty file, which TextUtils.isEmpty treats as empty.
                cachedId = readFile();

                if (TextUtils.isEmpty(cachedId)) {
                    // Keeps threads of one process from taking the file lock twice, which
                    // FileChannel.lock rejects with an exception within one JVM.
                    synchronized (this) {
                        if (TextUtils.isEmpty(cachedId)) {
                            {
                                if (TextUtils.isEmpty(cacheId)) {
                                    cacheId = generateId();
                                }

                                // Lock a side file so that only one process writes the id.
                                RandomAccessFile rf = null;
                                FileLock lock = null;
                                try {
                                    // The lock file sits beside the id file, named by appending
                                    // "0.l" to its path; "rws" opens it for writing with
                                    // synchronous updates and creates it if absent.
                                    rf = new RandomAccessFile(new File(file.getAbsolutePath() + "0.l"), "rws");

                                    FileChannel channel = rf.getChannel();
                                    // Blocks until no other process holds the lock.
                                    lock = channel.lock();

                                    // Re-read under the lock: if another process wrote an id
                                    // first, that id is adopted so all processes share one.
                                    String realId = readFile();
                                    if (!TextUtils.isEmpty(realId)) {
                                        cacheId = realId;

                                    } else {
                                        writeFile(cacheId);
                                    }

                                } catch (Exception ignored) {
                                    // When the lock couldn't be taken or I/O failed, the same
                                    // read-then-write runs without the lock.
                                    String realId = readFile();
                                    if (!TextUtils.isEmpty(realId)) {
                                        cacheId = realId;

                                    } else {
                                        writeFile(cacheId);
                                    }

                                } finally {
                                    if (lock != null) {
                                        try {
                                            lock.release();
                                        } catch (Exception ignored) {
                                        }
                                    }

                                    if (rf != null) {
                                        try {
                                            rf.close();
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                            }

                            // Either the file's id or the newly written candidate; cached even if
                            // writeFile failed silently.
                            cachedId = cacheId;
                        }
                    }
                }
            }

            return cachedId;
        }

        public final String readFile() {
            String fileId = "";

            BufferedReader br = null;

            try {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));

                // Only the first line is used; a missing file leaves "" and an empty file gives
                // null.
                fileId = br.readLine();

            } catch (Exception ignored) {
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception ignored) {
                    }
                }
            }

            return fileId;
        }

        public final void writeFile(String fileId) {
            BufferedOutputStream bos = null;

            try {
                // Truncates and overwrites; no line terminator is written, and readLine still
                // returns the whole id.
                FileOutputStream fos = new FileOutputStream(file);
                bos = new BufferedOutputStream(fos);

                byte[] idBytes = fileId.getBytes();
                bos.write(idBytes);

                bos.flush();

            } catch (Exception ignored) {
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        // Builds a 32 character id from random bytes, the product code, the current time
        // and the package name checksum.
        public final String generateId() {
            StringBuilder sb = new StringBuilder(128);
            String ret;

            SecureRandom secureRandom = new SecureRandom();

            // Six random bytes are packed big-endian into the low 48 bits of ir, so 0 <= ir <
            // 2^48.
            byte[] ik = new byte[6];
            secureRandom.nextBytes(ik);

            long ir = 0;
            for (int i = 0; i < ik.length; i++) {
                ir <<= 8;
                ir |= (ik[i] & 0xff);
            }

            // Radix 36 uses digits 0-9 and a-z and gives at most 10 digits for a 48-bit value; the
            // appended zeros ensure substring(0, 10) has enough characters, e.g. "k3f9" becomes
            // "k3f9000000".
            ret = Long.toString(ir, 32 + 4);

            ret += "0000000000";

            sb.append(ret.substring(0, 10));

            sb.append("11");

            String channel = "000" + Long.toString(AppContext.getProductCode(), 32 + 4);
            // Prefixing "000" and keeping the last three characters pads or trims the product code
            // to three base-36 digits, e.g. 35 gives "00z".
            sb.append(channel.substring(channel.length() - 3, channel.length()));

            long stamp = System.currentTimeMillis();
            ret = Long.toString(stamp, 32 + 4);
            sb.append(ret);

            String pkgName = AppContext.getContext().getPackageName();
            if (TextUtils.isEmpty(pkgName)) {
                pkgName = "N/A";
            }

            Checksum ckm = new CRC32();
            byte[] b = pkgName.getBytes();
            ckm.update(b, 0, b.length);
            long ck = ckm.getValue();

            // CRC32 values are below 2^32, so this adds 6 or 7 base-36 digits.
            ret = Long.toString(ck, 32 + 4);
            sb.append(ret);

            // The length is forced to 32: a short id is padded with trailing decimal digits of the
            // same timestamp, e.g. length 30 gets its last 2 digits, and a long one is cut at 32.
            int len = sb.length();
            if (len < 32) {
                ret = "0000000000000000" + stamp;
                sb.append(ret.substring(ret.length() - (32 - len), ret.length()));

            } else if (len > 32) {
                sb.delete(32, len);
            }

            ret = sb.toString();

            return ret;
        }
    }

    ////////////////////////////////////////////////////////////////////////////

    public static class WatchedFileMap extends FileObserver {
        public final File file;
        /**
         * Current key-value snapshot, replaced as a whole by loadFile and guarded by lock.
         */
        public Map<String, String> values;
        /**
         * For each key put since the last flush, the values it held before each of those puts.
         */
        public Map<String, Set<String>> changes;
        public final Object lock = new Object();
        /**
         * Splits key from value on each line; the first occurrence counts, so values may contain
         * it but keys can't.
         */
        public final String separator = "\":";

        public final Handler handler;

        /**
         * False while a load is pending; getValue and containsKey wait until it is true.
         */
        public boolean loaded = false;

        public WatchedFileMap(File file) {
            // Only creation, attribute changes, content changes and moves onto the path are
            // reported.
            super(file.getAbsolutePath(), FileObserver.CREATE |
                    FileObserver.ATTRIB |
                    FileObserver.MODIFY |
                    FileObserver.MOVED_TO);

            this.file = file;

            values = new HashMap<>(10);
            changes = new HashMap<>(10);

            // handler is assigned before startWatching below, so onEvent always finds it set.
            handler = new IHandler(getLooper());

            // Initial loading
            startLoadAsync();

            startWatching();
        }

        /**
         * Only dispatches: 101 starts a reload and 100 starts a flush, each on a new thread so
         * file I/O stays off the looper thread.
         */
        private class IHandler extends Handler {
            private IHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 101:
                        startLoadAsync();
                        break;

                    case 100:
                        startFlushAsync();
                        break;
                }
            }
        }

        /**
         * Prefers the main looper; if getting it throws, a new HandlerThread's looper serves
         * instead.
         */
        public final Looper getLooper() {
            try {
                // Make sure 'Handler' and 'Looper' can be loaded; wait a little otherwise.
                Class.forName("android.os.Handler");
                Class.forName("android.os.Looper");

            } catch (Throwable ex) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ignored) {
                }
            }

            Looper looper;
            try {
                looper = Looper.getMainLooper();
            } catch (Throwable ex) {
                HandlerThread ht = new HandlerThread("tempRf");
                ht.start();

                looper = ht.getLooper();
            }

            return looper;
        }

        @Override
        public void onEvent(int ev, @Nullable String ff) {

            // Masks off the flag bits above the 12 event bits so the comparisons see the plain
            // event.
            int id = ev & 0x0fff;

            // Each event cancels any pending reload and schedules one 200 to 1200 ms later (200
            // plus current millis mod 1001), so a burst of writes from other processes causes a
            // single reload.
            if (id == FileObserver.MODIFY ||
                    id == FileObserver.ATTRIB ||
                    id == FileObserver.MOVED_TO ||
                    id == FileObserver.CREATE) {

                // Varying delay to coalesce repeated notifications
                long ddy = System.currentTimeMillis() % 1001;

                // Clear pending notifications
                handler.removeMessages(101);
                // Add load notification
                handler.sendEmptyMessageDelayed(101, 200 + ddy);
            }
        }

        /**
         * Read the storage file and update the in-memory value cache.
         * <p/>
         * This method is thread safe and the return value might NOT be instantly
         * updated as the file change got noticed.
         */
        public final void loadFile() {
            // Parsed into a fresh map so readers keep the old snapshot until the swap.
            Map<String, String> ctx = new HashMap<>(10);

            BufferedReader br = null;
            String ln;

            try {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));

                while ((ln = br.readLine()) != null) {
                    // Example: the line k":v"x splits at the first separator into key k and value
                    // v"x.
                    int idx = ln.indexOf(separator);
                    if (idx < 0) {
                        // Incorrect line, We ignore it and continue parsing the rest.
                        continue;
                    }

                    String key = ln.substring(0, idx);
                    String value = ln.substring(idx + separator.length(), ln.length());

                    ctx.put(key, value);
                }

            } catch (Exception e) {
                // If the file is incorrect, we pretend it as empty one.
                ctx.clear();

            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception ignored) {
                    }
                }
            }

            // An empty or unreadable file leaves the current values in place, so a failed read
            // doesn't wipe memory; a file emptied on purpose isn't applied either.
            if (ctx.size() > 0) {
                synchronized (lock) {
                    values.clear();
                    values = ctx;
                }
            }

            // loaded is set and waiters are woken even when reading failed, so awaitLoaded doesn't
            // wait on a bad file.
            synchronized (lock) {
                loaded = true;
                lock.notifyAll();
            }
        }

        public final void startLoadAsync() {
            // Cleared before the thread starts so reads issued from now on wait for this load's
            // result.
            synchronized (lock) {
                loaded = false;
            }

            new Thread("rrf-0l") {
                @Override
                public void run() {
                    loadFile();
                }
            }.start();
        }

        public final void awaitLoaded() {
            synchronized (lock) {
                // The loop guards against spurious wakeups; interrupts are swallowed and the wait
                // goes on.
                while (!loaded) {
                    try {
                        lock.wait();
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }

        /**
         * Change the map item in memory.
         *
         * @param key   The key.
         * @param value The value string.
         */
        public void putValue(String key, String value) {
            synchronized (lock) {
                // Collects the previous value, e.g. putting "2" over "1" adds "1" to this key's
                // set.
                Set<String> cs = changes.get(key);
                if (cs == null) {
                    cs = new HashSet<>(4);
                    changes.put(key, cs);
                }

                String oldValue = values.remove(key);

                oldValue = oldValue != null ? oldValue : STR_NULL;

                cs.add(oldValue);

                values.put(key, value);
            }

            // Restarts the 500 ms flush timer, so puts less than 500 ms apart yield one flush.
            handler.removeMessages(100);
            handler.sendEmptyMessageDelayed(100, 500);
        }

        public final void flushFile() {
            Map<String, String> ctx;
            Map<String, Set<String>> dc;

            synchronized (lock) {
                // Copies are taken under the lock and the write runs without it, so puts aren't
                // held up by disk I/O.
                ctx = new HashMap<>(values);
                dc = new HashMap<>(changes);

                // Puts made during the write start fresh change sets and schedule their own flush.
                changes.clear();
            }

            StringBuilder sb = new StringBuilder(2 * 1024);

            String key, value;

            boolean needSave = false;

            for (Map.Entry<String, String> kv : ctx.entrySet()) {
                key = kv.getKey();
                value = kv.getValue();

                Set<String> cs = dc.get(key);
                // A key counts as changed if any recorded old value differs from its current
                // value. Example: "1" then put "2" leaves {"1"} after removing "2", so it is
                // saved; putting "1" over "1" leaves an empty set and alone causes no write; a new
                // key keeps STR_NULL.
                if (cs != null && cs.size() > 0) {
                    cs.remove(value);
                    if (cs.size() > 0) {
                        // Has different value which is a change
                        cs.clear();
                        needSave = true;
                    }
                }

                // Every entry is written, changed or not, since the whole file is rewritten.
                sb.append(key).append(separator).append(value).append('\n');
            }

            if (!needSave) {
                // Nobody changes its value
                return;
            }

            // Stop the file observer, as we don't want to be noticed by file change.
            stopWatching();

            // Save to disk

            boolean wok = false;

            // We write to .bak first and rename it then. This ensures that the data file won't be
            // corrupted if saving fails.

            File bakFile = new File(file.getAbsoluteFile() + ".bak");
            BufferedOutputStream bos = null;
            try {
                FileOutputStream fos = new FileOutputStream(bakFile);
                bos = new BufferedOutputStream(fos);

                byte[] bytes = sb.toString().getBytes();
                bos.write(bytes);
                bos.flush();

                // Closed inside the try so wok is set only after the close succeeds; nulling bos
                // keeps finally from closing it again.
                bos.close();
                bos = null;

                wok = true;

            } catch (Exception ignored) {
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException ignored) {
                    }
                }
            }

            ctx.clear();

            // Rename the .bak to original name
            if (wok) {
                // Deleting and then renaming replaces the data file only after the .bak write
                // completed.
                if (bakFile.exists()) {
                    file.delete();
                    bakFile.renameTo(file);
                }

            } else {
                bakFile.delete();
            }

            // Restarting the watch after the rename attaches it to the file now at the path, and
            // the store's own write produced no reload.
            startWatching();
        }

        public final void startFlushAsync() {
            new Thread("rrf-0w") {
                @Override
                public void run() {
                    flushFile();
                }
            }.start();
        }

        public String getValue(final String key, final String defValue) {
            // Blocks until the current load finishes, including reloads started by file changes.
            awaitLoaded();

            synchronized (lock) {
                String v = values.get(key);
                return v != null ? v : defValue;
            }
        }

        public boolean containsKey(final String key) {
            awaitLoaded();

            synchronized (lock) {
                return values.containsKey(key);
            }
        }
    }
}
