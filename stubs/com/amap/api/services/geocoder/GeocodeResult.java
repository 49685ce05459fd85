/* Stand-in for the AMap geocoding service (a web service of its maker): a name lookup's answer. */
package com.amap.api.services.geocoder;

/**
 * This holds nothing, while AMap's result carries the query and the addresses found.
 */
public class GeocodeResult {
}
