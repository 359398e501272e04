package com.ixnotra.main.user;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnotra.ServerTest;
import com.ixnotra.util.SharePreferenceUtil;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The user's lists: images come from the server, and a list is scrolled to its end as a finger would. */
abstract class UserListTest extends ServerTest {

    @Before
    public void imagesFromServer() {
        SharePreferenceUtil.save(RuntimeEnvironment.getApplication(), server.url().replaceAll("/$", ""), "timagehost", "setting");
    }

    /** Lets the screen lay out and animate, as frames pass. */
    void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    void scrollToEnd(RecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
    }
}
