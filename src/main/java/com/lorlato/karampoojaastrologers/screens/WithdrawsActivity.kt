/*
 * Lets an astrologer see their wallet balance and withdrawal history and request a withdrawal of
 * the whole balance. The stored user id drives two fetches: one loads the profile into fields that
 * the withdraw button reads, the other fills a list shared with WithdrawHistoryAdapter. The button
 * checks the balance and UPI ID held in those fields, asks for confirmation, then posts the
 * request. On success both fetches run again, so the balance and the history reflect the
 * withdrawal.
 */
package com.lorlato.karampoojaastrologers.screens

import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.adapters.WithdrawHistoryAdapter
import com.lorlato.karampoojaastrologers.classes.GetUserByPhoneResponse
import com.lorlato.karampoojaastrologers.classes.SimpleResponseApi
import com.lorlato.karampoojaastrologers.classes.WithdrawHistory
import com.lorlato.karampoojaastrologers.classes.WithdrawModelPost
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.RetrofitClient

class WithdrawsActivity : AppCompatActivity() {
    private lateinit var adapter: WithdrawHistoryAdapter
    /**
     * This is the same list instance given to adapter, and it is only changed in place.
     */
    private val items = mutableListOf<WithdrawHistory>()

    private lateinit var tvWallet: TextView
    private lateinit var tvUpi: TextView
    private lateinit var btWithdraw: CardView
    private lateinit var tvNoData: TextView
    /**
     * Balance from the last profile load, 0 until that load arrives; the button treats 0 as too
     * low, so a tap before the load finishes shows the low-balance dialog.
     */
    private var mWallet = 0
    private var mAstrologerName = ""
    private var mAstrologerProfile = ""
    /**
     * Empty until the profile load supplies a UPI ID; while it is empty the button shows the UPI
     * dialog instead of allowing a withdrawal.
     */
    private var mAstrologerUpi = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraws)
        tvWallet =findViewById(R.id.textView44)
        tvUpi =findViewById(R.id.textView43)
        btWithdraw = findViewById(R.id.cardWithdraw)
        tvNoData = findViewById(R.id.textView46)
        btWithdraw.setOnClickListener {
            // The check is on integers, so 499 is refused and 500 is the smallest balance that
            // reaches the UPI check, matching the ₹500 minimum in the message.
            if (mWallet > 499) {
                if (mAstrologerUpi.isEmpty()){
                    AlertDialog.Builder(this)
                        .setTitle("UPI ERROR")
                        .setMessage("UPI ID not linked. Link your UPI ID to continue.")
                        .setNegativeButton("CLOSE") { d, _ -> d.dismiss() }
                        .show()
                }else {
                    AlertDialog.Builder(this)
                        .setTitle("Confirm Withdraw")
                        .setMessage("Are you sure you want to proceed?")
                        .setPositiveButton("Yes") { d, _ ->
                            d.dismiss()
                            // The request is sent only after the user confirms; "No" dismisses the
                            // dialog without any request.
                            sendWithdrawRequest()
                        }
                        .setNegativeButton("No") { d, _ -> d.dismiss() }
                        .show()
                }
            }else{
                AlertDialog.Builder(this)
                    .setTitle("LOW BALANCE")
                    .setMessage("You do not have enough balance. The minimum withdrawal limit is ₹500.")
                    .setNegativeButton("CLOSE") { d, _ -> d.dismiss() }
                    .show()
            }
        }
        // Both requests are queued before adapter is assigned. Retrofit delivers callbacks on the
        // main thread, so they run only after onCreate returns and the adapter is in place.
        getAstrologerById()
        getWithdrawHistory()
        val rvWithdrawHistory = findViewById<RecyclerView>(R.id.rvWithdrawHistory)
        rvWithdrawHistory.layoutManager =
            LinearLayoutManager(
                this,   // context
                RecyclerView.VERTICAL,
                false   // reverseLayout
            )
        adapter = WithdrawHistoryAdapter(this, items)
        rvWithdrawHistory.adapter = adapter

        findViewById<ImageView>(R.id.imageView11).setOnClickListener { finish() }
    }

    /**
     * Posts a withdrawal for the whole current mWallet, together with the name, profile image and
     * UPI ID cached by getAstrologerById, under the id saved as "userId".
     */
    private fun sendWithdrawRequest(){
        val sharedPref = getSharedPreferences("MyAppPrefs", MODE_PRIVATE)
        val mAstrologerId = sharedPref.getString("userId", null)
        val send = WithdrawModelPost(
            mAstrologerId.toString(),
            mWallet,
            mAstrologerName,
            mAstrologerProfile,
            mAstrologerUpi,
        )
        val call = RetrofitClient.apiService.sendWithdraw(send)
        call.enqueue(object : Callback<SimpleResponseApi> {
                override fun onResponse(call: Call<SimpleResponseApi>, response: Response<SimpleResponseApi>) {
                    if (response.isSuccessful) {
                        // The profile is re-read so that mWallet and the shown balance reflect
                        // what the server reports after the request, and the history is reloaded
                        // so the new entry appears. Both run asynchronously, so the toast shows
                        // before either one returns.
                        getAstrologerById()
                        Toast.makeText(this@WithdrawsActivity,"Request sent.", Toast.LENGTH_SHORT).show()
                        getWithdrawHistory()
                    } else {
                        Log.e("UserProfile", "Failed: ${response.code()}")
                        // A failure leaves the balance and history as they were, so the user can
                        // retry with the same values.
                        Toast.makeText(applicationContext, "Failed to make payment", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<SimpleResponseApi>, t: Throwable) {
                    Log.e("UserProfile", "Error: ${t.message}")
                    Toast.makeText(applicationContext, "Network error", Toast.LENGTH_SHORT).show()
                }
            })
    }

    private fun getAstrologerById(){
        val sharedPref = getSharedPreferences("MyAppPrefs", MODE_PRIVATE)
        // A missing id falls back to an empty string, which is still passed to getAstrologerById.
        val id = sharedPref.getString("userId", "").toString()
        val call = RetrofitClient.apiService.getAstrologerById(id)
        call.enqueue(object : Callback<GetUserByPhoneResponse> {
            override fun onResponse(call: Call<GetUserByPhoneResponse>, response: Response<GetUserByPhoneResponse>) {
                if (response.isSuccessful) {
                    val data = response.body()
                    // When the body or its data is null, the wallet falls back to 0 and the UPI ID
                    // to empty, which keeps the button on its low-balance or UPI dialogs.
                    mWallet = data?.data?.wallet ?: 0
                    mAstrologerName = data?.data?.name.toString()
                    mAstrologerProfile = data?.data?.profileImage.toString()
                    mAstrologerUpi = data?.data?.upiId ?: ""
                    Log.d("AstrologerID",data?.data?.id.toString())
                    // The labels use the raw response values rather than the cached fields.
                    tvWallet.text = "₹ "+data?.data?.wallet
                    tvUpi.text = "Upi:- "+data?.data?.upiId
                } else {
                    Log.e("Remedy", "Unsuccessful response: ${response.code()}")
                }
            }

            override fun onFailure(call: Call<GetUserByPhoneResponse>, t: Throwable) {
                Log.e("Remedy", "Failed to load remedies: ${t.message}")
            }
        })
    }

    private fun getWithdrawHistory(){
        val sharedPref = getSharedPreferences("MyAppPrefs", MODE_PRIVATE)
        val astrologerId = sharedPref.getString("userId", null)
        val call = RetrofitClient.apiService.getWithdrawHistory(astrologerId.toString())
        call.enqueue(object : Callback<List<WithdrawHistory>> {
            override fun onResponse(call: Call<List<WithdrawHistory>>, response: Response<List<WithdrawHistory>>) {
                // Only a successful, non-null body replaces the list; errors are logged and leave
                // both the list and the empty-state label untouched.
                if (response.isSuccessful) {
                    val withdrawHistory = response.body()
                    if (withdrawHistory != null) {
                        items.clear()
                        items.addAll(withdrawHistory)
                        adapter.notifyDataSetChanged()
                        // This check runs after the refill, so an empty response shows the no-data
                        // label and a later non-empty one hides it again.
                        if (items.isEmpty()) {
                            tvNoData.visibility = View.VISIBLE // Show empty state
                        } else {
                            tvNoData.visibility = View.GONE
                        }
                    } else {
                        Log.e("Remedy", "Response body is null")
                    }
                } else {
                    Log.e("Remedy", "Unsuccessful response: ${response.code()}")
                }
            }

            override fun onFailure(call: Call<List<WithdrawHistory>>, t: Throwable) {
                Log.e("Remedy", "Failed to load remedies: ${t.message}")
            }
        })
    }
}
