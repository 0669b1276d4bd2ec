/*
 * Lists the bookings for the user id stored in shared preferences whose status is "scheduled" or
 * "joined", and lets each be marked completed. onResume calls getOrders, which refills the items
 * list shared with the adapter and toggles the empty-state text. A row action reaches
 * onCallAction, which opens a confirmation dialog. Its OK button closes the dialog and calls
 * endDiksha with the order id, and a successful reply reloads the list. Failures are only logged.
 */
package com.lorlato.karampoojaastrologers.fragments

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.adapters.DikshaScheduleAdapter
import com.lorlato.karampoojaastrologers.classes.DikshaOrderModelClass
import com.lorlato.karampoojaastrologers.classes.SimpleResponseApi
import com.lorlato.karampoojaastrologers.interfaces.DikshaCompleteInterfece

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.RetrofitClient

/**
 * Implements DikshaCompleteInterfece so the adapter can report the row whose completion was
 * requested.
 */
class DikshaShcheduleFragment : Fragment(), DikshaCompleteInterfece {
    /**
     * Shared with the adapter, so it is refilled in place and followed by notifyDataSetChanged().
     */
    private var items = mutableListOf<DikshaOrderModelClass>()
    private lateinit var adapter: DikshaScheduleAdapter
    private lateinit var tvNoData: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view=inflater.inflate(R.layout.fragment_diksha_shchedule, container, false)


        val rv=view.findViewById<RecyclerView>(R.id.rvScheduledDiksha)
        rv.layoutManager= LinearLayoutManager(requireContext())
        adapter= DikshaScheduleAdapter(requireContext(),items,this)
        rv.adapter=adapter
        tvNoData=view.findViewById(R.id.textView59)
        return view
    }

    /**
     * Makes the same bookings request as the pending screen and differs only in the status filter;
     * a missing "userId" is sent as the text "null".
     */
    private fun getOrders() {
        val sharedPref = requireContext().getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE)
        val astrologerid=sharedPref.getString("userId",null)

        RetrofitClient.apiService.getDikshaBookings(astrologerid.toString())
            .enqueue(object : Callback<List<DikshaOrderModelClass>> {
                override fun onResponse(call: Call<List<DikshaOrderModelClass>>, response: Response<List<DikshaOrderModelClass>>) {
                    if (response.isSuccessful) {
                        val list = response.body()
                        if (list != null) {
                            items.clear()
                            // Exact string match on two values, so "joined" bookings stay listed
                            // next to "scheduled" ones, while "pending" or differently cased
                            // values are left out.
                            items.addAll(list.filter { it.status == "scheduled"||it.status=="joined" })
                            adapter.notifyDataSetChanged()
                            // An empty result after filtering shows the no-data text even though
                            // the request succeeded.
                            if (items.isEmpty()){
                                tvNoData.visibility=View.VISIBLE
                            } else {
                                tvNoData.visibility=View.GONE
                            }
                        } else {
                            Log.e("Diksha", "Response body is null")
                        }
                    } else {
                        Log.e("Diksha", "Unsuccessful response: ${response.code()}")

                    }
                }

                override fun onFailure(call: Call<List<DikshaOrderModelClass>>, t: Throwable) {
                    Log.e("Diksha", "Failed to load orders: ${t.message}")
                }
            })
    }

    override fun onCallAction(item: DikshaOrderModelClass) {
        showConfirmationDialog(requireContext(),item) // Context pass karein
    }

    /**
     * Only the two buttons can close this dialog, since back and outside taps are disabled.
     */
    private fun showConfirmationDialog(context: Context,item:DikshaOrderModelClass) {
        //  Inflate Custom Dialog Layout
        val dialogView = LayoutInflater.from(context).inflate(R.layout.confirmation_dialog, null)

        //  Initialize Dialog
        val dialog = AlertDialog.Builder(context)
            .setView(dialogView)
            .setCancelable(false)  //  Make it persistent
            .create()

        dialog.setCanceledOnTouchOutside(false) //  User can't dismiss by tapping outside

        //  Find UI Elements
        val heding=dialogView.findViewById<TextView>(R.id.textView88)
        heding.text="Are you sure you want to mark as completed?"
        val ok=dialogView.findViewById<TextView>(R.id.textView108)
        ok.setOnClickListener {
            // The dialog closes before the request starts, so nothing on screen shows progress or
            // a later failure.
            dialog.dismiss()
            endDikshaApi(item)
        }
        val cancel=dialogView.findViewById<TextView>(R.id.textView107)
        cancel.setOnClickListener {
            dialog.dismiss()
        }

        //  Make Dialog Background Transparent
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        //  Show Dialog
        dialog.show()

        //  Set Dialog Width to 80% of Screen
        val displayMetrics = context.resources.displayMetrics
        // On a 1080-pixel-wide screen this gives 864 pixels. It is applied after show(), on the
        // window of the dialog being displayed.
        val width = (displayMetrics.widthPixels * 0.8).toInt() // 80% of screen width
        dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }


    /**
     * Asks the server to end the order; only a successful reply triggers a reload, and error codes
     * and failures leave the list as it was.
     */
    private fun endDikshaApi(item: DikshaOrderModelClass) {
        RetrofitClient.apiService.endDiksha(item.id)
            .enqueue(object : Callback<SimpleResponseApi> {
                override fun onResponse(
                    call: Call<SimpleResponseApi>,
                    response: Response<SimpleResponseApi>
                ) {
                    // Stops if the fragment has been detached, because getOrders() calls
                    // requireContext().
                    if (!isAdded) return
                    if (response.isSuccessful) {
                        getOrders()
                    } else {
                        Log.e("Remedy", "Unsuccessful response: ${response.code()}")
                    }
                }

                // Only logs; the user gets no message and the completed row stays until the next
                // reload.
                override fun onFailure(call: Call<SimpleResponseApi>, t: Throwable) {
                    Log.e("Remedy", "Failed to load remedies: ${t.message}")
                }
            })
    }

    /**
     * Reloads on every resume, so changes made elsewhere appear when returning here.
     */
    override fun onResume() {
        super.onResume()
        getOrders()
    }

}
