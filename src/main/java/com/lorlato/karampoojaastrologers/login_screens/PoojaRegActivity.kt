/*
 * Loads the list of poojas from the API into a RecyclerView where tapping a row toggles its
 * selection. The response fills itemList, and the same list object is handed to PoojaAdapter, so a
 * toggle changes the items that the button later reads. The button joins the ids of selected
 * items, saves them as selectedPooja, and opens PricingActivity.
 */
package com.lorlato.karampoojaastrologers.login_screens

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.adapters.PoojaAdapter
import com.lorlato.karampoojaastrologers.classes.PoojaItem
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.RetrofitClient

class PoojaRegActivity : AppCompatActivity() {

    /**
     * This is assigned only inside a successful response, so it stays unset until the list loads.
     */
    lateinit var adapter: PoojaAdapter
    private lateinit var recyclerView: RecyclerView
    /**
     * This list is filled by getPoojas and read by the button; if the button is tapped before
     * loading finishes, the list is empty and nothing is selected.
     */
    val itemList = mutableListOf<PoojaItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pooja_reg)
        recyclerView = findViewById(R.id.rvPooja)
        getPoojas()


        val btn = findViewById<Button>(R.id.button)
        btn.setOnClickListener {
            // The ids are kept in list order and comma-joined; for example, selecting items with
            // ids 3 and 7 stores "3,7".
            val selectedIds = itemList.filter { it.isSelected }.joinToString(",") { it.id }
            val sharedPref: SharedPreferences = getSharedPreferences("MyAppPrefs", MODE_PRIVATE)
            val editor: SharedPreferences.Editor = sharedPref.edit()
            editor.putString("selectedPooja", selectedIds)
            editor.apply()

            val intent = Intent(this, PricingActivity::class.java)
            startActivity(intent)
        }
    }



 private fun getPoojas() {
     // Call API
     RetrofitClient.apiService.getEPooja().enqueue(object : Callback<List<PoojaItem>> {
         override fun onResponse(call: Call<List<PoojaItem>>, response: Response<List<PoojaItem>>) {
             if (response.isSuccessful) {
                 val poojaList = response.body()
                 if (poojaList != null) {
                     Log.d("Remedy", "Loaded ${poojaList.size} items")

                     // The list is cleared first so that a repeat load replaces the old items
                     // instead of adding to them.
                     itemList.clear()
                     itemList.addAll(poojaList)

                     // The click callback gets a row position and flips isSelected on the item at
                     // that index in itemList.
                     adapter = PoojaAdapter(itemList) { position ->
                         // Toggle the selection state
                         itemList[position].isSelected = !itemList[position].isSelected
                         // Only the toggled row is redrawn, so the rest of the list keeps its
                         // state.
                         adapter.notifyItemChanged(position) // Update only the changed item
                     }

                     recyclerView.layoutManager = LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)
                     recyclerView.adapter = adapter
                 } else {
                     // On a null body, an error status or a network failure, the problem is only
                     // logged; the list stays empty and no adapter is attached.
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

        }
