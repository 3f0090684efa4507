package listeners

interface PhysicalItemListener {
    fun onPhysicalItemClicked(id: String)
}
