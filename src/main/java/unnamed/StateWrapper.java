package unnamed;

public final class StateWrapper {
  public final State state;

  /**
   * Delegates entirely to the wrapped state, so a null state throws NullPointerException here.
   */
  @Override
  public final String toString() {
    return this.state.toString();
  }

  public StateWrapper(State state) {
    super();
    this.state = state;
  }
}
