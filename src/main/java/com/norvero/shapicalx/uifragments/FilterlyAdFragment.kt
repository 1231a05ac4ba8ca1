/*
 * Full-screen promotion shown in the fullscreen nav host. The close button, the back press and the
 * two other buttons all end by calling g() on that host's controller. The install button first
 * opens a store page with an ACTION_VIEW intent, and the third button first writes the
 * ad-dismissed setting.
 */
package com.norvero.shapicalx.uifragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.norvero.shapicalx.AppSettings
import com.norvero.shapicalx.R
import com.norvero.shapicalx.addBackPressedCallback
import com.norvero.shapicalx.databinding.FragmentFilterlyBinding
import com.norvero.shapicalx.navControllerLazy

class FilterlyAdFragment : Fragment() {

    private val lazyNavController by navControllerLazy(R.id.appFullscreenNavHostFragment)
    /**
     * Built on first use, which needs an attached context; only the button handler touches it.
     */
    private val _settings by lazy { AppSettings(requireContext()) }
    private lateinit var binding: FragmentFilterlyBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentFilterlyBinding.inflate(inflater)
        binding.closeButton.setOnClickListener {
            lazyNavController.g()
        }
        binding.installButton.setOnClickListener {
            // startActivity gets no chooser and no check for a handler, so it relies on the system
            // resolving the URI.
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("https://play.google.com/store/apps/details?id=com.norvero.filterly")
            }
            startActivity(intent)
            lazyNavController.g()
        }
        binding.dontShowButton.setOnClickListener {
            _settings.setFilterlyAdDismissed(false)
            lazyNavController.g()
        }
        // Back press does the same as the close button.
        addBackPressedCallback {
            lazyNavController.g()
        }
        return binding.root
    }
}
