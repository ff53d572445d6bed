package testing;

import org.junit.rules.ExternalResource;

import stub.ApiServer;

/**
 * {@code @Rule public StubServerRule stub = new StubServerRule();} gives each test a fresh API
 * stand-in on a free port, with the app pointed at it (system property api.base.url).
 */
public final class StubServerRule extends ExternalResource {
    public ApiServer server;

    @Override
    protected void before() throws Throwable {
        server = ApiServer.start(0);
        System.setProperty("api.base.url", server.baseUrl());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("api.base.url");
    }
}
