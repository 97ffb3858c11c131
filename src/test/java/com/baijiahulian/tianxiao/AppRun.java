package com.baijiahulian.tianxiao;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.baijiahulian.tianxiao.account.sdk.ui.login.TXALoginActivity;
import com.baijiahulian.tianxiao.activity.TXWelcomeActivity;

import com.baijiahulian.stub.server.BackendStandIn;
import com.baijiahulian.stub.server.ImServerStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.AccountManager;
import unnamed.PushManager2;
import unnamed.ThreadPoolManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the backend stand-in on 127.0.0.1 and the IM server stand-in in front of
 * it, with the app's host setting pointed at the IM server, the permissions a user grants at the
 * prompts, and running the main looper while the app waits for the network or a delay.
 */
final class AppRun {

    private static String backend;

    private AppRun() {
    }

    static synchronized void startBackend() throws Exception {
        if (backend == null) {
            backend = ImServerStandIn.start(BackendStandIn.start(0));
        }
        System.setProperty("tianxiao.api.host", backend);
    }

    /** Points the app's host setting at a closed port: the backend is out of reach until startBackend. */
    static void putBackendOutOfReach() {
        System.setProperty("tianxiao.api.host", "http://127.0.0.1:1");
    }

    /**
     * What the installer and the user give the app on a device: the folder of its native
     * libraries (Robolectric leaves it null, and Fresco's SoLoader needs it) and the permissions
     * granted at the prompts; and nobody signed in, as in a new process.
     */
    static void install() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric gives each test empty storage, as a new install, but the app's singletons
        // keep the session that a previous test of the class signed in; it is dropped here.
        for (String name : new String[]{"loggedIn", "currentUser"}) {
            Field field = AccountManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(AccountManager.getInstance(), name.equals("loggedIn") ? Boolean.FALSE : null);
        }
        app.getApplicationInfo().nativeLibraryDir = new java.io.File("target/native-libs").getAbsolutePath();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Waits until the app's start-up work on its pool has set up push and ended, so that none of it
     * still runs when a short test is over.
     */
    static void awaitStartUp() throws Exception {
        final Field context = PushManager2.class.getDeclaredField("appContext");
        final Field pool = ThreadPoolManager.class.getDeclaredField("executor");
        context.setAccessible(true);
        pool.setAccessible(true);
        final ThreadPoolExecutor executor = (ThreadPoolExecutor) pool.get(ThreadPoolManager.getInstance());
        boolean ended = runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return context.get(PushManager2.getInstance()) == RuntimeEnvironment.getApplication()
                        && executor.getActiveCount() == 0 && executor.getQueue().isEmpty();
            }
        }, 20000);
        if (!ended) {
            throw new AssertionError("the app's start-up work did not end");
        }
    }

    /** Runs the main looper (and real time for the network) until the condition holds. */
    static boolean runUntil(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The next activity the app asked for, waiting for it up to the timeout. */
    static Intent nextStarted(long timeoutMillis) throws Exception {
        final Intent[] next = new Intent[1];
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        }, timeoutMillis);
        return next[0];
    }

    /** Runs the main looper (and real time for the network) for the given time. */
    static void idle(long millis) throws Exception {
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        }, millis);
    }

    /** Fills in the login screen's form and submits it, as the user does. */
    static void submitLogin(TXALoginActivity login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
    }

    /**
     * Logs in as the app joins it: the splash (which hands the login pages the callback that
     * opens the main screen), then the login screen; returns the screen the login asked for.
     */
    static Intent logIn(String mobile, String password) throws Exception {
        launch(new Intent(RuntimeEnvironment.getApplication(), TXWelcomeActivity.class));
        nextStarted(10000);
        submitLogin(AppRun.<TXALoginActivity>launch(new Intent(RuntimeEnvironment.getApplication(), TXALoginActivity.class)),
                mobile, password);
        return nextStarted(10000);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }
}
