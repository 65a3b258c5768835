package com.ixbeza.acr.i93;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import butterknife.internal.DebouncingOnClickListener;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.SPUtils;
import com.ixbeza.acr.i93.bean.CallPhoneTask;
import com.ixbeza.acr.i93.service.TimerService;

import app.ads.AdManager;
import app.permission.dialog.PermissionDialogs;
import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Steps the tests share: a fresh start, the home screen, waiting, reading and tapping what shows. */
final class UiSteps {
    private UiSteps() {
    }

    /**
     * A fresh install. Clears what outlives a test's application in this JVM: the one preference
     * store, the tap guards (the app's fast-click time; ButterKnife's, left shut by a test that
     * ends right after a tap), the permission dialog's flag, the event bus with the screens of
     * earlier tests on it, the file provider's folders of the first test's app, the cached ROM,
     * the ad SDKs' set-up, the remote parameters and the stand-in server's paid marks. Binds the
     * timer service.
     */
    static Application freshStart(boolean guideSeen) {
        SPUtils.getInstance().clear(true);
        SPUtils.getInstance().put("hasShowGuide", guideSeen);
        BaseActivity.lastClickTime = 0;
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        PermissionDialogs.isDialogShowing = false;
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ReflectionHelpers.setStaticField(RomUtils.class, "bean", null);
        AdManager.ttInitialized = false;
        AdManager.gdtInitialized = false;
        ((Map<?, ?>) ReflectionHelpers.getStaticField(BFYConfig.class, "otherParams")).clear();
        BFYConfig.getMoreAppPics().clear();
        ((Collection<?>) ReflectionHelpers.getStaticField(StandInServer.class, "PAID")).clear();
        try {
            StandInServer.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The host's media player plays what it knows: here any ringtone or asset, for 5 minutes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300_000, 0));
        bindTimerService();
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh start for the call screens: their endless animations move the clock only when the test does. */
    static Application freshStartFramesPaused(boolean guideSeen) {
        ShadowChoreographer.setPaused(true);
        return freshStart(guideSeen);
    }

    /** Registers a new timer service's binder for the screens that bind it, as the system would. */
    static void bindTimerService() {
        Application app = RuntimeEnvironment.getApplication();
        TimerService service = Robolectric.buildService(TimerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TimerService.class), service.onBind(null));
    }

    /** The home screen as the launcher starts it, with a timer service of its own bound. */
    static MainActivity startMain(Intent intent) {
        bindTimerService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle(1);
        return main;
    }

    /** Stores a caller as the create screen does and returns the detached copy the app hands on. */
    static CallPhoneTask store(int type, String name, String number, int avatar, boolean random) {
        idle(0.01); // each task gets its own create time
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        CallPhoneTask task = realm.createObject(CallPhoneTask.class);
        task.setCallType(type);
        task.setName(name);
        task.setNumber(number);
        task.setCustomAvatar(avatar);
        task.setRandom(random);
        task.setCreateTime(System.currentTimeMillis());
        realm.commitTransaction();
        return realm.copyFromRealm(task);
    }

    /** Closes a screen for good, as the system does once it has finished: paused, stopped, destroyed. */
    static void destroy(Activity a) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(a);
        instrumentation.callActivityOnStop(a);
        instrumentation.callActivityOnDestroy(a);
    }

    /** Lets s seconds pass in 10 ms steps, so that what a task posts with a delay runs in time. */
    static void idle(double s) {
        for (long ms = Math.round(s * 1000); ms > 0; ms -= 10) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, ms)));
    }

    /** Runs the main looper until the condition holds; the server answers on other threads. */
    static void until(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idle(0.05);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("the condition never came true; last toast: " + toast(), condition.getAsBoolean());
    }

    /** The latest showing dialog that shows this text, or null. */
    static Dialog dialogWith(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Taps the text in the dialog that shows it, once one does (the server answers on other threads). */
    static void tap(String text) {
        until(() -> dialogWith(text) != null);
        Dialog dialog = dialogWith(text);
        assertNotNull("no dialog shows " + text, dialog);
        View view = find(dialog.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle(1);
    }

    /** Taps a view of the dialog past the app's fast-click guard, lets the loop run; returns the dialog shown last. */
    static Dialog click(Dialog dialog, int id) {
        BaseActivity.lastClickTime = 0;
        dialog.findViewById(id).performClick();
        idle(0.5);
        return ShadowDialog.getLatestDialog();
    }

    static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible texts under a view, each followed by '|'. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    static String texts(Dialog d) {
        return texts(d.getWindow().getDecorView());
    }

    static String screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The text of the latest toast; ToastUtils shows its toasts through the main looper, its text in a view of its own. */
    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        return view == null ? ShadowToast.getTextOfLatestToast() : ((TextView) view.findViewById(android.R.id.message)).getText().toString();
    }

    /** A content provider of the phone's that the tests only query. */
    abstract static class QueryProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
