/*
 * Lists the products of one category in a two-column grid for the guru item passed in by the
 * caller. onCreate reads the guru item, category id and category name from the launching Intent,
 * shows the name as the title and hands the shared items list to Shop2Adapter. getProductById then
 * fills that list from the products-by-category endpoint.
 */
package com.lorlato.karampoojaastrologers.screens

import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.adapters.Shop2Adapter
import com.lorlato.karampoojaastrologers.classes.ChattingListModelClass
import com.lorlato.karampoojaastrologers.classes.ProductById
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.RetrofitClient

class Shop2Activity : AppCompatActivity() {
    private lateinit var guruItem: ChattingListModelClass

    /**
     * Shared with the adapter by reference and refilled in place, so it must not be reassigned.
     */
    private val items = mutableListOf<ProductById>()
    private lateinit var adapter: Shop2Adapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop2)
        guruItem = intent.getSerializableExtra("guruItem") as ChattingListModelClass
        val categoryId = intent.getStringExtra("categoryId")

        val categoryName = intent.getStringExtra("categoryName")
        val myCategoryName: TextView = findViewById(R.id.textView18)
        myCategoryName.text = categoryName
        val rv = findViewById<RecyclerView>(R.id.rv_shop2)
        rv.layoutManager = GridLayoutManager(this,2,GridLayoutManager.VERTICAL,false)

        // The category name and guru item go to the adapter as given; the grid is empty until the
        // request returns.
        adapter = Shop2Adapter(this,items,categoryName,guruItem)
        rv.adapter = adapter


        val closeBtn:ImageView = findViewById(R.id.imageView11)
        closeBtn.setOnClickListener {
            finish()
        }


        // Without a category id no request is made and the grid stays empty.
        if (categoryId != null) {
            getProductById(categoryId)
        }
    }

    private fun getProductById(categoryId: String) {
        RetrofitClient.apiService.getProductsByCategoryId(categoryId).enqueue(object :
            Callback<List<ProductById>> {
            override fun onResponse(call: Call<List<ProductById>>, response: Response<List<ProductById>>) {
                if (response.isSuccessful) {
                    val products = response.body()
                    if (products != null) {
                        Log.d("Remedy", "Loaded ${products.size} items")
                        // A successful reply replaces the whole list instead of appending to it.
                        items.clear()
                        items.addAll(products)
                        adapter.notifyDataSetChanged()

                    } else {
                        Log.e("Remedy", "Response body is null")
                    }
                } else {
                    Log.e("Remedy", "Unsuccessful response: ${response.code()}")
                }
            }

            // Network failures, like null bodies and error codes, are only logged, so the grid
            // keeps its earlier contents, which are empty on first load.
            override fun onFailure(call: Call<List<ProductById>>, t: Throwable) {
                Log.e("Remedy", "Failed to load remedies: ${t.message}")

            }
        })
    }
}
