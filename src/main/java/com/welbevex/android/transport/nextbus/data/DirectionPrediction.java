package com.welbevex.android.transport.nextbus.data;

import java.util.List;

/**
 * Stores how long a route takes to arrive in a direction
 */
public class DirectionPrediction {

  private final String mTitle;
  private final PredictionItem[] mPredictions;

  /**
   * @param title
   * @param predictionList
   * @return A [DirectionPrediction] with given [predictionList]
   */
  public static DirectionPrediction of(
      String title, List<PredictionItem> predictionList) {

    // Copies into a new array, so the caller may clear or reuse the list afterwards, as the
    // predictions parser does.
    final PredictionItem[] predictions = predictionList
        .toArray(new PredictionItem[predictionList.size()]);

    return new DirectionPrediction(title, predictions);
  }

  public String getTitle() {
    return mTitle;
  }

  /**
   * @return number of predictions
   */
  public int countPredictions() {
    return mPredictions.length;
  }

  /**
   * @param pos
   * @return prediction at pos
   */
  public PredictionItem getPrediction(int pos) {
    return mPredictions[pos];
  }

  /**
   * Takes the array as given; use of() to build from a list.
   */
  private DirectionPrediction(String title, PredictionItem[] predictions) {
    mTitle = title;
    mPredictions = predictions;
  }
}
