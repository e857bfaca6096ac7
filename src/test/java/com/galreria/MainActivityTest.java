/*
 * Two smoke tests of MainActivity. The first checks that the locals tab is the starting fragment
 * and fills from the backend. The second checks that a logged-in user can switch the bottom
 * navigation to the inbox fragment.
 */
package com.galreria;

import static com.galreria.AppTestSupport.await;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.galreria.activity.MainActivity;
import com.galreria.adapter.LocalsAdapter;
import com.galreria.fragment.TabInboxFragment;
import com.galreria.fragment.TabLocalsFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs A2 (the main screen's tabs) and C1 (the locals that the stand-in serves, listed). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startBackend() {
        // Starts the backend once, before any activity loads from it.
        AppTestSupport.server();
    }

    @Test
    public void listsTheStandInsLocalsOnTheFirstTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof TabLocalsFragment);

        RecyclerView list = activity.findViewById(R.id.tab_locals_list_view);
        LocalsAdapter adapter = (LocalsAdapter) list.getAdapter();
        // The adapter's list can hold null entries, so each is checked before its name is read.
        await("the locals", () -> adapter.getLocals().stream()
            .anyMatch(local -> local != null && "Anna Schmidt".equals(local.getName())));
        assertTrue(AppTestSupport.visibleText(list).size() > 1);
    }

    @Test
    public void aLoggedInUserOpensTheInboxTab() {
        // A fresh user is logged in first; the inbox tab is for logged-in users.
        AppTestSupport.restartLoggedIn(AppTestSupport.newUser("Tab Tess"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView navigation = activity.findViewById(R.id.main_bottom_navigation);

        navigation.setSelectedItemId(R.id.main_tab_inbox);

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof TabInboxFragment);
    }
}
