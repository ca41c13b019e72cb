package unnamed

data class Category(val category: String = "")
