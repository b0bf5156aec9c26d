/*
 * Splits a comma-separated response into a number and a location. It keeps only the text before
 * the first ",1", takes its first field as the number and its second as the location, and uses
 * "Unknown" for a missing field. A response of ten characters or fewer yields null.
 */
package beauty.cam.mobile.number.locator.Receiver;

public final class CallerInfo {
    public String location;
    public String number;

    public static CallerInfo parse(String response) {
        CallerInfo callerInfo = null;
        if (response.length() > 10) {
            callerInfo = new CallerInfo();
            // For example "12345678901,Delhi,1,x" is cut to "12345678901,Delhi", giving number
            // "12345678901" and location "Delhi".
            String[] temp = response.substring(0, response
                    .indexOf(",1")).split(",");
            if (temp != null & temp.length > 0) {
                callerInfo.number = temp[0];
            } else {
                callerInfo.number = "Unknown";
            }

            // A prefix with no comma, such as "12345678901", gives location "Unknown".
            if (temp != null & temp.length > 1) {
                callerInfo.location = temp[1];
            } else {
                callerInfo.location = "Unknown";
            }
        }
        return callerInfo;

    }

}
