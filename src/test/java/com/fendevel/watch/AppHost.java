package com.fendevel.watch;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendevel.watch.main.activity.QTMainActivity;
import com.fendevel.watch.media.QTMediaService;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part that Robolectric leaves to the tests and the start example: the API server
 * replacement on a free local port behind the base-address setting, the player service's binder for
 * bindService, and media info for the server's audio.
 */
public class AppHost {

    public static ApiServer SERVER;
    private static HttpServer sStandIn;
    private static int sPort;

    static {
        try {
            SERVER = new ApiServer(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("watch.base_url", SERVER.getBaseUrl());
        sPort = Integer.parseInt(SERVER.getBaseUrl().replaceAll(".*:", ""));
    }

    /**
     * Stops the API server; with a reply, a server on its port answers every request with it.
     */
    public static void serverDown(final String reply) throws IOException {
        SERVER.stop();
        if (reply != null) {
            sStandIn = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), sPort), 0);
            sStandIn.createContext("/", exchange -> {
                byte[] body = reply.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            sStandIn.start();
        }
    }

    public static void serverUp() throws IOException {
        if (sStandIn != null) {
            sStandIn.stop(0);
            sStandIn = null;
        }
        SERVER = new ApiServer(sPort);
    }

    /**
     * Binds the service, launches the manifest's launcher activity with the launcher's intent and
     * waits for the home modules.
     */
    public static QTMainActivity startMain() throws Exception {
        bindService();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final QTMainActivity activity = (QTMainActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        waitFor(() -> ((ViewGroup) activity.findViewById(R.id.main_content_ll)).getChildCount() > 1);
        return activity;
    }

    /**
     * The visible view that shows this text.
     */
    public static TextView withText(View root, String text) {
        for (TextView view : textViews(root)) {
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        return null;
    }

    /**
     * Creates the player service and delivers its binder to the binds the app has made, and to
     * later ones, as the phone would; gives the server's audio three seconds of media info.
     */
    public static QTMediaService bindService() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        QTMediaService service = Robolectric.setupService(QTMediaService.class);
        ComponentName name = new ComponentName(app, QTMediaService.class);
        IBinder binder = service.onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
        idle();
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            connection.onServiceConnected(name, binder);
        }
        return service;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Runs the main looper, 10 ms of its clock at a time, until the condition holds while replies
     * come in from the server.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            advance(10);
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    /**
     * The texts of the visible TextViews under a view, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        for (TextView textView : textViews(view)) {
            if (textView.getText().length() > 0) {
                texts.add(textView.getText().toString());
            }
        }
        return texts;
    }

    private static List<TextView> textViews(View view) {
        List<TextView> found = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof TextView) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(textViews(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
