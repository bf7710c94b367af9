/*
 * Starts GlavnaActivity with the launch intent the package manager resolves, checks that the
 * loader spins before Continue appears and is gone after Continue, counts the list's sound rows
 * against the sound_names array, saves a PNG of the screen, then recreates the activity from saved
 * state. Native graphics mode makes drawing into the bitmap in saveScreen render real pixels.
 */
package com.app.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.custom.LoaderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The app starts as the launcher starts it; the start command saves the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherStartShowsLoaderThenTheRingtoneList() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppClass);
        // The launch intent comes from the manifest, so this fails if GlavnaActivity is not the
        // launcher entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launch);
        assertEquals(GlavnaActivity.class.getName(), launch.getComponent().getClassName());

        // Only create runs here, so the loader and Continue states are checked before start and
        // resume.
        ActivityController<GlavnaActivity> controller = Robolectric.buildActivity(GlavnaActivity.class, launch).create();
        GlavnaActivity activity = controller.get();
        assertNotNull(AppClass.appContext);

        View loader = activity.findViewById(R.id.loader_view);
        View continueButton = activity.findViewById(R.id.continu_button);
        assertEquals(View.VISIBLE, loader.getVisibility());
        assertEquals(View.INVISIBLE, continueButton.getVisibility());

        // Robolectric plays the whole spin (15 turns) frame by frame while the looper idles.
        controller.start().resume().visible();
        // Idling the main looper drains every queued frame, so afterwards the spin has ended and
        // Continue is visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, continueButton.getVisibility());
        continueButton.performClick();
        // 600 ms of looper time is enough for the loader to be GONE after Continue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, loader.getVisibility());
        // Shown again, it spins again before Continue comes back.
        ((LoaderView) loader).ShowLoader();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loader_img).getVisibility());
        assertEquals(View.INVISIBLE, continueButton.getVisibility());
        loader.setVisibility(View.GONE);

        ListView list = activity.findViewById(R.id.list);
        String[] names = activity.getResources().getStringArray(R.array.sound_names);
        int ringtoneRows = 0;
        // Only views with a row_name child count as sound rows, and there must be exactly one per
        // name in sound_names.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getView(i, null, list).findViewById(R.id.row_name) != null)
                ringtoneRows++;
        }
        assertEquals(names.length, ringtoneRows);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ibRingtones).getVisibility());

        // The screen is drawn after start and resume have laid it out, so the root has a nonzero
        // size.
        saveScreen(activity.getWindow().getDecorView().getRootView());

        Bundle state = new Bundle();
        // The full teardown fills state with what the activity saved; setup(state) hands it to the
        // new activity.
        controller.pause().saveInstanceState(state).stop().destroy();
        GlavnaActivity recreated = Robolectric.buildActivity(GlavnaActivity.class, launch).setup(state).get();
        // The restored activity shows the loader INVISIBLE, whereas a fresh start shows it
        // VISIBLE.
        assertEquals(View.INVISIBLE, recreated.findViewById(R.id.loader_view).getVisibility());
    }

    private static void saveScreen(View root) throws Exception {
        // createBitmap throws for a zero width or height, so root must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // mkdirs returns false when target already exists, which is harmless; start.png is
        // overwritten on each run.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
