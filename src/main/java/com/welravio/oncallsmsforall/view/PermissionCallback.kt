package com.welravio.oncallsmsforall.view

import android.animation.ObjectAnimator
import android.app.Dialog
import android.graphics.Color
import android.graphics.PointF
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

import b.a.a.d_2
import b.a.a.g
import b.a.a.h
import b.c.b.a.DisplayUtils
import b.f.a.d.FlashHelper
import b.f.a.e.SettingsStore
import b.f.a.g.CancelSettingsClickListener
import b.f.a.g.GoToSettingsClickListener

import com.welravio.oncallsmsforall.R
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

/**
 * Dexter single-permission listener for the flash test. On grant it blinks the flash and shows a
 * spotlight guide; on deny it unlocks the main screen controls.
 */
class PermissionCallback(val activity: FlashAlertActivity) : PermissionListener {

    override fun onPermissionGranted(response: PermissionGrantedResponse) {
        // Blink the flash 22 times as a test
        Thread(Runnable {
            // Odd steps turn the flash on and even steps turn it off, so 22 steps give 11 on/off
            // cycles. The last step, 22, leaves the flash off.
            for (j in 1..22) {
                if (j % 2 == 0) {
                    try {
                        FlashHelper.getInstance().flash.turnOff()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {
                    try {
                        FlashHelper.getInstance().flash.turnOn()
                    } catch (e: Exception) {
                        e.printStackTrace()

                    }

                }
                try {
                    // At 50 ms per step the blink runs about 22 × 50 = 1100 ms on the background
                    // thread.
                    Thread.sleep(50)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }).start()

        try {
            // This sleep runs on the calling thread and delays the guide by one second. It does
            // not wait for the blink thread, which can still be running briefly afterwards.
            Thread.sleep(1000)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        //Get access to menu screen switch and set it usable
        activity.screenSwitch.isClickable = true

        //Create guidelines
        val targetLayout =
                activity.layoutInflater.inflate(R.layout.layout_target, null)
        // The empty listener makes the guide layout consume taps so they don't reach views
        // underneath.
        targetLayout.findViewById<View>(R.id.layoutGuide)
                .setOnClickListener {
                    //do nothing
                }
        val size = DisplayUtils.getDisplaySize(activity.windowManager.defaultDisplay)
        // Sizes are fractions of the display width. On a 1080 px wide screen the radius is 72 px,
        // the text is 720 px wide and the icon is 98 px square.
        val radius = (size.x / 15).toFloat()


        val params = RelativeLayout.LayoutParams(
                size.x / 3 * 2, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(size.x / 30, size.x / 7, 0, 0)

        val guideText = targetLayout.findViewById<TextView>(R.id.custom_text)
        guideText.layoutParams = params
        guideText.text = "${activity.resources.getString(R.string.alert_guide_flash)} ..."


        val iconSize = size.x / 11
        val paramsIcon = RelativeLayout.LayoutParams(iconSize, iconSize)
        paramsIcon.addRule(RelativeLayout.ALIGN_BOTTOM, guideText.id)

        val imgView = targetLayout.findViewById<ImageView>(R.id.imageView)
        // For right-to-left languages the arrow goes left of the text, with mirrored margins and
        // its own image.
        if (activity.languageCode == "ar" || activity.languageCode == "fa" || activity.languageCode == "ur") {
            paramsIcon.setMargins(0, 0, size.x / 32, size.x / 30)
            paramsIcon.addRule(RelativeLayout.LEFT_OF, guideText.id)
            imgView.setImageResource(R.drawable.ic_direction_ar)
        } else {
            paramsIcon.setMargins(size.x / 32, 0, 0, size.x / 30)
            paramsIcon.addRule(RelativeLayout.RIGHT_OF, guideText.id)
        }

        imgView.layoutParams = paramsIcon

        val builder = h.a()
        val iconTutorial = activity.findViewById<View>(R.id.icGuide)
        val location = IntArray(2)
        iconTutorial.getLocationInWindow(location)
        // The spotlight centre is the middle of the guide icon in window coordinates. This needs
        // the icon to be laid out already, or width and height are 0.
        val x = location[0] + iconTutorial.width / 2.0f
        val y = location[1] + iconTutorial.height / 2.0f

        builder.a = PointF(x, y)
        builder.b = b.a.a.j.a(radius, 1000L, DecelerateInterpolator())
        // The effect grows from radius to three times radius, so 72 to 216 px on a 1080 px screen.
        val effect = b.a.a.i.c_2(radius, radius * 3, Color.argb(30, 90, 255, 248), 1500L, DecelerateInterpolator(2f), 5)
        builder.c = effect
        builder.d = targetLayout

        val target = h(builder.a, builder.b, effect, targetLayout, null)

        val spotlightBuilder = d_2.a(activity)
        spotlightBuilder.a = arrayOf(target)
        spotlightBuilder.d = R.color.spotlightBackground
        spotlightBuilder.b = 1000L
        spotlightBuilder.c = DecelerateInterpolator()
        spotlightBuilder.e_3 = SpotlightListener(this@PermissionCallback)
        val spotlightView = b.a.a.a(spotlightBuilder.f, null, 0, spotlightBuilder.d)
        // If targets is null this throws before the overlay is attached.
        val targets = spotlightBuilder.a ?: throw IllegalArgumentException("targets should not be null. ")
        val container = spotlightBuilder.f.window.decorView as ViewGroup
        activity.spotlight = d_2(spotlightView, targets, spotlightBuilder.b, spotlightBuilder.c, container, spotlightBuilder.e_3, null)

        // Fade the spotlight overlay in
        val spotlight = activity.spotlight
        // The overlay starts fully transparent and fades to opaque over the spotlight's duration.
        val animator = ObjectAnimator.ofFloat(spotlight.b, "alpha", 0f, 1f)
        animator.duration = spotlight.d
        animator.interpolator = spotlight.e_3
        animator.addListener(g(spotlight))
        animator.start()
    }

    override fun onPermissionRationaleShouldBeShown(request: PermissionRequest, token: PermissionToken) {
        // This always continues the request without showing a rationale.
        token.continuePermissionRequest()
    }

    override fun onPermissionDenied(response: PermissionDeniedResponse) {

        activity.allNotificationSwitch.isClickable = true
        activity.flashlightButton.setOnClickListener(activity)

        //Make the main screen can scroll and can be touched
        activity.scrollView.setOnTouchListener(object : View.OnTouchListener {
            // Returning false lets touches pass on, which re-enables scrolling.
            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                return false
            }
        })

        // The settings dialog appears only when the user can no longer be asked and touch is
        // locked. Any other denial switches the flash feature off.
        if (response.isPermanentlyDenied && activity.touchLocked) {
            // show dialog goto setting allow permision
            val dialogPermission = Dialog(activity)
            dialogPermission.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialogPermission.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))


            val size = DisplayUtils.getDisplaySize(activity.windowManager.defaultDisplay)
            val layoutInflater = LayoutInflater.from(activity)
            val dialogView = layoutInflater.inflate(R.layout.dialog_settings_permission, null)
            // The dialog is 100 px narrower than the screen width.
            dialogPermission.setContentView(dialogView, LinearLayout.LayoutParams(size.x - 100, ViewGroup.LayoutParams.WRAP_CONTENT))
            (dialogView.findViewById(R.id.cancel) as Button).setOnClickListener(CancelSettingsClickListener(activity, dialogPermission))
            (dialogView.findViewById(R.id.gotosetting) as Button).setOnClickListener(GoToSettingsClickListener(activity, dialogPermission))
            // The dialog is not cancellable, so it closes only through its two buttons.
            dialogPermission.setCancelable(false)
            dialogPermission.show()
        } else {
            Log.d("kiemtra","1")
            activity.guideButton.visibility = View.GONE
            // Clearing this flag keeps the flash alert off until permission is granted.
            SettingsStore.setBoolean(activity, "IsOnFlash", false)
            activity.allNotificationSwitch.isChecked = false

            activity.mainLayout.visibility = View.GONE

            activity.noteText.visibility = View.VISIBLE
            activity.adContainer.visibility = View.VISIBLE
            activity.fanAdLayout.visibility = View.VISIBLE
        }
    }
}
