package app.billing;

/**
 * Possible states of the flash light; None means no state has been set yet.
 */
public enum FlashSwitchState {
    None,
    /**
     * Status of Flash light on
     */
    SwitchedOn,
    /**
     * Status of Flash light off
     */
    SwitchedOff,
    /**
     * Status of Flash light unavailable
     */
    Unavailable;


}
