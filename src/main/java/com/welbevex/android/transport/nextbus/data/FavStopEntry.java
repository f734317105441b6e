/*
 * A Stop that also carries the agency tag, route tag, route title and direction title it belongs
 * to, built through the of factory. Equality still comes from Obj and compares only the stop tag,
 * so two entries for the same stop tag on different routes are equal.
 */
package com.welbevex.android.transport.nextbus.data;

import android.util.Log;

/**
 * Stores a favorited stop
 */
public class FavStopEntry extends Stop {

  private static final String CLASSTAG = FavStopEntry.class.getSimpleName();

  private final String mAgencyTag;
  private final String mRouteTag;
  private final String mRouteTitle;
  private final String mDirTitle;

  /**
   * @param agencyTag
   * @param routeTag
   * @param routeTitle
   * @param dirTitle
   * @param tag
   * @param title
   * @param maybeId
   * @return a FavStopEntry
   */
  public static FavStopEntry of(String agencyTag, String routeTag,
      String routeTitle, String dirTitle,
      String tag, String title, String maybeId) {
    return new FavStopEntry(
        agencyTag, routeTag, routeTitle, dirTitle,
        tag, title, maybeId);
  }

  private FavStopEntry(String agencyTag, String routeTag,
      String routeTitle, String dirTitle,
      String tag, String title, String maybeId) {
    // Obj's constructor throws IllegalArgumentException when tag or title is null; the four extra
    // fields are stored unchecked and may be null.
    super(tag, title, maybeId);
    mAgencyTag = agencyTag;
    mRouteTag = routeTag;
    mRouteTitle = routeTitle;
    mDirTitle = dirTitle;

    // Logs the route tag at debug level on every construction.
    Log.d(CLASSTAG, "routeTag=" + mRouteTag);
  }

  public String getAgencyTag() {
    return mAgencyTag;
  }

  public String getRouteTitle() {
    return mRouteTitle;
  }

  public String getDirTitle() {
    return mDirTitle;
  }

  public String getRouteTag() {
    return mRouteTag;
  }
}
