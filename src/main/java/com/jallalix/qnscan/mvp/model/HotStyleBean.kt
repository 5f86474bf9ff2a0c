/*
 * Holds one style entry and can travel both as Serializable and as a hand-written Parcelable.
 * writeToParcel and createFromParcel must handle the same fields in the same order.
 */
package com.jallalix.qnscan.mvp.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * 美图分类的列表
 */
data class HotStyleBean(var effectUrl:String? = null,
                        var imageUrl:String? = null,
                        var topUrl:String? = null,
                        var imageid:Int?=0,
                        var lock:Boolean? = false,
                        var name:String? = null,
                        var isChecked:Boolean = false,
                        var remark:String? = null,
                        var groupId:Int = 0) :Parcelable, Serializable{

    /**
     * Writes nine fields in constructor order, so a new field has to be added here and in
     * createFromParcel at the same position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(effectUrl)
        out.writeString(imageUrl)
        out.writeString(topUrl)
        // nullable fields are prefixed with a presence flag
        if (imageid == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(imageid!!)
        }
        if (lock == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The Boolean is stored as 1 or 0 after the presence flag, so lock = false writes 1
            // then 0.
            out.writeInt(if (lock!!) 1 else 0)
        }
        out.writeString(name)
        out.writeInt(if (isChecked) 1 else 0)
        out.writeString(remark)
        out.writeInt(groupId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HotStyleBean> {
        /**
         * Arguments are evaluated left to right, matching the write order; for imageid a leading 0
         * yields null without reading a value.
         */
        override fun createFromParcel(parcel: Parcel): HotStyleBean {
            return HotStyleBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<HotStyleBean?> {
            return arrayOfNulls(size)
        }
    }

}
