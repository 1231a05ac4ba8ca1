/*
 * Shows the profile's Collections tab: a "soon" message with names filled into a template, a link
 * that opens a mail app, and a content list with extra space below its last two items. Two
 * observers fill in the names. One watches the profile user from the parent fragment's
 * SnProfileViewModel, and the other watches the active user from AppData. Whichever fires reads
 * the other's current value, so the text is right in either order. If the ids match, the
 * "your"/"you" strings are used; otherwise "@username" fills both slots. Both observers also show
 * the progress layout while their source is loading.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.profile.tabs.collectionsTab

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.norvero.sixhandssocialnetwork.Dimens
import com.norvero.sixhandssocialnetwork.Resource
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.StringResources
import com.norvero.sixhandssocialnetwork.enums.Status
import com.norvero.sixhandssocialnetwork.models.User
import com.norvero.sixhandssocialnetwork.ui.fragments.profile.SnProfileViewModel
import com.norvero.sixhandssocialnetwork.ui.fragments.profile.tabs.contentTab.ContentTabAdapter
import com.norvero.sixhandssocialnetwork.ui.fragments.profile.tabs.contentTab.ContentTabListener
import com.norvero.sixhandssocialnetwork.viewutils.ViewUtils
import com.norvero.sixhandssocialnetwork.databinding.ProfileCollectionsBinding
import java.io.UnsupportedEncodingException

class CollectionsTabFragment : Fragment(), ContentTabListener {

    private lateinit var binding: ProfileCollectionsBinding

    /**
     * Active user's live data from AppData. It is compared with the profile user to tell whether
     * the viewer is on their own profile.
     */
    private val userLiveData: MutableLiveData<Resource<User>> =
        ServiceLocator.appData.getUserLiveData()

    fun onContactUsClick() {
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
        val sendIntent = Intent(Intent.ACTION_SENDTO)
            .apply {
                data = Uri.parse("mailto:support@mail.example")
            }
        try {
            startActivity(sendIntent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
    }

    private lateinit var viewModel: SnProfileViewModel

    private fun setUserNames(initialName: String, underlinedName: String) {
        updateSoonText(initialName, underlinedName)
    }

    /**
     * Replaces both placeholders in the template. For an own profile, #USER_NAME1 becomes the
     * "your" string and #USER_NAME2 becomes the "you" string; for anyone else, both become "@"
     * plus the username.
     */
    private fun updateSoonText(userName1: String, userName2: String) {
        var updatedText = getString(StringResources.collectionsTabSoonTextTemplate)
        updatedText = updatedText.replace("#USER_NAME1", userName1)
        updatedText = updatedText.replace("#USER_NAME2", userName2)

        binding!!.soonText.text = updatedText
    }

    override fun onContentClick(position: Int) {
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ProfileCollectionsBinding.inflate(inflater)
        // Lets data binding expressions in the layout follow this fragment's lifecycle.
        binding!!.lifecycleOwner = this

        binding!!.contactUs.text = ViewUtils.fromHtml(
            this.getString(StringResources.contactsUsIfYouHaAnyIdea)
        )
        binding!!.contactUs.setOnClickListener { onContactUsClick() }

        // Converts the dimension resource to pixels, because item offsets are given in pixels.
        val marginPx = this.resources.getDimensionPixelSize(Dimens.snProfileContentBottomMargin)
        binding!!.contentRV.addItemDecoration(SpacingItemDecoration(marginPx))
        // This fragment is the adapter's listener, and its onContentClick is empty, so tapping
        // items in this tab does nothing.
        binding!!.contentRV.adapter = ContentTabAdapter(this)


        // The profile fragment's scope gives the same instance the profile screen initialised. Its
        // init must already have run, because userLiveData is lateinit and is read right below.
        viewModel = ViewModelProvider(requireParentFragment()).get(
            SnProfileViewModel::class.java
        )

        // Profile user observer; it compares the profile user against the active user's current
        // value.
        viewModel.userLiveData.observe(viewLifecycleOwner, Observer { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    binding!!.progressLayout.visibility = View.VISIBLE
                }

                Status.SUCCESS -> {
                    binding!!.progressLayout.visibility = View.GONE
                    resource.data?.apply {
                        when {
                            // When the active user is unknown or still loading, the text is left
                            // alone; the active-user observer below sets it once that value
                            // arrives.
                            userLiveData.value == null
                                    || userLiveData.value!!.status == Status.LOADING -> {
                            }
                            //no active user data
                            userLiveData.value!!.data == null -> {
                                val userName = "@${this.username}"
                                setUserNames(userName, userName)
                            }
                            //viewing own profile
                            this.userId == userLiveData.value!!.data!!.userId -> {
                                setUserNames(
                                    getString(StringResources.your),
                                    getString(StringResources.you)
                                )
                            }
                            else -> {
                                val userName = "@${this.username}"
                                setUserNames(userName, userName)
                            }
                        }
                    }
                }
                else -> {
                    binding!!.progressLayout.visibility = View.GONE
                }
            }
        })
        // Active user observer, the counterpart of the one above; it does nothing until the
        // profile user has data.
        userLiveData.observe(viewLifecycleOwner, Observer { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    binding!!.progressLayout.visibility = View.VISIBLE
                }
                Status.SUCCESS -> {
                    binding!!.progressLayout.visibility = View.GONE
                    resource.data?.apply {
                        val profileUser = viewModel.userLiveData.value?.data
                        if (profileUser != null) {
                            if (this.userId == profileUser.userId) {
                                setUserNames(
                                    getString(StringResources.your),
                                    getString(StringResources.you)
                                )
                            } else {
                                val userName = "@${profileUser.username}"
                                setUserNames(userName, userName)
                            }
                        }
                    }
                }
                // When the active user fails to load, the viewer is treated as someone else, so
                // the profile's "@username" fills both slots.
                Status.ERROR -> {
                    binding!!.progressLayout.visibility = View.GONE
                    viewModel.userLiveData.value?.data?.also {
                        val userName = "@${it.username}"
                        setUserNames(userName, userName)
                    }
                }
            }
        })

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Adds bottomMargin below the last two adapter positions only, which leaves space under the
     * final row. For example, with 10 items, positions 8 and 9 get the margin and positions 0 to 7
     * get 0.
     */
    class SpacingItemDecoration(private val bottomMargin: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val adapter = parent.adapter

            if (adapter != null) {
                val position = parent.getChildAdapterPosition(view)

                outRect.bottom =
                    if (position == adapter.itemCount - 1 || position == adapter.itemCount - 2)
                        bottomMargin
                    else
                        0
            }
        }
    }
}
