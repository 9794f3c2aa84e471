package startup;

import com.zentevio.net.ServerEnvironment;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * The start's background work: checks for a newer version of the app (the versions file at the
 * app's check url, or the one that the debug settings name), so the next start can ask for the update.
 */
public class StartupTask {

    public void execute() {
        DependenciesManager.get().getExecutor().execute(
                () -> DependenciesManager.get().getForceAppUpdateConfig().fetch(ServerEnvironment.getConfigFileUrl("versions.json")));
    }
}
