package com.bratezo.patient.push;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A pushed message, as its JSON payload carries it: messageCategory ("4" platform message whose
 * dataId is the page address, "5" vaccination reminder, "6" follow-up form), title, content and
 * dataId. MainActivity gets it as the extra "message".
 */
public class Message implements Parcelable {

    private String messageCategory;
    private String title;
    private String content;
    private String dataId;

    public Message() {
    }

    protected Message(Parcel in) {
        messageCategory = in.readString();
        title = in.readString();
        content = in.readString();
        dataId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageCategory);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(dataId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    public String getMessageCategory() {
        return messageCategory;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDataId() {
        return dataId;
    }
}
