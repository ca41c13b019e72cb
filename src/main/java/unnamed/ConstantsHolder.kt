/*
 * Subclass of ConstantsHolderBase that its private constructor keeps from being created outside
 * the class.
 */
package unnamed

class ConstantsHolder private constructor() : ConstantsHolderBase()
