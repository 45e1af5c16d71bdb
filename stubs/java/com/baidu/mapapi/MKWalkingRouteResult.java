/*
 * Stand-in for the Baidu map SDK's MKWalkingRouteResult (com.baidu.mapapi), which no package registry
 * serves. Only named as a parameter type (lib ui.map.MapSearchListenter); the stand-in has no route
 * search service, so no result is ever built and the class holds nothing.
 */
package com.baidu.mapapi;

public class MKWalkingRouteResult {
}
