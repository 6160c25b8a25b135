/*
 * Handles the result of one runtime permission request for the flash alert screen. When the
 * permission is granted, it blinks the flash on a background thread. It then builds a spotlight
 * guide anchored on the guide icon, stores it on the activity and starts it with a
 * SpotlightListener, and then starts the notification services. When the permission is denied, it
 * first makes the controls and scrolling usable again. If the denial is permanent while a check is
 * pending, it shows a settings dialog; otherwise it turns the flash setting off and swaps the main
 * layout for the note and ad views.
 */
package com.welravio.oncallsmsforall.view

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import app.billing.AppPreferences
import app.billing.FlashManager
import app.flash.listeners.DialogDismissListener
import app.flash.listeners.SettingsOpenListener
import app.util.DisplayUtils
import com.takusemba.spotlight.Spotlight
import com.takusemba.spotlight.Target
import com.takusemba.spotlight.effet.RippleEffect
import com.takusemba.spotlight.shape.Circle
import com.welravio.oncallsmsforall.activity.FlashAlertActivity

import com.welravio.oncallsmsforall.R
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

class PermissionCallback(val activity: FlashAlertActivity) : PermissionListener {

    override fun onPermissionGranted(response: PermissionGrantedResponse) {
        // Blink the flash 22 times as a test
        Thread(Runnable {
            // Odd steps turn the flash on and even steps turn it off. Since 22 is even, the run
            // ends with the flash off after 11 on/off pairs. Each step has its own try, so one
            // failed call does not stop the loop.
            for (j in 1..22) {
                if (j % 2 == 0) {
                    try {
                        FlashManager.getInstance().flashController.turnOff()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {
                    try {
                        FlashManager.getInstance().flashController.turnOn()
                    } catch (e: Exception) {
                        e.printStackTrace()

                    }

                }
                try {
                    // The 50 ms pause per step makes the whole blink last about 22 × 50 = 1100 ms.
                    Thread.sleep(50)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }).start()
        // The guide below shows while the blink thread runs; the main thread does not wait for it.

        //Get access to menu screen switch and set it usable
        activity.screenSwitch.isClickable = true

        //Create guidelines
        val targetLayout =
                activity.layoutInflater.inflate(R.layout.layout_target, null)
        // Setting a click listener makes the layout clickable, so taps on the guide overlay are
        // consumed there.
        targetLayout.findViewById<View>(R.id.layoutGuide)!!
                .setOnClickListener {
                    //do nothing
                }
        val size = DisplayUtils.getScreenSize(activity.windowManager.defaultDisplay)
        // Integer division happens before the float conversion; on a screen 1080 px wide this
        // gives 72.
        val radius = (size.x / 15).toFloat()


        val params = RelativeLayout.LayoutParams(
                size.x / 3 * 2, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // On a screen 1080 px wide, the text is 720 wide, its left margin is 36 and its top margin
        // is 154.
        params.setMargins(size.x / 30, size.x / 7, 0, 0)

        val guideText = targetLayout.findViewById<TextView>(R.id.custom_text)!!
        guideText.layoutParams = params
        guideText.text = "${activity.resources.getString(R.string.alert_guide_flash)} ..."


        // On a screen 1080 px wide, the icon is a 98 px square.
        val iconSize = size.x / 11
        val paramsIcon = RelativeLayout.LayoutParams(iconSize, iconSize)
        paramsIcon.addRule(RelativeLayout.ALIGN_BOTTOM, guideText.id)

        val imgView = targetLayout.findViewById<ImageView>(R.id.imageView)!!
        // For these language codes the icon sits left of the text and uses the mirrored arrow
        // drawable. All other codes place it to the right with the default image.
        if (activity.languageCode == "ar" || activity.languageCode == "fa" || activity.languageCode == "ur") {
            paramsIcon.setMargins(0, 0, size.x / 32, size.x / 30)
            paramsIcon.addRule(RelativeLayout.LEFT_OF, guideText.id)
            imgView.setImageResource(R.drawable.ic_direction_ar)
        } else {
            paramsIcon.setMargins(size.x / 32, 0, 0, size.x / 30)
            paramsIcon.addRule(RelativeLayout.RIGHT_OF, guideText.id)
        }

        imgView.layoutParams = paramsIcon

        val iconTutorial = activity.findViewById<View>(R.id.icGuide)!!
        val location = IntArray(2)
        // Window coordinates are used so the anchor falls on the icon's centre. This needs the
        // icon to be laid out; with zero size, the anchor becomes its top-left corner.
        iconTutorial.getLocationInWindow(location)
        val x = location[0] + iconTutorial.width / 2.0f
        val y = location[1] + iconTutorial.height / 2.0f

        // The ripple grows from the spotlight radius to three times that radius over 1500 ms.
        val effect = RippleEffect(radius, radius * 3, Color.argb(30, 90, 255, 248), 1500L, DecelerateInterpolator(2f), 5)
        val target = Target.Builder()
                .setAnchor(x, y)
                .setShape(Circle(radius, 1000L, DecelerateInterpolator()))
                .setEffect(effect)
                .setOverlay(targetLayout)
                .build()

        // The spotlight is kept on the activity, and the listener gets this callback so it can
        // reach the activity when the guide starts and ends.
        activity.guideTutorial = Spotlight.Builder(activity)
                .setTargets(target)
                .setBackgroundColor(R.color.spotlightBackground)
                .setDuration(1000L)
                .setAnimation(DecelerateInterpolator())
                .setOnSpotlightListener(SpotlightListener(this@PermissionCallback))
                .build()
        activity.guideTutorial.start()

        // The flash feature is on now that the permission is granted: start the services as the
        // master switch does when no permission is needed.
        activity.setOffAdsVisible(true)
        activity.resetBackground()
        // The preference decides whether the services are restarted or only the notification
        // service is started.
        if (AppPreferences.isRestartingServiceEnabled(activity)) {
            activity.restartServices()
        } else {
            activity.startNotificationService()
        }
    }

    override fun onPermissionRationaleShouldBeShown(request: PermissionRequest, token: PermissionToken) {
        // The request continues without showing any rationale, so the system prompt appears
        // directly.
        token.continuePermissionRequest()
    }

    override fun onPermissionDenied(response: PermissionDeniedResponse) {

        activity.allNotificationSwitch.isClickable = true
        activity.flashlightLayout.setOnClickListener(activity)

        //Make the main screen can scroll and can be touched
        activity.scrollView.setOnTouchListener(object : View.OnTouchListener {
            // Returning false leaves touches unconsumed, so the scroll view handles them as usual.
            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                return false
            }
        })

        // The settings dialog is only offered for a permanent denial during a pending check; every
        // other denial takes the fallback branch.
        if (response.isPermanentlyDenied && activity.permissionCheckPending) {
            // show dialog goto setting allow permision
            val dialogPermission = Dialog(activity)
            dialogPermission.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialogPermission.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


            val size = DisplayUtils.getScreenSize(activity.windowManager.defaultDisplay)
            val layoutInflater = LayoutInflater.from(activity)
            val dialogView = layoutInflater.inflate(R.layout.dialog_settings_permission, null)
            // The dialog width is the screen width minus 100 px, for example 980 on a screen 1080
            // px wide.
            dialogPermission.setContentView(dialogView, LinearLayout.LayoutParams(size.x - 100, ViewGroup.LayoutParams.WRAP_CONTENT))
            dialogView.findViewById<Button>(R.id.cancel)!!.setOnClickListener(DialogDismissListener(activity, dialogPermission))
            dialogView.findViewById<Button>(R.id.gotosetting)!!.setOnClickListener(SettingsOpenListener(activity, dialogPermission))
            // Back presses and outside taps cannot close the dialog, so it is left through the two
            // buttons, each of which is given the dialog.
            dialogPermission.setCancelable(false)
            dialogPermission.show()
        } else {
            Log.d("kiemtra","1")
            activity.guideLayout.visibility = View.GONE
            // The stored flash setting is set to false to match the unchecked switch below.
            AppPreferences.setBooleanPreference(activity, "IsOnFlash", false)
            activity.allNotificationSwitch.isChecked = false

            // The main controls are hidden, and the note and ad views are shown in their place.
            activity.mainLayout.visibility = View.GONE

            activity.noteText.visibility = View.VISIBLE
            activity.adMobView.visibility = View.VISIBLE
            activity.fanNativeAd.visibility = View.VISIBLE
        }
    }
}
