package di;

public final class Preconditions {
  private Preconditions() {
  }

  /** Returns reference, or throws a NullPointerException with errorMessage when it is null. */
  public static <T> T checkNotNull(T reference, String errorMessage) {
    if (reference == null) {
      throw new NullPointerException(errorMessage);
    }
    return reference;
  }
}
