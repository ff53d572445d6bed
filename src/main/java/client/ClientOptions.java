package client;

/** Options of the client that ClientBuilder builds. */
final class ClientOptions {
}
