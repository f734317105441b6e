/*
 * Builds a feed request URL from a base address, taken from the nextbus.url system property or a
 * default, plus the command parameter set in the constructor. Chained toggleArg and addArg calls
 * append more parameters in call order, and build returns the text built so far.
 */
package com.welbevex.android.transport.nextbus.service;

public class QueryBuilder
{
	private static final String CLASSTAG = QueryBuilder.class.getSimpleName();
	private static final String URL = System.getProperty("nextbus.url", "http://webservices.nextbus.com/service/publicXMLFeed");
	
	enum Command
	{
		/**
		 * Each constant's toString supplies the value written after command= in the query.
		 */
		AgencyList {
			@Override public String toString()	{ return "agencyList"; } },
		RouteList {
			@Override public String toString()	{ return "routeList"; } },
		RouteConfig {
			@Override public String toString()	{ return "routeConfig"; } },
		Predictions {
			@Override public String toString()	{ return "predictions"; } },
		Schedule {
			@Override public String toString()	{ return "schedule"; } },
		Messages {
			@Override public String toString()	{ return "messages"; } },
		VehicleLocations {
			@Override public String toString()	{ return "vehicleLocations"; } };
	}
	
	enum Arg
	{
		/**
		 * toString gives the parameter name as it appears in the query string.
		 */
		Command {
			@Override public String toString()	{ return "command"; } },
		AgencyTag {
			@Override public String toString()	{ return "a"; } },
		RouteTag {
			@Override public String toString()	{ return "r"; } },
		StopTag {
			@Override public String toString()	{ return "s"; } },
		StopId {
			@Override public String toString()	{ return "stopId"; } },
		Terse {
			@Override public String toString()	{ return "terse"; } },
		UseShortTitles {
			@Override public String toString()	{ return "useShortTitles"; } };
	}
	
	private final StringBuilder mArgs;
	
	public String build()	{ return mArgs.toString(); }
	
	public QueryBuilder(Command cmd)
	{
		mArgs = new StringBuilder(URL).append("?command=").append(cmd.toString());
	}
	
	/**
	 * Adds a bare flag with no value, for example &terse for Arg.Terse.
	 */
	public QueryBuilder toggleArg(Arg name)
	{
		mArgs.append("&").append(name);
		return this;
	}
	
	public QueryBuilder addArg(Arg name, String val)
	{
		// For example, AgencyTag with value x appends &a=x; the value is appended as given, and a
		// repeated name is added again rather than replaced.
		mArgs.append("&").append(name).append("=").append(val);
		return this;
	}
}
