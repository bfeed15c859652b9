/*
 * Holds the custom map-receive permission name as a string constant.
 */
package au.com.my247.hero;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="au.com.my247.hero.locationapi.maps.permission.MAPS_RECEIVE";
    }
}
