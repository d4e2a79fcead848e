package unnamed

/**
 * Marks a control whose touches must not fall through to the views under it
 * (ControlFrameLayout.init then takes every touch on the control itself).
 */
interface MonitorControl
