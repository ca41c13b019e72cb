/*
 * Subclass of ComponentBase whose private constructor allows instances only from inside the class.
 */
package unnamed

class ComponentHolder private constructor() : ComponentBase()
