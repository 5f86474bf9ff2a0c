/*
 * Wraps a list of HotStyleTypesBean so the whole list can be parcelled at once. Each element is
 * written inline by the bean's own writeToParcel and read back through HotStyleTypesBean.CREATOR,
 * so both sides rely on the bean's field order.
 */
package com.jallalix.qnscan.mvp.model

import android.os.Parcel
import android.os.Parcelable

data class HotStyleTypesListBean(
        val list: List<HotStyleTypesBean>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // element count followed by each element, without per-item null markers
        parcel.writeInt(list.size)
        for (bean in list) {
            bean.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HotStyleTypesListBean> {
            override fun createFromParcel(parcel: Parcel): HotStyleTypesListBean {
                // For two beans the parcel holds 2, then four values per bean. A negative count
                // would make the ArrayList constructor throw.
                val size = parcel.readInt()
                val list = ArrayList<HotStyleTypesBean>(size)
                repeat(size) {
                    list.add(HotStyleTypesBean.CREATOR.createFromParcel(parcel))
                }
                return HotStyleTypesListBean(list)
            }

            override fun newArray(size: Int): Array<HotStyleTypesListBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
