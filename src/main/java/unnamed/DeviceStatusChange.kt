package unnamed

data class DeviceStatusChange(val changeList: List<String>)
