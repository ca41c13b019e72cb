package unnamed

/** The number that the text holds, or null when it holds none (a blank latitude, a "--"). */
fun String.parseDoubleOrNull(): Double? = trim().toDoubleOrNull()
