/*
 * Base for records keyed by a tag: tag and title must be non-null, equality and hash use only the
 * tag, and toString returns the title.
 */
package com.welbevex.android.transport.nextbus.data;

public abstract class Obj {

  private static final String CLASSTAG =
    Obj.class.getSimpleName();

  protected final String mTag;
  protected final String mTitle;

  protected Obj(String tag, String title) {
    if (null == tag || null == title) {
      throw new IllegalArgumentException(CLASSTAG + "tag, title cannot be null");
    }
    mTag = tag;
    mTitle = title;
  }

  public static enum Attr {
    Tag {
      @Override public String toString() {
        return "tag";
      }
    },
    Title {
      @Override public String toString() {
        return "title";
      }
    },

    ShortTitle {
      @Override public String toString() {
        return "shortTitle";
      }
    };
  }

  public final String getTag() {
    return mTag;
  }

  public final String getTitle() {
    return mTitle;
  }

  @Override public final boolean equals(Object o) {
    // getClass().isInstance(o) accepts o of this runtime class or a subclass, so a Stop equals a
    // FavStopEntry with the same tag, but the FavStopEntry does not equal the Stop.
    return (getClass().isInstance(o))
        && mTag.equals(((Obj) o).mTag);
  }

  @Override public final int hashCode() {
    return mTag.hashCode();
  }

  @Override public final String toString() {
    return getTitle();
  }
}
