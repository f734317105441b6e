package com.welbevex.android.transport.nextbus.data;

import java.util.List;

/**
 * Stores all of a stop's routes all directions duration prediction
 */
public class RoutePrediction {

  private final String mAgencyTitle;
  private final String mRouteTitle;
  /**
   * Direction predictions in the order the XML listed them.
   */
  private final DirectionPrediction[] mPredictions;

  /**
   * @param agencyTitle
   * @param routeTitle
   * @param directionPredictions a List of [DirectionPrediction]s to wrap
   * @return A [RoutePrediction] wrapping a List of [DirectionPrediction]s
   */
  public static RoutePrediction of(String agencyTitle, String routeTitle,
      List<DirectionPrediction> directionPredictions) {

    // Copies into a new array; the predictions parser clears its list when the next predictions
    // element starts.
    final DirectionPrediction[] predictions = directionPredictions
        .toArray(new DirectionPrediction[directionPredictions.size()]);

    return new RoutePrediction(agencyTitle, routeTitle, predictions);
  }

  public String getAgencyTitle() {
    return mAgencyTitle;
  }

  public String getRouteTitle() {
    return mRouteTitle;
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
  public DirectionPrediction getPrediction(int pos) {
    return mPredictions[pos];
  }

  /**
   * Takes the array as given; use of() to build from a list.
   */
  private RoutePrediction(String agencyTitle, String routeTitle,
      DirectionPrediction[] directionPredictions) {
    mAgencyTitle = agencyTitle;
    mRouteTitle = routeTitle;
    mPredictions = directionPredictions;
  }
}
