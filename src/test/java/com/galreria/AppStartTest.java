/*
 * Checks app start under Robolectric: the manifest's application class, a logged-out default
 * session, and the built-in config being replaced by the one fetched from the backend. It also
 * checks that a session saved in preferences is restored on a second onCreate, which posts the
 * loaded user and registers a push token.
 */
package com.galreria;

import static com.galreria.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galreria.event.UserLoadedEvent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job A1 (start, session restore) and A4's API config, through the manifest's MainApplication. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The server must exist before Robolectric creates the application for each test, because the
     * app calls it during start-up.
     */
    @BeforeClass
    public static void startBackend() {
        AppTestSupport.server();
    }

    @Test
    public void startsLoggedOutAndLoadsTheAppConfigFromTheHostSetting() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertFalse(MainApplication.userSession.isLoggedIn());
        assertNotNull(MainApplication.analytics);
        // The built-in default shows onboarding; the stand-in's api_info config does not.
        assertTrue(MainApplication.appConfig.isShowOnboarding());
        // The first assertion runs before the looper is idled, so it still sees the default; await
        // then idles until the fetched config has replaced it.
        await("the API config", () -> !MainApplication.appConfig.isShowOnboarding());
    }

    @Test
    public void restoresTheSavedSessionAndPostsUserLoaded() {
        String email = AppTestSupport.newUser("Restored Rita");
        long userId = AppTestSupport.restartLoggedIn(email);

        assertTrue(MainApplication.userSession.isLoggedIn());
        // The loaded-user relay is filled asynchronously after the restart, so it is awaited
        // before its value is read.
        await("UserLoadedEvent", () -> MainApplication.rxRelay.getUserLoaded().getValue() != null);
        UserLoadedEvent event = MainApplication.rxRelay.getUserLoaded().getValue();
        assertEquals(userId, (long) event.getUser().getId());
        assertEquals("Restored Rita", event.getUser().getName());
        // The restored session also registers at least one push token with the backend for that
        // user id.
        assertFalse(AppTestSupport.server().pushTokens(userId).isEmpty());
    }
}
