/*
 * Carries one style's details across a Parcel. Nullable Int and Boolean fields are parcelled as a
 * presence int plus a value, while Strings go through writeString, which already encodes null.
 * createFromParcel must read in exactly the write order.
 */
package com.jallalix.qnscan.mvp.model

import android.os.Parcel
import android.os.Parcelable

/**
 * fun : 风格详情实体类
 */
data class PreStyleBean(
        var type: Int? = 1,                   //风格类型
        var effectUrl: String? = null,        //针对下载的风格模型（打包后的）
        var imageUrl: String? = null,         //风格小图
        var imageid: Int? = 0,                ////风格小图ID
        var lock: Boolean? = false,           //是否使用广告
        var name: String? = null,             //风格名称
        var remark: String? = null,           //风格描述
        var isOriginal: Boolean? = false      //true天天火热风格小图会被替换为amc原画小图

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // nullable values are written as a presence flag (0/1) followed by the value
        val type = type
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(type)
        }
        parcel.writeString(effectUrl)
        parcel.writeString(imageUrl)
        val imageid = imageid
        if (imageid == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(imageid)
        }
        // A nullable Boolean takes up to two ints: null gives 0, false gives 1,0, and true gives
        // 1,1.
        val lock = lock
        if (lock == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (lock) 1 else 0)
        }
        parcel.writeString(name)
        parcel.writeString(remark)
        val isOriginal = isOriginal
        if (isOriginal == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isOriginal) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PreStyleBean> {
            override fun createFromParcel(parcel: Parcel): PreStyleBean {
                // Each flag check reads one int when the flag is 0 and two ints otherwise, so type
                // 3 arrives as 1,3 and comes back as 3. A field written as null stays null,
                // because the constructor defaults are not applied to explicit null arguments.
                return PreStyleBean(
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt(),
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<PreStyleBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
