/*
 * Asks the package manager for every activity of this package that answers a launcher intent and
 * builds each one with that intent aimed at it. It then runs the main looper so posted start-up
 * work finishes. Each decor view is drawn into a bitmap of its own size and stored as a PNG named
 * after the activity's simple class name, one file per launcher.
 */
package com.solterex.makeremoji;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric: opens every launcher activity of the manifest, as a launcher
 * would, and writes a screenshot of each first screen to target/screenshots, with the content
 * server's stand-in up for the avatar maker. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void openLaunchers() throws Exception {
        // Started before any activity is built, so screens that fetch content on start find the
        // server up.
        ContentServer.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        File folder = new File("target/screenshots");
        // The result is ignored: an existing folder is fine, and one that can't be made shows up
        // as a failure when a file is opened.
        folder.mkdirs();
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0)) {
            String name = info.activityInfo.name;
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
                    new Intent(launcher).setClassName(info.activityInfo.packageName, name)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View screen = activity.getWindow().getDecorView();
            // createBitmap throws for a zero width or height, so this relies on setup and idling
            // having laid the decor out.
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            // com.solterex.makeremoji.GenderActivity becomes GenderActivity.png.
            File file = new File(folder, name.substring(name.lastIndexOf('.') + 1) + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument has no effect; the try block closes the
                // stream even if compress throws.
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Opened " + name + ", screenshot " + file);
        }
    }
}
