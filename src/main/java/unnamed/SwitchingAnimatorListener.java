/*
 * The kind field picks both the target's type and what happens on start, end and cancel. Each
 * callback casts target to that type, so a mismatch throws ClassCastException. Kind 0 clears an
 * overlay layout's running animator and fling flag, and kinds 3 to 5 clear a behavior's stored
 * animator. Kind 1 applies tints to a TintedGroup's entries, kind 2 restarts an AnimationHolder's
 * animator, and any other kind resets a Panel and detaches the listener.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.ColorStateList;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;
import com.google.android.material.transformation.ExpandableTransformationBehavior;

import java.util.ArrayList;

public final class SwitchingAnimatorListener extends AnimatorListenerAdapter
{
    public final Object target;

    public final int kind;

    public SwitchingAnimatorListener(Object object, int kind)
    {
        super();
        this.kind = kind;
        this.target = object;
    }


    @Override
    public void onAnimationCancel(Animator animator)
    {

        // Only kind 0 reacts to cancel, with the same cleanup as on end. Every other kind falls
        // through to the adapter's empty default.
        switch( kind )
        {
            case 0:
                ActionBarOverlayLayout actionBarOverlayLayout=(ActionBarOverlayLayout)target;

                actionBarOverlayLayout.mCurrentActionBarTopAnimator=null;
                actionBarOverlayLayout.mAnimatingForFling=false;
                return;
            default:
                super.onAnimationCancel( animator );
                return;
        }

    }

    @Override
    public final void onAnimationEnd(Animator animator)
    {
        switch( kind )
        {
            case 0:{
                ActionBarOverlayLayout actionBarOverlayLayout=(ActionBarOverlayLayout)target;
                actionBarOverlayLayout.mCurrentActionBarTopAnimator=null;
                actionBarOverlayLayout.mAnimatingForFling=false;
                return;
            }
            case 1:
                TintedGroup  tintedGroup = (TintedGroup) target;
                // The loop runs over a copy of callbacks, so changes to that list made during the
                // setTintList calls do not disturb it.
                ArrayList<Entry> list = new   ArrayList<>( tintedGroup.callbacks);
                int listSize = list.size();
                for( int i = 0; i < listSize; i++ )
                {
                    EntryState entryState = ((EntryHolder) list.get( i )).state;
                    ColorStateList tint = entryState.tintList;
                    if( tint != null )
                    {
                        // On end, each entry with a tint list hands the whole list to the group;
                        // entries without one are skipped.
                        tintedGroup.setTintList( tint );
                    }
                }
                return;
            case 2: {
                AnimationHolder animationHolder = (AnimationHolder) target;
                // Resets state and then starts the same animator again, so the animation keeps
                // repeating while this listener stays attached.
                animationHolder.reset();
                animationHolder.animator.start();
                return;
            }
            case 3: {
                ExpandableTransformationBehavior expandableTransformationBehavior=(ExpandableTransformationBehavior)target;
                expandableTransformationBehavior.currentAnimation=null;
                return;

            }
            case 4: {
                HideBottomViewOnScrollBehavior hideBottomViewOnScrollBehavior=(HideBottomViewOnScrollBehavior)target;
                hideBottomViewOnScrollBehavior.currentAnimator=null;
                return;
            }
            case 5: {
                HideViewOnScrollBehavior hideViewOnScrollBehavior=(HideViewOnScrollBehavior)target;
                hideViewOnScrollBehavior.currentAnimator=null;
                return;
            }
            default:
                ((Panel)target).reset();
                // Detaches this listener, so later runs of the same animator no longer reset the
                // Panel.
                animator.removeListener(this);
        }
    }

    @Override
    public void onAnimationStart(Animator animator)
    {

        switch( kind )
        {
            case 1:
                TintedGroup tintedGroup = (TintedGroup) target;
                ArrayList<Entry> list = new   ArrayList<>( tintedGroup.callbacks);
                int listSize = list.size();
                for( int i = 0; i < listSize; i++ )
                {
                    EntryState entryState = ((EntryHolder) list.get( i )).state;
                    ColorStateList tint = entryState.tintList;
                    if( tint != null )
                    {
                        // On start, each entry gets the one color its tint list resolves for the
                        // entry's drawable state, or the list's default color if no state matches.
                        tintedGroup.setTint( tint.getColorForState( entryState.drawableState, tint.getDefaultColor() ) );

                    }
                }
                return;
            default:
                super.onAnimationStart(animator);
                return;

        }
    }
}
