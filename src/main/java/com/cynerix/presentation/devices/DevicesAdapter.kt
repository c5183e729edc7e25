/*
 * Feeds DeviceItem rows into a RecyclerView with stable ids. updateDevices turns each device's
 * String id into a Long that survives later updates, then redraws every row. Each holder binds the
 * shared view model once when created, and gets the device and its position on each bind.
 */
package com.cynerix.presentation.devices

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cynerix.databinding.ItemDeviceBinding
import com.cynerix.presentation.common.util.lifecycleOwner

class DevicesAdapter(
    private val viewModel: DevicesViewModel,
    private val layoutInflater: LayoutInflater
) : RecyclerView.Adapter<DevicesAdapter.ViewHolder>() {

    /**
     * It only grows, so a new device never reuses a Long id; the first new device gets 1.
     */
    private var idCounter = 0L
    private var items: List<Item> = listOf()

    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return items[position].id
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemDeviceBinding.inflate(layoutInflater, parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position].device)
    }

    fun updateDevices(devices: List<DeviceItem>) {
        // A device whose id was already shown keeps its old Long id; after [a=1, b=2], updating to
        // [b, c] gives b=2 and c=3.
        val oldItemsByIdMap = items.associateBy { it.device.id }

        items = devices.map { device ->
            val id = oldItemsByIdMap[device.id]?.id ?: ++idCounter
            Item(id = id, device = device)
        }

        notifyDataSetChanged()
    }

    private data class Item(
        val id: Long,
        val device: DeviceItem
    )

    inner class ViewHolder(private val binding: ItemDeviceBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.viewModel = viewModel
            binding.lifecycleOwner = binding.root.lifecycleOwner
        }

        fun bind(device: DeviceItem) {
            binding.device = device
            // The position is read when the row is bound, so the layout sees the row's position as
            // of that bind.
            binding.adapterPosition = adapterPosition
        }
    }
}
