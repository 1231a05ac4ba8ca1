/*
 * Shows a fragment with no view of its own, whose only work is reporting a screen view to the
 * analytics service each time its view is created.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.norvero.sixhandssocialnetwork.ServiceLocator

class SnEmptyFragment : Fragment() {
    private val repository = ServiceLocator.analytics

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        repository.sendScreen()
        // No layout was passed to the constructor, so this base call returns null.
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
