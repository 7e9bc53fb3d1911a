/*
 * Keeps static, lazily filled facts about the running app (version code, install and update times,
 * signature hash, APK MD5, installer, target SDK) and offers one-off PackageManager queries for
 * other packages plus an APK install launcher. Getters treat null, -1 or a non-positive version
 * code as not loaded and call refreshPackageInfo. It copies the cheap fields at once under the
 * class lock and starts a background thread for missing hashes no more often than every 20
 * minutes, unless the clock moves back. loadSignatureHash and loadApkMd5 instead compute their
 * hash on the caller's thread and then refresh the rest.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Process;

import androidx.core.content.FileProvider;

import app.core.AppContext;

import java.io.File;
import java.security.MessageDigest;

/**
 * 包信息工具类
 */
public class PackageInfoUtil {
    /**
     * 版本号
     */
    public static int versionCode;

    /**
     * 签名
     */
    public static String signatureHash = null;

    /**
     * 安装包摘要
     */
    public static String apkMd5 = null;

    /**
     * 首次安装
     */
    public static long firstInstallTime = -1;

    /**
     * 最近一次更新
     */
    public static long lastUpdateTime = -1;

    /**
     * 安装来源包名
     */
    public static String installerPackage = null;

    /**
     * 目标 SDK 版本
     */
    public static int targetSdkVersion = -1;

    /**
     * 上一次检测的时间
     */
    public static long lastCheckTime = 0;


    /**
     * 安装指定路径下的 apk
     *
     * @param context
     * @param apkPath
     * @return
     */
    public static boolean installApk(Context context, String apkPath) {
        return installApk(context, new File(apkPath));
    }

    public final static boolean installApk(Context context, final File apk) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // On Android N or later with target SDK exactly 21 or at least 24, the APK goes out as a
        // FileProvider content URI. Otherwise, for example on a device below N or with target SDK
        // 23 on N, it goes out as the raw URI built from AnswerViewModel.getUriPrefix() plus the
        // file path.
        if (getTargetSdkVersion(context) == 21 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            String packageName = context.getPackageName() + ".x_share.fileProvider";
            try {
                // getUriForFile throws when the authority is not declared or the file lies outside
                // its configured paths. So "<package>.x_share.fileProvider" is tried first and
                // "<package>.fileProvider" second, and false comes back only when both fail or the
                // activity cannot start.
                Uri uri = FileProvider.getUriForFile(context, packageName, apk);
                installIntent.setDataAndType(uri, AnswerViewModel.getMimeType());
                context.startActivity(installIntent);
                return true;
            } catch (Exception e0) {
                try {
                    String packageName2 = context.getPackageName() + ".fileProvider";
                    Uri uri = FileProvider.getUriForFile(context, packageName2, apk);
                    installIntent.setDataAndType(uri, AnswerViewModel.getMimeType());
                    context.startActivity(installIntent);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        } else if (getTargetSdkVersion(context) >= 24 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            String packageName = context.getPackageName() + ".x_share.fileProvider";
            try {
                Uri uri = FileProvider.getUriForFile(context, packageName, apk);
                installIntent.setDataAndType(uri, AnswerViewModel.getMimeType());
                context.startActivity(installIntent);
                return true;
            } catch (Exception e0) {
                try {
                    String packageName2 = context.getPackageName() + ".fileProvider";
                    Uri uri = FileProvider.getUriForFile(context, packageName2, apk);
                    installIntent.setDataAndType(uri, AnswerViewModel.getMimeType());
                    context.startActivity(installIntent);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        } else {
            // NEW_TASK is required here because the application context used to start the activity
            // is not an activity.
            installIntent.setDataAndType(Uri.parse(AnswerViewModel.getUriPrefix() + apk.getPath()),
                    AnswerViewModel.getMimeType());
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.getApplicationContext().startActivity(installIntent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }


    public static void refreshPackageInfo(Context context, PackageInfo packageInfo) {
        try {
            // The class lock serialises field updates with other refresh calls; the hash work
            // itself runs outside it on a new thread.
            synchronized (PackageInfoUtil.class) {
                if (packageInfo == null) {
                    // With flags 0 the returned info carries no signatures, so a background run
                    // started from here cannot fill signatureHash; only callers passing info
                    // fetched with GET_SIGNATURES can.
                    packageInfo = context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0);
                }
                versionCode = packageInfo.versionCode;
                firstInstallTime = packageInfo.firstInstallTime;
                lastUpdateTime = packageInfo.lastUpdateTime;
                if (apkMd5 == null || signatureHash == null) {
                    // 距上次检测不足 20 分钟时不重复计算
                    long checkInterval = System.currentTimeMillis() - lastCheckTime;
                    // Throttle example: the first call has lastCheckTime 0, gives a huge interval
                    // and starts a run, while a call 5 minutes later (300,000 < 1,200,000 ms)
                    // starts none. A negative interval means the clock moved back, which also
                    // allows a run.
                    if (checkInterval >= 1200000 || checkInterval < 0) {
                        // Stamped before the thread starts, so calls in the next 20 minutes skip
                        // even while this run is still working.
                        lastCheckTime = System.currentTimeMillis();

                        final PackageInfo pkgInfo = packageInfo;

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

                                if (pkgInfo == null) {
                                    return;
                                }

                                // Re-checked on the worker because another path may have filled
                                // the value since the thread started, so only a still-missing
                                // value is computed.
                                if (getSignatureHash() == null) {
                                    if (pkgInfo.signatures != null) {
                                        setSignatureHash(hashSignatures(pkgInfo.signatures));
                                    }
                                }

                                if (getApkMd5() == null) {
                                    if (pkgInfo.applicationInfo != null) {
                                        // Reads the installed APK at publicSourceDir, and the hex
                                        // result becomes apkMd5, which getApkMd5 and loadApkMd5
                                        // then return.
                                        setApkMd5(FileHashUtils.toHex(UserSettings.digest("MD5",
                                                new File(pkgInfo.applicationInfo.publicSourceDir))));
                                    }
                                }
                            }
                        }).start();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public static int getVersionCode(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);

            return packageInfo.versionCode;
        } catch (Exception e) {
            // -1 marks a package that is not installed or could not be read, as in the time
            // lookups below.
            return -1;
        }
    }


    /**
     * 计算指定包的最后更新时间
     * @param context
     * @param packageName
     * @return
     */
    public static long getLastUpdateTime(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);

            return packageInfo.lastUpdateTime;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 计算指定包的首次安装时间
     *
     * @param context
     * @param packageName
     * @return
     */
    public static long getFirstInstallTime(Context context, String packageName) {
        return getFirstInstallTime(context.getPackageManager(), packageName);
    }

    public static long getFirstInstallTime(PackageManager packageManager, String packageName) {
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            return packageInfo.firstInstallTime;
        } catch (Exception e) {
            return -1;
        }
    }


    /**
     * 根据数字签名计算哈希值
     * @param signatures
     * @return
     */
    public static String hashSignatures(Signature[] signatures) {
        try {
            // Every signature's bytes go into one MD5 digest in array order, so a multi-signer
            // package yields a single hex string. A null array or a missing algorithm returns
            // null.
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            for (Signature sig : signatures) {
                md5.update(sig.toByteArray());
            }
            return FileHashUtils.toHex(md5.digest());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 比较两个构建标识是否一致
     *
     * @return
     */
    public static boolean isSameBuild() {
        return AppContext.getBuildFlag() == AppContext.getExpectedBuildFlag();
    }

    public static boolean isSystemApp(Context ctx, String appPackage) {
        PackageManager pm = ctx.getPackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(appPackage, 0);
            // True only when the FLAG_SYSTEM bit is set; lookup failures such as an unknown
            // package give false.
            if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 判断指定名称的包是否已经安装在设备
     *
     * @param context
     * @param packageName
     * @return
     */
    public static boolean isInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        // Unlike isPackageEnabled, a disabled package still counts as installed here; a null
        // PackageManager or a lookup exception gives false.
        if (packageManager == null) {
            return false;
        }

        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (Exception e) {
        }
        return applicationInfo != null;
    }

    /**
     * 获取当前应用程序的版本号
     */
    public static int getVersionCode(Context context) {
        // versionCode stays 0 until the first refresh, which sets it synchronously. This call
        // returns the loaded value, or 0 again if the lookup failed, and the next call retries.
        if (versionCode <= 0) {
            refreshPackageInfo(context, null);
        }

        return versionCode;
    }

    /**
     * 获取指定包的签名哈希
     *
     * @return
     */
    public static String getSignatureHash(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

            if (packageInfo.signatures != null) {
                return hashSignatures(packageInfo.signatures);
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * 加载包签名
     * @param context
     * @return
     */
    public static String loadSignatureHash(Context context) {
        if (signatureHash == null) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SIGNATURES);
                if (packageInfo != null && packageInfo.signatures != null) {
                    // Computed synchronously here; refreshPackageInfo then gets the same
                    // GET_SIGNATURES info, so a background run it starts can fill apkMd5 if that
                    // is still missing.
                    signatureHash = hashSignatures(packageInfo.signatures);
                    refreshPackageInfo(context, packageInfo);
                }
            } catch (Exception e) {
            }
        }

        return signatureHash;
    }

    public static String loadApkMd5(Context context) {
        if (apkMd5 == null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null) {
                    // The APK digest runs on the calling thread, and any failure leaves apkMd5
                    // null so the next call tries again.
                    apkMd5 = FileHashUtils.toHex(UserSettings.digest("MD5",
                            new File(packageInfo.applicationInfo.publicSourceDir)));
                    // refreshPackageInfo fills the other fields; this info has no signatures, so a
                    // background run it starts cannot fill signatureHash.
                    refreshPackageInfo(context, packageInfo);
                }

            } catch (Exception e) {
            }
        }

        return apkMd5;
    }

    /**
     * 获取缓存的签名哈希
     */
    public static String getSignatureHash() {
        return signatureHash;
    }

    /**
     * 获取缓存的安装包 MD5
     */
    public static String getApkMd5() {
        return apkMd5;
    }

    public static String setSignatureHash(String signatureHash) {
        PackageInfoUtil.signatureHash = signatureHash;
        return signatureHash;
    }

    public static String setApkMd5(String apkMd5) {
        PackageInfoUtil.apkMd5 = apkMd5;
        return apkMd5;
    }

    /**
     * 首次安装时间
     */
    public static long getFirstInstallTime(Context context) {
        if (firstInstallTime < 0) {
            refreshPackageInfo(context, null);
        }

        return firstInstallTime;
    }

    /**
     * 最后更新时间
     */
    public static long getLastUpdateTime(Context context) {
        if (lastUpdateTime < 0) {
            refreshPackageInfo(context, null);
        }

        return lastUpdateTime;
    }

    /**
     * 安装来源包名
     */
    public static String getInstallerPackageName(Context context) {
        if (installerPackage == null) {
            PackageManager packageManager = context.getPackageManager();
            // getInstallerPackageName can return null, for example for a sideloaded app; nothing
            // is cached then, and the query repeats on every call.
            installerPackage = packageManager.getInstallerPackageName(context.getPackageName());
        }

        return installerPackage;
    }

    /**
     * 目标 SDK 的版本
     */
    public static int getTargetSdkVersion(Context context) {
        // Read once from the app's own ApplicationInfo and kept for the process; installApk calls
        // this up to twice per install.
        if (targetSdkVersion != -1) {
            return targetSdkVersion;
        }

        ApplicationInfo applicationInfo = context.getApplicationInfo();
        targetSdkVersion = applicationInfo.targetSdkVersion;
        return targetSdkVersion;
    }
}
