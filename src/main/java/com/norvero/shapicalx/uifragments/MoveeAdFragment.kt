/*
 * Promotion screen with the same shape as the Filterly one, but for another package and its own
 * dismissed setting. All four exits (close, back press, install and the third button) call g() on
 * the fullscreen nav host controller, which is resolved lazily. Install first sends an ACTION_VIEW
 * intent for the store URI, and the third button first writes setMoveeAdDismissed.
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
import com.norvero.shapicalx.databinding.FragmentMoveeAdBinding
import com.norvero.shapicalx.navControllerLazy

class MoveeAdFragment : Fragment() {

    private val lazyNavController by navControllerLazy(R.id.appFullscreenNavHostFragment)
    /**
     * Lazily built from requireContext(), so it must not be read before the fragment is attached.
     */
    private val _settings by lazy { AppSettings(requireContext()) }
    private lateinit var binding: FragmentMoveeAdBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMoveeAdBinding.inflate(inflater)
        binding.closeButton.setOnClickListener {
            lazyNavController.g()
        }
        binding.installButton.setOnClickListener {
            // Uses the system's default handler for the URI; the fragment calls g() right after
            // startActivity returns.
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("https://play.google.com/store/apps/details?id=com.norvero.movee")
            }
            startActivity(intent)
            lazyNavController.g()
        }
        binding.dontShowButton.setOnClickListener {
            _settings.setMoveeAdDismissed(false)
            lazyNavController.g()
        }
        // The back-press hook is registered during view creation and does what the close button
        // does.
        addBackPressedCallback {
            lazyNavController.g()
        }
        return binding.root
    }
}
