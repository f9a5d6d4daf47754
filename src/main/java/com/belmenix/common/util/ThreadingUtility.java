/*
 * Static helpers that run Runnables either on new background threads or on the main looper.
 * Main-thread work goes through one lazily created shared Handler. The busy variants start a
 * worker and post a delayed check, so a toast or progress dialog appears only if the worker is
 * still alive after the timeout. runWithTimeLimit waits on a lock until the worker signals it has
 * finished or the limit passes. Deferrable threads are kept per key in a static map guarded by a
 * mutex, so a repeated request for a key can push back a pending run instead of starting another.
 * cleanup drops both the handler and that map.
 */
package com.belmenix.common.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import fm.tuba.android.util.Logg;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.regex.Pattern;

public class ThreadingUtility {

    protected static final String TAG = "ThreadingUtility";

    protected static final Object sDefferableThreadsMutex = new Object();
    /**
     * Created lazily inside runDefferableThreadForKey and set back to null by cleanup. Reads and
     * writes happen while holding sDefferableThreadsMutex.
     */
    protected static HashMap<Object, DeferrableThread> sDeferrableThreads;

    /**
     * Counts entries named "cpu" followed by digits, such as cpu0 and cpu1, so names like
     * "cpufreq" are left out. Any failure returns 1, including a null listing that fails on
     * files.length.
     */
    public static int getNumberOfCores() {
        try {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                        return true;
                    }
                    return false;
                }

            });
            return files.length; // Return the number of cores (virtual CPU devices)
        } catch (Exception e) {
            return 1;
        }
    }

    public static void sleep(long milis) {
        try {
            Thread.sleep(milis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * The loop runs on a background thread and posts each segment to the main thread, sleeping
     * delay ms after each one. Posting does not wait for the segment to run, so the delay spaces
     * out the posts and lets other main-thread work run between segments.
     */
    public static void runCodeSegmentsOnMainThreadYielding(final LinkedList<Runnable> code_segments, final int delay) {
        ThreadingUtility.runOnSeparateThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < code_segments.size(); ++i) {
                    ThreadingUtility.runOnMainThread(code_segments.get(i));
                    ThreadingUtility.sleep(delay);
                }
            }
        }, "RunCodeSegmentsOnMainThreadYielding Thread");
    }

    /**
     * off_gui_code runs on the worker thread. Only after it returns is gui_code posted to the main
     * thread, so gui_code can rely on the results of the first part.
     */
    public static void runYieldingPartFromGUI(final Context context, final Runnable off_gui_code, final Runnable gui_code, final int busy_res_id, final long timeout) {
        ThreadingUtility.runOnSeparateThreadAndShowBusyNotification(context, new Runnable() {
            @Override
            public void run() {
                off_gui_code.run();
                runOnMainThread(gui_code);
            }
        }, busy_res_id, timeout);
    }

    /**
     * The worker starts at once. A negative timeout means no toast is ever scheduled.
     */
    public static void runOnSeparateThreadAndShowBusyNotification(final Context ctx, final Runnable ah, final int busy_res_id, final long timeout /*in milis*/) {
        final Thread worker_thread = new Thread(ah, "runOnSeparateThreadAndShowBusyNotification Thread");
        worker_thread.start();

        // now show alert if thread still here
        if (timeout >= 0L) {
            SingletonizedHandler.get().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The toast appears only if the worker is still running when the delay ends. A
                    // job that finishes before the timeout shows nothing.
                    if (worker_thread.isAlive()) {
                        // show unobtrusive info about busyness of boring jobs
                        Toast.makeText(ctx, ctx.getString(busy_res_id), Toast.LENGTH_SHORT).show();
                    }
                }
            }, timeout);

        }
    }

    /**
     * The dialog is created here on the calling thread, but it is shown and dismissed only through
     * posts to the main looper.
     */
    public static void runOnSeparateThreadAndShowBusyDialog(final Context ctx, final Runnable ah, final int busy_res_id, final long timeout /*in milis*/) {
        final ProgressDialog dialog = new ProgressDialog(ctx);
        dialog.setTitle(busy_res_id);

        Runnable internal_payload = new Runnable() {
            @Override
            public void run() {
                // The dismiss is posted only after the payload returns normally. If ah throws, the
                // thread ends without posting it.
                ah.run();

                // when done dismiss progress dialog
                ThreadingUtility.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ThreadingUtility.dismissDialog(dialog);
                    }
                });
            }
        };

        final Thread worker_thread = new Thread(internal_payload, "runOnSeparateThreadAndShowBusyDialog Thread");

        // now show alert if thread still here
        if (timeout >= 0L) {
            // The delayed check is posted before the worker starts. It shows the dialog only if
            // the worker is still alive at that moment.
            SingletonizedHandler.get().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (worker_thread.isAlive()) {
                        dialog.show();
                    }
                }
            }, timeout);
        }
        worker_thread.start();

    }

    public static void runOnSeparateThread(final Runnable ah, String debug_name) {
        Thread t = new Thread(ah, debug_name);
        t.start();
    }

    public static void runOnMainThreadDelayed(Runnable ah, long time) {
        SingletonizedHandler.get().postDelayed(ah, time);
    }

    public static void runOnMainThread(Runnable ah) {
        SingletonizedHandler.get().post(ah);
    }

    /**
     * The sleep runs on a new thread, so the caller is not blocked. An interrupt ends the sleep
     * early, and the Runnable is still posted.
     */
    public static void runOnMainThreadAsync(final Runnable ah, final long maxSleep) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // sleep firstly, and then run on main thread
                if (maxSleep > 0) {
                    try {
                        Thread.sleep(maxSleep);
                    } catch (InterruptedException e) {
                    }
                }
                runOnMainThread(ah);
            }
        }, "runOnMainThreadAsync Thread").start();
    }

    /**
     * Mutable holder, so anonymous Runnables can share a flag with the method that created them
     * through a final local.
     */
    public static class Marker {
        public boolean mMark = false;

        public Marker(boolean val) {
            mMark = val;
        }
    }

    /**
     * Mutable holder for one object, used to pass a value out of an anonymous Runnable.
     */
    public static class Wrapping<T> {
        public T mObject;

        public Wrapping(T obj) {
            mObject = obj;
        }
    }

    /**
     * Method allows to run a code with a time limit. If the code will
     * hang for time limit specified then the interrupt() method will be called
     * for a thread running the code and return value will be false.
     * When it was successfully executed before time limit then true will be returned.
     */
    public static boolean runWithTimeLimit(final Runnable ah, long time_limit) throws Exception {
        // using helper class allows to share "variables" so we can finish thread which tried to lock
        final Marker finished_normally = new ThreadingUtility.Marker(false);
        // Carries an exception thrown by the worker back to the waiting caller, which rethrows it.
        final Wrapping<Exception> exceptions_helper = new Wrapping<Exception>(null);
        final Object sync_object = new Object();
        // Set by the caller once it stops waiting. After that, the worker only logs exceptions
        // instead of storing them for rethrow.
        final Marker exited = new Marker(false);

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // run passed code
                    ah.run();
                } catch (Exception e) {
                    if (exited.mMark) {
                        Logg.e(TAG, "Exception thrown in runWithTimeLimit -> ignoring" + e.toString());
                        e.printStackTrace();
                    } else {
                        Logg.e(TAG, "Exception thrown in runWithTimeLimit -> passing " + e.toString());
                        exceptions_helper.mObject = e;
                    }
                }
                // signal finishing work
                synchronized (sync_object) {
                    // Set under sync_object before notifyAll, so a caller that later enters the
                    // lock sees the flag even if the worker finished before the wait began.
                    finished_normally.mMark = true;
                    sync_object.notifyAll();
                }
            }
        }, "runWithTimeLimit Thread");
        t.start();
        boolean ret_val;
        synchronized (sync_object) {
            try {
                // wait along time limit
                if (!finished_normally.mMark) {
                    sync_object.wait(time_limit);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // True only if the worker signalled before the wait returned. An interrupted or
            // timed-out wait leaves it false.
            ret_val = finished_normally.mMark;
            exited.mMark = true;
            if (exceptions_helper.mObject != null) {
                Logg.e(TAG, "Exception stored in runWithTimeLimit -> retrowing " + exceptions_helper.mObject.getLocalizedMessage());
                throw exceptions_helper.mObject;
            }
        }
        if (ret_val == false) {
            // Interrupting only has an effect if the payload checks for or reacts to interrupts.
            // Otherwise the thread keeps running after false is returned.
            t.interrupt();
        }
        return ret_val;
    }

    /**
     * Despite its name, timeout becomes the DeferrableThread's wakeup time, which is compared with
     * System.currentTimeMillis(), so it acts as an absolute time in ms. While an earlier thread
     * for the same key is still waiting, only its wakeup time is replaced and the new ah is not
     * used.
     */
    public static void runDefferableThreadForKey(Runnable ah, long timeout, Object defferable_thread_unique_object) {
        boolean run_new_one = true;
        DeferrableThread old_thread = null;
        synchronized (sDefferableThreadsMutex) {
            if (sDeferrableThreads == null) {
                sDeferrableThreads = new HashMap<Object, DeferrableThread>();
            }
            old_thread = sDeferrableThreads.get(defferable_thread_unique_object);
            if (old_thread != null) {
                // The lock order is the map mutex first, then the thread's own monitor. This
                // matches DeferrableThread.run, which holds only its own monitor.
                synchronized (old_thread) {
                    if (old_thread.isWaiting()) {
                        old_thread.setWakeupTime(timeout);
                        run_new_one = false;
                    }
                }
            }
            // A new thread is needed when there is no entry yet or the old thread has already left
            // its waiting phase. The new thread replaces the old one's map entry, and entries stay
            // until cleanup.
            if (run_new_one) {
                old_thread = new DeferrableThread(ah, timeout, defferable_thread_unique_object);
                sDeferrableThreads.put(defferable_thread_unique_object, old_thread);
                ThreadingUtility.runOnSeparateThread(old_thread, "DeferrableThread for " + defferable_thread_unique_object);
            }
        }
    }

    /**
     * Waits under its own monitor until the wall clock reaches mWakeupTime, then runs the payload
     * once outside the lock.
     */
    static class DeferrableThread implements Runnable {

        private final Runnable mPayload;
        private Long mWakeupTime;
        private boolean mWaiting;

        public DeferrableThread(Runnable ah, long timeout, Object defferable_thread_unique_object) {
            mPayload = ah;
            mWakeupTime = timeout;
            mWaiting = true;
        }

        public boolean isWaiting() {
            synchronized (this) {
                return mWaiting;
            }
        }

        /**
         * notifyAll wakes the waiting loop so it recalculates the remaining wait. Example: with a
         * wakeup at now+500, a call setting now+1000 after 200 ms makes the loop wait about 800 ms
         * more.
         */
        public void setWakeupTime(long time) {
            synchronized (this) {
                mWakeupTime = time;
                this.notifyAll();
            }
        }


        @Override
        public void run() {
            synchronized (this) {
                // A wakeup time already in the past skips waiting entirely. Spurious or
                // interrupted wakeups just loop and check the time again.
                while (System.currentTimeMillis() < mWakeupTime) {
                    try {
                        this.wait(mWakeupTime.longValue() - System.currentTimeMillis());
                    } catch (Exception e) {
                    }
                }
                // Cleared under the monitor, so once it is false a setWakeupTime call from
                // runDefferableThreadForKey can no longer be mistaken for a pending deferral, and
                // a new thread is started instead.
                mWaiting = false;
            }
            // run thread now
            mPayload.run();
        }

    }

    /**
     * After this, the next main-thread post builds a new Handler, and the next deferrable request
     * builds a new map. Threads already running are not stopped.
     */
    public static void cleanup() {
        // handler cleanup
        SingletonizedHandler.cleanup();

        // defferable threads mappings cleanups
        synchronized (sDefferableThreadsMutex) {
            if (sDeferrableThreads != null) {
                sDeferrableThreads.clear();
            }
            sDeferrableThreads = null;
        }
    }

    public static void dismissDialog(final DialogInterface dialog) {
        if (dialog == null)
            return;

        // A fresh main-looper Handler is used for each call, so the dismiss always runs on the
        // main thread whatever thread calls this. An IllegalArgumentException from dismiss is
        // swallowed.
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException ex) {
                    // do nothing
                }
            }
        }.sendEmptyMessage(0);
    }

    protected static class SingletonizedHandler {
        protected static Handler sHandler;

        /**
         * Created on the first call and tied to the main looper, so every post made through it
         * runs on the main thread.
         */
        public static Handler get() {
            if (sHandler == null) {
                sHandler = new Handler(Looper.getMainLooper());
            }
            return sHandler;
        }

        public static void cleanup() {
            sHandler = null;
        }
    }
}
