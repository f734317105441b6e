/*
 * Fetches NextBus data and turns the XML replies into data objects. Static builds query strings
 * with QueryBuilder and hands each one to Retriever.apply together with a SAX handler, keeping
 * results in an 8-slot Cache keyed by the query string. Dynamic does the same for arrival
 * predictions, with no caching. The handlers are static singletons whose collections are cleared
 * in startDocument, so concurrent parses through one handler would share state. Results are
 * ordered with the comparators at the end before being returned.
 */
package com.welbevex.android.transport.nextbus.service;

import android.text.TextUtils;
import android.util.Log;

import com.welbevex.android.transport.nextbus.data.Agency;
import com.welbevex.android.transport.nextbus.data.Direction;
import com.welbevex.android.transport.nextbus.data.DirectionPrediction;
import com.welbevex.android.transport.nextbus.data.Obj;
import com.welbevex.android.transport.nextbus.data.PredictionItem;
import com.welbevex.android.transport.nextbus.data.Route;
import com.welbevex.android.transport.nextbus.data.RoutePrediction;
import com.welbevex.android.transport.nextbus.data.Stop;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * NextBus service
 */
public class NextBus {

  private static final String CLASSTAG = NextBus.class.getSimpleName();

  /**
   * Static NextBus services (cached)
   */
  public static class Static {

    /**
     * Built once; the string also serves as the cache key for the agency list.
     */
    private final static String QUERY_AGENCY_LIST = new QueryBuilder(QueryBuilder.Command.AgencyList).build();
    // at most 8 different cached query lookups
    private static final Cache<Object> mCache = new Cache<Object>(new Object[8]);

    /**
     * @param query
     * @param defHandler
     * @return cached apply with given query and handler
     * @throws IOException
     */
    private static <T> T cachedApply(String query,
        ObjHandler<T> defHandler) throws IOException {
      // The cache stores Object, so this cast depends on each query string always being paired
      // with the same handler.
      T obj = (T) mCache.maybeGet(query);
      // A cached null cannot be told apart from an absent key, so a null result is fetched again
      // on every call.
      if (null != obj) {
        Log.d(CLASSTAG + "cachedApply", "hit");
      } else {
        Log.d(CLASSTAG + "cachedApply", "miss");
        // On a miss the result is stored under the query string; once all 8 slots are full, the
        // oldest stored entry is overwritten.
        obj = Retriever.apply(query, defHandler);
        mCache.store(query, obj);
      }
      return obj;
    }

    /**
     * @return an Agency[] from NextBus
     * @throws IOException
     */
    public static Agency[] agencies() throws IOException {
      final Agency[] result = cachedApply(QUERY_AGENCY_LIST, AGENCIES_HANDLER);
      // Sorts the cached array itself, in place, so later hits return the same array already
      // ordered by region title and then by title.
      Arrays.sort(result, AGENCY_BY_REGION);
      return result;
    }

    /**
     * @param agencyTag a non-empty string reprensenting the Agency tag
     * @return a Route[] from NextBus
     * @throws IOException
     */
    public static Route[] routes(String agencyTag) throws IOException {
      // Each agency tag gives a distinct query string and therefore its own cache slot.
      final String request =
          new QueryBuilder(QueryBuilder.Command.RouteList).addArg(QueryBuilder.Arg.AgencyTag, agencyTag).build();
      return cachedApply(request, ROUTES_HANDLER);
    }

    /**
     * @param agencyTag a non-empty string representing the Agency tag (XML attribute)
     * @param routeTag a non-empty string representing the Route tag (XML attribute)
     * @return a Direction[] from NextBus
     * @throws IOException
     */
    public static Direction[] routeConfig(String agencyTag, String routeTag) throws IOException {
      // The full query string, including both tags and the terse flag, is the cache key.
      final String request =
          new QueryBuilder(QueryBuilder.Command.RouteConfig)
              .addArg(QueryBuilder.Arg.AgencyTag, agencyTag)
              .addArg(QueryBuilder.Arg.RouteTag, routeTag)
              .toggleArg(QueryBuilder.Arg.Terse).build();
      final Direction[] dirs = cachedApply(request, ROUTE_HANDLER);
      // Returns in parse order as soon as any direction has a null or empty name, which keeps
      // DIR_BY_NAME from calling compareTo on a null name. For example, names "B" and null stay as
      // parsed, while "B" and "A" are sorted to "A", "B". The sort is done in place on the cached
      // array.
      for (Direction d : dirs) {
        if (TextUtils.isEmpty(d.maybeGetName())) {
          return dirs;
        }
      }
      // Did not return early. Need to sort by name
      Arrays.sort(dirs, DIR_BY_NAME);
      return dirs;
    }
  }

  /**
   * Dynamic NextBus services
   *
   * No caching of any sort
   */
  public static class Dynamic {

    /**
     * @param agencyTag Agency tag
     * @param stopId Stop id
     * @return route predictions at given stop
     * @throws IOException
     */
    public static RoutePrediction[] predict(String agencyTag, String stopId)
        throws IOException {
      return predictWithQuery(new QueryBuilder(QueryBuilder.Command.Predictions)
          .addArg(QueryBuilder.Arg.AgencyTag, agencyTag)
          .addArg(QueryBuilder.Arg.StopId, stopId)
          .addArg(QueryBuilder.Arg.UseShortTitles, "true").build());
    }

    /**
     * @param agencyTag Agency tag
     * @param routeTag Route tag
     * @param stopTag Stop tag
     * @return Route predictions of given parameters
     * @throws IOException
     */
    public static RoutePrediction[] predict(String agencyTag, String routeTag, String stopTag)
        throws IOException {
      // Same as the stop-id variant, except that the stop is identified by route tag and stop tag.
      return predictWithQuery(new QueryBuilder(QueryBuilder.Command.Predictions)
          .addArg(QueryBuilder.Arg.AgencyTag, agencyTag)
          .addArg(QueryBuilder.Arg.RouteTag, routeTag)
          .addArg(QueryBuilder.Arg.StopTag, stopTag)
          .addArg(QueryBuilder.Arg.UseShortTitles, "true").build());
    }

    private static RoutePrediction[] predictWithQuery(String query) throws IOException {
      // must be dynamically retrieved to get the up-to-date result
      final RoutePrediction[] predictions = Retriever.apply(query, PREDICTIONS_HANDLER);
      // Uses plain String.compareTo, so uppercase sorts before lowercase and digits compare as
      // text; for example, "10" comes before "9".
      Arrays.sort(predictions, PREDICTION_BY_ROUTE);
      return predictions;
    }

  }

  /**
   * Builds one Agency for each agency element, using shortTitle and falling back to title when
   * shortTitle is missing or empty. Obj throws IllegalArgumentException if tag is absent, or if
   * shortTitle is empty and title is absent.
   */
  private static final ObjsHandler<Agency> AGENCIES_HANDLER = new ObjsHandler<Agency>("agency") {
    @Override protected Agency makeObj(Attributes attrs) {
      final String tag = attrs.getValue(Obj.Attr.Tag.toString());
      String title = attrs.getValue(Obj.Attr.ShortTitle.toString());
      if (TextUtils.isEmpty(title)) {
        title = attrs.getValue(Obj.Attr.Title.toString());
      }
      final String regionTitle = attrs.getValue(Agency.Attr.RegionTitle.toString());
      return Agency.of(tag, title, regionTitle);
    }
    // Supplies the typed array that ObjsHandler.getResult copies its buffer into.
    @Override protected Agency[] makeArray(int size) {
      return new Agency[size];
    }
  };

  /**
   * Builds one Route for each route element, with the same shortTitle-then-title fallback as
   * agencies.
   */
  private static final ObjsHandler<Route> ROUTES_HANDLER = new ObjsHandler<Route>("route") {
    @Override protected Route makeObj(Attributes attrs) {
      final String tag = attrs.getValue(Obj.Attr.Tag.toString());
      String title = attrs.getValue(Obj.Attr.ShortTitle.toString());
      if (TextUtils.isEmpty(title)) {
        title = attrs.getValue(Obj.Attr.Title.toString());
      }
      return Route.of(tag, title);
    }
    @Override protected Route[] makeArray(int size) {
      return new Route[size];
    }
  };

  /**
   * Parses a route configuration in two phases. Stop elements before the first direction element
   * define stops, which are kept by tag in mTag2Stop. After that, stop elements only refer to
   * those stops by tag and are appended to the current stop list, which becomes a Direction when
   * the direction element closes.
   */
  private static final ObjHandler<Direction[]> ROUTE_HANDLER = new ObjHandler<Direction[]>() {
    private final ArrayList<Direction> mDirections = new ArrayList<Direction>(2);
    // Filled in the definition phase; a stop tag that appears twice keeps the later Stop.
    private final HashMap<String, Stop> mTag2Stop = new HashMap<String, Stop>();

    private final ArrayList<Stop> mCurDirStops = new ArrayList<Stop>();
    private String mCurDirTag = "";
    private String mCurDirTitle = "";
    private String mMaybeCurDirName = null;

    // Set back to true when each document starts, so a parse that failed midway does not carry
    // over.
    private boolean mAccumingStops = true;

    @Override public void startDocument() throws SAXException {
      super.startDocument();
      mAccumingStops = true;
      // Clearing the collections keeps a parse from seeing directions or stops left over from an
      // earlier document.
      mDirections.clear();
      mTag2Stop.clear();
      mCurDirStops.clear();
    }

    @Override public void startElement(String uri, String localName, String qName, Attributes attributes)
        throws SAXException {
      if ("stop".equalsIgnoreCase(localName)) {
        if (mAccumingStops) {
          makeStop(attributes);
        } else {
          // A tag that was not defined in the first phase maps to null, so the direction gets a
          // null stop at that position.
          mCurDirStops.add(mTag2Stop.get(attributes.getValue(Obj.Attr.Tag.toString())));
        }
      } else if ("direction".equalsIgnoreCase(localName)) {
        // The first direction element ends stop definition for the rest of the document; every
        // later stop element is treated as a reference, even outside a direction element.
        mAccumingStops = false;
        mCurDirTag = attributes.getValue(Obj.Attr.Tag.toString());
        mCurDirTitle = attributes.getValue(Obj.Attr.ShortTitle.toString());
        if (TextUtils.isEmpty(mCurDirTitle)) {
          mCurDirTitle = attributes.getValue(Obj.Attr.Title.toString());
        }
        // The name is null when the attribute is absent; routeConfig checks for this before
        // sorting.
        mMaybeCurDirName = attributes.getValue(Direction.Attr.Name.toString());
      }
    }

    @Override public void endElement(String uri, String localName, String qName)
        throws SAXException {
      if ("direction".equalsIgnoreCase(localName)) {
        // accumulate a direction
        final Stop[] stops = mCurDirStops.toArray(new Stop[mCurDirStops.size()]);
        // Direction.of throws IllegalArgumentException when the direction tag is missing, or when
        // both titles are missing.
        final Direction dir = Direction.of(mCurDirTag, mCurDirTitle, mMaybeCurDirName, stops);
        mDirections.add(dir);

        // Clearing is needed because toArray has already copied the stops, and the next direction
        // must start with an empty list.
        mCurDirStops.clear();
      }
    }

    @Override public Direction[] getResult() {
      return mDirections.toArray(new Direction[mDirections.size()]);
    }

    // Uses the same shortTitle-then-title fallback; the stop id may be null.
    private void makeStop(Attributes attributes) {
      // may throw IAE
      final String tag = attributes.getValue(Obj.Attr.Tag.toString());
      String title = attributes.getValue(Obj.Attr.ShortTitle.toString());
      if (TextUtils.isEmpty(title)) {
        title = attributes.getValue(Obj.Attr.Title.toString());
      }
      final String maybeStopId = attributes.getValue(Stop.Attr.StopId.toString());
      mTag2Stop.put(tag, Stop.of(tag, title, maybeStopId));
    }
  };

  /**
   * Builds a three-level tree from predictions, direction and prediction elements. Prediction
   * items collect in mCurPreds, each closing direction element wraps them into a
   * DirectionPrediction, and each closing predictions element wraps the collected directions into
   * a RoutePrediction.
   */
  private static final ObjHandler<RoutePrediction[]> PREDICTIONS_HANDLER = new ObjHandler<RoutePrediction[]>() {
    private ArrayList<PredictionItem> mCurPreds = new ArrayList<PredictionItem>();  // prediction for one (route, direction)
    private ArrayList<DirectionPrediction> mCurDirPreds = new ArrayList<DirectionPrediction>();  // prediction for all direction of one route
    private ArrayList<RoutePrediction> mRoutePreds = new ArrayList<RoutePrediction>();

    // stats of the current (route, direction) prediction
    private String mCurRouteAgency = "";
    private String mCurRouteTitle = "";
    private String mCurDirTitle = "";

    @Override public void startDocument() throws SAXException {
      super.startDocument();
      mCurPreds.clear();
      mCurDirPreds.clear();
      mRoutePreds.clear();
    }

    @Override public void startElement(String uri, String localName, String qName, Attributes attributes)
        throws SAXException {
      if ("predictions".equalsIgnoreCase(localName)) {
        // Read through the literal attribute names rather than the Attr enums; SAX returns null
        // for a missing attribute.
        mCurRouteAgency = attributes.getValue("agencyTitle");
        mCurRouteTitle = attributes.getValue("routeTitle");
        // Clearing is needed because RoutePrediction.of has already copied the previous route's
        // directions into its own array.
        mCurDirPreds.clear();

      } else if ("direction".equalsIgnoreCase(localName)) {
        mCurDirTitle = attributes.getValue("title");
        // Clearing is needed because DirectionPrediction.of has already copied the previous
        // direction's items into an array.
        mCurPreds.clear();

      } else if ("prediction".equalsIgnoreCase(localName)) {
        // parseInt throws NumberFormatException when seconds is missing or not an integer, and
        // PredictionItem.of throws IllegalArgumentException for negative values. For example,
        // seconds="125" stores 125, which PredictionItem shows as "2 mins" (125 / 60 = 2).
        final int secsLeft = Integer.parseInt(attributes.getValue("seconds"));
        // Only the value "true", in any letter case, counts as delayed; a missing attribute gives
        // false.
        final boolean delayed = "true".equalsIgnoreCase(attributes.getValue("delayed"));
        mCurPreds.add(PredictionItem.of(secsLeft, delayed));
      }
    }

    @Override public void endElement(String uri, String localName, String qName)
        throws SAXException {
      if ("predictions".equalsIgnoreCase(localName)) {
        mRoutePreds.add(RoutePrediction.of(mCurRouteAgency, mCurRouteTitle, mCurDirPreds));

      } else if ("direction".equalsIgnoreCase(localName)) {
        mCurDirPreds.add(DirectionPrediction.of(mCurDirTitle, mCurPreds));

      }
    }

    @Override public RoutePrediction[] getResult() {
      return mRoutePreds.toArray(new RoutePrediction[mRoutePreds.size()]);
    }
  };

  /**
   * Orders by region title first and breaks ties by title, both with case-sensitive
   * String.compareTo.
   */
  private static final Comparator<Agency> AGENCY_BY_REGION = new Comparator<Agency>() {
    @Override public int compare(Agency first, Agency second) {
      int byRegion = first.getRegionTitle().compareTo(second.getRegionTitle());
      if (0 == byRegion) {
        byRegion = first.getTitle().compareTo(second.getTitle());
      }
      return byRegion;
    }
  };

  /**
   * Used only when every direction has a non-empty name; directions with the same name are ordered
   * by title.
   */
  private static final Comparator<Direction> DIR_BY_NAME = new Comparator<Direction>() {
    @Override public int compare(Direction first, Direction second) {
      int c = first.maybeGetName().compareTo(second.maybeGetName());
      if (0 == c) {
        c = first.getTitle().compareTo(second.getTitle());
      }
      return c;
    }
  };

  /**
   * Compares only the route titles; Arrays.sort on objects is stable, so routes with equal titles
   * keep their parse order.
   */
  private static final Comparator<RoutePrediction> PREDICTION_BY_ROUTE = new Comparator<RoutePrediction>() {
    @Override public int compare(RoutePrediction lhs, RoutePrediction rhs) {
      return lhs.getRouteTitle().compareTo(rhs.getRouteTitle());
    }
  };
}
