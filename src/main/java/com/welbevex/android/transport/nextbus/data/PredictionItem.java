package com.welbevex.android.transport.nextbus.data;

/**
 * Represents a prediction time
 */
public final class PredictionItem {

  private int mSecsLeft;
  private boolean mDelayed;

  /**
   * @param secsLeft
   * @param delayed
   * @return a [PredictionItem] with given [secsLeft] and [delayed] status
   */
  public static PredictionItem of(int secsLeft, boolean delayed) {
    return new PredictionItem(secsLeft, delayed);
  }

  /**
   * @return the time remaining to this item
   */
  public int getSecsLeft() {
    return mSecsLeft;
  }

  /**
   * @return if this (route, direction) is delayed
   */
  public boolean isDelayed() {
    return mDelayed;
  }

  /**
   * Decrease predicted time left by given seconds
   *
   * @param secs
   */
  public void decreaseSecsBy(int secs) {
    // Floors at -1 to mark a passed arrival; setSecsLeft rejects negatives, so only this method
    // can reach -1.
    mSecsLeft = Math.max(-1, mSecsLeft - secs);  // can't be less than -1 sec
  }

  /**
   * Set predicted arrival time (seconds)
   *
   * @param secs
   */
  public void setSecsLeft(int secs) {
    if (secs < 0) {
      throw new IllegalArgumentException("secs < 0");
    }
    mSecsLeft = secs;
  }

  /**
   * Set delayed status
   *
   * @param delayed true if this (route, direction) is delayed
   */
  public void setDelayed(boolean delayed) {
    mDelayed = delayed;
  }

  /**
   * Goes through the setters so a negative secsLeft throws IllegalArgumentException at creation.
   */
  private PredictionItem(int secsLeft, boolean delayed) {
    setSecsLeft(secsLeft);
    setDelayed(delayed);
  }

  @Override
  public boolean equals(Object o) {
    boolean equal = false;

    if (o instanceof PredictionItem) {
      final PredictionItem other = (PredictionItem) o;
      equal = this.mDelayed == other.mDelayed && this.mSecsLeft == other.mSecsLeft;
    }
    return equal;
  }

  @Override
  public int hashCode() {
    // Uses both fields that equals compares; 90 s delayed gives 90, and not delayed gives 90 << 16
    // = 5898240.
    return mDelayed? mSecsLeft : mSecsLeft << 16;
  }

  @Override
  public String toString() {
    String text = "";

    // A negative time, reachable only through decreaseSecsBy, prints as an empty string.
    if (mSecsLeft >= 0) {
      // Integer division: 59 s prints "NOW", 119 s prints "1 min", 120 s prints "2 mins".
      final int mins = mSecsLeft / 60;
      if (mins == 0) {
        text += "NOW";
      } else {
        if (mins == 1) {
          text += "1 min";
        } else {
          text += mins + " mins";
        }
      }
      if (mDelayed) {
        text += " (delayed)";
      }
    }
    return text;
  }
}
