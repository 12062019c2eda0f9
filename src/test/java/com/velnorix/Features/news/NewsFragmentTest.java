/*
 * Checks the home screen's News tab end to end. The test opens the tab, waits for two alert rows,
 * and checks the first row's title and both rows' formatted times. It then deletes the first alert
 * through the confirmation dialog and fires the pull-to-refresh listener directly. Reading the
 * fragment's alertModelList tells reloaded data apart from the old data.
 */
package com.velnorix.Features.news;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velnorix.AppTest;
import com.velnorix.Features.fragment_holder.FragmentHolderActivity;
import com.velnorix.Features.news.model.AlertModel;
import com.velnorix.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** The News tab lists the owner's alerts from alert/get-alerts; delete, pull to refresh. */
public class NewsFragmentTest extends AppTest {

    @Test
    public void listsAlertsDeletesAfterAskingAndReloadsOnPull() throws Exception {
        FragmentHolderActivity home = openHomeAsOwner();
        home.findViewById(R.id.newsTab).performClick();
        // The tab's fragment inflates the list only after the click, so the list is looked up once
        // the view exists.
        await(() -> home.findViewById(R.id.rv_news_list) != null);
        RecyclerView list = home.findViewById(R.id.rv_news_list);
        await(() -> list.getChildCount() == 2);
        assertEquals("Clinic closed on Monday", text(list, R.id.notification_list_headermsg_txt));
        assertEquals("Aug 24, 2025 09:30 AM", text(list, R.id.tv_alert_time));
        assertEquals("Jun 02, 2025 02:05 PM", ((TextView) list.getChildAt(1).findViewById(R.id.tv_alert_time)).getText().toString());

        list.getChildAt(0).findViewById(R.id.llay_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("Alert deleted successfully");
        // The adapter drops from two items to one as soon as the delete is confirmed.
        assertEquals(1, list.getAdapter().getItemCount());

        // a pull ends in the layout's refresh listener; the stand-in answers without the deleted alert
        NewsFragment news = (NewsFragment) home.getSupportFragmentManager().findFragmentById(R.id.fram_fragment_holder);
        // The wait below compares by reference, because a reload puts a new object at position 0.
        AlertModel shown = news.alertModelList.get(0);
        SwipeRefreshLayout srl = home.findViewById(R.id.srl);
        // SwipeRefreshLayout gives no public way to trigger its listener, so reflection reads the
        // private mListener field and calls onRefresh as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
        // Both conditions are needed: the new data has arrived, and the layout's refreshing
        // indicator has been turned off.
        await(() -> news.alertModelList.get(0) != shown && !srl.isRefreshing());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Tick season", news.alertModelList.get(0).getAlert_title());
    }

    private static String text(RecyclerView list, int id) {
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }
}
