/*
 * Lets the user pick one or more languages from a fixed two-column grid, stores the choice, and
 * moves on to SkillsActivity. Each LanguageGridItem in itemList carries its own selection flag.
 * The adapter displays that flag, the tap callback flips it, and the button reads it back, so the
 * grid and the saved value always come from one list.
 */
package com.lorlato.karampoojaastrologers.login_screens

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.adapters.LanguageAdapter
import com.lorlato.karampoojaastrologers.classes.LanguageGridItem

class LanguageActivity : AppCompatActivity() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: LanguageAdapter
    /**
     * Shared by the adapter, the tap callback and the button handler; each item's isSelected flag
     * is the only record of what is chosen.
     */
    private val itemList = mutableListOf<LanguageGridItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language)

        recyclerView = findViewById(R.id.rvLanguage)

        itemList.addAll(
            listOf(
                LanguageGridItem("English"),
                LanguageGridItem("Odia"),
                LanguageGridItem("Hindi"),
                LanguageGridItem("Urdu"),
                LanguageGridItem("Kannada"),
                LanguageGridItem("Gujarati"),
                LanguageGridItem("Sindhi"),
                LanguageGridItem("Telugu"),
            )
        )

        // The callback gets the tapped position and runs only after this assignment completes, so
        // the lateinit adapter is already set when the callback uses it; notifyItemChanged then
        // redraws just that cell.
        adapter = LanguageAdapter(itemList) { position ->
            itemList[position].isSelected = !itemList[position].isSelected
            adapter.notifyItemChanged(position)
        }

        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = adapter

        findViewById<Button>(R.id.button).setOnClickListener {
            // Names are joined in list order, not tap order: tapping Hindi and then English gives
            // "English,Hindi", and no selection gives an empty string.
            val selected = itemList.filter { it.isSelected }.joinToString(",") { it.name }

            if (selected.isEmpty()) {
                Toast.makeText(this, "Please select languages", Toast.LENGTH_SHORT).show()
            } else {
                // Stored in the MyAppPrefs file that the other onboarding screens also write to.
                val sharedPref = getSharedPreferences("MyAppPrefs", MODE_PRIVATE)
                val editor = sharedPref.edit()
                editor.putString("selectedLanguages", selected) // ✅ Save selected languages
                editor.apply()

                // This screen is not finished, so Back returns here with the selections still set.
                startActivity(Intent(this, SkillsActivity::class.java))
            }
        }
    }
}
