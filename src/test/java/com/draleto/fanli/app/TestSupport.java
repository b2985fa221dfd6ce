/*
 * Provides two shared tools for the Robolectric tests: waitFor, which polls a condition while
 * draining the main looper, and freshApp, a JUnit rule that runs after each test. The rule waits
 * for the app's background work to end, then sets the app's static singletons back to null. Work
 * counts as ended only when the cached thread pool has no outstanding tasks, no RxJava io thread
 * is running and the main looper is idle, on three looks in a row. Reset order matters: the
 * database helper is closed and its GreenDao references dropped, so the next test opens the
 * database in its own data directory.
 */
package com.draleto.fanli.app;

import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import com.draleto.fanli.app.greendao.database.GreenDaoManager;
import com.draleto.fanli.app.remote.CollectionManager;
import com.draleto.fanli.app.remote.SearchHistorySyncer;

import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * Network answers arrive on other threads and are handed to the main looper: wait for a condition
 * while idling it. All tests share one JVM and one Robolectric sandbox, so the app's static state
 * outlives a test: {@link #freshApp()} ends each test as a fresh process would start the next.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Fifteen-second deadline. Because the condition is tested before the deadline, one last
        // check still runs after the time has passed.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling first runs any messages the network threads have posted, so the condition
            // sees their effects on this same pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // The sleep gives worker threads time to post; at 20 ms over 15 s that comes to about
            // 750 passes at most.
            Thread.sleep(20);
        }
    }

    /**
     * After each test (and its @After methods): lets the work the test started end and its answers
     * be handled while the test's Application is current, then puts the app's singletons back to
     * what a new process has, so the next test opens the database of its own data directory.
     */
    public static TestRule freshApp() {
        return (base, description) -> new Statement() {
            @Override
            public void evaluate() throws Throwable {
                // Keeps the first failure: the test's own failure wins over one from settling.
                Throwable failure = null;
                try {
                    base.evaluate();
                } catch (Throwable t) {
                    failure = t;
                }
                try {
                    settle();
                } catch (Throwable t) {
                    failure = failure != null ? failure : t;
                } finally {
                    // reset sits in finally, so the singletons are cleared even when the test
                    // fails or settling times out, and no state leaks into the next test.
                    reset();
                }
                if (failure != null) {
                    throw failure;
                }
            }
        };
    }

    private static void settle() throws Exception {
        // The pool is cast to ThreadPoolExecutor so its task counters can be read; those counters
        // are approximate, which is one reason the quiet state must repeat.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) com.youth.banner.pool.ThreadPoolManager.getCachedThreadPool();
        long end = System.currentTimeMillis() + 15000;
        // The looper idle and no worker busy, three times in a row: a task just handed to a parked
        // thread shows in the next look.
        int quiet = 0;
        while (quiet < 3) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            // Equal task and completed counts mean nothing is queued or running in the pool.
            boolean idle = pool.getTaskCount() == pool.getCompletedTaskCount() && !rxIoBusy()
                    && shadowOf(Looper.getMainLooper()).isIdle();
            // Any busy look starts the run again; for example, the sequence idle, busy, idle,
            // idle, idle needs five looks before it returns.
            quiet = idle ? quiet + 1 : 0;
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app's background work did not end after the test");
            }
        }
    }

    /** Retrofit's requests run on RxJava's io threads; an idle one waits parked for work. */
    private static boolean rxIoBusy() {
        // Climbs to the root thread group so that threads from every group, the io scheduler's
        // included, are enumerated.
        ThreadGroup root = Thread.currentThread().getThreadGroup();
        while (root.getParent() != null) {
            root = root.getParent();
        }
        // Sixteen spare slots cover threads started between activeCount and enumerate; enumerate
        // drops any that don't fit in the array.
        Thread[] threads = new Thread[root.activeCount() + 16];
        int count = root.enumerate(threads, true);
        for (int i = 0; i < count; i++) {
            Thread.State state = threads[i].getState();
            // A parked io thread is WAITING or TIMED_WAITING; any other state means a request may
            // be in progress.
            if (threads[i].getName().startsWith("RxCachedThreadScheduler")
                    && state != Thread.State.WAITING && state != Thread.State.TIMED_WAITING) {
                return true;
            }
        }
        return false;
    }

    private static void reset() throws Exception {
        // Removes any RxJava hooks a test installed, so scheduler overrides do not carry over.
        RxJavaPlugins.reset();
        // setStatic hands back the old helper, which is closed only after its field already holds
        // null.
        SQLiteOpenHelper openHelper = (SQLiteOpenHelper) setStatic(GreenDaoManager.class, "openHelper", null);
        if (openHelper != null) {
            openHelper.close();
        }
        for (String name : new String[]{"daoMaster", "daoSession", "instance"}) {
            setStatic(GreenDaoManager.class, name, null);
        }
        // An empty array clears the collected ids while keeping the manager instance itself.
        CollectionManager.getInstance().replaceIds(new String[0]);
        CollectionManager.fetching = false;
        SearchHistorySyncer.syncing = false;
        setStatic(com.draleto.fanli.app.channel.ChannelHelper.class, "resultCallback", null);
        for (Class<?> type : new Class<?>[]{com.draleto.fanli.app.util.AppPreferences.class,
                com.draleto.fanli.app.util.AppManager.class, com.draleto.fanli.app.broadcastreceiver.NetworkChange.class}) {
            setStatic(type, "instance", null);
        }
        // Subscribers and receivers of the test's screens, and a main-thread poster whose message
        // the looper's reset may drop.
        setStatic(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        setStatic(android.support.v4.content.LocalBroadcastManager.class, "mInstance", null);
        // A click turns ButterKnife's clicks off until a posted runnable turns them on again.
        setStatic(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled", true);
    }

    /** Sets a static field, giving its old value. */
    private static Object setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on that exact class, so a renamed field
        // makes reset throw NoSuchFieldException.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, value);
        return old;
    }
}
