package checkin

/**
 * The check-in screen's bottom bar holder (CheckInActivity.bottomHelper); the screen binds the bar
 * itself through BaseMvpActivity, so this holds nothing of its own.
 */
class BottomHelper
