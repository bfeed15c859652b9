package au.com.my247.hero.map;

import com.google.android.maps.GeoPoint;

/**
 * Notifies any subscriber that the map view has been panned, needed because
 * the map view does not provide a pan change notification.
 * 
 * The Pan Change Listeners will be notified by the Map View when the center does change.
 * 
 * @see ZoomChangeListener
 * @see HeroMapView
 *
 */
public interface PanChangeListener {
	
	/**
	 * Fired when the map viewer center has changed after drag/pan/up.
	 * @param center The center of the displayed map view, lat and lng as GeoPoint.
	 * @param span The span of the displayed map view width/height as GeoPoint.
	 */
	public void onPan(GeoPoint center, GeoPoint span);
}
