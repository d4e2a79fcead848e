/*
 * Lists live classes as cards with a cover, teacher, time span, collect check box and status
 * badge. setData either replaces or appends rows. onCreateViewHolder inflates item_course_live and
 * looks up each required child by hand, and onBindViewHolder fills them from a CourseLiveBean. The
 * badge comes from the stage code and, for classes not yet started, from the gap between the
 * expected start and the server clock. The card and its check box share the onClick listener and
 * carry the bean under the R.id.data tag.
 */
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

import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.custom.CircleImageView;
import com.dratetia.studentmobilesim.custom.LabelTextView;
import com.dratetia.studentmobilesim.data.bean.CourseLiveBean;
import com.dratetia.studentmobilesim.utils.AppUtils;
import com.dratetia.studentmobilesim.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.LiveStatusLabel;
import unnamed.ItemCourseLiveBinding;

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

   /**
    * Empties the rows and redraws; a setData(list, false) after this behaves like a refresh.
    */
   public final void clear() {
      this.dataList.clear();
      this.notifyDataSetChanged();
   }

   /**
    * With refresh true the new items replace the rows; with false they are appended, so 10 rows
    * plus 10 more gives 20. Each call redraws the whole list.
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
      // Inflated with no parent, so the root's XML layout params are dropped; MViewHolder sets
      // them again.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_live, null, false);
      // every child view of the item layout is required; id holds the one being looked up
      int id = R.id.cb_collect;
      CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(view, R.id.cb_collect);
      if (checkBox != null) {
         ConstraintLayout rootLayout = (ConstraintLayout) view;
         id = R.id.frame_cover;
         // This view, and info_layout checked below, is only required to exist; neither is kept in
         // the binding.
         if ((FrameLayout) ViewBindings.findChildViewById(view, R.id.frame_cover) != null) {
            id = R.id.avatarImage;
            CircleImageView teacherAvatar = (CircleImageView) ViewBindings.findChildViewById(view, R.id.avatarImage);
            if (teacherAvatar != null) {
               id = R.id.cover_image;
               ImageView cover = (ImageView) ViewBindings.findChildViewById(view, R.id.cover_image);
               if (cover != null) {
                  id = R.id.status_background;
                  ImageView statusBackground = (ImageView) ViewBindings.findChildViewById(view, R.id.status_background);
                  if (statusBackground != null) {
                     id = R.id.info_layout;
                     if ((ConstraintLayout) ViewBindings.findChildViewById(view, R.id.info_layout) != null) {
                        id = R.id.all_video_title;
                        TextView courseName = (TextView) ViewBindings.findChildViewById(view, R.id.all_video_title);
                        if (courseName != null) {
                           id = R.id.tv_teacher_name;
                           TextView teacherName = (TextView) ViewBindings.findChildViewById(view, R.id.tv_teacher_name);
                           if (teacherName != null) {
                              id = R.id.status_label;
                              LabelTextView statusLabel = (LabelTextView) ViewBindings.findChildViewById(view, R.id.status_label);
                              if (statusLabel != null) {
                                 id = R.id.time_text;
                                 TextView timeText = (TextView) ViewBindings.findChildViewById(view, R.id.time_text);
                                 if (timeText != null) {
                                    id = R.id.lesson_type;
                                    TextView lessonType = (TextView) ViewBindings.findChildViewById(view, R.id.lesson_type);
                                    if (lessonType != null) {
                                       // Reached only when every lookup above found its view; the
                                       // root and the check box then get the shared listener.
                                       ItemCourseLiveBinding binding = new ItemCourseLiveBinding(rootLayout, checkBox,
                                             teacherAvatar, cover, statusBackground, courseName, teacherName,
                                             statusLabel, timeText, lessonType);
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
      // A missing view ends here, and id still holds the last id tried, so the message names the
      // first view that was not found.
      throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
   }

   @Override
   public int getItemCount() {
      return this.dataList.size();
   }

   @Override
   public void onBindViewHolder(CourseLiveOAdapter.MViewHolder holder, int position) {
      CourseLiveBean t = this.dataList.get(position);
      ImageUtils.INSTANCE.showImgUrl(t.getTeacherHeadimgUrl(), holder.getBinding().teacherAvatar);
      // With no cover URL the card shows the no_data image, so a reused holder does not keep an
      // earlier row's cover.
      if (!TextUtils.isEmpty(t.getCourseLiveCover())) {
         ImageUtils.INSTANCE.showImgUrl(t.getCourseLiveCover(), holder.getBinding().cover);
      } else {
         (holder.getBinding().cover).setImageResource(R.mipmap.no_data);
      }

      (holder.getBinding().courseName).setText(t.getCourseLiveName());
      (holder.getBinding().teacherName).setText(t.getTeacherRealName());
      (holder.getBinding().lessonType).setText(t.getLessTypeName());
      TextView timeText = holder.getBinding().timeText;
      AppUtils appUtils = AppUtils.INSTANCE;
      StringBuilder builder = (new StringBuilder()).append(appUtils.formatDateServer(t.getExpectStartTime(), "HH:mm")).append(" - ");
      // For a 45-minute class starting at 09:00, the end adds 45 * 60000 = 2,700,000 ms, giving
      // "09:00 - 09:45".
      long startTime = t.getExpectStartTime();
      // end time: start plus the expected length in minutes
      timeText.setText(builder.append(appUtils.formatDateServer(Long.valueOf(t.getExpectLength() * 60000L + startTime), "HH:mm")).toString());
      // The bean is stored so the shared listener can tell which card or check box was tapped; the
      // box is checked when liveCollectId is non-empty.
      holder.getBinding().rootLayout.setTag(R.id.data, t);
      (holder.getBinding().checkBox).setChecked(this.dataList.get(position).getLiveCollectId().length() > 0);
      (holder.getBinding().checkBox).setTag(R.id.data, t);
      String stageCode = this.dataList.get(position).getCourseStageCode();
      if (stageCode != null) {
         // The stage is matched by hash and then confirmed with equals; a code other than finish,
         // living or new leaves the badge as it was, which on a reused holder may be an earlier
         // row's badge.
         switch (stageCode.hashCode()) {
            case -1274442605:
               if (!stageCode.equals("finish")) {
                  return;
               }

               // A finished class with a recording shows its expiry: an effectiveDate of 0 gives
               // the never-expires text, and any other value prints as yyyy.MM.dd.
               if (TextUtils.equals(t.getRecord(), "yes")) {
                  (holder.getBinding().statusBackground).setBackgroundResource(R.mipmap.home_course_record);
                  long effectiveDate = t.getEffectiveDate();
                  String expireText;
                  if (effectiveDate == 0L) {
                     expireText = AppUtils.INSTANCE.getInternationalizationString(R.string.tit_never_expires, "tit_never_expires");
                  } else {
                     expireText = AppUtils.INSTANCE.formatDateServer(t.getEffectiveDate(), "yyyy.MM.dd");
                  }

                  LabelTextView recordLabel = holder.getBinding().statusLabel;
                  LiveStatusLabel.setStatus(R.color.lessonTime, recordLabel, R.drawable.ic_course_tag_i1, expireText);
                  return;
               }

               (holder.getBinding().statusBackground).setBackgroundResource(R.mipmap.home_course_waiting);
               // A finished class without a recording gets the waiting background and a badge with
               // empty text.
               LabelTextView finishLabel = holder.getBinding().statusLabel;
               LiveStatusLabel.setStatus(2131034851, finishLabel, R.drawable.ic_course_tag_i8, "");
               break;
            case -1102429527:
               if (!stageCode.equals("living")) {
                  return;
               }

               (holder.getBinding().statusBackground).setBackgroundResource(R.mipmap.home_course_ongoing);
               // A live class gets the ongoing background and an orange badge with the tit_liveing
               // text.
               LabelTextView livingLabel = holder.getBinding().statusLabel;
               String livingText = AppUtils.INSTANCE.getInternationalizationString(R.string.tit_liveing, "tit_liveing");
               LiveStatusLabel.setStatus(R.color.theme_orange, livingLabel, R.drawable.ic_course_tag_i7, livingText);
               break;
            case 108960:
               if (!stageCode.equals("new")) {
                  return;
               }

               // time left until the expected start; counted as missed 20 minutes after the expected end
               long remaining = t.getExpectStartTime() - AppUtils.INSTANCE.getServerTime();
               // Take a 45-minute class that started 70 minutes ago: remaining is -4,200,000, and
               // adding 65 * 60000 = 3,900,000 gives -300,000, so it shows as missed. Had it
               // started 10 minutes ago, the next branch would apply.
               if ((t.getExpectLength() + 20L) * 60000L + remaining < 0L) {
                  (holder.getBinding().statusBackground).setBackgroundResource(R.mipmap.home_course_waiting);
                  LabelTextView label = holder.getBinding().statusLabel;
                  String text = AppUtils.INSTANCE.getInternationalizationString(R.string.tit_live_lost, "tit_live_lost");
                  LiveStatusLabel.setStatus(2131034851, label, R.drawable.ic_course_tag_i4, text);
               } else if (remaining < 0L) {
                  (holder.getBinding().statusBackground).setBackgroundResource(R.mipmap.home_course_ongoing);
                  // Past the expected start but still within the window: ongoing background with
                  // the tit_no_class text.
                  LabelTextView label = holder.getBinding().statusLabel;
                  String text = AppUtils.INSTANCE.getInternationalizationString(R.string.tit_no_class, "tit_no_class");
                  LiveStatusLabel.setStatus(R.color.theme_orange, label, R.drawable.ic_course_tag_i6, text);
               } else if (remaining < 86400000L) {
                  (holder.getBinding().statusBackground).setBackgroundResource(R.mipmap.home_course_remain);
                  // Starts within the next 24 hours (86,400,000 ms), so the badge shows the time
                  // left as text; a class 90 minutes away passes 5,400,000.
                  LabelTextView label = holder.getBinding().statusLabel;
                  String text = AppUtils.INSTANCE.timeLongToString(remaining);
                  LiveStatusLabel.setStatus(R.color.course_white, label, R.drawable.ic_course_tag_i2, text);
               } else {
                  (holder.getBinding().statusBackground).setBackgroundResource(R.mipmap.home_course_waiting);
                  // A day or more away: waiting background with the tit_wait text.
                  LabelTextView label = holder.getBinding().statusLabel;
                  String text = AppUtils.INSTANCE.getInternationalizationString(R.string.tit_wait, "tit_wait");
                  LiveStatusLabel.setStatus(2131034851, label, R.drawable.ic_course_tag_i3, text);
               }
            // The new branch falls through into this empty default, so nothing more runs after it.
            default:
         }
      }
   }

   /**
    * Holds the hand-built binding; because items are inflated without a parent, the constructor
    * gives each card full width and content height.
    */
   public static final class MViewHolder extends RecyclerView.ViewHolder {
      private final ItemCourseLiveBinding binding;

      public MViewHolder(ItemCourseLiveBinding binding) {
         super(binding.rootLayout);
         this.binding = binding;
         binding.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      }

      public final ItemCourseLiveBinding getBinding() {
         return this.binding;
      }
   }
}
