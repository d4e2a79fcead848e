package unnamed;

/** SourceProvider that holds a Source but is never active. */
public final class InactiveSource implements SourceProvider {
  public final Source source;

  @Override
  public Source getSource() {
    return this.source;
  }

  /**
   * Always reports inactive, whatever the held source is; the source can still be read.
   */
  @Override
  public boolean isActive() {
    return false;
  }

  public InactiveSource(Source source) {
    super();
    this.source = source;
  }
}
