/*
 * Shows the astrologer's profile details, online status and a fixed settings menu, fetching them
 * from the API each time the fragment resumes. onCreateView only binds the views and attaches a
 * SettingsAdapter to the still-empty settingsList. getAstrologerById, called from onResume, fills
 * the text and image views, rebuilds the six settings rows and sets the status colour. Because the
 * fetch repeats on every resume, the list is cleared before each refill.
 */
package com.lorlato.karampoojaastrologers.fragments

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.adapters.SettingsAdapter
import com.lorlato.karampoojaastrologers.classes.GetUserByPhoneResponse
import com.lorlato.karampoojaastrologers.classes.SettingsItem

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.RetrofitClient

class ProfileFragment : Fragment() {

    private lateinit var adapter: SettingsAdapter
    private val settingsList = mutableListOf<SettingsItem>()
    private lateinit var tvName: TextView
    private lateinit var imgProfile: ImageView
    private lateinit var tvPhone: TextView
    private lateinit var tvEmail: TextView
    private lateinit var tvStatus: TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_profile, container, false)

        // Initialize RecyclerView
        val recyclerView: RecyclerView = view.findViewById(R.id.settingsRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The adapter holds the same list that later fetches fill in place.
        adapter = SettingsAdapter(settingsList)
        recyclerView.adapter = adapter
        tvName=view.findViewById(R.id.textView20)
        tvEmail=view.findViewById(R.id.textView22)
        tvPhone=view.findViewById(R.id.textView25)
        imgProfile=view.findViewById(R.id.imageView14)
        tvStatus=view.findViewById(R.id.textView61)
        return view

    }

    private fun getAstrologerById() {

        // With no stored userId the default empty string is sent as the id.
        val userId= requireContext().getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE)
            .getString("userId", "").toString()


        RetrofitClient.apiService.getAstrologerById(
            id = userId
        ).enqueue(object : Callback<GetUserByPhoneResponse> {
            override fun onResponse(call: Call<GetUserByPhoneResponse>, 
                                    response: Response<GetUserByPhoneResponse>) {
                // Skip all view updates if the fragment was detached while the request ran,
                // because requireContext would throw.
                if (!isAdded) return
                if (response.isSuccessful) {
                    // The body shadows the response parameter, and every read below is null-safe,
                    // so a null body leaves the texts empty and the status OFFLINE.
                    val response=response.body()
                    tvName.text= response?.data?.name
                    tvEmail.text= response?.data?.email
                    tvPhone.text=response?.data?.phone
                    // The image address is a fixed base path followed by the profileImage file
                    // name returned by the server.
                    Glide.with(requireContext())
                        .load("https://api.app-host.example/astrologersimage/${response?.data?.profileImage}")
                        .into(imgProfile)

                    // Clearing first keeps repeated resumes from stacking duplicate rows; the six
                    // rows are always added in this order.
                    settingsList.clear()
                    settingsList.add(SettingsItem("Change Active Status", "", R.drawable.edit_active_status))
                    settingsList.add(SettingsItem("Change Prices", "", R.drawable.edit_price))
                    settingsList.add(SettingsItem("Edit Pooja", "", R.drawable.edit_pooja))
                    // Only the wallet row has a subtitle, built from the wallet value returned by
                    // the server.
                    settingsList.add(SettingsItem("My Wallet", "Wallet: ${response?.data?.wallet}", R.drawable.my_wallet))
                    settingsList.add(SettingsItem("Orders History", "", R.drawable.order_history))
                    settingsList.add(SettingsItem("Edit Profile", "", R.drawable.edit_user))


                    adapter.notifyDataSetChanged()
                    // Comparing with true treats a null isOnline as offline.
                    if (response?.data?.isOnline==true) {
                        tvStatus.text = "ONLINE"
                        tvStatus.setTextColor(Color.parseColor("#278E2A"))
                    } else {
                        tvStatus.text = "OFFLINE"
                        tvStatus.setTextColor(Color.parseColor("#F44336"))
                    }

                } else {
                    // Errors are only logged, so the views keep the values from the last
                    // successful fetch.
                    Log.e("Remedy", "Unsuccessful response: ${response.code()}")
                }
            }

            override fun onFailure(call: Call<GetUserByPhoneResponse>, t: Throwable) {
                Log.e("Remedy", "Failed to load remedies: ${t.message}")
            }
        })
    }

    override fun onResume() {
        super.onResume()
            // The data is fetched on first display and again on every return to the foreground.
            getAstrologerById()
    }

    }
