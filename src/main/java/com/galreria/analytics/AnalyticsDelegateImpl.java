/*
 * Sends every Analytics call on to a fixed array of Analytics implementations given at
 * construction, calling them in the order they were passed. It keeps no state beyond that array.
 * Combining, for example, the Adjust and debug implementations means passing both here and using
 * this object wherever Analytics is expected.
 */
package com.galreria.analytics;

import com.galreria.api.entity.Duration;
import com.galreria.api.entity.PriceInfo;
import com.galreria.api.entity.User;

public class AnalyticsDelegateImpl implements Analytics {
    /**
     * The varargs array is stored as given; calling the constructor with no arguments yields an
     * empty array, and then every method does nothing.
     */
    private final Analytics[] analytics;

    public AnalyticsDelegateImpl(Analytics... analytics) {
        this.analytics = analytics;
    }

    @Override
    public void allowLocation() {
        // Implementations are called one after another in array order, and if one throws, the ones
        // after it miss that event.
        for (Analytics analytic : analytics) {
            analytic.allowLocation();
        }
    }

    @Override
    public void disallowLocation() {
        for (Analytics analytic : analytics) {
            analytic.disallowLocation();
        }
    }

    @Override
    public void enableLocation() {
        for (Analytics analytic : analytics) {
            analytic.enableLocation();
        }
    }

    @Override
    public void notEnableLocation() {
        for (Analytics analytic : analytics) {
            analytic.notEnableLocation();
        }
    }

    @Override
    public void becomeLocal() {
        for (Analytics analytic : analytics) {
            analytic.becomeLocal();
        }
    }

    @Override
    public void bookLocal() {
        for (Analytics analytic : analytics) {
            analytic.bookLocal();
        }
    }

    @Override
    public void membershipSelected(PriceInfo membershipPrice, Duration duration) {
        // The same PriceInfo and Duration objects go to every implementation, so a change one
        // makes to them would be seen by the next.
        for (Analytics analytic : analytics) {
            analytic.membershipSelected(membershipPrice, duration);
        }
    }

    @Override
    public void buyMembership(PriceInfo membershipPrice) {
        for (Analytics analytic : analytics) {
            analytic.buyMembership(membershipPrice);
        }
    }

    @Override
    public void contactLocal() {
        for (Analytics analytic : analytics) {
            analytic.contactLocal();
        }
    }

    @Override
    public void login(String method) {
        // The method string reaches every implementation even though the Adjust one ignores it.
        for (Analytics analytic : analytics) {
            analytic.login(method);
        }
    }

    @Override
    public void signUp(String method) {
        for (Analytics analytic : analytics) {
            analytic.signUp(method);
        }
    }

    @Override
    public void upfrontPayment(PriceInfo price) {
        for (Analytics analytic : analytics) {
            analytic.upfrontPayment(price);
        }
    }

    @Override
    public void viewLocal(Long id) {
        for (Analytics analytic : analytics) {
            analytic.viewLocal(id);
        }
    }

    @Override
    public void viewLocal30Sec(Long id) {
        for (Analytics analytic : analytics) {
            analytic.viewLocal30Sec(id);
        }
    }

    @Override
    public void logMessage(String message) {
        for (Analytics analytic : analytics) {
            analytic.logMessage(message);
        }
    }

    @Override
    public void logLifecycle(String className, String eventName) {
        for (Analytics analytic : analytics) {
            analytic.logLifecycle(className, eventName);
        }
    }

    @Override
    public void logContentViewEvent(String name, String type, String id) {
        for (Analytics analytic : analytics) {
            analytic.logContentViewEvent(name, type, id);
        }
    }

    @Override
    public void logCitySearch(String q) {
        for (Analytics analytic : analytics) {
            analytic.logCitySearch(q);
        }
    }

    @Override
    public void logInvite() {
        for (Analytics analytic : analytics) {
            analytic.logInvite();
        }
    }

    @Override
    public void onUserLoaded(User user) {
        // Each implementation receives the same User reference.
        for (Analytics analytic : analytics) {
            analytic.onUserLoaded(user);
        }
    }
}
