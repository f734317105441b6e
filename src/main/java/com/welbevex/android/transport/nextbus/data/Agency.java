/*
 * Agency record that adds a region title to the tag and title held by Obj; Attr names the XML
 * attribute the NextBus agency handler reads the region title from.
 */
package com.welbevex.android.transport.nextbus.data;

public final class Agency extends Obj {
  private final String mRegionTitle;
  
  public static Agency of(String tag, String title, String regionTitle) {
    return new Agency(tag, title, regionTitle);
  }
  
  private Agency(String tag, String title, String regionTitle) {
    super(tag, title);
    mRegionTitle = regionTitle;
  }
  
  public static enum Attr {
    RegionTitle {
      @Override public String toString() {
        return "regionTitle";
      }
    }
  }
  
  public String getRegionTitle() {
    return mRegionTitle;
  }
}
