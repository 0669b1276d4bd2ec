/*
 * Shows the order history for the user id stored in preferences over a chosen date range, with
 * per-type counts above the list. The toggle group and the custom date picker only set the shared
 * fromDateMillis/toDateMillis bounds and then call getOrderHistory. That method sends the bounds
 * to the order-history endpoint and, on a successful reply, replaces the items list the adapter
 * shows and recomputes the summary texts and the empty-state view. Each new request cancels the
 * one still in flight, so only the latest range's reply reaches the screen.
 */
package com.lorlato.karampoojaastrologers.screens

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Pair
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.adapters.OrdersHistoryAdapter
import com.lorlato.karampoojaastrologers.classes.OrderHistoryModel
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.TimeZone
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.RetrofitClient

class OrdersHistoryActivity : AppCompatActivity() {
    /**
     * Backs the adapter by reference: it is filled in place and never reassigned, so the adapter
     * sees each new result after notifyDataSetChanged.
     */
    private val items = mutableListOf<OrderHistoryModel>()
    /** The last history request; a newer range cancels it so its answer can't overwrite the list. */
    private var historyCall: Call<List<OrderHistoryModel>>? = null
    /**
     * Range bounds in epoch millis: the local start of the first day and the last millisecond of
     * the last day. They are set by the init functions or the picker, sent as decimal strings and
     * reused as the picker's initial selection.
     */
    private var fromDateMillis: Long = 0L
    private var toDateMillis: Long = 0L

    // Summary TextViews
    private lateinit var tvTotalBookings: TextView
    private lateinit var tvCallBookings: TextView
    private lateinit var tvChatBookings: TextView
    private lateinit var tvGuruBookings: TextView
    private lateinit var tvPoojaBookings: TextView
    private lateinit var tvGiftBookings: TextView

    lateinit var adapter: OrdersHistoryAdapter
    private lateinit var tvNoData: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_orders_history)

        // Initialize TextViews


        tvTotalBookings = findViewById(R.id.textView54)
        tvChatBookings = findViewById(R.id.textView54k)
        tvCallBookings = findViewById(R.id.textView54c)
        tvGiftBookings = findViewById(R.id.textView54gg)
        tvGuruBookings = findViewById(R.id.textView54g)
        tvPoojaBookings = findViewById(R.id.textView54p)

        // Shown only when a successful reply holds no orders; error replies leave it as it was.
        tvNoData = findViewById(R.id.textView56)

        // Today is checked below before the listener is registered, so that check triggers no
        // fetch; the initLast1Days and getOrderHistory calls at the end of onCreate load the
        // default range instead.
        val dateFilterGroup = findViewById<MaterialButtonToggleGroup>(R.id.dateFilterGroup)
        val btnToday = findViewById<MaterialButton>(R.id.btnToday)
        val btnLast7 = findViewById<MaterialButton>(R.id.btnLast7)
        val btnLast30 = findViewById<MaterialButton>(R.id.btnLast30)
        val btnCustom = findViewById<MaterialButton>(R.id.btnCustom)

        // Set "Today" as default selection
        dateFilterGroup.check(R.id.btnToday)

        // Handle button clicks
        dateFilterGroup.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked) {
                when (checkedId) {
                    R.id.btnToday -> {
                        initLast1Days()
                        getOrderHistory()

                    }
                    R.id.btnLast7 -> {
                        initLast7Days()
                        getOrderHistory()

                    }
                    R.id.btnLast30 -> {
                        initLast30Days()
                        getOrderHistory()
                    }
                    // Choosing Custom alone changes nothing; setting the range and fetching wait
                    // for the picker's confirm button.
                    R.id.btnCustom -> {
                        // Do nothing; only call showDateRangePicker when btnCustom is clicked
                    }
                }
            }
        }

        // Handle btnCustom click directly
        btnCustom.setOnClickListener {
            // The picker opens only while Custom is the group's checked button when the click is
            // handled; cancelling the picker keeps the previous range and list.
            if (dateFilterGroup.checkedButtonId == R.id.btnCustom) {
                showDateRangePicker(this)
            }
        }

        val closeBtn: ImageView = findViewById(R.id.imageView11)
        closeBtn.setOnClickListener {
            finish()
        }
        // RecyclerView
        val rv = findViewById<RecyclerView>(R.id.rvOrderHistory)
        rv.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        adapter = OrdersHistoryAdapter(this,items) {}
        rv.adapter = adapter

        // Initialize with last 1 days and fetch data
        initLast1Days()
        getOrderHistory()
    }

    /**
     * Covers yesterday and today: with today as day N, the range spans day N-1 at 00:00 to day N
     * at 23:59:59.999 local time.
     */
    private fun initLast1Days() {
        val today = LocalDate.now()
        val from = today.minusDays(1)
        fromDateMillis = from.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        // LocalTime.MAX is 23:59:59.999999999, and toEpochMilli truncates it to .999, so the bound
        // still includes the whole last day.
        toDateMillis = today.atTime(LocalTime.MAX).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    }

    private fun initLast7Days() {
        val today = LocalDate.now()
        // minusDays(7) plus today gives eight calendar days inclusive, just as initLast30Days
        // gives thirty-one.
        val from = today.minusDays(7)
        fromDateMillis = from.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        toDateMillis = today.atTime(LocalTime.MAX).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    }

    private fun initLast30Days() {
        val today = LocalDate.now()
        val from = today.minusDays(30)
        fromDateMillis = from.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        toDateMillis = today.atTime(LocalTime.MAX).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    }

    private fun showDateRangePicker(activity: AppCompatActivity) {
        val constraintsBuilder = CalendarConstraints.Builder()
        val datePickerBuilder = MaterialDatePicker.Builder.dateRangePicker()
            .setTitleText("Select Date Range")
            .setCalendarConstraints(constraintsBuilder.build())

        // Set the current selection; the picker takes each day as UTC midnight of that local date
        val initialSelection = Pair(fromDateMillis + TimeZone.getDefault().getOffset(fromDateMillis),
            toDateMillis + TimeZone.getDefault().getOffset(toDateMillis))
        // Example in a UTC+5:30 zone: local midnight is 18:30 UTC the previous day, and adding the
        // 5:30 offset gives 00:00 UTC of the local date, which the picker shows as that day.
        datePickerBuilder.setSelection(initialSelection)

        val picker = datePickerBuilder.build()
        picker.show(activity.supportFragmentManager, "date_range_picker")

        picker.addOnPositiveButtonClickListener { selection: Pair<Long, Long> ->
            fromDateMillis = selection.first
            toDateMillis = selection.second

            // Convert to start of day and end of day
            val zone = ZoneId.systemDefault()
            // The picker gives UTC midnight of each picked day, so the day is read in UTC and the
            // start snapped to local midnight of that day.
            fromDateMillis = Instant.ofEpochMilli(fromDateMillis)
                .atZone(ZoneOffset.UTC)
                .toLocalDate()
                .atStartOfDay(zone)
                .toInstant()
                .toEpochMilli()

            // Example in UTC-5: picking day D yields 00:00 UTC of D, which would read as D-1 at
            // 19:00 in the local zone. Reading it in UTC keeps D, and the bound becomes D at
            // 23:59:59.999 local.
            toDateMillis = Instant.ofEpochMilli(toDateMillis)
                .atZone(ZoneOffset.UTC)
                .toLocalDate()
                .atTime(LocalTime.MAX)
                .atZone(zone)
                .toInstant()
                .toEpochMilli()

            // Runs only after both bounds are converted, so the request uses local day edges.
            getOrderHistory()
        }
    }
    /**
     * Reads the user id on every call, so a changed id takes effect with the next range.
     */
    private fun getOrderHistory() {
        // Retrieve userId from SharedPreferences
        val sharedPreferences = getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE)
        val targetUserId = sharedPreferences.getString("userId", null)

        // Make API request
        RetrofitClient.apiService.getOrderHistory(
            fromDate = fromDateMillis.toString(),
            toDate = toDateMillis.toString(),
            id = targetUserId.toString()
        ).also { historyCall?.cancel(); historyCall = it }.enqueue(object : Callback<List<OrderHistoryModel>> {
            // A call cancelled by a newer range reports to onFailure rather than here, so only the
            // latest request can rewrite the list.
            override fun onResponse(call: Call<List<OrderHistoryModel>>, response: Response<List<OrderHistoryModel>>) {
                if (response.isSuccessful) {
                    val orders = response.body()
                    if (orders != null) {
                        Log.d("Remedy", "Loaded ${orders.size} items")
                        // The reply replaces the list rather than appending to it, and
                        // notifyDataSetChanged is used because the whole contents may differ.
                        items.clear()
                        items.addAll(orders)
                        adapter.notifyDataSetChanged()

                        if (items.isEmpty()) {
                            tvNoData.visibility = View.VISIBLE // Show "No Data" if list is empty
                        } else {
                            tvNoData.visibility = View.GONE // Hide "No Data" if data exists
                        }

                        // Update summary TextViews
                        tvTotalBookings.text = "Total Orders: ${items.size}"
                        // Each category count matches the message text exactly; orders with any
                        // other message count only toward the total, so the five counts need not
                        // add up to it.
                        tvChatBookings.text = "Chat Recieved: ${items.count { it.message == "Chat Earning" }}"
                        tvCallBookings.text = "Call Recieved: ${items.count { it.message == "Call Earning" }}"
                        tvGiftBookings.text = "Gifts Recieved: ${items.count { it.message== "Gift Received" }}"
                        tvGuruBookings.text = "Guru Diksha Recieved: ${items.count { it.message == "Guru Diksha Received" }}"
                        tvPoojaBookings.text = "Pooja Recieved: ${items.count { it.message == "Pooja Booking" }}"
                    } else {
                        // A null body or an error code leaves the previous range's list, counts
                        // and empty view on screen.
                        Log.e("Remedy", "Response body is null")
                    }
                } else {
                    Log.e("Remedy", "Unsuccessful response: ${response.code()}")
                }
            }

            override fun onFailure(call: Call<List<OrderHistoryModel>>, t: Throwable) {
                // Also reached for calls that were cancelled, so it only logs and leaves the
                // screen unchanged.
                Log.e("Remedy", "Failed to load remedies: ${t.message}")
            }
        })
    }
}
