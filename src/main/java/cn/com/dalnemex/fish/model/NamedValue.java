/*
 * A string key and value pair that can be passed between Android components as a Parcelable.
 * writeToParcel writes key then value, and the package-private Parcel constructor, which CREATOR
 * calls, reads them back in that same order.
 */
package cn.com.dalnemex.fish.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NamedValue implements Parcelable {

    /**
     * Android looks up this static field by name when unparcelling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Parcelable.Creator<NamedValue> CREATOR = new Parcelable.Creator<NamedValue>() {
        public NamedValue createFromParcel(Parcel in) {
            return new NamedValue(in);
        }

        public NamedValue[] newArray(int size) {
            return new NamedValue[size];
        }
    };
    private String key;
    private String value;

    public NamedValue() {
    }

    public NamedValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Must read the fields in the exact order writeToParcel writes them; swapping either side
     * would put the key into value and the value into key.
     */
    NamedValue(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(key);
        out.writeString(value);
    }

    /***********************************************************************
     *** Getter & Setter
     ***********************************************************************/

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
