/*
 * Shows the skills fetched from the server in a two-column grid where each tap toggles a
 * SkillItem's isSelected. On Next it saves the selected skill names as one comma-separated string
 * under "selectedSkills" and opens PicturesActivity. The grid is set up only inside the
 * asynchronous callback, so until a successful response the RecyclerView has no adapter or layout
 * manager. itemList is the one shared state: the adapter renders it, the toggle callback changes
 * it and the button reads it.
 */
package com.lorlato.karampoojaastrologers.login_screens

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.adapters.SkillsAdapter
import com.lorlato.karampoojaastrologers.classes.SkillItem
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.RetrofitClient

class SkillsActivity : AppCompatActivity() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: SkillsAdapter
    /**
     * Starts empty and is refilled only by a successful response with a non-null body.
     */
    private val itemList = mutableListOf<SkillItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_skills)

        recyclerView = findViewById(R.id.rvSkills)
        getSkills()

        findViewById<Button>(R.id.button).setOnClickListener {
            // Skill names, not ids, are joined, e.g. "Vedic,Tarot". A list that never loaded
            // gives an empty string and the toast.
            val selected = itemList.filter { it.isSelected }.joinToString(",") { it.skills }

            if (selected.isEmpty()) {
                Toast.makeText(this, "Please select skills", Toast.LENGTH_SHORT).show()
            } else {
                val sharedPref = getSharedPreferences("MyAppPrefs", MODE_PRIVATE)
                val editor = sharedPref.edit()
                editor.putString("selectedSkills", selected)
                editor.apply()

                startActivity(Intent(this, PicturesActivity::class.java))
            }
        }
    }

    private fun getSkills() {
        RetrofitClient.apiService.getSkills().enqueue(object : Callback<List<SkillItem>> {
            override fun onResponse(call: Call<List<SkillItem>>, response: Response<List<SkillItem>>) {
                if (response.isSuccessful) {
                    val skillList = response.body()
                    if (skillList != null) {
                        Log.d("Skills", "Loaded ${skillList.size} items")

                        // Refilled in place because the button handler and the adapter both read
                        // this same itemList.
                        itemList.clear()
                        itemList.addAll(skillList)

                        // The click callback receives a position and flips that item. Tapping
                        // position 1 twice selects it and then deselects it, and notifyItemChanged
                        // redraws only that cell.
                        adapter = SkillsAdapter(itemList) { position ->
                            itemList[position].isSelected = !itemList[position].isSelected
                            adapter.notifyItemChanged(position)
                        }

                        // The layout manager and adapter are attached only once data exists, so a
                        // failed fetch leaves the grid blank.
                        recyclerView.layoutManager = GridLayoutManager(applicationContext, 2)
                        recyclerView.adapter = adapter
                    } else {
                        Log.e("Skills", "Response body is null")
                    }
                } else {
                    Log.e("Skills", "Unsuccessful response: ${response.code()}")
                }
            }

            // Failures are only logged, so the list stays empty and Next shows the toast.
            override fun onFailure(call: Call<List<SkillItem>>, t: Throwable) {
                Log.e("Skills", "Failed to load skills: ${t.message}")
            }
        })
    }
}
