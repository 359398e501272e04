/*
 * Checks the discovery screens with only idle() between steps and no waitFor. It covers the feed's
 * rows and image grids, the distance popup, the path from feed to detail to comments, and search
 * with its tags, results and cancel. Each screen after the first is built from the intent the
 * previous screen started, so the chain follows a user's path through the screens.
 */
package com.ixnotra.main.discovery;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnotra.R;
import com.ixnotra.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DiscoveryTest extends ServerTest {

    /**
     * Runs the tasks queued on the main looper, so views laid out or filled there can be read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedDistanceDetailComments() {
        DiscoveryAct feed = Robolectric.buildActivity(DiscoveryAct.class).setup().get();
        RecyclerView rows = feed.findViewById(R.id.recycler_view);
        idle();
        // Five posts: the first shows three pictures in its grid, the second two.
        assertEquals(5, rows.getAdapter().getItemCount());
        assertEquals(3, ((ViewGroup) rows.getChildAt(0).findViewById(R.id.nine_grid_image)).getChildCount());
        assertEquals(2, ((ViewGroup) rows.getChildAt(1).findViewById(R.id.nine_grid_image)).getChildCount());

        // 距离: the popup lists four distances; a choice only closes it and unchecks the button.
        RadioButton rbChoose = feed.findViewById(R.id.rb_choose);
        click(rbChoose);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView distances = popup.getContentView().findViewById(R.id.list_view);
        // Index 3 is the last of the four distances.
        assertEquals("10km", distances.getAdapter().getItem(3));
        distances.performItemClick(null, 1, 1);
        assertFalse(popup.isShowing());
        assertFalse(rbChoose.isChecked());
        assertEquals(null, shadowOf(feed).getNextStartedActivity());

        // Tapping the third row opens its detail, built next from that intent.
        click(rows.getChildAt(2));
        Intent toDetail = shadowOf(feed).getNextStartedActivity();
        assertEquals(DiscoveryDetail.class.getName(), toDetail.getComponent().getClassName());

        DiscoveryDetail detail = Robolectric.buildActivity(DiscoveryDetail.class, toDetail).setup().get();
        // The service link starts nothing; only the comment link moves on.
        click(detail.findViewById(R.id.tv_service));
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        click(detail.findViewById(R.id.tv_comment));
        Intent toComments = shadowOf(detail).getNextStartedActivity();
        assertEquals(DiscoveryCarCircleComment.class.getName(), toComments.getComponent().getClassName());

        DiscoveryCarCircleComment comments =
                Robolectric.buildActivity(DiscoveryCarCircleComment.class, toComments).setup().get();
        RecyclerView list = comments.findViewById(R.id.recycler_view);
        idle();
        // The comments screen also lists five entries, the first with three pictures.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(3, ((ViewGroup) list.getChildAt(0).findViewById(R.id.nine_grid_image)).getChildCount());
        click(comments.findViewById(R.id.iv_back));
        assertTrue(comments.isFinishing());
    }

    @Test
    public void searchTagsListAndBack() {
        DiscoveryAct feed = Robolectric.buildActivity(DiscoveryAct.class).setup().get();
        click(feed.findViewById(R.id.iv_search));
        Intent toSearch = shadowOf(feed).getNextStartedActivity();
        assertEquals(DiscoverySearchAct.class.getName(), toSearch.getComponent().getClassName());
        DiscoverySearchAct search = Robolectric.buildActivity(DiscoverySearchAct.class, toSearch).setup().get();

        View history = search.findViewById(R.id.ll_search_history);
        View hot = search.findViewById(R.id.ll_hot_search);
        ViewGroup historyTags = search.findViewById(R.id.flow_layout_history);
        ViewGroup hotTags = search.findViewById(R.id.flow_layout_hot);
        RecyclerView results = search.findViewById(R.id.recycler_view);
        // Nine history tags and nine hot tags; the third hot tag is 打蜡.
        assertEquals(9, historyTags.getChildCount());
        assertEquals(9, hotTags.getChildCount());
        assertEquals("打蜡", ((TextView) hotTags.getChildAt(2)).getText().toString());
        // A history tag only raises a toast with its text (美容 for the second) and leaves the
        // results hidden.
        click(historyTags.getChildAt(1));
        assertEquals("美容", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, results.getVisibility());

        EditText etSearch = search.findViewById(R.id.et_search);
        // Typing alone changes nothing shown: the history stays until the search icon is tapped.
        etSearch.setText("打蜡");
        assertEquals(View.VISIBLE, history.getVisibility());
        click(search.findViewById(R.id.iv_search));
        assertEquals(View.GONE, history.getVisibility());
        assertEquals(View.GONE, hot.getVisibility());
        assertEquals(View.VISIBLE, results.getVisibility());
        // The search for 打蜡 gives five results, and at least one row is laid out.
        assertEquals(5, results.getAdapter().getItemCount());
        assertTrue(results.getChildCount() > 0);

        // Clearing the text restores both tag lists and hides the results, with no tap needed.
        etSearch.setText("");
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals(View.VISIBLE, hot.getVisibility());
        assertEquals(View.GONE, results.getVisibility());

        // Cancel closes the search screen.
        click(search.findViewById(R.id.tv_cancel));
        assertTrue(search.isFinishing());
    }
}
