/*
 * Holds one selectable style category (checked state, title, id, and an image count that defaults
 * to -1) and can be passed through a Parcel or through Java serialization. The parcel stores no
 * field names, so writeToParcel and createFromParcel must keep the same field order.
 */
package com.jallalix.qnscan.mvp.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class HotStyleTypesBean(
        /*选中状态*/
        var isChecked: Boolean = false,
        /*名称*/
        var title: String = "",
        /*标识值*/
        var id: Int = 0,
        /*个数*/
        var imageCount: Int = -1
) : Parcelable, Serializable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean is written as 1 for true and 0 for false; the reader treats any non-zero
        // value as true.
        parcel.writeInt(if (isChecked) 1 else 0)
        parcel.writeString(title)
        parcel.writeInt(id)
        parcel.writeInt(imageCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HotStyleTypesBean> {
            override fun createFromParcel(parcel: Parcel): HotStyleTypesBean {
                return HotStyleTypesBean(
                        parcel.readInt() != 0,
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readInt())
            }

            override fun newArray(size: Int): Array<HotStyleTypesBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
