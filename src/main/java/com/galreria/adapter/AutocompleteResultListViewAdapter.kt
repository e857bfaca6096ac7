/*
 * Shows autocomplete places in a RecyclerView. Each place gets one inflated search cell, and the
 * place's description is written into the cell's text view. Tapping a cell passes that row's place
 * to the PlaceSelectionListener given at construction.
 */
package com.galreria.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galreria.R
import com.galreria.util.autocomplete.AutocompletePlace

class AutocompleteResultListViewAdapter(
        var places: List<AutocompletePlace>,
        val clickListener: PlaceSelectionListener) : RecyclerView.Adapter<AutocompleteResultListViewAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The nullable type lets a cell without R.id.countryName bind without crashing; its text
         * is then skipped.
         */
        val countryName: TextView? = itemView.findViewById(R.id.countryName)
    }

    interface PlaceSelectionListener {
        fun onPlaceSelected(place: AutocompletePlace)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.autocomplete_search_cell, parent, false))

    override fun getItemCount(): Int = places.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val place = places[position]
        // The listener is set again on every bind, so a recycled cell reports the place of the row
        // it now shows, not the row it showed before.
        holder.itemView.setOnClickListener { clickListener.onPlaceSelected(place) }
        holder.countryName?.text = place.description
    }
}
