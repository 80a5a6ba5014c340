package com.jalveza.sh.acs;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.jalveza.sh.acs.adapter.ArchivesListAdapter;
import com.jalveza.sh.acs.ui.activity.SearchResultActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * The paging rule of the archive lists: a full page ends with the null footer, a short page does
 * not and ends the paging, and an empty page toasts product_no_more.
 */
public class PagingRulesTest extends ServerTestBase {

    /** Paging: 25 matches give 20 + footer, then 25 without footer and no more requests; no match: "no more". */
    @Test
    public void searchPagesEndWithFooterUntilPastTheEnd() throws Exception {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("SearchKey", "store event");
        SearchResultActivity a = launch(SearchResultActivity.class, it);
        final RecyclerView rv = a.findViewById(R.id.rv);
        final RecyclerView.Adapter<?> adapter = rv.getAdapter();

        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getItemCount() == 21;
            }
        });
        assertEquals(ArchivesListAdapter.TYPE_FOOTER, adapter.getItemViewType(20));
        assertEquals(0, ShadowToast.shownToastCount());

        rv.scrollToPosition(20);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getItemCount() == 25;
            }
        });
        assertNotEquals(ArchivesListAdapter.TYPE_FOOTER, adapter.getItemViewType(24));

        rv.scrollToPosition(24);
        settle();
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(25, adapter.getItemCount());

        launch(SearchResultActivity.class, new Intent(it).putExtra("SearchKey", "no such frame"));
        waitForToast(a.getString(R.string.product_no_more));
    }
}
