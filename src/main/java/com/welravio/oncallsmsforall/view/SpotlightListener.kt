package com.welravio.oncallsmsforall.view

import com.takusemba.spotlight.OnSpotlightListener

/**
 * Passed to the spotlight as its listener. It keeps the callback that created it. While the guide
 * overlay shows, the main screen knows a tutorial is running; when it ends, the controls the
 * permission request locked are usable again.
 */
class SpotlightListener(val PermissionCallback: PermissionCallback) : OnSpotlightListener {

    override fun onStarted() {
        PermissionCallback.activity.guideTutorialActive = true
    }

    override fun onEnded() {
        val activity = PermissionCallback.activity
        activity.guideTutorialActive = false
        activity.allNotificationSwitch.isClickable = true
        activity.flashlightLayout.setOnClickListener(activity)
    }
}
