/*
 * Tests the wash-record list UserWashCarRecord: a first page of 20 rows, then 22 after scrolling
 * to the end, and the empty view for an account with no records. Stopping the server makes the
 * load fail and show the failure view; after a restart on the same port, tapping that view loads
 * 20 rows and hides it.
 */
package com.ixnotra.main.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnotra.R;
import com.ixnotra.stubs.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UserWashCarRecordTest extends UserListTest {

    @Test
    public void washRecordsLoadTwentyThenTheRestOnScroll() throws Exception {
        login("13800138000");
        UserWashCarRecord act = Robolectric.buildActivity(UserWashCarRecord.class).setup().get();
        RecyclerView list = act.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        settle();
        TextView place = list.getChildAt(0).findViewById(R.id.tv_name);
        // Each row's place text starts with the 使用地点： label.
        assertTrue(place.getText().toString().startsWith("使用地点："));

        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 22);
    }

    @Test
    public void emptyListShowsTheEmptyViewAndAFailedLoadRetries() throws Exception {
        login("13700137000");
        UserWashCarRecord empty = Robolectric.buildActivity(UserWashCarRecord.class).setup().get();
        waitFor(() -> empty.findViewById(R.id.ll_none_data).getVisibility() == View.VISIBLE);

        login("13800138000");
        // The port is kept so the restarted server answers at the same address the app already
        // uses.
        int port = URI.create(server.url()).getPort();
        server.stop();
        UserWashCarRecord act = Robolectric.buildActivity(UserWashCarRecord.class).setup().get();
        View failure = act.findViewById(R.id.ll_loading_failure);
        waitFor(() -> failure.getVisibility() == View.VISIBLE);
        server = BackendServer.start(port);
        // Tapping the failure view retries the load against the restarted server.
        failure.performClick();
        RecyclerView list = act.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals(View.GONE, failure.getVisibility());
    }
}
