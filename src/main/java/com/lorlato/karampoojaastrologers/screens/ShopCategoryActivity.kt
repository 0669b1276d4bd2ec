/*
 * Shows shop categories in a two-column grid for a guru passed in by the launching screen.
 * onCreate reads that guru, builds the grid around a mutable list shared with ShopCategoryAdapter,
 * then starts one asynchronous fetch whose callback fills the list and refreshes the adapter.
 * Nothing appears until that fetch succeeds.
 */
package com.lorlato.karampoojaastrologers.screens

import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.adapters.ShopCategoryAdapter
import com.lorlato.karampoojaastrologers.classes.ChattingListModelClass
import com.lorlato.karampoojaastrologers.classes.ShopCategory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.RetrofitClient

class ShopCategoryActivity : AppCompatActivity() {
    private lateinit var adapter: ShopCategoryAdapter
    private val items = mutableListOf<ShopCategory>()
    /**
     * Set once in onCreate from the intent and handed to the adapter; this screen does not read it
     * again.
     */
    private lateinit var guruItem: ChattingListModelClass

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_category)
        // The launching intent must carry a ChattingListModelClass under "guruItem"; casting a
        // missing extra to this non-null type throws, so the screen cannot open without it.
        guruItem = intent.getSerializableExtra("guruItem") as ChattingListModelClass

        val rvShop1 = findViewById<RecyclerView>(R.id.rvShop1)
        // Two spans fill each row left to right, so five categories take three rows, the last
        // holding one cell.
        rvShop1.layoutManager =
            GridLayoutManager(
                this,   // context
                2,      // spanCount
                RecyclerView.VERTICAL,
                false   // reverseLayout
            )
        adapter = ShopCategoryAdapter(this, items,guruItem)
        rvShop1.adapter = adapter

        findViewById<ImageView>(R.id.imageView11).setOnClickListener { finish() }

        getShopCategory()

    }

    private fun getShopCategory(){
        // The call runs off the main thread, and Retrofit delivers the callback on the main
        // thread, so the callback can change items and the adapter directly.
        val call = RetrofitClient.apiService.getShopCategory()
        call.enqueue(object : Callback<List<ShopCategory>> {
            override fun onResponse(call: Call<List<ShopCategory>>, response: Response<List<ShopCategory>>) {
                // Only a successful status with a non-null body changes the grid; every other
                // outcome is just logged and leaves the list as it was, empty on the first load.
                if (response.isSuccessful) {
                    val shopCategory = response.body()
                    if (shopCategory != null) {
                        Log.d("Remedy", "Loaded ${shopCategory.size} items")
                        // items is refilled in place and never reassigned, so the list object
                        // given to the adapter at creation is the one that changes. Clearing it
                        // first makes a repeated load replace the rows instead of adding to them.
                        items.clear()
                        items.addAll(shopCategory)
                        adapter.notifyDataSetChanged()
                    } else {
                        Log.e("Remedy", "Response body is null")
                    }
                } else {
                    Log.e("Remedy", "Unsuccessful response: ${response.code()}")
                }
            }

            override fun onFailure(call: Call<List<ShopCategory>>, t: Throwable) {
                Log.e("Remedy", "Failed to load remedies: ${t.message}")
            }
        })
    }
}
