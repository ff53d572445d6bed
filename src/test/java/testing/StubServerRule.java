package testing;

import androidx.preference.PreferenceManager;
import androidx.startup.InitializationProvider;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.ApiServer;

/**
 * {@code @Rule public StubServerRule stub = new StubServerRule();} gives each test a fresh API
 * stand-in on a free port, with the app pointed at it (system property api.base.url).
 */
public final class StubServerRule extends ExternalResource {
    public ApiServer server;

    @Override
    protected void before() throws Throwable {
        // Started at process start on a device (androidx.startup's provider in the manifest)
        Robolectric.setupContentProvider(InitializationProvider.class);
        server = ApiServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
    }

    /** Saves user 1's session, as an earlier sign-in would have, and returns it. */
    public String saveSession() {
        String session = server.data.signIn(1);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("session", session).commit();
        return session;
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("api.base.url");
    }
}
