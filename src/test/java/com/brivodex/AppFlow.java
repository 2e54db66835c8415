package com.brivodex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brivodex.Activities.MainActivity;
import com.brivodex.Utils.MyPref;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Test helper: drives the app the way a user does, from the manifest's launcher on. */
public final class AppFlow {

    private AppFlow() {
    }

    private static Context lastApp;

    /** The app; a test's first call drops the database singleton an earlier test left open. */
    public static Context context() {
        Context app = RuntimeEnvironment.getApplication();
        if (app != lastApp) {
            lastApp = app;
            try {
                Field instance = WordRoomDatabase.class.getDeclaredField("INSTANCE");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return app;
    }

    public static MyPref pref() {
        return new MyPref(context());
    }

    /** Starts the activity that the manifest's MAIN/LAUNCHER intent resolves to. */
    public static Activity launchApp() {
        return start(context().getPackageManager().getLaunchIntentForPackage(context().getPackageName()));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the screen that the given one asked for last. */
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        return start(intent);
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void click(View view) {
        view.performClick();
        settle();
    }

    /** Onboarding with the wheels at their start values: a boy, 70 kg, 07:00 AM to 10:00 PM. */
    public static MainActivity onboard() {
        Activity gender = launchApp();
        click(gender, R.id.background_boy);
        click(gender, R.id.btn_next);
        Activity weight = next(gender);
        click(weight, R.id.btn_next);
        Activity wake = next(weight);
        click(wake, R.id.btn_next);
        Activity sleep = next(wake);
        click(sleep, R.id.btn_next);
        return next(sleep);
    }

    /** Selects a tab of the main screen and returns the fragment of that type it shows. */
    public static <T extends Fragment> T tab(MainActivity main, int position, Class<T> type) {
        ((ViewPager) main.findViewById(R.id.pager_profile)).setCurrentItem(position);
        settle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Waits for the AsyncTasks queued so far, then runs what they posted to the main thread. */
    public static void settle() {
        for (int i = 0; i < 3; i++) {
            final CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    done.countDown();
                }
            });
            try {
                done.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
