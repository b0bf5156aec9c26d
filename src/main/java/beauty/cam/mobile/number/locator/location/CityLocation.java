/*
 * Immutable place name and coordinates, set once in the constructor and read through getters; the
 * constructor takes latitude before longitude, so callers must pass name, latitude, longitude in
 * that order.
 */
package beauty.cam.mobile.number.locator.location;

/**
 * A place name with its map point in decimal degrees.
 */
public final class CityLocation {
    private String cityName;
    private double latitude;
    private double longitude;

    public CityLocation(String cityName, double latitude, double longitude) {
        this.cityName = cityName;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public final String getCityName() {
        return this.cityName;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }
}
