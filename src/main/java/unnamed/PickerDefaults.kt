/*
 * Declares PickerDefaults, a PickerBase subclass that code elsewhere cannot construct.
 */
package unnamed

class PickerDefaults private constructor() : PickerBase()
