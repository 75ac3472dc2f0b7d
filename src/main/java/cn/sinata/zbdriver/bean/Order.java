/*
 * Carries one ride order between screens: passenger details, start and end addresses and
 * coordinates, distance, car type, state, error state and the order's expense. As a Parcelable it
 * is written and read field by field in one fixed order, with the expense travelling as a
 * Java-serialized object inside the parcel. Coordinates are stored as four doubles and handed out
 * as fresh LatLng objects for the map.
 */
package cn.sinata.zbdriver.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

/**
 * 订单
 */
public class Order implements Parcelable {

    private String orderNum;
    /** The passenger's id. */
    private String userId;
    private String nickName;
    private String headUrl;
    private String uPhone;
    private String startLoc;
    private String endLoc;
    private double startLat;
    private double startLon;
    private double endLat;
    private double endLon;
    private double distance;
    private int carType;
    private int state;
    private int errState;
    private OrderExpense orderExpense;

    public Order() {
    }

    /**
     * The read sequence must match writeToParcel exactly: 7 strings, 5 doubles, 3 ints, then the
     * serializable expense. A new field has to go at the same position in both methods, or every
     * later value is read from the wrong place.
     */
    protected Order(Parcel in) {
        orderNum = in.readString();
        userId = in.readString();
        nickName = in.readString();
        headUrl = in.readString();
        uPhone = in.readString();
        startLoc = in.readString();
        endLoc = in.readString();
        startLat = in.readDouble();
        startLon = in.readDouble();
        endLat = in.readDouble();
        endLon = in.readDouble();
        distance = in.readDouble();
        carType = in.readInt();
        state = in.readInt();
        errState = in.readInt();
        // readSerializable returns Object, hence the cast. A null expense written by
        // writeSerializable comes back as null.
        orderExpense = (OrderExpense) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNum);
        dest.writeString(userId);
        dest.writeString(nickName);
        dest.writeString(headUrl);
        dest.writeString(uPhone);
        dest.writeString(startLoc);
        dest.writeString(endLoc);
        dest.writeDouble(startLat);
        dest.writeDouble(startLon);
        dest.writeDouble(endLat);
        dest.writeDouble(endLon);
        dest.writeDouble(distance);
        dest.writeInt(carType);
        dest.writeInt(state);
        dest.writeInt(errState);
        // This call only compiles because OrderExpense implements Serializable. The whole expense
        // object graph is serialized into the parcel.
        dest.writeSerializable(orderExpense);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    public String getOrderNum() {
        return orderNum;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getuPhone() {
        return uPhone;
    }

    public String getStartLoc() {
        return startLoc;
    }

    public String getEndLoc() {
        return endLoc;
    }

    public double getEndLat() {
        return endLat;
    }

    public double getEndLon() {
        return endLon;
    }

    /**
     * Builds a new LatLng on each call from the stored start doubles. There is no separate getter
     * for startLat or startLon.
     */
    public LatLng getStartLatLng() {
        return new LatLng(startLat, startLon);
    }

    public LatLng getEndLatLng() {
        return new LatLng(endLat, endLon);
    }

    public double getDistance() {
        return distance;
    }

    public int getCarType() {
        return carType;
    }

    public int getState() {
        return state;
    }

    public int getErrState() {
        return errState;
    }

    public OrderExpense getOrderExpense() {
        return orderExpense;
    }
}
