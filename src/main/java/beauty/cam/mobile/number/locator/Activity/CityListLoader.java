/*
 * Supplies a fixed lookup list of Indian states, union territories, regions and a few cities.
 * getStates appends forty-eight CityLocation entries to the states field, each a display name with
 * a pair of doubles, and returns that field itself rather than a copy. Several names are aliases
 * that reuse another entry's numbers exactly, and a few names keep a trailing space.
 */
package beauty.cam.mobile.number.locator.Activity;

import beauty.cam.mobile.number.locator.location.CityLocation;

import java.util.ArrayList;

public final class CityListLoader {
    /**
     * Raw list, so callers cast each element to CityLocation; it stays empty until getStates runs.
     */
    private ArrayList states = new ArrayList();

    /**
     * Entries go in the order written, so on a fresh loader index 0 is Andhra Pradesh and index 47
     * is West Bengal & AN. Because the field itself is returned, a caller's edits to the list
     * change what this loader holds.
     */
    public final ArrayList getStates() {
        this.states.add(new CityLocation("Andhra Pradesh", 16.544893,  81.521240));
        this.states.add(new CityLocation("Andaman and Nicobar", 12.0945048, 92.7454015));
        // The trailing space is part of the name, so matching against "Arunachal Pradesh" without
        // it fails; Daman and Diu, Jharkhand, Manipur and Meghalaya are stored the same way.
        this.states.add(new CityLocation("Arunachal Pradesh ", 28.0480165, 94.4806805));
        this.states.add(new CityLocation("Assam", 26.0533574, 92.8493994));
        this.states.add(new CityLocation("Bihar", 25.9037990, 85.8037610));
        this.states.add(new CityLocation("Chhattisgarh", 20.9506201, 82.3214641));
        this.states.add(new CityLocation("Chandigarh union territory", 30.7350815, 76.7635289));
        this.states.add(new CityLocation("Daman and Diu ", 20.417308, 72.8638011));
        this.states.add(new CityLocation("Dadra and Nagar Haveli union territory", 20.2073949, 73.0737605));
        this.states.add(new CityLocation("Delhi", 28.5272900, 77.2089851));
        // Same numbers as Delhi, so both names resolve to one point.
        this.states.add(new CityLocation("New Delhi", 28.5272900, 77.2089851));
        this.states.add(new CityLocation("Goa", 15.3491144, 74.0149304));
        this.states.add(new CityLocation("Gujarat", 22.4168315, 71.3340130));
        this.states.add(new CityLocation("Haryana", 29.2829290, 76.0265320));
        this.states.add(new CityLocation("Himachal Pradesh", 31.8202135, 77.2953899));
        this.states.add(new CityLocation("Bihar & Jharkhand", 24.8087860, 84.3804930));
        this.states.add(new CityLocation("Jammu & Kashmir", 33.8988484, 76.5281788));
        this.states.add(new CityLocation("Jharkhand ", 23.6508770, 85.6355780));
        this.states.add(new CityLocation("Karnataka", 15.0172605, 76.3394544));
        this.states.add(new CityLocation("Kerala", 10.5415986, 76.1302717));
        this.states.add(new CityLocation("Lakshadweep", 8.2954136, 73.0489823));
        this.states.add(new CityLocation("Madhya Pradesh", 23.9740114, 78.4229611));
        this.states.add(new CityLocation("Maharashtra", 18.8151606, 76.7751435));
        this.states.add(new CityLocation("Manipur ", 24.7639609, 93.8571590));
        this.states.add(new CityLocation("Meghalaya ", 25.5768819, 91.3089700));
        this.states.add(new CityLocation("Mizoram", 23.2320485, 92.8480200));
        this.states.add(new CityLocation("Nagaland", 26.1170955, 94.2861465));
        this.states.add(new CityLocation("Odisha", 20.1915077, 84.4359960));
        this.states.add(new CityLocation("Puducherry", 11.9143535, 79.7371936));
        this.states.add(new CityLocation("Punjab", 31.0182739, 75.4011691));
        this.states.add(new CityLocation("Rajasthan", 26.6282755, 73.8738970));
        this.states.add(new CityLocation("Sikkim", 27.5984930, 88.4663219));
        this.states.add(new CityLocation("Tamil Nadu", 10.7870368, 78.2885026));
        this.states.add(new CityLocation("Telangana", 17.8760325, 79.2727065));
        this.states.add(new CityLocation("Tripura", 23.7313935, 91.7434664));
        this.states.add(new CityLocation("Uttar Pradesh", 27.1412370, 80.8819896));
        this.states.add(new CityLocation("Uttarakhand", 30.0823700, 79.3116202));
        this.states.add(new CityLocation("West Bengal", 24.3837862, 87.8505134));
        // Aliases follow: Mumbai reuses Maharashtra's pair, Kolkata and West Bengal & AN reuse
        // West Bengal's, and both Uttar Pradesh halves reuse Uttar Pradesh's. J & K reuses Jammu &
        // Kashmir's, and the Chennai and Tamilnadu names reuse Tamil Nadu's.
        this.states.add(new CityLocation("Mumbai", 18.8151606, 76.7751435));
        this.states.add(new CityLocation("Uttar Pradesh(E)", 27.1412370, 80.8819896));
        this.states.add(new CityLocation("Kolkata", 24.3837862, 87.8505134));
        this.states.add(new CityLocation("J & K", 33.8988484, 76.5281788));
        this.states.add(new CityLocation("Chennai", 10.7870368, 78.2885026));
        this.states.add(new CityLocation("Tamilnadu incl. Chennai", 10.7870368, 78.2885026));
        // Takes the Arunachal Pradesh pair, so it marks the same spot as that state.
        this.states.add(new CityLocation("North East India", 28.0480165, 94.4806805));
        this.states.add(new CityLocation("Uttar Pradesh(W)", 27.1412370, 80.8819896));
        this.states.add(new CityLocation("Tamilnadu", 10.7870368, 78.2885026));
        this.states.add(new CityLocation("West Bengal & AN", 24.3837862, 87.8505134));
        return this.states;
    }
}
