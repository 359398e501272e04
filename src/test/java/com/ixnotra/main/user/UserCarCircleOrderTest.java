/*
 * Robolectric test of the car-circle order list. After settle, the first row's detail, comment and
 * refund buttons each start their own screen, and the detail screen's back button finishes it.
 * Activities are built without intent extras.
 */
package com.ixnotra.main.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnotra.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserCarCircleOrderTest extends UserListTest {

    @Test
    public void orderButtonsOpenDetailCommentAndRefund() {
        UserCarCircleOrder act = Robolectric.buildActivity(UserCarCircleOrder.class).setup().get();
        settle();
        // Taken after settle, so the first laid-out row is bound.
        View row = ((RecyclerView) act.findViewById(R.id.recycler_view)).getChildAt(0);
        int[] buttons = {R.id.tv_detail, R.id.tv_comment, R.id.tv_refund};
        Class<?>[] screens = {UserCarCircleOrderDetail.class, UserCarCircleWriteComment.class, UserCarCircleRefund.class};
        for (int i = 0; i < buttons.length; i++) {
            row.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        }

        UserCarCircleOrderDetail detail = Robolectric.buildActivity(UserCarCircleOrderDetail.class).setup().get();
        detail.findViewById(R.id.iv_back).performClick();
        assertTrue(detail.isFinishing());
    }
}
