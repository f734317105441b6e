/*
 * Direction of a route, holding an ordered array of stops and an optional name in addition to the
 * tag and title from Obj.
 */
package com.welbevex.android.transport.nextbus.data;

public class Direction extends Obj {
  
  private final Stop[] mStops;
  private final String mMaybeName;
  
  public static Direction of(
      String tag, String title, String maybeName, Stop[] stops) {
    return new Direction(tag, title, maybeName, stops);
  }
  
  private Direction(String tag, String title, String maybeName, Stop[] stops) {
    super(tag, title);
    mMaybeName = maybeName;
    // A null array is rejected; an empty one is accepted and makes countStops return zero.
    if (null == stops) {
      throw new IllegalArgumentException("Direction: null stops");
    }
    mStops = stops;
  }
  
  public static enum Attr {
    Name {
      @Override public String toString() {
        return "name";
      }
    }
  }
  
  /**
   * May be null; NextBus.Static.routeConfig sorts directions by this name only when every
   * direction has a non-empty one.
   */
  public String maybeGetName() {
    return mMaybeName;
  }
  
  /**
   * @return number of stops
   */
  public int countStops() {
    return mStops.length;
  }
  
  /**
   * @param pos
   * @return stop at pos
   */
  public Stop getStop(int pos) {
    // Throws ArrayIndexOutOfBoundsException unless 0 <= pos < countStops().
    return mStops[pos];
  }
}
