package com.app.classes;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsarex.helper.StaticMembersMoreApps;
import com.models.MainListItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** Test helper: starts the app as the launcher does and finds what a user taps on its main screen. */
final class MainScreen {
    static final String MORE_APPS_NO_SERVER = "http://127.0.0.1:9/more_apps.json";

    private MainScreen() {
    }

    static ActivityController<GlavnaActivity> launch() {
        return launch(MORE_APPS_NO_SERVER);
    }

    static ActivityController<GlavnaActivity> launch(String moreAppsLink) {
        // Resets statics left by a previous test before the activity reads them.
        MediaPlayerClass.globalniPlayer = null;
        StaticMembersMoreApps.LINK_NA_MORE_APPS = moreAppsLink;
        // Every sound lasts 1500 ms and prepares with no delay. The 2000 ms waits in
        // RingtoneListTest rely on this.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        // The package's own launch intent, as the launcher sends it. setup() runs create through
        // resume.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<GlavnaActivity> controller = Robolectric.buildActivity(GlavnaActivity.class, launch).setup();
        idle();
        controller.get().findViewById(R.id.continu_button).performClick();
        // Tests begin from the screen reached after the continue button and 600 ms of main-looper
        // time.
        idleFor(600);
        return controller;
    }

    static GlavnaActivity start() {
        return launch().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Scrolls the list to the row of the sound and returns that row's view. */
    static View rowOfSound(GlavnaActivity activity, int indexInSounds) {
        ListView list = activity.findViewById(R.id.list);
        for (int position = 0; position < list.getAdapter().getCount(); position++) {
            MainListItem item = (MainListItem) list.getAdapter().getItem(position);
            if (item.getElementType() == MainListItem.ElementType.ringtoneItem && item.getIndexInSounds() == indexInSounds)
                return rowAt(list, position);
        }
        throw new AssertionError("no row for sound " + indexInSounds);
    }

    static View rowAt(ListView list, int position) {
        // Under Robolectric, setSelection does not lay out children. Measuring and laying out at
        // the list's own size creates the row views, whose indexes count from the first visible
        // position.
        list.setSelection(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** A finger tap (down, then up) in the middle of the view. */
    static void tap(View view) {
        tapAt(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** A finger tap at a spot in root (the window's root: whatever lies on top there takes it). */
    static void tapAt(View root, float x, float y) {
        swipe(root, x, y, y);
    }

    /** A finger tap through the window in the middle of the view's spot. */
    static void tapOnScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        tapAt(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** A finger put down through the window, moved straight up or down in steps, then lifted. */
    static void swipe(View root, float x, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // A tap (fromY == toY) sends no moves. For example, with fromY 100 and toY 300, step 1
        // moves to 120 at +20 ms and step 10 reaches 300 at +200 ms.
        for (int step = 1; step <= 10 && fromY != toY; step++)
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 20, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * step / 10, 0));
        // The lift comes at 250 ms, below the long-press timeout, so the gesture counts as a
        // click. idle runs the click that the view posts on lift.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 250, MotionEvent.ACTION_UP, x, toY, 0));
        idle();
    }

    /** The first view under root that shows the text, as a user finds a button by its label. */
    static View withText(View root, String text) {
        // Searches depth-first in child order. contentEquals compares characters, so a styled
        // label matches its plain text. Returns null when nothing matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()))
            return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    static int drawableOf(View imageView) {
        // Works on ImageViews only. Gives the resource id the drawable was created from, which the
        // tests compare with R.drawable values.
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }
}
