/*
 * Binds one calendar-event row: date, time and title labels plus a round icon from the
 * CircleImageView library, all inside a ConstraintLayout. The inflate overloads create
 * item_calendar_event and hand the root to bind. bind resolves date, icon, time and title in that
 * order, and on the first missing child it throws with that child's resource name instead of
 * returning a partial binding.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cynerix.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemCalendarEventBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView calendarEventDate;

  @NonNull
  public final CircleImageView calendarEventIcon;

  @NonNull
  public final TextView calendarEventTime;

  @NonNull
  public final TextView calendarEventTitle;

  private ItemCalendarEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView calendarEventDate, @NonNull CircleImageView calendarEventIcon,
      @NonNull TextView calendarEventTime, @NonNull TextView calendarEventTitle) {
    this.rootView = rootView;
    this.calendarEventDate = calendarEventDate;
    this.calendarEventIcon = calendarEventIcon;
    this.calendarEventTime = calendarEventTime;
    this.calendarEventTitle = calendarEventTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCalendarEventBinding inflate(@NonNull LayoutInflater inflater) {
    // The same as inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachToParent is honoured by addView below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_calendar_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarEventBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its id.
    int id;
    // A break jumps past the constructor with id still set to the child just looked up.
    missingId: {
      id = R.id.calendar_event_date;
      TextView calendarEventDate = rootView.findViewById(id);
      if (calendarEventDate == null) {
        break missingId;
      }

      id = R.id.calendar_event_icon;
      // findViewById's result is assigned to the declared CircleImageView type, so a view of
      // another class under this id fails the cast.
      CircleImageView calendarEventIcon = rootView.findViewById(id);
      if (calendarEventIcon == null) {
        break missingId;
      }

      id = R.id.calendar_event_time;
      TextView calendarEventTime = rootView.findViewById(id);
      if (calendarEventTime == null) {
        break missingId;
      }

      id = R.id.calendar_event_title;
      TextView calendarEventTitle = rootView.findViewById(id);
      if (calendarEventTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout and must be one.
      return new ItemCalendarEventBinding((ConstraintLayout) rootView, calendarEventDate,
          calendarEventIcon, calendarEventTime, calendarEventTitle);
    }
    // The exception message uses the resource name, which is easier to match against the layout
    // than the numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
