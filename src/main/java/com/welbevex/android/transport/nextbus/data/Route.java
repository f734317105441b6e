/*
 * Route record that holds only the tag and title from Obj.
 */
package com.welbevex.android.transport.nextbus.data;

public final class Route extends Obj {
  public static Route of(String tag, String title) {
    return new Route(tag, title);
  }
  
  private Route(String tag, String title) {
    super(tag, title);
  }
}
