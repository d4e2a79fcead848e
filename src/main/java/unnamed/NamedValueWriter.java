/*
 * Writes one named value into a FormEncoder and picks the encoder method by kind: 0 calls add, 1
 * calls addQuery and any other value calls addField, each with the stored name and encoded flag.
 */
package unnamed;

import java.util.Objects;

/** Converts Object values into name/value String pairs. */
public final class NamedValueWriter extends MapUtilsKt {
  public final String name;

  public final boolean encoded;

  public final int kind;

  @Override
  public final void write(FormEncoder writer, Object obj) {

    boolean bool = this.encoded;
    String str = this.name;
    // Values go through toString, so an Integer 5 is written as "5".
    switch( this.kind )
    {
        case 0:
            // A null object, or one whose toString returns null, writes nothing.
            if (obj != null) {
                String value = obj.toString();
                if (value != null) {
                    writer.add(str, value, bool);
                }
            }
            return;
        case 1:
            if (obj != null) {
                String value = obj.toString();
                if (value != null) {
                    writer.addQuery(str, value, bool);
                }
            }
            return;
        default:
            if (obj != null) {
                String value = obj.toString();
                if (value != null) {
                    writer.addField(str, value, bool);
                }
            }
    }
  }

  /**
   * Every kind applies the same rule: name must be non-null, or a NullPointerException with the
   * message "name == null" is thrown.
   */
  public NamedValueWriter( int kind, String name, boolean encoded)
  {
      super();
      this.kind = kind;

      switch( this.kind )
      {
          case 0:{
              Objects.requireNonNull(name, "name == null");
              this.name = name;
              this.encoded = encoded;
              break;
          }
          case 1:{
              Objects.requireNonNull(name, "name == null");
              this.name = name;
              this.encoded = encoded;
              break;
          }
          default:{
              Objects.requireNonNull(name, "name == null");
              this.name = name;
              this.encoded = encoded;
              break;
          }
      }
  }
}
