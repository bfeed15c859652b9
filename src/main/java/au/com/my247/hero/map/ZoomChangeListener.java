package au.com.my247.hero.map;

/**
 * This notifies any subscriber that a zoom level change has occurred due to
 * zoom in or out of the map view.
 * 
 * The Zoom Change Listeners will be notified by the Map View when zoom level do change.
 * 
 * @see HeroMapView
 */
public interface ZoomChangeListener {
	
	/**
	 * Fired when the map viewer zoom level has changed due to zoom in or out. 
	 * @param level The zoom level only.
	 * @param zoom The zoom level only.
	 */
	public void onZoom(int level, int zoom);
}
