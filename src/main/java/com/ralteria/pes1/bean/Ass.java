/*
 * Parcelable holder of a single boolean, written to the parcel as one byte and read back as true
 * for any nonzero byte.
 */
package com.ralteria.pes1.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Ass implements Parcelable {
    private boolean aa;

    /**
     * The read must mirror writeToParcel: one byte, with nonzero meaning true.
     */
    protected Ass(Parcel in) {
        aa = in.readByte() != 0;
    }

    public static final Creator<Ass> CREATOR = new Creator<Ass>() {
        @Override
        public Ass createFromParcel(Parcel in) {
            return new Ass(in);
        }

        @Override
        public Ass[] newArray(int size) {
            return new Ass[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (aa ? 1 : 0));
    }
}
