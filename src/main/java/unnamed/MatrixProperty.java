/*
 * Animation property that reads and writes an ImageView's image matrix.
 */
package unnamed;

import android.graphics.Matrix;
import android.util.Property;
import android.widget.ImageView;

/** Property implementation for animating Matrix values. */
public final class MatrixProperty extends Property {
  public MatrixProperty() {
    super(Matrix.class, "imageMatrixProperty");
  }

  /**
   * Copies the view's matrix into the reused matrix field, so each call returns the same object,
   * and the next get overwrites it.
   */
  @Override
  public Object get(Object view) {
    Matrix viewMatrix = ((ImageView) view).getImageMatrix();
    this.matrix.set(viewMatrix);
    return this.matrix;
  }

  @Override
  public void set(Object view, Object value) {
    ((ImageView) view).setImageMatrix((Matrix) value);
  }

  public final Matrix matrix = new Matrix();
}
