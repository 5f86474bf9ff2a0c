package com.jallalix.qnscan.ui.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.jallalix.qnscan.mvp.model.HotStyleTypesBean
import com.jallalix.qnscan.ui.fragment.PicContentFragment

class HomeVideoPageAdapter(private val data: List<HotStyleTypesBean>, fragment: Fragment) :
    FragmentStateAdapter(fragment) {

    val fragments: MutableMap<Int, Fragment> = mutableMapOf()

    /**
     * Item ids come from the bean ids rather than from positions. FragmentStateAdapter uses these
     * ids to keep fragment state attached to the same item when the list changes.
     */
    override fun getItemId(position: Int): Long {
        return data[position].id.toLong()
    }

    override fun getItemCount(): Int = data.size

    /**
     * This must agree with getItemId, so that fragments whose id is no longer in `data` get
     * removed.
     */
    override fun containsItem(itemId: Long): Boolean {
        for (hotStyleTypesBean in data) {
            if (hotStyleTypesBean.id.toLong() == itemId) {
                return true
            }
        }
        return false
    }

    override fun createFragment(position: Int): Fragment {
        // The pager asks only when it holds no fragment for the item, so each call makes a new
        // one; the map keeps the latest fragment made for each position.
        return PicContentFragment.newInstance(data[position].id, position).also {
            fragments[position] = it
        }
    }
}
