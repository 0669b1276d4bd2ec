/*
 * Edits which poojas an astrologer supports by chaining two requests: the full pooja list loads
 * first, then the astrologer's record, whose supported ids tick matching rows. The rows and the
 * submit handler share one mutable list, so a row's isSelected flag holds that row's current
 * state. Submit is refused until the astrologer record has loaded. It then posts the ticked ids
 * with the stored user id and closes on success.
 */
package com.lorlato.karampoojaastrologers.screens

import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.adapters.EditPoojaAdapter
import com.lorlato.karampoojaastrologers.classes.EditPoojaPost
import com.lorlato.karampoojaastrologers.classes.GetUserByPhoneResponse
import com.lorlato.karampoojaastrologers.classes.PoojaItem
import com.lorlato.karampoojaastrologers.classes.SimpleResponseApi

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.RetrofitClient

/**
 * Lists every pooja, ticks the ones this astrologer already supports, and on submit sends the
 * ticked ids with the stored user id.
 */
class EditPoojaActivity : AppCompatActivity() {

    /**
     * This list object is passed to the adapter, so flags flipped here change both what the rows
     * show and what submit sends.
     */
    val itemList = mutableListOf<PoojaItem>()
    lateinit var adapter: EditPoojaAdapter
    /**
     * Derived from itemList's isSelected flags and rebuilt on each submit, so the flags are what
     * count.
     */
    private var selectedPooja : List<String> = emptyList()
    /** Set once the pooja list and the astrologer's current selection have both loaded. */
    private var loaded = false
    private lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_pooja)

        recyclerView = findViewById(R.id.rvPooja)

        // Only this call starts the load chain, and getAstrologerById runs only after the pooja
        // list succeeds, so the adapter exists before that call notifies it.
        getPooja()

        val submitButton: Button = findViewById(R.id.button)

        val back : ImageView = findViewById(R.id.imageView11)
        back.setOnClickListener {
            finish()
        }

        submitButton.setOnClickListener {
            // Before the astrologer record arrives, the flags may not show the server's current
            // choice, so a submit could drop poojas already supported.
            if (!loaded) {
                Toast.makeText(this, "Poojas not loaded yet", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Keeps list order: with rows A, B, C and only B and C ticked, the body carries the
            // ids of B and C.
            selectedPooja = itemList.filter { it.isSelected }.map { it.id }

            val sharedPrefs = getSharedPreferences("MyAppPrefs", MODE_PRIVATE)
            // If no user id is stored, an empty string is sent as the astrologer id.
            val userId = sharedPrefs.getString("userId", "") ?: ""

            val body = EditPoojaPost(
                astrologerId = userId,
                poojaIds = selectedPooja
            )
            RetrofitClient.apiService.editPooja(body).enqueue(object : Callback<SimpleResponseApi> {
                override fun onResponse(call: Call<SimpleResponseApi>, response: Response<SimpleResponseApi>) {
                    // Success needs both a 2xx code and a non-null body; any other result is only
                    // logged and the screen stays open for another try.
                    if (response.isSuccessful) {
                        val responseBody = response.body()
                        if (responseBody != null) {
                            Toast.makeText(this@EditPoojaActivity, "Updated Successfully", Toast.LENGTH_SHORT).show()
                            finish()
                        } else {
                            Log.e("Remedy", "Response body is null")
                        }
                    } else {
                        Log.e("Remedy", "Unsuccessful response: ${response.code()}")
                    }
                }

                override fun onFailure(call: Call<SimpleResponseApi>, t: Throwable) {
                    Log.e("Remedy", "Failed to load remedies: ${t.message}")
                }
            })
        }
    }


    private fun getPooja(){

        RetrofitClient.apiService.getEPooja().enqueue(object : Callback<List<PoojaItem>> {
            override fun onResponse(call: Call<List<PoojaItem>>, response: Response<List<PoojaItem>>) {
                if (response.isSuccessful) {
                    val responseBody = response.body()
                    if (responseBody != null) {
                        Log.d("Remedy", "Loaded ${responseBody.size} items")
                        // Clearing first stops a repeated response from adding the same rows
                        // twice.
                        itemList.clear()
                        itemList.addAll(responseBody)
                        // The click callback gets a row position, flips that row's flag and
                        // redraws only that row.
                        adapter = EditPoojaAdapter(itemList = itemList,{
                            itemList[it].isSelected = !itemList[it].isSelected
                            adapter.notifyItemChanged(it)
                        })
                        recyclerView.layoutManager = LinearLayoutManager(applicationContext, RecyclerView.VERTICAL, false)
                        recyclerView.adapter = adapter

                        // Called here rather than in onCreate so the list and adapter exist before
                        // selection flags are applied.
                        getAstrologerById()
                    } else {
                        Log.e("Remedy", "Response body is null")
                    }
                } else {
                    Log.e("Remedy", "Unsuccessful response: ${response.code()}")
                }
            }

            override fun onFailure(call: Call<List<PoojaItem>>, t: Throwable) {
                Log.e("Remedy", "Failed to load remedies: ${t.message}")
            }
        })
    }

    private fun getAstrologerById(){
        val sharedPrefs = getSharedPreferences("MyAppPrefs", MODE_PRIVATE)
        val userId = sharedPrefs.getString("userId", "").toString()
        RetrofitClient.apiService.getAstrologerById(userId).enqueue(object : Callback<GetUserByPhoneResponse> {
            override fun onResponse(call: Call<GetUserByPhoneResponse>, response: Response<GetUserByPhoneResponse>) {
                if (response.isSuccessful) {
                    val responseBody = response.body()
                    // True whenever the record has data, even if its supported list is empty; a
                    // missing record or a failed call leaves submit blocked.
                    loaded = responseBody?.data != null
                    val supportedPoojaIds = responseBody?.data?.supportedPooja ?: emptyList()

                    // With no supported ids, the flags stay as the pooja list response set them.
                    if (supportedPoojaIds.isNotEmpty()) {
                        // Each row is set either way, so a row ticked before this response arrives
                        // is reset to match the server.
                        itemList.forEach { item ->
                            item.isSelected = supportedPoojaIds.contains(item.id)
                        }
                        adapter.notifyDataSetChanged() // Update the UI
                        // Keeps selectedPooja in step with the flags just applied.
                        selectedPooja = itemList.filter { it.isSelected }.map { it.id }
                    }
                } else {
                    Log.e("Remedy", "Unsuccessful response: ${response.code()}")
                }
            }

            override fun onFailure(call: Call<GetUserByPhoneResponse>, t: Throwable) {
                Log.e("Remedy", "Failed to load remedies: ${t.message}")
            }
        })
    }
}
