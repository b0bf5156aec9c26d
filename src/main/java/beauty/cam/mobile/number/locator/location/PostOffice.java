/*
 * Mutable bean filled field by field with one setter per column, then read back by whatever lists,
 * shares or maps the office. Every field is null until its setter runs.
 */
package beauty.cam.mobile.number.locator.location;

/**
 * One row of the PinRecord table.
 */
public final class PostOffice {
    private String pinCode;
    private String officeName;
    private String officeType;
    private String deliveryStatus;
    private String taluk;
    private String district;
    private String state;

    public final String getPinCode() {
        return this.pinCode;
    }

    public final void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public final String getOfficeName() {
        return this.officeName;
    }

    public final void setOfficeName(String officeName) {
        this.officeName = officeName;
    }

    public final String getOfficeType() {
        return this.officeType;
    }

    public final void setOfficeType(String officeType) {
        this.officeType = officeType;
    }

    public final String getDeliveryStatus() {
        return this.deliveryStatus;
    }

    public final void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public final String getTaluk() {
        return this.taluk;
    }

    public final void setTaluk(String taluk) {
        this.taluk = taluk;
    }

    /**
     * Getter and setter names differ here: setDistrict pairs with getDistrictName, and setState
     * pairs with getStateName, which matters to any code that matches bean property names.
     */
    public final String getDistrictName() {
        return this.district;
    }

    public final void setDistrict(String district) {
        this.district = district;
    }

    public final String getStateName() {
        return this.state;
    }

    public final void setState(String state) {
        this.state = state;
    }
}
