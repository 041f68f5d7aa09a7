/*
 * Stand-in for an app market's ad SDK (qzhf.zxda.vyy), which is not published: um shows nothing,
 * and reflectC ends the activity, the exit that the back key asks for.
 */
package qzhf.zxda.vyy;

import android.app.Activity;

public class or {

    public static void um(Activity activity) {
    }

    public static void reflectC(Activity activity, int type) {
        activity.finish();
    }
}
