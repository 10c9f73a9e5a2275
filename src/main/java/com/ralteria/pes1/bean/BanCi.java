/*
 * Carries one record of named start and end times, a count, ids, a status and a list of
 * TeachersBean entries, and moves it between Android components as a Parcel. The only constructor
 * reads the fields in exactly the order writeToParcel writes them. CREATOR is the entry point the
 * platform uses to rebuild instances. TeachersBean follows the same pattern for its two fields and
 * travels inside the outer parcel as a typed list. Setters then change fields in place with no
 * checks.
 */
package com.ralteria.pes1.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BanCi implements Parcelable {
    private boolean openWuxiu;
    private String count;
    private String wuxiuStart;
    private String twoStart;
    private int cdtime;
    private String threeEnd;
    private String oneStart;
    private int bcId;
    private String oneEnd;
    private String threeStart;
    private String name;
    private String twoEnd;
    private String wuxiuEnd;
    private int status;
    private List<TeachersBean> teachers;

    /**
     * Field order here must match writeToParcel one for one, because a Parcel stores no field
     * names; adding, removing or reordering a field on only one side shifts every later read and
     * corrupts the object.
     */
    protected BanCi(Parcel in) {
        // The boolean travels as one byte, and any nonzero value reads as true.
        openWuxiu = in.readByte() != 0;
        count = in.readString();
        wuxiuStart = in.readString();
        twoStart = in.readString();
        cdtime = in.readInt();
        threeEnd = in.readString();
        oneStart = in.readString();
        bcId = in.readInt();
        oneEnd = in.readString();
        threeStart = in.readString();
        name = in.readString();
        twoEnd = in.readString();
        wuxiuEnd = in.readString();
        status = in.readInt();
        // Rebuilds each entry through TeachersBean.CREATOR; a null list written by writeTypedList
        // is read back as null rather than empty, so teachers may be null.
        teachers =  in.createTypedArrayList(TeachersBean.CREATOR);
    }

    /**
     * Required by the Parcelable contract: the platform calls it to rebuild a BanCi from a parcel
     * and to allocate arrays of them.
     */
    public static final Creator<BanCi> CREATOR = new Creator<BanCi>() {
        @Override
        public BanCi createFromParcel(Parcel in) {
            return new BanCi(in);
        }

        @Override
        public BanCi[] newArray(int size) {
            return new BanCi[size];
        }
    };

    public boolean isOpenWuxiu() {
        return openWuxiu;
    }

    public void setOpenWuxiu(boolean openWuxiu) {
        this.openWuxiu = openWuxiu;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getWuxiuStart() {
        return wuxiuStart;
    }

    public void setWuxiuStart(String wuxiuStart) {
        this.wuxiuStart = wuxiuStart;
    }

    public String getTwoStart() {
        return twoStart;
    }

    public void setTwoStart(String twoStart) {
        this.twoStart = twoStart;
    }

    public int getCdtime() {
        return cdtime;
    }

    public void setCdtime(int cdtime) {
        this.cdtime = cdtime;
    }

    public String getThreeEnd() {
        return threeEnd;
    }

    public void setThreeEnd(String threeEnd) {
        this.threeEnd = threeEnd;
    }

    public String getOneStart() {
        return oneStart;
    }

    public void setOneStart(String oneStart) {
        this.oneStart = oneStart;
    }

    public int getBcId() {
        return bcId;
    }

    public void setBcId(int bcId) {
        this.bcId = bcId;
    }

    public String getOneEnd() {
        return oneEnd;
    }

    public void setOneEnd(String oneEnd) {
        this.oneEnd = oneEnd;
    }

    public String getThreeStart() {
        return threeStart;
    }

    public void setThreeStart(String threeStart) {
        this.threeStart = threeStart;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTwoEnd() {
        return twoEnd;
    }

    public void setTwoEnd(String twoEnd) {
        this.twoEnd = twoEnd;
    }

    public String getWuxiuEnd() {
        return wuxiuEnd;
    }

    public void setWuxiuEnd(String wuxiuEnd) {
        this.wuxiuEnd = wuxiuEnd;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show in this object.
     */
    public List<TeachersBean> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<TeachersBean> teachers) {
        this.teachers = teachers;
    }

    /**
     * Pairs an int hid with a name; its parcel layout is an int followed by a string, and its
     * constructor reads them in that same order.
     */
    public static class TeachersBean implements Parcelable {
        private int hid;
        private String teacher_name;

        protected TeachersBean(Parcel in) {
            hid = in.readInt();
            teacher_name = in.readString();
        }

        public static final Creator<TeachersBean> CREATOR = new Creator<TeachersBean>() {
            @Override
            public TeachersBean createFromParcel(Parcel in) {
                return new TeachersBean(in);
            }

            @Override
            public TeachersBean[] newArray(int size) {
                return new TeachersBean[size];
            }
        };

        public int getHid() {
            return hid;
        }

        public void setHid(int hid) {
            this.hid = hid;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        /**
         * Returns 0 because no file descriptors are written into the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(hid);
            dest.writeString(teacher_name);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them; flags is not used, and
     * writeTypedList flattens each teacher through its own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (openWuxiu ? 1 : 0));
        dest.writeString(count);
        dest.writeString(wuxiuStart);
        dest.writeString(twoStart);
        dest.writeInt(cdtime);
        dest.writeString(threeEnd);
        dest.writeString(oneStart);
        dest.writeInt(bcId);
        dest.writeString(oneEnd);
        dest.writeString(threeStart);
        dest.writeString(name);
        dest.writeString(twoEnd);
        dest.writeString(wuxiuEnd);
        dest.writeInt(status);
        dest.writeTypedList(teachers);
    }
}
