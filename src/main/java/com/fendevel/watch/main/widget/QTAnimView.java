/*
 * An image view that drives an AnimationDrawable set as its drawable, by starting it, stopping it
 * or jumping to one frame, and records whether it last started or stopped the animation. Any other
 * drawable, or none, makes every call a no-op.
 */
package com.fendevel.watch.main.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class QTAnimView extends AppCompatImageView {

    private Context mContext;
    /**
     * Set only by the methods below, so it can disagree with the drawable if the animation is
     * started or the drawable replaced elsewhere.
     */
    private boolean isRunning;

    public QTAnimView(Context context) {
        super(context);
        mContext = context;
    }

    public QTAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public QTAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * A running animation is stopped first, since a running AnimationDrawable would move off the
     * selected frame at its next tick.
     */
    public void setSelection(int selection) {
        Drawable drawable = this.getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
                isRunning = false;
            }
            animationDrawable.selectDrawable(selection);
        }
    }

    public void startDisplayAnimation() {
        Drawable drawable = this.getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.start();
            isRunning = true;
        }
    }

    public void stopDisplayAnimation() {
        Drawable drawable = this.getDrawable();
        if (drawable != null && drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            // Frame 0 is selected before stopping, so the stopped view shows the first frame.
            animationDrawable.selectDrawable(0);
            animationDrawable.stop();
            isRunning = false;
        }
    }

}
