package com.jallalix.qnscan.ui.widgets

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * Scales and fades ViewPager2 pages by their offset from the centre. A centred page is full size
 * and opaque, and pages one width or more away sit at scale 0.8 and alpha 0.5.
 */
class MyViewPageTransform : ViewPager2.PageTransformer{

    override fun transformPage(page: View, position: Float) {
        if (position < -1f || position > 1f) {
            page.alpha = 0.5f
            page.scaleX = HEIGHT_LIGHT_SCALE
            page.scaleY = HEIGHT_LIGHT_SCALE
        } else {
            // The scale is max(0.8, 1 - |position|). Position 0.1 gives 0.9, and position 0.5 or
            // beyond gives the floor of 0.8.
            page.scaleX = HEIGHT_LIGHT_SCALE.coerceAtLeast(1 - abs(position))
            page.scaleY = HEIGHT_LIGHT_SCALE.coerceAtLeast(1 - abs(position))

            if (position <= 0f) {
                // Both branches compute 0.5 + 0.5 * (1 - |position|). For example, position -0.5
                // gives 0.75.
                page.alpha = 0.5f + (1 + position) * (1 - 0.5f)
            } else {
                page.alpha = 0.5f + (1 - position) * (1 - 0.5f)
            }
        }
    }

    companion object {
        private const val HEIGHT_LIGHT_SCALE = 0.8f
    }

}
