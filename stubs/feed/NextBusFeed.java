/*
 * Serves the app's feed requests over HTTP from one XML file parsed at construction: each
 * request's query is split into arguments, the command chooses which elements of the file are
 * copied into the reply, and predictions are worked out from each direction's timetable against
 * the seconds into the current UTC day.
 */
package feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Replacement of the NextBus public XML feed, which can't be reached here. It serves
 * GET /service/publicXMLFeed for the commands that the app sends (agencyList, routeList,
 * routeConfig, predictions) and works each answer out from its data file, feed.xml: predictions
 * come from each direction's timetable, against the clock. Anything unknown gets an empty body.
 *
 * Run from the project's root: java stubs/feed/NextBusFeed.java PORT [DATA_FILE]
 */
public final class NextBusFeed implements HttpHandler {

    /** How many arrivals a prediction lists per direction. */
    private static final int ARRIVALS = 3;
    private static final int SECS_PER_DAY = 24 * 60 * 60;

    private final Element mData;

    public NextBusFeed(File data) throws Exception {
        mData = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(data).getDocumentElement();
    }

    public static HttpServer start(int port, File data) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/service/publicXMLFeed", new NextBusFeed(data));
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/feed/feed.xml"));
        System.out.println("NextBus feed replacement at http://localhost:" + args[0] + "/service/publicXMLFeed");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] body = answer(query(exchange.getRequestURI().getRawQuery()), System.currentTimeMillis() / 1000)
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> args = new HashMap<String, String>();
        for (String arg : (raw == null ? "" : raw).split("&")) {
            int eq = arg.indexOf('=');
            // A bare name, such as terse, is a flag.
            args.put(URLDecoder.decode(eq < 0 ? arg : arg.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(arg.substring(eq + 1), "UTF-8"));
        }
        return args;
    }

    private String answer(Map<String, String> query, long nowSecs) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\" ?>\n<body>\n");
        String command = String.valueOf(query.get("command"));
        Element agency = child(mData, "agency", query.get("a"));
        // An unknown command or agency gets an empty body element here, while the NextBus feed
        // answers such requests with an Error element.
        if (command.equals("agencyList")) {
            for (Element a : children(mData, "agency")) {
                xml.append("<agency").append(attrs(a, "tag", "title", "regionTitle")).append("/>\n");
            }
        } else if (agency != null && command.equals("routeList")) {
            for (Element r : children(agency, "route")) {
                xml.append("<route").append(attrs(r, "tag", "title", "shortTitle")).append("/>\n");
            }
        } else if (agency != null && command.equals("routeConfig")) {
            Element route = child(agency, "route", query.get("r"));
            if (route != null) {
                routeConfig(xml, route);
            }
        } else if (agency != null && command.equals("predictions")) {
            String stopId = query.get("stopId");
            for (Element route : children(agency, "route")) {
                Element stop = null;
                if (stopId != null) {
                    // By stop id: every route of the agency that serves the stop.
                    for (Element s : children(route, "stop")) {
                        if (stopId.equals(s.getAttribute("stopId"))) {
                            stop = s;
                        }
                    }
                } else if (route.getAttribute("tag").equals(query.get("r"))) {
                    stop = child(route, "stop", query.get("s"));
                }
                if (stop != null) {
                    predictions(xml, agency, route, stop, "true".equals(query.get("useShortTitles")), nowSecs);
                }
            }
        }
        return xml.append("</body>\n").toString();
    }

    /** The route's stops first, then its directions, which name their stops by tag. */
    private static void routeConfig(StringBuilder xml, Element route) {
        xml.append("<route").append(attrs(route, "tag", "title", "shortTitle")).append(">\n");
        for (Element s : children(route, "stop")) {
            xml.append("<stop").append(attrs(s, "tag", "title", "stopId")).append("/>\n");
        }
        for (Element d : children(route, "direction")) {
            xml.append("<direction").append(attrs(d, "tag", "title", "name")).append(">\n");
            for (Element s : children(d, "stop")) {
                xml.append("<stop").append(attrs(s, "tag")).append("/>\n");
            }
            xml.append("</direction>\n");
        }
        xml.append("</route>\n");
    }

    /**
     * One predictions element for the route at the stop, with a direction element for each of the
     * route's directions that stops there, holding the seconds to its next arrivals.
     */
    private static void predictions(StringBuilder xml, Element agency, Element route, Element stop,
            boolean shortTitles, long nowSecs) {
        String routeTitle = shortTitles && route.hasAttribute("shortTitle")
                ? route.getAttribute("shortTitle") : route.getAttribute("title");
        xml.append("<predictions agencyTitle=\"").append(escape(agency.getAttribute("title")))
                .append("\" routeTitle=\"").append(escape(routeTitle))
                .append("\" routeTag=\"").append(escape(route.getAttribute("tag")))
                .append("\" stopTitle=\"").append(escape(stop.getAttribute("title")))
                .append("\" stopTag=\"").append(escape(stop.getAttribute("tag"))).append("\">\n");
        for (Element d : children(route, "direction")) {
            List<Element> stops = children(d, "stop");
            int index = stops.indexOf(child(d, "stop", stop.getAttribute("tag")));
            if (index < 0) {
                continue;
            }
            xml.append("<direction").append(attrs(d, "title")).append(">\n");
            int headway = number(d, "headway");
            // A direction without a headway is still written, only empty; the NextBus feed instead
            // names such a direction in a dirTitleBecauseNoPredictions attribute.
            if (headway > 0) {
                // Buses reach this stop every headway seconds, the first one of the day at
                // start + index * gap seconds after midnight.
                long first = number(d, "start") + (long) index * number(d, "gap");
                long next = Math.floorMod(first - nowSecs % SECS_PER_DAY, (long) headway);
                for (int i = 0; i < ARRIVALS; i++) {
                    // Each prediction carries only seconds and an optional delayed flag, taken
                    // from a fixed timetable; the NextBus feed also gives minutes, epochTime,
                    // vehicle and trip attributes, based on tracked vehicles.
                    xml.append("<prediction seconds=\"").append(next + (long) i * headway).append('"')
                            .append("true".equals(d.getAttribute("delayed")) ? " delayed=\"true\"" : "")
                            .append("/>\n");
                }
            }
            xml.append("</direction>\n");
        }
        xml.append("</predictions>\n");
    }

    private static int number(Element e, String name) {
        return e.hasAttribute(name) ? Integer.parseInt(e.getAttribute(name)) : 0;
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> found = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(name)) {
                found.add((Element) n);
            }
        }
        return found;
    }

    private static Element child(Element parent, String name, String tag) {
        for (Element e : children(parent, name)) {
            if (e.getAttribute("tag").equals(tag)) {
                return e;
            }
        }
        return null;
    }

    private static String attrs(Element e, String... names) {
        StringBuilder s = new StringBuilder();
        for (String name : names) {
            if (e.hasAttribute(name)) {
                s.append(' ').append(name).append("=\"").append(escape(e.getAttribute(name))).append('"');
            }
        }
        return s.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
