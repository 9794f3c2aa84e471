package common;

import com.zentevio.net.ServerEnvironment;
import com.zentevio.util.dependencies.AppDependencies;

/** The data service's base address as the carrier screens ask for it (ServerEnvironment's). */
public final class UrlBuilder {

    private UrlBuilder() {
    }

    /** secure picks https, withPath adds the service's path. */
    public static String getBaseUrl(AppDependencies dependencies, boolean secure, boolean withPath) {
        return ServerEnvironment.getEremedyBaseUrl(dependencies.getApplicationContext(), secure, withPath);
    }
}
