package com.welravio.oncallsmsforall.view

import com.takusemba.spotlight.OnSpotlightListener

/**
 * Passed to the spotlight as its listener. It keeps the callback that created it. While the guide
 * overlay shows, the main screen knows a tutorial is running; when it ends, the controls the
 * permission request locked are usable again.
 */
class SpotlightListener(val permissionCallback: PermissionCallback) : OnSpotlightListener {

    override fun onStarted() {
        permissionCallback.activity.guideTutorialActive = true
    }

    override fun onEnded() {
        val activity = permissionCallback.activity
        activity.guideTutorialActive = false
        activity.allNotificationSwitch.isClickable = true
        activity.flashlightLayout.setOnClickListener(activity)
    }
}
