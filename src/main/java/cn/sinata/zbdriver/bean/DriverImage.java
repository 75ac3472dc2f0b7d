/*
 * One photo in a driver or vehicle photo grid. It holds the server path plus local upload state
 * (type, local file path, progress) that only the client sets. It is Parcelable so a list of them
 * can travel between screens. getImgUrl hands out the full address, while getOriginalUrl returns
 * the stored value unchanged.
 */
package cn.sinata.zbdriver.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.sinata.zbdriver.util.ImageUrlHelper;

/**
 * 司机/车辆图片。type：0已上传，1上传中，2添加按钮
 */
public class DriverImage implements Parcelable {

    private String imgUrl;
    /**
     * transient means Java serialization and a default Gson skip these three fields, yet
     * writeToParcel still carries them, so a parcelled copy keeps its upload state.
     */
    private transient int type;
    private transient String localUrl;
    private transient float percent;

    public DriverImage() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one method without
     * the other shifts every later value.
     */
    protected DriverImage(Parcel in) {
        imgUrl = in.readString();
        type = in.readInt();
        localUrl = in.readString();
        percent = in.readFloat();
    }

    public static final Creator<DriverImage> CREATOR = new Creator<DriverImage>() {
        @Override
        public DriverImage createFromParcel(Parcel in) {
            return new DriverImage(in);
        }

        @Override
        public DriverImage[] newArray(int size) {
            return new DriverImage[size];
        }
    };

    /**
     * 网格末尾的添加按钮
     */
    public static DriverImage getAddDriverImage() {
        DriverImage image = new DriverImage();
        // Type 2 with no URL marks the add tile, so its imgUrl stays null.
        image.setType(2);
        return image;
    }

    /**
     * Returns the ImageUrlHelper.fullUrl form, not the raw field.
     */
    public String getImgUrl() {
        return ImageUrlHelper.fullUrl(imgUrl);
    }

    /**
     * 服务器保存的地址
     */
    public String getOriginalUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgUrl);
        dest.writeInt(type);
        dest.writeString(localUrl);
        dest.writeFloat(percent);
    }
}
