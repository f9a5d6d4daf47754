/*
 * Carries one push message's text, time, image URLs and the two radio_ fields, and can travel in
 * an Intent extra as a Parcelable. writeToParcel and the private Parcel constructor handle the
 * same seven fields in the same order, which Parcel requires because values are read back by
 * position. CREATOR is what Android uses to rebuild the object from a Parcel.
 */
package fm.tuba.android.gcm;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalNotificationMessage implements Parcelable {

    /**
     * Marks messages built from a GCM delivery; the message listener sets it to true.
     */
    public boolean fromGCMPushSystem = false;
    public String time;
    public String message;
    public String radio_xx;
    public String radio_type;
    public String image_url;
    public String big_image_url;

    public LocalNotificationMessage() {
    }

    private LocalNotificationMessage(Parcel in) {
        time = in.readString();
        message = in.readString();
        radio_xx = in.readString();
        radio_type = in.readString();
        image_url = in.readString();
        big_image_url = in.readString();
        // The boolean is stored as a byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        fromGCMPushSystem = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeString(message);
        dest.writeString(radio_xx);
        dest.writeString(radio_type);
        dest.writeString(image_url);
        dest.writeString(big_image_url);
        dest.writeByte((byte) (fromGCMPushSystem ? 1 : 0));
    }

    public static final Creator<LocalNotificationMessage> CREATOR = new Creator<LocalNotificationMessage>() {
        @Override
        public LocalNotificationMessage createFromParcel(Parcel in) {
            return new LocalNotificationMessage(in);
        }

        @Override
        public LocalNotificationMessage[] newArray(int size) {
            return new LocalNotificationMessage[size];
        }
    };

    @Override
    public String toString() {
        return "LocalNotificationMessage{" +
                "time='" + time + '\'' +
                ", message='" + message + '\'' +
                ", radio_xx='" + radio_xx + '\'' +
                ", radio_type='" + radio_type + '\'' +
                ", fromGCMPushSystem=" + fromGCMPushSystem +
                ", image_url='" + image_url + '\'' +
                ", big_image_url='" + big_image_url + '\'' +
                '}';
    }

}
