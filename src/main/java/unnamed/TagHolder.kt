package unnamed

data class StringTagHolder(var tag: String = "")
