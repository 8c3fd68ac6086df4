package com.ixrelia.shoppingmall;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixrelia.shoppingmall.Activity.GuideActivity;
import com.ixrelia.shoppingmall.Activity.InitialActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): the app as Android starts it, in Robolectric as the host, against the server
 * replacement. Launches InitialActivity, allows the permissions it asks for as a user would, lets
 * the app's timers run, taps the guide's button, and for each screen reached prints the activity
 * and its visible texts and saves a screenshot under target/screens/.
 * Run: mvn -q test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends MallTestCase {

    @Test
    public void start() throws Exception {
        System.out.println("Server replacement on " + server.url());
        Activity activity = start(InitialActivity.class);
        int n = 0;
        while (activity != null) {
            allow(activity);
            show(activity, ++n);
            advance(1200);
            if (activity instanceof GuideActivity) {
                click(activity, R.id.guide_start);
            }
            activity = next();
        }
    }

    private void show(Activity activity, int n) throws Exception {
        System.out.println("== Screen " + n + ": " + activity.getClass().getSimpleName());
        System.out.println("   " + texts(activity));
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + n + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot " + file.getAbsolutePath());
    }
}
