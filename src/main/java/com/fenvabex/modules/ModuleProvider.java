/*
 * A process-wide registry of game modules. The application binds it and registers modules, the
 * activity's creation is passed on to each module, and messages from the native game are offered
 * to the modules in turn. Lookup by class and message dispatch walk the same list, so registration
 * order decides which module wins when several match.
 */
package com.fenvabex.modules;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class ModuleProvider {

    private static final ModuleProvider INSTANCE = new ModuleProvider();

    public Application application;
    private Activity activity;
    /**
     * Kept in registration order; adding the same module twice keeps both entries.
     */
    private final List<GameModule> modules = new ArrayList<>();

    public static ModuleProvider get() {
        return INSTANCE;
    }

    /**
     * A new application starts with no modules.
     */
    public void init(Application application) {
        this.application = application;
        modules.clear();
    }

    public Application getApplication() {
        return application;
    }

    public Activity getActivity() {
        return activity;
    }

    public void registerModule(GameModule module) {
        modules.add(module);
    }

    public <T> T getGameModule(Class<T> moduleClass) {
        for (GameModule module : modules) {
            // isInstance also matches subclasses, so asking for an abstract base such as
            // AbstractGameIapModule returns the first registered module that extends it; null
            // means nothing matched.
            if (moduleClass.isInstance(module)) {
                return moduleClass.cast(module);
            }
        }
        return null;
    }

    public void onActivityCreate(Activity activity) {
        // The activity is stored before the hooks run, so a module can call getActivity from
        // inside onActivityCreate.
        this.activity = activity;
        for (GameModule module : modules) {
            module.onActivityCreate();
        }
    }

    /**
     * The native game's messages: the modules are asked in turn, and the first answer is returned.
     */
    public String onReceiveCppMessageAndReturn(int messageType, String messageContent) {
        for (GameModule module : modules) {
            String answer = module.onReceiveCppMessageAndReturn(messageType, messageContent);
            // An empty string counts as an answer and stops the search; only null passes the
            // message on to the next module.
            if (answer != null) {
                return answer;
            }
        }
        return null;
    }
}
