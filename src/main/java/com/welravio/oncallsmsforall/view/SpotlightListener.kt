package com.welravio.oncallsmsforall.view

import b.a.a.b_2

/**
 * Passed to the spotlight as its listener. It keeps the callback that created it.
 */
class SpotlightListener(val PermissionCallback: PermissionCallback) : b_2 {

}
