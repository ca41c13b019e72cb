/*
 * Carries the names of device states that changed and is posted as an event to subscribers.
 */
package unnamed

data class DeviceStatusChange(val changes: List<String>)
