/*
 * Stop record made of the tag and title from Obj plus an optional stop id; the constructor is
 * protected so that FavStopEntry can extend it.
 */
package com.welbevex.android.transport.nextbus.data;

public class Stop extends Obj {

  private final String mMaybeId;

  public static Stop of(String tag, String title, String maybeStopId) {
    return new Stop(tag, title, maybeStopId);
  }

  protected Stop(String tag, String title, String maybeStopId) {
    super(tag, title);
    // The id may be null and is stored as given.
    mMaybeId = maybeStopId;
  }

  public static enum Attr {
    StopId {
      @Override public String toString() {
        return "stopId";
      }
    }
  }

  /**
   * May return null
   *
   * @return stopId (possibly null)
   */
  public String maybeGetId() {
    return mMaybeId;
  }
}
