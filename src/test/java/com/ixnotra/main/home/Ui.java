package com.ixnotra.main.home;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the home and store tests do on a screen: look at its list, tap and drag as a finger does. */
public class Ui {

    public static RecyclerView list(Activity a) {
        return a.findViewById(com.ixnotra.R.id.recycler_view);
    }

    /** The row's view once it is laid out, else null. */
    public static View row(Activity a, int position) {
        RecyclerView.ViewHolder holder = list(a).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    public static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** The screen the activity started, which must be cls. */
    public static Intent started(Activity a, Class<?> cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Drags the list far up, holds still and lets go: the list scrolls and goes idle. */
    public static void dragUp(View list) {
        long t = SystemClock.uptimeMillis();
        int[][] steps = {{MotionEvent.ACTION_DOWN, 0, 300}, {MotionEvent.ACTION_MOVE, 100, 250},
                {MotionEvent.ACTION_MOVE, 200, -3000}, {MotionEvent.ACTION_MOVE, 5000, -3000},
                {MotionEvent.ACTION_UP, 5000, -3000}};
        for (int[] s : steps) {
            MotionEvent e = MotionEvent.obtain(t, t + s[1], s[0], 50, s[2], 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
    }
}
