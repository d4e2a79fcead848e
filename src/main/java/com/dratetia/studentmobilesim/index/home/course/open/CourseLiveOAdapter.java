package com.dratetia.studentmobilesim.index.home.course.open;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.studentmobilesim.basex.BaseApplication;
import com.dratetia.studentmobilesim.custom.CircleImageView;
import com.dratetia.studentmobilesim.custom.LabelTextView;
import com.dratetia.studentmobilesim.data.bean.CourseLiveBean;
import com.dratetia.studentmobilesim.utils.AppUtils;
import com.dratetia.studentmobilesim.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.BindingUtils;
import unnamed.Errors;
import unnamed.ItemCourseLiveBinding;

/**
 * Live course cards. A status label is chosen from the stage code, the record flag and the server
 * time.
 */
public final class CourseLiveOAdapter extends RecyclerView.Adapter<CourseLiveOAdapter.MViewHolder> {
   private final android.view.View.OnClickListener onClick;
   private final ArrayList<CourseLiveBean> dataList;

   public CourseLiveOAdapter(android.view.View.OnClickListener onClick) {
      super();
      this.onClick = onClick;
      this.dataList = new ArrayList<>();
   }

   public final android.view.View.OnClickListener getOnClick() {
      return this.onClick;
   }

   public final ArrayList<CourseLiveBean> getDataList() {
      return this.dataList;
   }

   public final void clear() {
      this.dataList.clear();
      this.notifyDataSetChanged();
   }

   /**
    * With refresh true the list is replaced; with false the new items are appended after the
    * existing ones. The whole list is redrawn either way.
    */
   public final void setData(List<CourseLiveBean> data, boolean refresh) {
      if (refresh) {
         this.dataList.clear();
      }

      this.dataList.addAll(data);
      this.notifyDataSetChanged();
   }

   @Override
   public CourseLiveOAdapter.MViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
      // Inflated without a parent, which is why MViewHolder sets the root's layout params.
      View view = LayoutInflater.from(parent.getContext()).inflate(2131427574, null, false);
      // every child view of the item layout is required; id holds the one being looked up
      int id = 2131230922;
      CheckBox checkBox = (CheckBox) BindingUtils.findChildViewById(view, 2131230922);
      if (checkBox != null) {
         ConstraintLayout rootLayout = (ConstraintLayout) view;
         id = 2131231098;
         // This view, and the one checked at 370, is only required to exist; neither is kept in
         // the binding.
         if ((FrameLayout) BindingUtils.findChildViewById(view, 2131231098) != null) {
            id = 2131231204;
            CircleImageView teacherAvatar = (CircleImageView) BindingUtils.findChildViewById(view, 2131231204);
            if (teacherAvatar != null) {
               id = 2131231207;
               ImageView cover = (ImageView) BindingUtils.findChildViewById(view, 2131231207);
               if (cover != null) {
                  id = 2131231239;
                  ImageView statusBackground = (ImageView) BindingUtils.findChildViewById(view, 2131231239);
                  if (statusBackground != null) {
                     id = 2131231262;
                     if ((ConstraintLayout) BindingUtils.findChildViewById(view, 2131231262) != null) {
                        id = 2131231838;
                        TextView courseName = (TextView) BindingUtils.findChildViewById(view, 2131231838);
                        if (courseName != null) {
                           id = 2131231893;
                           TextView teacherName = (TextView) BindingUtils.findChildViewById(view, 2131231893);
                           if (teacherName != null) {
                              id = 2131231994;
                              LabelTextView statusLabel = (LabelTextView) BindingUtils.findChildViewById(view, 2131231994);
                              if (statusLabel != null) {
                                 id = 2131232008;
                                 TextView timeText = (TextView) BindingUtils.findChildViewById(view, 2131232008);
                                 if (timeText != null) {
                                    id = 2131232023;
                                    TextView lessonType = (TextView) BindingUtils.findChildViewById(view, 2131232023);
                                    if (lessonType != null) {
                                       ItemCourseLiveBinding binding = new ItemCourseLiveBinding(rootLayout, checkBox,
                                             teacherAvatar, cover, statusBackground, courseName, teacherName,
                                             statusLabel, timeText, lessonType);
                                       // The card and its checkbox share one listener. Both carry
                                       // the bean under the same tag key, so the listener can read
                                       // it from either.
                                       rootLayout.setOnClickListener(this.onClick);
                                       checkBox.setOnClickListener(this.onClick);
                                       return new CourseLiveOAdapter.MViewHolder(binding);
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      // Reached only if a lookup returned null. id then holds the first missing view, whose
      // resource name goes into the message.
      BindingUtils.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
      return null;
   }

   @Override
   public int getItemCount() {
      return this.dataList.size();
   }

   @Override
   public void onBindViewHolder(CourseLiveOAdapter.MViewHolder holder, int position) {
      CourseLiveBean t = this.dataList.get(position);
      ImageUtils.INSTANCE.showImgUrl(t.getTeacherHeadimgUrl(), holder.getBinding().teacherAvatar);
      // The avatar is always loaded from its URL. The cover falls back to a local image when its
      // URL is null or empty.
      if (!TextUtils.isEmpty(t.getCourseLiveCover())) {
         ImageUtils.INSTANCE.showImgUrl(t.getCourseLiveCover(), holder.getBinding().cover);
      } else {
         (holder.getBinding().cover).setImageResource(2131558497);
      }

      (holder.getBinding().courseName).setText(t.getCourseLiveName());
      (holder.getBinding().teacherName).setText(t.getTeacherRealName());
      (holder.getBinding().lessonType).setText(t.getLessTypeName());
      TextView timeText = holder.getBinding().timeText;
      AppUtils appUtils = AppUtils.INSTANCE;
      // Example: expectStartTime 09:00 with expectLength 45 adds 45 * 60000 = 2,700,000 ms, giving
      // "09:00 - 09:45".
      StringBuilder builder = (new StringBuilder()).append(appUtils.formatDateServer(t.getExpectStartTime(), "HH:mm")).append(" - ");
      long startTime = t.getExpectStartTime();
      // end time: start plus the expected length in minutes
      timeText.setText(builder.append(appUtils.formatDateServer(Long.valueOf(t.getExpectLength() * 60000L + startTime), "HH:mm")).toString());
      // The bean is stored under a keyed tag on the card and the checkbox. The checkbox shows
      // checked when liveCollectId is non-empty, so that value must not be null.
      holder.getBinding().rootLayout.setTag(2131231172, t);
      (holder.getBinding().checkBox).setChecked(this.dataList.get(position).getLiveCollectId().length() > 0);
      (holder.getBinding().checkBox).setTag(2131231172, t);
      // Each hash case re-checks equals, so only an exact "finish", "living" or "new" sets the
      // status. A null or other code leaves the background and label as the recycled view had
      // them.
      String stageCode = this.dataList.get(position).getCourseStageCode();
      if (stageCode != null) {
         switch (stageCode.hashCode()) {
            case -1274442605:
               if (!stageCode.equals("finish")) {
                  return;
               }

               // A finished course with a recording shows its expiry date instead of the plain
               // finished status.
               if (TextUtils.equals(t.getRecord(), "yes")) {
                  (holder.getBinding().statusBackground).setBackgroundResource(2131558424);
                  long effectiveDate = t.getEffectiveDate();
                  String expireText;
                  // An effectiveDate of 0 shows the never-expires text instead of a formatted
                  // date.
                  if (effectiveDate == 0L) {
                     expireText = AppUtils.INSTANCE.getInternationalizationString(2131755576, "tit_never_expires");
                  } else {
                     expireText = AppUtils.INSTANCE.formatDateServer(t.getEffectiveDate(), "yyyy.MM.dd");
                  }

                  LabelTextView recordLabel = holder.getBinding().statusLabel;
                  BaseApplication recordApp = BaseApplication.sCurrentInstance;
                  Errors.setStatus(2131034226, recordLabel, 2131165488, expireText);
                  return;
               }

               (holder.getBinding().statusBackground).setBackgroundResource(2131558425);
               LabelTextView finishLabel = holder.getBinding().statusLabel;
               BaseApplication finishApp = BaseApplication.sCurrentInstance;
               Errors.setStatus(2131034851, finishLabel, 2131165495, "");
               break;
            case -1102429527:
               if (!stageCode.equals("living")) {
                  return;
               }

               (holder.getBinding().statusBackground).setBackgroundResource(2131558426);
               LabelTextView livingLabel = holder.getBinding().statusLabel;
               String livingText = AppUtils.INSTANCE.getInternationalizationString(2131755556, "tit_liveing");
               BaseApplication livingApp = BaseApplication.sCurrentInstance;
               Errors.setStatus(2131034221, livingLabel, 2131165494, livingText);
               break;
            case 108960:
               if (!stageCode.equals("new")) {
                  return;
               }

               // time left until the expected start; counted as missed 20 minutes after the expected end
               long remaining = t.getExpectStartTime() - AppUtils.INSTANCE.getServerTime();
               // Example: with expectLength 45 the course counts as missed once remaining is below
               // -(45 + 20) * 60000 = -3,900,000 ms, that is, more than 65 minutes after the
               // expected start.
               if ((t.getExpectLength() + 20L) * 60000L + remaining < 0L) {
                  (holder.getBinding().statusBackground).setBackgroundResource(2131558425);
                  LabelTextView label = holder.getBinding().statusLabel;
                  String text = AppUtils.INSTANCE.getInternationalizationString(2131755551, "tit_live_lost");
                  BaseApplication app = BaseApplication.sCurrentInstance;
                  Errors.setStatus(2131034851, label, 2131165491, text);
               } else if (remaining < 0L) {
                  (holder.getBinding().statusBackground).setBackgroundResource(2131558426);
                  LabelTextView label = holder.getBinding().statusLabel;
                  // The start time has passed but the course is still inside the
                  // length-plus-20-minute window.
                  String text = AppUtils.INSTANCE.getInternationalizationString(2131755579, "tit_no_class");
                  BaseApplication app = BaseApplication.sCurrentInstance;
                  Errors.setStatus(2131034221, label, 2131165493, text);
               } else if (remaining < 86400000L) {
                  (holder.getBinding().statusBackground).setBackgroundResource(2131558423);
                  LabelTextView label = holder.getBinding().statusLabel;
                  // When the start is less than 86,400,000 ms (24 hours) away, the label shows a
                  // countdown. Further out, it shows the wait text.
                  String text = AppUtils.INSTANCE.timeLongToString(remaining);
                  BaseApplication app = BaseApplication.sCurrentInstance;
                  Errors.setStatus(2131034859, label, 2131165489, text);
               } else {
                  (holder.getBinding().statusBackground).setBackgroundResource(2131558425);
                  LabelTextView label = holder.getBinding().statusLabel;
                  String text = AppUtils.INSTANCE.getInternationalizationString(2131755673, "tit_wait");
                  BaseApplication app = BaseApplication.sCurrentInstance;
                  Errors.setStatus(2131034851, label, 2131165490, text);
               }
            default:
         }
      }
   }

   public static final class MViewHolder extends RecyclerView.ViewHolder {
      private final ItemCourseLiveBinding binding;

      public MViewHolder(ItemCourseLiveBinding binding) {
         super(binding.rootLayout);
         this.binding = binding;
         // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. These are needed because the
         // item root was inflated without a parent.
         binding.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
      }

      public final ItemCourseLiveBinding getBinding() {
         return this.binding;
      }
   }
}
