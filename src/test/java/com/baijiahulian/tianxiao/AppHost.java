package com.baijiahulian.tianxiao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part of a start under Robolectric, and no more: with the backend stand-in on
 * 127.0.0.1, Robolectric creates App from the manifest; this starts the launcher activity, then
 * each activity that the app asks for, runs the main looper, and saves each screen it reaches as a
 * PNG under target/screens, printing the activity's name. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppHost {

    private static final int MAX_SCREENS = 10;

    @Test
    public void start() throws Exception {
        AppRun.startBackend();
        AppRun.install();
        Intent next = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int n = 1; next != null && n <= MAX_SCREENS; n++) {
            Activity activity = AppRun.launch(next);
            next = AppRun.nextStarted(10000);
            save(activity, new File(dir, String.format("%02d-%s.png", n, activity.getClass().getSimpleName())));
            System.out.println("screen " + n + ": " + activity.getClass().getName());
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
