package com.cynerix

import org.junit.Test

class AppStartTest : AppTest() {

    @Test
    fun firstStartShowsLogin() {
        val activity = launch()
        activity.awaitDestination("login_fragment")
        Host.until { activity.text(R.id.loginAppVersionTextView).startsWith("Version 2.3.101") }
    }
}
