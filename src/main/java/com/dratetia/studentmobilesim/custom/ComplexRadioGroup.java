/*
 * Turns a LinearLayout into a radio group whose RadioButtons may sit at any nesting depth below
 * it, up to 20 levels, and keeps at most one of them checked. When a subtree is attached, a
 * hierarchy listener finds its radio buttons, gives them ids if needed and hooks a shared
 * checked-state tracker onto each. User checks then flow from the tracker, and programmatic ones
 * from check or setCheckWithoutNotif, through one field holding the checked id. The flag
 * mProtectFromCheckedChange is set while the group unchecks a button itself, so the tracker
 * ignores those echo events. Checking also marks the matched view and its descendants as selected.
 */
package com.dratetia.studentmobilesim.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ComplexRadioGroup extends LinearLayout {
   /**
    * Id of the checked button, or -1 when none is checked; it is set to -1 in both constructors
    * before init runs.
    */
   private int checkedRadioButtonId;
   private CompoundButton.OnCheckedChangeListener mChildOnCheckedChangeListener;
   private boolean mProtectFromCheckedChange;
   private ComplexRadioGroup.OnCheckedChangeListener mOnCheckedChangeListener;
   private ComplexRadioGroup.PassThroughHierarchyChangeListener mPassThroughListener;

   public final int getCheckedRadioButtonId() {
      return this.checkedRadioButtonId;
   }

   public ComplexRadioGroup(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.checkedRadioButtonId = -1;
      this.init();
   }

   // Collects radio buttons nested in the view, descending at most 20 levels
   private List<RadioButton> getAllRadioButton(View view, int depth) {
      int n = 20;
      if (depth > n) {
         return CollectionsKt.emptyList();
      } else {
         List buttons = (List)(new ArrayList());
         if (view instanceof RadioButton) {
            buttons.add(view);
            return buttons;
         } else {
            if (view instanceof ViewGroup) {
               ViewGroup group = (ViewGroup)view;
               n = group.getChildCount();

               for(int index = 0; index < n; ++index) {
                  View child = group.getChildAt(index);
                  if (child != null) {
                     List childButtons = this.getAllRadioButton(child, depth + 1);
                     buttons.addAll(childButtons);
                  }
               }
            }

            return buttons;
         }
      }
   }

   private List<RadioButton> getAllRadioButton(View view) {
      return this.getAllRadioButton(view, 0);
   }

   /**
    * Installs the pass-through listener on the superclass directly, because the overridden
    * setOnHierarchyChangeListener only stores a user listener inside it.
    */
   private final void init() {
      ComplexRadioGroup.CheckedStateTracker tracker = new ComplexRadioGroup.CheckedStateTracker();
      this.mChildOnCheckedChangeListener = tracker;
      ComplexRadioGroup.PassThroughHierarchyChangeListener passThrough = new ComplexRadioGroup.PassThroughHierarchyChangeListener();
      this.mPassThroughListener = passThrough;
      super.setOnHierarchyChangeListener((ViewGroup.OnHierarchyChangeListener)this.mPassThroughListener);
   }

   /**
    * Stores the id first, then notifies the user listener, so a callback that reads
    * getCheckedRadioButtonId sees the new value.
    */
   private final void setCheckedId(int id) {
      this.checkedRadioButtonId = id;
      ComplexRadioGroup.OnCheckedChangeListener listener = this.mOnCheckedChangeListener;
      if (listener != null) {
         listener.getClass();
         listener.onCheckedChanged(this, this.checkedRadioButtonId);
      }

   }

   /**
    * Ids of -1 are skipped. The id is looked up anywhere under this group, so it may name a
    * RadioButton, which is also checked or unchecked, or a container, which only gets the selected
    * state.
    */
   private final void setCheckedStateForView(int viewId, boolean checked) {
      if (viewId != -1 && viewId != -1) {
         View view = this.findViewById(viewId);
         if (view != null) {
            if (view instanceof RadioButton) {
               ((RadioButton)view).setChecked(checked);
            }

            this.setSelectedStateForView(view, checked);
         }
      }

   }

   /**
    * Walks the whole subtree so a composite row around a button can show its selected look; for
    * example, selecting a row holding an icon and a label marks all three views.
    */
   private final void setSelectedStateForView(View view, boolean selected) {
      view.setSelected(selected);
      if (view instanceof ViewGroup) {
         ViewGroup group = (ViewGroup)view;
         int childCount = group.getChildCount();

         for(int index = 0; index < childCount; ++index) {
            view = group.getChildAt(index);
            view.getClass();
            this.setSelectedStateForView(view, selected);
         }
      }

   }

   /**
    * Runs before super.addView, so the new subtree is not attached yet and its tracker is still
    * absent. Every checked button it holds, in tree order, gets an id if it lacks one, the
    * previously checked view is unchecked under protection, and its id is recorded and reported,
    * so the last checked button found becomes the group's choice.
    */
   @Override
   public void addView(View child, int index, ViewGroup.LayoutParams params) {
      child.getClass();
      params.getClass();
      List buttons = this.getAllRadioButton(child);
      if (buttons != null && buttons.size() > 0) {
         Iterator iterator = buttons.iterator();

         label55:
         while(true) {
            while(true) {
               if (!iterator.hasNext()) {
                  break label55;
               }

               Object next = iterator.next();
               RadioButton button = (RadioButton)next;
               if (button.isChecked()) {
                  if (button.getId() == -1) {
                     button.setId(View.generateViewId());
                  }

                  // Unchecking the old button would otherwise make the tracker react as if the
                  // user had changed it.
                  this.mProtectFromCheckedChange = true;
                  int currentId = this.checkedRadioButtonId;
                  if (currentId != -1 && currentId != button.getId()) {
                     this.setCheckedStateForView(this.checkedRadioButtonId, false);
                  }

                  this.mProtectFromCheckedChange = false;
                  this.setCheckedId(button.getId());
               }
            }
         }
      }

      super.addView(child, index, params);
   }

   /**
    * Both accessibility hooks report this class's own name instead of LinearLayout's.
    */
   @Override
   public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
      event.getClass();
      super.onInitializeAccessibilityEvent(event);
      event.setClassName((CharSequence)"com.dratetia.studentmobilesim.custom.ComplexRadioGroup");
   }

   @Override
   public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
      info.getClass();
      super.onInitializeAccessibilityNodeInfo(info);
      info.setClassName((CharSequence)"com.dratetia.studentmobilesim.custom.ComplexRadioGroup");
   }

   /**
    * The getClass call throws on a null listener. Otherwise the listener is kept inside the
    * pass-through, so the internal wiring that tracks radio buttons stays in place and still runs
    * first.
    */
   @Override
   public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
      listener.getClass();
      PassThroughHierarchyChangeListener passThrough = this.mPassThroughListener;
      if (passThrough != null) {
         passThrough.setMOnHierarchyChangeListener(listener);
      }

   }

   /**
    * Passing -1 unchecks the current button and reports -1 to the listener.
    */
   public final void clearCheck() {
      this.check(-1);
   }

   /**
    * Only instances of the nested LayoutParams are accepted as valid here.
    */
   @Override
   public boolean checkLayoutParams(ViewGroup.LayoutParams params) {
      params.getClass();
      return params instanceof ComplexRadioGroup.LayoutParams;
   }

   @Override
   public LinearLayout.LayoutParams generateDefaultLayoutParams() {
      return (LinearLayout.LayoutParams)(new ComplexRadioGroup.LayoutParams(ComplexRadioGroup.LayoutParams.WRAP_CONTENT, ComplexRadioGroup.LayoutParams.WRAP_CONTENT));
   }

   @Override
   public ComplexRadioGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
      attrs.getClass();
      return new ComplexRadioGroup.LayoutParams(this.getContext(), attrs);
   }

   /**
    * An id equal to the current one does nothing, but -1 always proceeds. Example: with 5 checked,
    * check(7) unchecks 5 and checks 7 under protection, then records and reports 7.
    */
   public final void check(int id) {
      if (id == -1 || id != this.checkedRadioButtonId) {
         this.mProtectFromCheckedChange = true;
         int currentId = this.checkedRadioButtonId;
         if (currentId != -1) {
            this.setCheckedStateForView(currentId, false);
         }

         if (id != -1) {
            this.setCheckedStateForView(id, true);
         }

         this.mProtectFromCheckedChange = false;
         this.setCheckedId(id);
      }

   }

   /**
    * Same steps as check, but the id is written straight to the field, so the
    * OnCheckedChangeListener is not called.
    */
   public final void setCheckWithoutNotif(int id) {
      if (id == -1 || id != this.checkedRadioButtonId) {
         this.mProtectFromCheckedChange = true;
         int currentId = this.checkedRadioButtonId;
         if (currentId != -1) {
            this.setCheckedStateForView(currentId, false);
         }

         if (id != -1) {
            this.setCheckedStateForView(id, true);
         }

         this.checkedRadioButtonId = id;
         this.mProtectFromCheckedChange = false;
      }

   }

   public final void setOnCheckedChangeListener(ComplexRadioGroup.OnCheckedChangeListener listener) {
      this.mOnCheckedChangeListener = listener;
   }

   /**
    * This constructor alone forces vertical orientation; the attribute-based one leaves
    * orientation to LinearLayout.
    */
   public ComplexRadioGroup(Context context) {
      super(context);
      this.checkedRadioButtonId = -1;
      this.setOrientation(VERTICAL);
      this.init();
   }

   /**
    * Receives the group and the newly checked id, which is -1 after a clear.
    */
   public interface OnCheckedChangeListener {
      void onCheckedChanged(ComplexRadioGroup group, int checkedId);
   }
   /**
    * One instance, created in init, is shared by every tracked button. Events arriving while the
    * group is unchecking a button itself are dropped, and buttons without an id are ignored.
    */
   public final class CheckedStateTracker implements CompoundButton.OnCheckedChangeListener {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
         buttonView.getClass();
         if (!ComplexRadioGroup.this.mProtectFromCheckedChange) {

            int id = buttonView.getId();
            if (id != -1) {

               // A user check unchecks the previous button under protection, then records and
               // reports the new id.
               if (isChecked) {
                  ComplexRadioGroup.this.mProtectFromCheckedChange = true;

                  if (ComplexRadioGroup.this.getCheckedRadioButtonId() != -1 && ComplexRadioGroup.this.getCheckedRadioButtonId() != id) {
                     ComplexRadioGroup.this.setCheckedStateForView(ComplexRadioGroup.this.getCheckedRadioButtonId(), false);
                  }

                  ComplexRadioGroup.this.mProtectFromCheckedChange = false;
                  ComplexRadioGroup.this.setCheckedId(id);
               } else if(  ComplexRadioGroup.this.getCheckedRadioButtonId() == id){
                  ComplexRadioGroup.this.clearCheck();
               }
            }
         }

      }
   }
   /**
    * Layout params used for the group's children.
    */
   public static final class LayoutParams extends LinearLayout.LayoutParams {
      @Override
      public void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
         a.getClass();
         width = a.hasValue(widthAttr)? a.getLayoutDimension(widthAttr, "layout_width") : -2;
         height = a.hasValue(heightAttr) ? a.getLayoutDimension(heightAttr, "layout_height") : -2;
      }

      public LayoutParams(Context context, AttributeSet attrs) {
         super(context, attrs);
      }

      public LayoutParams(int width, int height) {
         super(width, height);
      }

      public LayoutParams(int width, int height, float weight) {
         super(width, height, weight);
      }

      public LayoutParams(ViewGroup.LayoutParams source) {
         super(source);
      }

      public LayoutParams(ViewGroup.MarginLayoutParams source) {
         super(source);
      }
   }
   /**
    * Sits between the group and any user hierarchy listener: it wires or unwires radio buttons for
    * direct children of this group, then forwards each event to the user listener if one is set.
    */
   public final class PassThroughHierarchyChangeListener implements ViewGroup.OnHierarchyChangeListener {


      private ViewGroup.OnHierarchyChangeListener mOnHierarchyChangeListener;

      public final ViewGroup.OnHierarchyChangeListener getMOnHierarchyChangeListener() {
         return this.mOnHierarchyChangeListener;
      }

      /**
       * Buttons with id -1 get a generated id before the tracker is attached, since the tracker
       * and findViewById both work by id.
       */
      @Override
      public void onChildViewAdded(View parent, View child) {
         parent.getClass();
         child.getClass();
         if (parent == ComplexRadioGroup.this) {
            List allRadio =  getAllRadioButton(child);

            if (allRadio != null && allRadio.size() > 0) {

               Iterator iterator = allRadio.iterator();

               while(iterator.hasNext()) {
                  Object next = iterator.next();
                  RadioButton rb = (RadioButton)next;
                  int id = rb.getId();
                  if (id == -1) {
                     id = View.generateViewId();
                     rb.setId(id);
                  }

                  if (id != -1) {
                     rb.setOnCheckedChangeListener(mChildOnCheckedChangeListener);
                  }
               }
            }
         }

         if (this.mOnHierarchyChangeListener != null) {
            this.mOnHierarchyChangeListener.onChildViewAdded(parent, child);
         }

      }

      /**
       * Detaches the listener from every radio button in the removed subtree, so buttons outside
       * the group no longer change its state.
       */
      @Override
      public void onChildViewRemoved(View parent, View child) {
         parent.getClass();
         child.getClass();
         if (parent == ComplexRadioGroup.this) {
            List allRadio = getAllRadioButton(child);

            if (allRadio != null  && allRadio.size() > 0) {

                  Iterator iterator = allRadio.iterator();

                  while(iterator.hasNext()) {
                        Object next = iterator.next();
                        RadioButton rb = (RadioButton)next;
                        rb.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)null);

               }
            }
         }

         if (this.mOnHierarchyChangeListener != null) {
            this.mOnHierarchyChangeListener.onChildViewRemoved(parent, child);
         }

      }

      public final void setMOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
         this.mOnHierarchyChangeListener = listener;
      }
   }
}
