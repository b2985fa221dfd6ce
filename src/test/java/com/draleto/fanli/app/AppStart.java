/*
 * Launches one activity under Robolectric with native graphics and lets the main looper run for a
 * set time. It then prints the class, id and text of every visible TextView and saves a PNG of the
 * window to target/screens. Permissions from the manifest are granted first. The activity, extras,
 * device qualifiers and wait time come from system properties.
 */
package com.draleto.fanli.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Not a test (no *Test name, so `mvn test` skips it). Run: mvn -q test -Dtest=AppStart
 *  [-Dstart.activity=pkg.SomeActivity] [-Dstart.extras=k=v,k2=v2] [-Dstart.qualifiers=w411dp-h891dp-xxhdpi]
 *  [-Dstart.wait=ms]. The stand-in backend is already up (surefire's listener); the network answers
 *  arrive while the main looper is idled for start.wait ms. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        String qualifiers = System.getProperty("start.qualifiers", "");
        // Qualifiers are applied before the application and activity are created, so resources
        // resolve for that configuration.
        if (!qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
        Application app = RuntimeEnvironment.getApplication(); // the manifest's android:name
        // As on a phone whose user accepts the first start's permission prompts: the permissions the
        // manifest asks for are granted, and the device has an IMEI.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        String cls = System.getProperty("start.activity", "");
        if (cls.isEmpty()) { // the MAIN/LAUNCHER activity, resolved through the manifest
            // The first activity in this package that answers MAIN/LAUNCHER is taken; if there is
            // none, the call throws.
            ActivityInfo info = app.getPackageManager().queryIntentActivities(
                    new Intent(intent).setPackage(app.getPackageName()), 0).get(0).activityInfo;
            cls = info.targetActivity != null ? info.targetActivity : info.name; // alias -> target
        } else {
            // A named activity gets a plain intent without the launcher action and category.
            intent = new Intent();
        }
        intent.setClassName(app, cls);
        for (String kv : System.getProperty("start.extras", "").split(",")) {
            // Pairs split at the first '=', so k=a=b gives k the value a=b. Entries with no '=' or
            // an empty key are skipped, and so is the empty default. Every value becomes a String
            // extra.
            if (kv.indexOf('=') > 0) intent.putExtra(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        }
        System.out.println("application " + app.getClass().getName() + ", starting " + cls + " " + intent.getExtras());
        Activity activity = Robolectric.buildActivity(
                Class.forName(cls).asSubclass(Activity.class), intent).setup().get();
        long end = System.currentTimeMillis() + Long.getLong("start.wait", 4000);
        while (System.currentTimeMillis() < end) {
            // Idling again and again runs the messages that background threads post during the
            // wait; the default wait is 4000 ms.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View decor = activity.getWindow().getDecorView();
        dump(decor);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        int[] result = {-1}; // PixelCopy renders like the device (elevation shadows); else plain draw
        PixelCopy.request(activity.getWindow(), bitmap, r -> result[0] = r, new Handler(Looper.getMainLooper()));
        shadowOf(Looper.getMainLooper()).idle();
        // result stays -1 when the copy never reports back, which also leads to the plain draw.
        if (result[0] != PixelCopy.SUCCESS) decor.draw(new Canvas(bitmap));
        // The file is named by the activity's simple class name, so a later run of the same
        // activity overwrites it.
        File png = new File("target/screens", cls.substring(cls.lastIndexOf('.') + 1) + ".png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
        System.out.println("screenshot " + png + " " + bitmap.getWidth() + "x" + bitmap.getHeight()
                + (result[0] == PixelCopy.SUCCESS ? " (PixelCopy)" : " (View.draw)"));
    }

    private static void dump(View v) {
        // A hidden view hides its whole subtree, so it is skipped without visiting its children.
        if (!v.isShown()) return;
        if (v instanceof TextView && v.getGlobalVisibleRect(new Rect())) {
            // Ids whose top byte is 0 are not resource ids (View.generateViewId makes such ids),
            // so no entry name is looked up for them.
            String id = v.getId() == View.NO_ID || v.getId() >>> 24 == 0 ? "-" // none, or generated
                    : v.getResources().getResourceEntryName(v.getId());
            // Newlines are escaped so that each view stays on one output line.
            String text = String.valueOf(((TextView) v).getText()).replace("\n", "\\n");
            System.out.println("  " + v.getClass().getSimpleName() + " #" + id + ": " + text);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i));
    }
}
