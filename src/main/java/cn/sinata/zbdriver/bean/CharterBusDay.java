/*
 * One selectable day of a charter-by-day booking, carried between screens as a Parcelable and
 * parsed from JSON, where the key time fills name. getWeek, getShortTime and getMillisTime each
 * parse name with TimeUtils.parseDate on every call and fall back to a fixed value when name is
 * empty or does not parse. check holds the selection state in a list.
 */
package cn.sinata.zbdriver.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dralalia.xldutils.util.TimeUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * Desc:包车包天时间段
 */

public class CharterBusDay implements Parcelable {


    /**
     * week : 星期
     * name : 时间字符串
     * check : 是否选择
     */
    @Expose
    private int week = -1;
    /**
     * The JSON key time fills name. The Java field can be renamed, but the key must stay.
     */
    @SerializedName("time")
    private String name;
    private boolean check = false;

    public CharterBusDay() {
    }

    /**
     * Reads in the same order writeToParcel writes, which is int, string, then byte. Changing
     * either side alone corrupts the fields that follow.
     */
    protected CharterBusDay(Parcel in) {
        week = in.readInt();
        name = in.readString();
        check = in.readByte() != 0;
    }

    public static final Creator<CharterBusDay> CREATOR = new Creator<CharterBusDay>() {
        @Override
        public CharterBusDay createFromParcel(Parcel in) {
            return new CharterBusDay(in);
        }

        @Override
        public CharterBusDay[] newArray(int size) {
            return new CharterBusDay[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Recomputes week from name and overwrites the field each time. For example, a name that
     * parses to a Monday gives Calendar's value 2, because Sunday is 1 and Saturday is 7. An empty
     * or unparsable name gives -1, so a value passed to setWeek lasts only until the next call.
     */
    public int getWeek() {
        if (TextUtils.isEmpty(name)) {
            week = -1;
        } else {
            Date date = TimeUtils.parseDate(name);
            if (date == null) {
                week = -1;
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                week = calendar.get(Calendar.DAY_OF_WEEK);//(星期天...星期六)
            }
        }
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getShortTime() {
        if (TextUtils.isEmpty(name)) {
            return "";
        } else {
            Date date = TimeUtils.parseDate(name);
            return date == null ? "" : TimeUtils.formatDayOfMonth(date);
        }
    }

    /**
     * Falls back to the current time instead of failing when name is empty or parsing yields null,
     * so callers always get a usable timestamp.
     */
    public long getMillisTime() {
        if (TextUtils.isEmpty(name)) {
            return System.currentTimeMillis();
        } else {
            Date date = TimeUtils.parseDate(name);
            return date == null ? System.currentTimeMillis() : date.getTime();
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the week field as last set or computed, without recomputing it from name. Call
     * getWeek first if the parcel needs the derived value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(week);
        dest.writeString(name);
        dest.writeByte((byte) (check ? 1 : 0));
    }

    @Override
    public String toString() {
        return "CharterBusDay{" +
                "week=" + week +
                ", name='" + name + '\'' +
                ", check=" + check +
                '}';
    }
}
