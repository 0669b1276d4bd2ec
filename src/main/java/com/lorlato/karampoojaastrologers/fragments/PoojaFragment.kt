/*
 * Lists the signed-in astrologer's pooja bookings fetched through Retrofit and lets a booking be
 * marked completed after a confirmation dialog. getOrders refills the items list shared with
 * PoojaOrdersAdapter, keeping only bookings whose status is neither cancelled nor completed, and
 * toggles an empty-state text. A row action reaches onCallAction through PoojaCallInterface, and
 * confirming the dialog calls endPoojaApi. A successful end request reruns getOrders, so the
 * finished booking drops out of the filtered list.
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
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.adapters.PoojaOrdersAdapter
import com.lorlato.karampoojaastrologers.classes.PoojaBooking
import com.lorlato.karampoojaastrologers.classes.SimpleResponseApi
import com.lorlato.karampoojaastrologers.interfaces.PoojaCallInterface

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.RetrofitClient

class PoojaFragment : Fragment() , PoojaCallInterface {

    private lateinit var adapter: PoojaOrdersAdapter
    private val items = mutableListOf<PoojaBooking>()
    private lateinit var tvNoData: TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_pooja, container, false)


        val recyclerView: RecyclerView = view.findViewById(R.id.rvPoojaBooking)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The adapter shares items, so refreshes change that list in place and then notify.
        adapter = PoojaOrdersAdapter(requireContext(), items, this)
        recyclerView.adapter = adapter
        tvNoData=view.findViewById(R.id.textView59)

        // The list is fetched once per view creation, and later refreshes come only from a
        // successful endPoojaApi.
        getOrders()


        return view
    }

    private fun getOrders() {

        val userId = requireContext().getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE)
            .getString("userId", null)
        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, so the views can be updated directly.
        RetrofitClient.apiService.getPoojaBookings(astroId =userId.toString() ).enqueue(object :
            Callback<List<PoojaBooking>> {
            override fun onResponse(call: Call<List<PoojaBooking>>, response: Response<List<PoojaBooking>>) {
                if (response.isSuccessful) {
                    val poojaBookings = response.body()
                    if (poojaBookings != null) {
                        items.clear()
                        // Status matching is exact and case-sensitive; for example, statuses x,
                        // cancelled, completed and y leave two items, while a status of Cancelled
                        // would stay in the list.
                        items.addAll(poojaBookings.filter { booking -> booking.bookingStatus != "cancelled" && booking.bookingStatus != "completed" })

                        adapter.notifyDataSetChanged()
                        if (items.isEmpty()) {
                            tvNoData.visibility = View.VISIBLE
                        } else {
                            tvNoData.visibility = View.GONE
                        }
                    } else {
                        // A null body or a non-2xx code is only logged, and the list on screen
                        // stays as it was.
                        Log.e("Remedy", "Response body is null")
                    }
                } else {
                    Log.e("Remedy", "Unsuccessful response: ${response.code()}")
                }
            }

            override fun onFailure(call: Call<List<PoojaBooking>>, t: Throwable) {
                // Network and conversion failures are only logged, with no message to the user.
                Log.e("Remedy", "Failed to load remedies: ${t.message}")
            }
        })
    }

    override fun onCallAction(item: PoojaBooking) {

        // Nothing is sent to the server until the user confirms in the dialog.
        showConfirmationDialog(requireContext(),item)

    }
    private fun showConfirmationDialog(context: Context, item: PoojaBooking) {
        val dialogView = LayoutInflater.from(context)
            .inflate(R.layout.confirmation_dialog, null)

        // setCancelable(false) blocks the back button and setCanceledOnTouchOutside(false) blocks
        // outside taps, so the dialog closes only through its two buttons.
        val alertDialog = AlertDialog.Builder(context)
            .setView(dialogView)
            .setCancelable(false)
            .create()

        alertDialog.setCanceledOnTouchOutside(false)

        dialogView.findViewById<TextView>(R.id.textView88).text = "Are you sure you want to mark as completed?"

        // The confirm button starts the request and closes the dialog at once, without waiting for
        // the response.
        dialogView.findViewById<TextView>(R.id.textView108).setOnClickListener {
            endPoojaApi(item)
            alertDialog.dismiss()
        }

        // The cancel button only closes the dialog and sends nothing.
        dialogView.findViewById<TextView>(R.id.textView107).setOnClickListener {
            alertDialog.dismiss()
        }

        // A transparent window background lets the inflated layout's own background shape show.
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        alertDialog.show()

        // Once shown, the dialog is sized to 80% of the screen width, so a 1080-pixel screen gives
        // 864 pixels, with height wrapping its content.
        val width = (context.resources.displayMetrics.widthPixels * 0.8).toInt()
        alertDialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun endPoojaApi(item: PoojaBooking) {
        RetrofitClient.apiService.endPooja(id = item.id).enqueue(object :
                Callback<SimpleResponseApi> {
                override fun onResponse(call: Call<SimpleResponseApi>, response: Response<SimpleResponseApi>                ) {
                    // The response can arrive after the fragment has left its activity, and
                    // requireContext would then throw, so the callback stops early.
                    if (!isAdded) return
                    if (response.isSuccessful) {
                        getOrders()

                    } else {
                        Log.e("Remedy", "Unsuccessful response: ${response.code()}")
                        Toast.makeText(requireContext(), "Failed to complete pooja", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<SimpleResponseApi>, t: Throwable) {
                    Log.e("Remedy", "Failed to load remedies: ${t.message}")
                    // The same isAdded guard keeps requireContext from throwing on a detached
                    // fragment.
                    if (isAdded) Toast.makeText(requireContext(), "Network error", Toast.LENGTH_SHORT).show()
                }
            })
    }

}
