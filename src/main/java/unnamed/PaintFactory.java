/*
 * Builds a new anti-aliased Paint on each invoke, sized from the display metrics of the held view.
 * maskIndex 1 gives a thin translucent outline; any other index gives a white text paint with a
 * shadow.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

final public class PaintFactory implements Callback
{


    final public SnapshotCanvasView snapshotCanvasView;

    public final int maskIndex;

    public PaintFactory(SnapshotCanvasView snapshotCanvasView, int index)
    {
        super();
        maskIndex = index;
        this.snapshotCanvasView = snapshotCanvasView;

    }

    @Override
    public Object invoke()
    {
        Paint result;
        switch( maskIndex )
        {
            case 0:
                View view = snapshotCanvasView;
                // Flag 1 is Paint.ANTI_ALIAS_FLAG. The color -1 is opaque white, and -16777216 is
                // opaque black for the shadow.
                result = new Paint( 1 );
                result.setColor( -1 );
                // Unit 2 is sp, so 14 sp at a scaled density of 2.0 gives 28 px.
                result.setTextSize( TypedValue.applyDimension( 2, 14f, view.getResources().getDisplayMetrics() ) );
                result.setShadowLayer( 2.0f, 1.0f, 1.0f, -16777216 );

                return result;

            case 1:
                view = snapshotCanvasView;
                result = new Paint( 1 );
                result.setStyle( Paint.Style.STROKE );
                // Unit 1 is dp, so the stroke is 1 dp, which is 3 px at density 3.0.
                result.setStrokeWidth( TypedValue.applyDimension( 1, 1f, view.getResources().getDisplayMetrics() ) );
                result.setColor( Color.rgb( 230, 234, 255 ) );
                // Set after setColor, so it replaces the opaque alpha from Color.rgb with 190.
                result.setAlpha( 190 );
                return result;
            default:
                view = snapshotCanvasView;
                result = new Paint( 1 );
                result.setColor( -1 );
                result.setTextSize( TypedValue.applyDimension( 2, 14f, view.getResources().getDisplayMetrics() ) );
                result.setShadowLayer( 2.0f, 1.0f, 1.0f, -16777216 );
                return result;
        }
    }
}
