/*
 * Lists the bookings for the user id stored in shared preferences whose status is "pending", and
 * lets each one be given a time slot. onResume calls getOrders, which refills the items list
 * shared with the adapter and shows or hides the empty-state text. A row action reaches
 * onCallAction, which opens a dialog where the start time is picked first and then an end time on
 * the same date, at most three hours later. Both picks are kept in fromTime1 and toTime1, and the
 * schedule button sends them as epoch-millisecond strings. On success the list is reloaded and the
 * dialog closes.
 */
package com.lorlato.karampoojaastrologers.fragments

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.adapters.DikshaPendingAdapter
import com.lorlato.karampoojaastrologers.classes.DikshaOrderModelClass
import com.lorlato.karampoojaastrologers.classes.SimpleResponseApi
import com.lorlato.karampoojaastrologers.interfaces.DikshaSheduleInteface

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.RetrofitClient

/**
 * Implements DikshaSheduleInteface so the adapter can hand tapped rows back through onCallAction.
 */
class DikshaPendingFragment : Fragment(),DikshaSheduleInteface {
    /**
     * The adapter holds this same list instance, so it is only cleared and refilled and never
     * reassigned; a new list would leave the adapter showing the old rows.
     */
    private var items = mutableListOf<DikshaOrderModelClass>()
    private lateinit var adapter: DikshaPendingAdapter
    /**
     * Visible only when the filtered list is empty after a successful load.
     */
    private lateinit var tvNoData: TextView
    /**
     * Epoch milliseconds of the chosen slot, where 0 means not chosen yet. Both are reset each
     * time the schedule dialog opens, so every order starts with no slot.
     */
    var fromTime1:Long=0
    var toTime1:Long=0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view=inflater.inflate(R.layout.fragment_diksha_pending, container, false)



        val rv=view.findViewById<RecyclerView>(R.id.rv_diksha_pending)
        rv.layoutManager= LinearLayoutManager(requireContext())
        // The adapter gets items itself, so the list is refilled in place and followed by
        // notifyDataSetChanged().
        adapter= DikshaPendingAdapter(requireContext(),items,this)
        rv.adapter=adapter
        tvNoData=view.findViewById(R.id.textView59)
        return view
    }


    /**
     * Reads "userId" from "MyAppPrefs"; a missing value becomes the text "null" through toString()
     * and is sent as the id. Results arrive on the Retrofit callback, and only a successful,
     * non-null body changes the list.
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
                            // Exact, case-sensitive match, so a booking with "scheduled" or
                            // "Pending" is left out of this screen.
                            items.addAll(list.filter { it.status == "pending" })
                            adapter.notifyDataSetChanged()
                            // The empty-state check runs after the refill, so a reply whose
                            // bookings are all non-pending still shows the no-data text.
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

                // Network failure also keeps the current list and shows nothing to the user.
                override fun onFailure(call: Call<List<DikshaOrderModelClass>>, t: Throwable) {
                    Log.e("Diksha", "Failed to load orders: ${t.message}")
                }
            })
    }


    /**
     * Opens the slot dialog for the order the adapter reported.
     */
    override fun onCallAction(item: DikshaOrderModelClass) {
        showScheduleDialog(requireContext(),item)
    }

    /**
     * Builds a new dialog for each call; the order is captured by the schedule button's listener,
     * so each dialog schedules only its own order.
     */
    private fun showScheduleDialog(context: Context,item:DikshaOrderModelClass) {
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.shedule_time_dialog, null)

        val dialog = AlertDialog.Builder(context)
            .setView(dialogView)
            .setCancelable(true)
            .create()
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        fromTime1=0
        toTime1=0




        //  DatePicker and TimePicker for Slot 1
        dialogView.findViewById<LinearLayout>(R.id.lLayout_date1).setOnClickListener {
            showDateTimePicker(dialogView)
        }
        // The end-time row depends on fromTime1, so showDateTimePicker2 refuses to open until a
        // start has been chosen.
        dialogView.findViewById<LinearLayout>(R.id.lLayout_date2).setOnClickListener {
            showDateTimePicker2(dialogView)
        }

        val btnSchedule = dialogView.findViewById<Button>(R.id.button)
        btnSchedule.setOnClickListener {
            // Checks the start before the end and calls the API only when both are nonzero; the
            // dialog stays open while the request runs.
            if (fromTime1 == 0L) {
                Toast.makeText(requireContext(), "Select Slot1 fromTime", Toast.LENGTH_SHORT).show()
            } else if (toTime1 == 0L) {
                Toast.makeText(requireContext(), "Select Slot1 toTime", Toast.LENGTH_SHORT).show()
            } else {
                sheduleDikshaApi(item,dialog)
            }
        }

        // A transparent window background, so only the layout's own background shows.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    /**
     * Sends the order id with both times as decimal strings of epoch milliseconds. The dialog is
     * dismissed only on success, so after an error the chosen slot is still on screen for another
     * try.
     */
    private fun sheduleDikshaApi(item: DikshaOrderModelClass,dialog: AlertDialog) {

        RetrofitClient.apiService.sheduleDiksha(item.id,fromTime1.toString(),toTime1.toString())
            .enqueue(object : Callback<SimpleResponseApi> {
                override fun onResponse(
                    call: Call<SimpleResponseApi>,
                    response: Response<SimpleResponseApi>
                ) {
                    // Stops if the fragment is no longer attached, because requireContext() in the
                    // branches below would throw.
                    if (!isAdded) return
                    if (response.isSuccessful) {
                        Log.d("UserProfile", "Profile posted successfully")
                        // Reloads from the server so the pending list reflects the statuses after
                        // scheduling.
                        getOrders()
                        dialog.dismiss()
                    } else {
                        Log.e("UserProfile", "Failed: ${response.code()}")
                        Toast.makeText(requireContext(), "Failed to schedule"+response.message(), Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<SimpleResponseApi>, t: Throwable) {
                    if (!isAdded) return
                    Log.e("UserProfile", "Error: ${t.message}")
                    Toast.makeText(requireContext(), "Network error", Toast.LENGTH_SHORT).show()
                }
            })
    }


    /**
     * Chains a date picker into a time picker on one Calendar. Only year, month, day, hour and
     * minute are set, so its seconds and milliseconds stay those of the moment it was created.
     */
    private fun showDateTimePicker(dialogView: View) {
        val calendar = Calendar.getInstance()
        // Captured when the picker opens, so the past-time check compares against that moment
        // rather than against the time the choice is confirmed.
        val now = Calendar.getInstance()

        val datePickerDialog  = DatePickerDialog(
            requireContext(),
            { _, year, month, day ->
                calendar.set(Calendar.YEAR, year)
                calendar.set(Calendar.MONTH, month)
                calendar.set(Calendar.DAY_OF_MONTH, day)

                val timePickerDialog  = TimePickerDialog(
                    requireContext(),
                    { _, hour, minute ->
                        calendar.set(Calendar.HOUR_OF_DAY, hour)
                        calendar.set(Calendar.MINUTE, minute)

                        // Convert both calendars to milliseconds for comparison
                        val selectedTimeMillis = calendar.timeInMillis
                        val currentTimeMillis = now.timeInMillis

                        // Catches times earlier today, for example picking today's date with an
                        // hour that has already passed.
                        if (selectedTimeMillis < currentTimeMillis) {
                            Toast.makeText(requireContext(), "Past time is not allowed!", Toast.LENGTH_SHORT).show()
                        } else {
                            // A new start always clears the end (toTime1 back to 0 and the label
                            // reset), because any earlier end may fall outside the three-hour
                            // window of the new start.
                            fromTime1=calendar.timeInMillis
                            // "hh:mm a" is a 12-hour clock with an AM/PM marker, so 14:05 shows as
                            // "02:05 PM".
                            val finalTime = SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.getDefault()).format(calendar.time)
                            val textView=dialogView.findViewById<TextView>(R.id.textView42)
                            textView.text = finalTime

                            val textView2=dialogView.findViewById<TextView>(R.id.textView45)
                            textView2.text = "ToTime"
                            toTime1=0

                        }

                    },
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE),
                    false
                )
                // The time picker opens only after a date is accepted, starting at the calendar's
                // current hour and minute in 12-hour mode.
                timePickerDialog.show()
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )

        // Blocks earlier days in the calendar; earlier times on the current day are caught by the
        // check in the time callback.
        datePickerDialog.datePicker.minDate = System.currentTimeMillis()
        datePickerDialog.show()
    }


    /**
     * Picks the end time, which must fall on the start's date and lie between the start and three
     * hours after it, both ends included.
     */
    private fun showDateTimePicker2(dialogView: View) {
        // Ensure fromTime is already selected
        if (fromTime1 == 0L) {
            Toast.makeText(requireContext(), "Please select the first From Time!", Toast.LENGTH_SHORT).show()
            return
        }

        val calendar = Calendar.getInstance() //  Stores Second Selected Time
        val fromCalendar = Calendar.getInstance().apply { timeInMillis = fromTime1 } //  First Selected Time
        val maxCalendar = Calendar.getInstance().apply { timeInMillis = fromTime1 + (3 * 60 * 60 * 1000) } //  3 hours after from Time

        val datePickerDialog = DatePickerDialog(
            requireContext(),
            { _, year, month, day ->
                //  Only update the calendar with the new year, month, day
                calendar.set(Calendar.YEAR, year)
                calendar.set(Calendar.MONTH, month)
                calendar.set(Calendar.DAY_OF_MONTH, day)

                // The picker is already limited to that one date, and this check rejects any other
                // date that still reaches the callback. A start at 23:00 has a window up to 02:00,
                // but only times up to 23:59 can be chosen because the date must match.
                if (year == fromCalendar.get(Calendar.YEAR) &&
                    month == fromCalendar.get(Calendar.MONTH) &&
                    day == fromCalendar.get(Calendar.DAY_OF_MONTH)
                ) {

                    val timePickerDialog = TimePickerDialog(
                        requireContext(),
                        { _, hour, minute ->
                            calendar.set(Calendar.HOUR_OF_DAY, hour)
                            calendar.set(Calendar.MINUTE, minute)

                            val selectedTimeMillis = calendar.timeInMillis

                            // Inclusive range: with a start of 10:00, the times 10:00 and 13:00
                            // are accepted, while 09:59 and 13:01 show the toast and leave toTime1
                            // unchanged.
                            if (selectedTimeMillis in fromCalendar.timeInMillis..maxCalendar.timeInMillis) {
                                //  Valid time within allowed range
                                toTime1 = selectedTimeMillis
                                val finalTime = SimpleDateFormat(
                                    "yyyy-MM-dd hh:mm a",
                                    Locale.getDefault()
                                )
                                    .format(calendar.time)
                                val textView = dialogView.findViewById<TextView>(R.id.textView45)
                                textView.text = finalTime
                            } else {
                                //  Out of range
                                Toast.makeText(
                                    requireContext(),
                                    "Select a time within 3 hours of the From time!",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        },
                        fromCalendar.get(Calendar.HOUR_OF_DAY),
                        fromCalendar.get(Calendar.MINUTE),
                        false
                    )
                    timePickerDialog.show()
                } else {
                    //  Date was changed
                    Toast.makeText(
                        requireContext(),
                        "Please pick the same date as the first selection!",
                        Toast.LENGTH_SHORT
                    ).show()
                }

            },
            fromCalendar.get(Calendar.YEAR),
            fromCalendar.get(Calendar.MONTH),
            fromCalendar.get(Calendar.DAY_OF_MONTH)
        )

        datePickerDialog.datePicker.minDate = fromCalendar.timeInMillis //  No earlier dates
        datePickerDialog.datePicker.maxDate = fromCalendar.timeInMillis //  Same date as from time
        datePickerDialog.show()
    }


    /**
     * Reloads every time the fragment resumes, so the list is refreshed after returning from other
     * screens.
     */
    override fun onResume() {
        super.onResume()
        getOrders()
    }
}
