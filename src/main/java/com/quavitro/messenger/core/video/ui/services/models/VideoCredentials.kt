/*
 * Carries a video access token and a conversation id between Android components as a Parcelable.
 * The creator reads the two strings back in the order they were written.
 */
package com.quavitro.messenger.core.video.ui.services.models

import android.os.Parcel
import android.os.Parcelable

class VideoCredentials(val videoAccessToken: String, val conversationId: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(videoAccessToken)
        parcel.writeString(conversationId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoCredentials> {
        override fun createFromParcel(parcel: Parcel): VideoCredentials {
            // Reads must match the order in writeToParcel, token first and then conversation id;
            // swapping either side swaps the two fields.
            return VideoCredentials(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<VideoCredentials?> {
            return arrayOfNulls(size)
        }
    }


}
