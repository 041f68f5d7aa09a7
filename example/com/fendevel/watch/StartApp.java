package com.fendevel.watch;

import android.graphics.Bitmap;
import android.view.View;

import com.fendevel.watch.main.activity.QTMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app the way the launcher does, with Robolectric standing in for the phone and the API
 * server replacement on this machine, then prints what the main screen shows and saves a picture of
 * it as target/main-screen.png. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("API server replacement at " + AppHost.SERVER.getBaseUrl());
        QTMainActivity activity = AppHost.startMain();
        View window = activity.getWindow().getDecorView();
        AppHost.advance(1000);
        System.out.println("The main screen shows: " + AppHost.texts(window));
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved a picture of the window as target/main-screen.png");
    }
}
