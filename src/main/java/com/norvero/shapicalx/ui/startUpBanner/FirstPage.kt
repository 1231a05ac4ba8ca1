/*
 * Banner page that only supplies the layout for the first startup screen.
 */
package com.norvero.shapicalx.ui.startUpBanner

import com.norvero.shapicalx.R

class FirstPage : BannerPage() {
    override fun layoutRes() = R.layout.startup_banner_page0
}
