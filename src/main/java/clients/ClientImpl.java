/*
 * Holds only the API_LEVEL constant; the class cannot be instantiated.
 */
package clients;

/** The client implementation; API_LEVEL is the version of its interface. */
public final class ClientImpl {
  public static final int API_LEVEL = 1;

  private ClientImpl() {
  }
}
