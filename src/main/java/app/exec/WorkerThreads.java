/*
 * Runs work on two named HandlerThreads, one for database tasks and one for callbacks, each
 * reached through a Handler that is created on the first post. startThreads must run before the
 * first post, because getLooper returns null for a thread that has not started, and building a
 * Handler on a null looper then fails.
 */
package app.exec;

import android.os.Handler;
import android.os.HandlerThread;

public class WorkerThreads {


    public static HandlerThread dbThread = new HandlerThread("db-worker");
    public static HandlerThread callbackThread = new HandlerThread("callback-worker");

    public static Handler dbHandler; //数据库操作
    public static Handler callbackHandler; //回调线程

    public static void startThreads(){
        dbThread.start();
        callbackThread.start();
    }

    /**
     * 在回调线程执行
     */
    public static void postCallback(Runnable runnable){
        if(callbackThread == null){
            callbackThread = new HandlerThread("callback-worker");
        }
        if(callbackHandler == null){
           // The Handler is bound to the thread's looper once, and later posts reuse it.
           callbackHandler = new Handler(callbackThread.getLooper());
        }
        callbackHandler.post(runnable);
    }

    /**
     * 数据库操作
     */
    public static void postDb(Runnable runnable){
        if(dbThread == null){
            dbThread = new HandlerThread("db-worker");
        }
        if(dbHandler == null){
            dbHandler = new Handler(dbThread.getLooper());
        }
        dbHandler.post(runnable);
    }


}
