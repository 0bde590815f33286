/*
 * Holds the microphone, camera and camera-source choices for a video call and passes them between
 * components as a Parcelable.
 */
package com.quavitro.messenger.core.video.ui.services.models

import android.os.Parcel
import android.os.Parcelable

import com.twilio.video.CameraCapturer

class VideoSettings(  var micEnable:Boolean, var cameraEnable:Boolean, var cameraSource:CameraCapturer.CameraSource) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Booleans are written as 1 or 0, and createFromParcel treats any nonzero int as true.
        parcel.writeInt(if (micEnable) 1 else 0)
        parcel.writeInt(if (cameraEnable) 1 else 0)
        parcel.writeString(cameraSource.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoSettings> {
        override fun createFromParcel(parcel: Parcel): VideoSettings {
            // Fields are read in write order, and the source enum is rebuilt by name through
            // valueOf, which throws if no constant matches.
            return VideoSettings(
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    CameraCapturer.CameraSource.valueOf(parcel.readString()))
        }

        override fun newArray(size: Int): Array<VideoSettings?> {
            return arrayOfNulls(size)
        }
    }

}
