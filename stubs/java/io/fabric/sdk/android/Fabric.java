// Stand-in for Fabric (io.fabric.sdk.android): keeps the kits it was started with; sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Fabric {
    private static volatile Fabric singleton;

    private final Context applicationContext;
    private final List<Kit> kits;

    private Fabric(Context applicationContext, List<Kit> kits) {
        this.applicationContext = applicationContext;
        this.kits = kits;
    }

    /**
     * As in the SDK, only the first call of an application sets up Fabric; later calls return the
     * same instance. A new Application (e.g. in the next test) starts afresh.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A different application context builds a new instance here. The SDK keeps its first
        // instance for the whole process and ignores the context and kits of every later call.
        if (singleton == null || singleton.applicationContext != app) {
            List<Kit> list = new ArrayList<>();
            Collections.addAll(list, kits);
            singleton = new Fabric(app, Collections.unmodifiableList(list));
        }
        return singleton;
    }

    public static boolean isInitialized() {
        return singleton != null;
    }

    /** The kit of the given type Fabric was started with, or null; throws before Fabric.with. */
    public static <T extends Kit> T getKit(Class<T> kitClass) {
        if (singleton == null) {
            throw new IllegalStateException("Must Initialize Fabric before using singleton()");
        }
        for (Kit kit : singleton.kits) {
            if (kitClass.isInstance(kit)) {
                return kitClass.cast(kit);
            }
        }
        return null;
    }
}
