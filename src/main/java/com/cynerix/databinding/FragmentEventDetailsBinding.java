/*
 * Holds typed references to the seventeen views of the event-details layout, which are looked up
 * once so callers never search the view tree again. inflate builds the layout without attaching
 * it, optionally adds it to a parent and passes the root to bind. bind resolves every required id
 * in a fixed order and then either constructs the holder or throws NullPointerException naming the
 * first id it could not find. The root must be a ConstraintLayout, so bind only works on the root
 * of this layout.
 */
package com.cynerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.cynerix.R;
import com.cynerix.presentation.common.widget.webview.EmailWebView;

public final class FragmentEventDetailsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView eventDetailsAttendees;

  @NonNull
  public final ImageView eventDetailsAttendeesExpandIcon;

  @NonNull
  public final LinearLayoutCompat eventDetailsAttendeesHeader;

  @NonNull
  public final ImageView eventDetailsAttendeesIcon;

  @NonNull
  public final TextView eventDetailsAttendeesSubtitle;

  /**
   * A ConstraintLayout Group sets the visibility of every view it references at once, so changing
   * its visibility affects all of them together.
   */
  @NonNull
  public final Group eventDetailsDescriptionGroup;

  @NonNull
  public final ImageView eventDetailsDescriptionIcon;

  @NonNull
  public final TextView eventDetailsDescriptionSubtitle;

  /**
   * Typed as EmailWebView rather than TextView, even though the name ends in TextView.
   */
  @NonNull
  public final EmailWebView eventDetailsDescriptionTextView;

  @NonNull
  public final NestedScrollView eventDetailsNestedScroll;

  @NonNull
  public final Button eventDetailsOpenCalendarButton;

  @NonNull
  public final TextView eventDetailsTitle;

  @NonNull
  public final Toolbar eventDetailsToolbar;

  @NonNull
  public final TextView eventDetailsWhenDate;

  @NonNull
  public final ImageView eventDetailsWhenIcon;

  @NonNull
  public final TextView eventDetailsWhenSubtitle;

  @NonNull
  public final TextView eventDetailsWhenTimezone;

  /**
   * Private, so instances come only from bind after every lookup has succeeded, which means no
   * field is ever null.
   */
  private FragmentEventDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView eventDetailsAttendees, @NonNull ImageView eventDetailsAttendeesExpandIcon,
      @NonNull LinearLayoutCompat eventDetailsAttendeesHeader,
      @NonNull ImageView eventDetailsAttendeesIcon,
      @NonNull TextView eventDetailsAttendeesSubtitle, @NonNull Group eventDetailsDescriptionGroup,
      @NonNull ImageView eventDetailsDescriptionIcon,
      @NonNull TextView eventDetailsDescriptionSubtitle,
      @NonNull EmailWebView eventDetailsDescriptionTextView,
      @NonNull NestedScrollView eventDetailsNestedScroll,
      @NonNull Button eventDetailsOpenCalendarButton, @NonNull TextView eventDetailsTitle,
      @NonNull Toolbar eventDetailsToolbar, @NonNull TextView eventDetailsWhenDate,
      @NonNull ImageView eventDetailsWhenIcon, @NonNull TextView eventDetailsWhenSubtitle,
      @NonNull TextView eventDetailsWhenTimezone) {
    this.rootView = rootView;
    this.eventDetailsAttendees = eventDetailsAttendees;
    this.eventDetailsAttendeesExpandIcon = eventDetailsAttendeesExpandIcon;
    this.eventDetailsAttendeesHeader = eventDetailsAttendeesHeader;
    this.eventDetailsAttendeesIcon = eventDetailsAttendeesIcon;
    this.eventDetailsAttendeesSubtitle = eventDetailsAttendeesSubtitle;
    this.eventDetailsDescriptionGroup = eventDetailsDescriptionGroup;
    this.eventDetailsDescriptionIcon = eventDetailsDescriptionIcon;
    this.eventDetailsDescriptionSubtitle = eventDetailsDescriptionSubtitle;
    this.eventDetailsDescriptionTextView = eventDetailsDescriptionTextView;
    this.eventDetailsNestedScroll = eventDetailsNestedScroll;
    this.eventDetailsOpenCalendarButton = eventDetailsOpenCalendarButton;
    this.eventDetailsTitle = eventDetailsTitle;
    this.eventDetailsToolbar = eventDetailsToolbar;
    this.eventDetailsWhenDate = eventDetailsWhenDate;
    this.eventDetailsWhenIcon = eventDetailsWhenIcon;
    this.eventDetailsWhenSubtitle = eventDetailsWhenSubtitle;
    this.eventDetailsWhenTimezone = eventDetailsWhenTimezone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that bind received, not a fresh inflation.
    return rootView;
  }

  @NonNull
  public static FragmentEventDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into LayoutParams here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams from it. With attachToRoot
    // false, inflate returns the layout's own root rather than the parent, and bind needs that
    // root.
    View root = inflater.inflate(R.layout.fragment_event_details, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id first, so a break out of this block leaves id holding the id that
    // was not found. Only a pass with no missing views reaches the return inside.
    missingId: {
      // The order is fixed, so if several ids are absent the exception always names the attendees
      // text view first whenever that view is among them.
      id = R.id.event_details_attendees;
      // findViewById searches rootView and its descendants and returns the first view with a
      // matching id.
      TextView eventDetailsAttendees = rootView.findViewById(id);
      if (eventDetailsAttendees == null) {
        break missingId;
      }

      id = R.id.event_details_attendees_expand_icon;
      ImageView eventDetailsAttendeesExpandIcon = rootView.findViewById(id);
      if (eventDetailsAttendeesExpandIcon == null) {
        break missingId;
      }

      id = R.id.event_details_attendees_header;
      LinearLayoutCompat eventDetailsAttendeesHeader = rootView.findViewById(id);
      if (eventDetailsAttendeesHeader == null) {
        break missingId;
      }

      id = R.id.event_details_attendees_icon;
      ImageView eventDetailsAttendeesIcon = rootView.findViewById(id);
      if (eventDetailsAttendeesIcon == null) {
        break missingId;
      }

      id = R.id.event_details_attendees_subtitle;
      TextView eventDetailsAttendeesSubtitle = rootView.findViewById(id);
      if (eventDetailsAttendeesSubtitle == null) {
        break missingId;
      }

      id = R.id.event_details_description_group;
      Group eventDetailsDescriptionGroup = rootView.findViewById(id);
      if (eventDetailsDescriptionGroup == null) {
        break missingId;
      }

      id = R.id.event_details_description_icon;
      ImageView eventDetailsDescriptionIcon = rootView.findViewById(id);
      if (eventDetailsDescriptionIcon == null) {
        break missingId;
      }

      id = R.id.event_details_description_subtitle;
      TextView eventDetailsDescriptionSubtitle = rootView.findViewById(id);
      if (eventDetailsDescriptionSubtitle == null) {
        break missingId;
      }

      id = R.id.event_details_description_text_view;
      EmailWebView eventDetailsDescriptionTextView = rootView.findViewById(id);
      if (eventDetailsDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.event_details_nested_scroll;
      NestedScrollView eventDetailsNestedScroll = rootView.findViewById(id);
      if (eventDetailsNestedScroll == null) {
        break missingId;
      }

      id = R.id.event_details_open_calendar_button;
      Button eventDetailsOpenCalendarButton = rootView.findViewById(id);
      if (eventDetailsOpenCalendarButton == null) {
        break missingId;
      }

      id = R.id.event_details_title;
      TextView eventDetailsTitle = rootView.findViewById(id);
      if (eventDetailsTitle == null) {
        break missingId;
      }

      id = R.id.event_details_toolbar;
      Toolbar eventDetailsToolbar = rootView.findViewById(id);
      if (eventDetailsToolbar == null) {
        break missingId;
      }

      id = R.id.event_details_when_date;
      TextView eventDetailsWhenDate = rootView.findViewById(id);
      if (eventDetailsWhenDate == null) {
        break missingId;
      }

      id = R.id.event_details_when_icon;
      ImageView eventDetailsWhenIcon = rootView.findViewById(id);
      if (eventDetailsWhenIcon == null) {
        break missingId;
      }

      id = R.id.event_details_when_subtitle;
      TextView eventDetailsWhenSubtitle = rootView.findViewById(id);
      if (eventDetailsWhenSubtitle == null) {
        break missingId;
      }

      id = R.id.event_details_when_timezone;
      TextView eventDetailsWhenTimezone = rootView.findViewById(id);
      if (eventDetailsWhenTimezone == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a view that is not a ConstraintLayout,
      // such as the root of another layout.
      return new FragmentEventDetailsBinding((ConstraintLayout) rootView, eventDetailsAttendees,
          eventDetailsAttendeesExpandIcon, eventDetailsAttendeesHeader, eventDetailsAttendeesIcon,
          eventDetailsAttendeesSubtitle, eventDetailsDescriptionGroup, eventDetailsDescriptionIcon,
          eventDetailsDescriptionSubtitle, eventDetailsDescriptionTextView,
          eventDetailsNestedScroll, eventDetailsOpenCalendarButton, eventDetailsTitle,
          eventDetailsToolbar, eventDetailsWhenDate, eventDetailsWhenIcon,
          eventDetailsWhenSubtitle, eventDetailsWhenTimezone);
    }
    // getResourceName gives the id's full resource name, so the message names the missing view
    // rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown even though nothing null was dereferenced, so callers that
    // handle a mismatched layout must catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
