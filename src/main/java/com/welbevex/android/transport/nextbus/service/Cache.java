package com.welbevex.android.transport.nextbus.service;

/**
 * Fixed-size cache stored on arrays, overwriting the oldest entry
 */
public class Cache<T> {

	private int mPos;

	private final T[] mVals; // elements
	private final String[] mKeys; // (query) keys
	private final Long[] mTimeStamps;

	/**
	 * freshStore becomes the backing array itself and must hold at least one slot.
	 */
	public Cache(T[] freshStore) {
		if (freshStore.length <= 0) {
			throw new IllegalArgumentException("Empty array");
		}

		mPos = 0;
		mVals = freshStore; // fresh/empty array

		mKeys = new String[freshStore.length];
    mTimeStamps = new Long[freshStore.length];
	}

	/**
	 * @param key
	 *            a key
	 * @return a stored value with given key. Return null if not cached
	 */
	public T maybeGet(String key) {
		return searchOn(key, mVals);
	}

  /**
   * @param key
   *            a key
   * @return a stored time stamp with given key. Return null if not cached
   */
	public Long maybeGetTimeStamp(String key) {
    return searchOn(key, mTimeStamps);
  }

  public void store(String key, T value) {
    mKeys[mPos] = key;
    mVals[mPos] = value;
    mTimeStamps[mPos] = System.currentTimeMillis();
    // mPos always points at the oldest slot; with 3 slots, after 4 stores it is 1.
    mPos = (mPos + 1) % mKeys.length;
  }

  /**
   * Starts at the oldest slot and visits each slot once, so if a key was stored twice the older
   * entry is returned; key must be non-null.
   */
  private <S> S searchOn(String key, S[] target) {
    S result = null;

    int count = mVals.length;
    int pos = mPos;
    while (count > 0) {
      if (key.equals(mKeys[pos])) {
        result = target[pos];
        break;
      } else {
        pos = (pos + 1) % mKeys.length;
      }
      --count;
    }
    return result;
  }
}
