/*
 * Carries four strings for an app invite (link URL, preview image URL, promotion message and
 * promotion code) and implements Parcelable so it can be written to and rebuilt from an Android
 * Parcel. writeToParcel writes the four fields, and the Parcel constructor reads them back.
 * CREATOR connects that constructor to Android's unparceling.
 */
package com.gh.sdk.invite;

import android.os.Parcel;
import android.os.Parcelable;

public class FacebookAppInviteContent implements Parcelable {

    private String appLinkUrl;
    private String previewImageUrl;
    private String promotionDetailsMsg;
    private String promotionDetailsCode;

    /**
     * Android looks up this public static CREATOR to rebuild instances; newArray only allocates an
     * array of nulls of the given size.
     */
    public static final Parcelable.Creator<FacebookAppInviteContent> CREATOR = new Parcelable.Creator<FacebookAppInviteContent>() {

        @Override
        public FacebookAppInviteContent createFromParcel(Parcel in) {
            return new FacebookAppInviteContent(in);
        }

        @Override
        public FacebookAppInviteContent[] newArray(int size) {
            return new FacebookAppInviteContent[size];
        }
    };

    public FacebookAppInviteContent() {
    }

    public FacebookAppInviteContent(String appLinkUrl, String previewImageUrl, String promotionDetailsMsg, String promotionDetailsCode) {
        this.appLinkUrl = appLinkUrl;
        this.previewImageUrl = previewImageUrl;
        this.promotionDetailsMsg = promotionDetailsMsg;
        this.promotionDetailsCode = promotionDetailsCode;
    }

    protected FacebookAppInviteContent(Parcel in) {
        // Reads must follow the exact order of writeToParcel: appLinkUrl, previewImageUrl,
        // promotionDetailsMsg, promotionDetailsCode. A field added on only one side shifts every
        // later value.
        appLinkUrl = in.readString();
        previewImageUrl = in.readString();
        promotionDetailsMsg = in.readString();
        promotionDetailsCode = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // readString returns null for a null written here, so unset fields come back as null after
        // the round trip.
        dest.writeString(appLinkUrl);
        dest.writeString(previewImageUrl);
        dest.writeString(promotionDetailsMsg);
        dest.writeString(promotionDetailsCode);
    }

    public String getAppLinkUrl() {
        return appLinkUrl;
    }

    public void setAppLinkUrl(String appLinkUrl) {
        this.appLinkUrl = appLinkUrl;
    }

    public String getPreviewImageUrl() {
        return previewImageUrl;
    }

    public void setPreviewImageUrl(String previewImageUrl) {
        this.previewImageUrl = previewImageUrl;
    }

    public String getPromotionDetailsMsg() {
        return promotionDetailsMsg;
    }

    public void setPromotionDetailsMsg(String promotionDetailsMsg) {
        this.promotionDetailsMsg = promotionDetailsMsg;
    }

    public String getPromotionDetailsCode() {
        return promotionDetailsCode;
    }

    public void setPromotionDetailsCode(String promotionDetailsCode) {
        this.promotionDetailsCode = promotionDetailsCode;
    }
}
