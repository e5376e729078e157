/*
 * Launches the app from the launcher entry in its manifest, whatever activity that names. It walks
 * the first screen's view tree, printing each text view's class, text and hint and marking ad
 * banners, then saves a PNG of the drawn window. NATIVE graphics mode makes the bitmap hold
 * rendered pixels instead of the blank shadowed drawing of the default mode.
 */
package in.co.garviria.appfactoryboardingpasslog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.device.ads.AdLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a launcher does (README: mvn -q test -Dtest=StartApp), prints the texts on
 * its first screen and writes target/login.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The unchecked cast is needed because buildActivity wants a Class of Activity, and the
        // name comes only from the manifest.
        Class<Activity> screen = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();

        View root = activity.getWindow().getDecorView();
        System.out.println("Screen " + screen.getSimpleName());
        print(root);
        // Width and height come from the layout pass that setup() ran; a zero size would make
        // createBitmap throw IllegalArgumentException.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, so a target folder must exist there, or
        // the stream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/login.png")) {
            // PNG is lossless, so the quality value 100 is ignored.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/login.png");
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // The hint is shown in brackets only when one is set, so plain labels print their text
            // alone.
            System.out.println("  " + view.getClass().getSimpleName() + ": " + text.getText()
                    + (text.getHint() == null ? "" : " (" + text.getHint() + ")"));
        } else if (view instanceof AdLayout) {
            System.out.println("  ad banner stand-in");
        }
        // This is not an else branch, so a ViewGroup such as an AdLayout is still searched for
        // texts inside it.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
