/*
 * Shows the current user's chats from the Realtime Database node LastChats/<userId>, with the id
 * taken from the MyAppPrefs shared preferences. onCreateView attaches a value listener whose
 * callback rebuilds chatList, the same list instance the ChatListAdapters holds, refreshes the
 * adapter and toggles an empty-state text. Tapping a row reaches onChatAction through
 * ChattingInterface, which opens ChattingActivity with the chosen item as an extra.
 */
package com.lorlato.karampoojaastrologers.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.lorlato.karampoojaastrologers.R
import com.lorlato.karampoojaastrologers.adapters.ChatListAdapters
import com.lorlato.karampoojaastrologers.classes.ChattingListModelClass
import com.lorlato.karampoojaastrologers.interfaces.ChattingInterface
import com.lorlato.karampoojaastrologers.screens.ChattingActivity

class HomeFragment : Fragment(), ChattingInterface {

    private lateinit var adapter: ChatListAdapters
    /**
     * One list instance is shared with the adapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    private val chatList = mutableListOf<ChattingListModelClass>()
    private lateinit var tvNoChat: TextView
    private lateinit var sentMessagesRef: DatabaseReference
    private lateinit var chatListener: ValueEventListener

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_home, container, false)

        // Initialize RecyclerView
        val recyclerView: RecyclerView = view.findViewById(R.id.rvChats)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Passing this as the ChattingInterface gives the adapter a way back to onChatAction.
        adapter = ChatListAdapters(requireContext(), chatList,this)
        recyclerView.adapter = adapter
        tvNoChat=view.findViewById(R.id.textView58)
        val userId = requireContext().getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE)
            .getString("userId", null)

        // Firebase Realtime Database reference to the last chat data
        val database = FirebaseDatabase.getInstance()
        sentMessagesRef = database.getReference("LastChats")
            .child(userId.toString())
        // A value listener fires once with the current data and again on every change under this
        // node, so each call rebuilds the whole list. It is removed with the view in onDestroyView.
        chatListener = sentMessagesRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                this@HomeFragment.chatList.clear() // Clear the existing list to avoid duplication

                for (data in snapshot.children) {

                    // Deserialize data to ChattingListModelClass
                    val chatData = data.getValue(ChattingListModelClass::class.java)
                    Log.d("FirebaseData", "Parsed isMessageRead: ${chatData?.messageRead}") // Debugging log

                    // Children that fail to deserialize (null) or whose message equals the
                    // _endChat_ marker are skipped; for example, three children with one marker
                    // give a list of two.
                    if (chatData != null && chatData.message != "_endChat_") {
                        this@HomeFragment.chatList.add(chatData) // Add data to the list
                    }
                }

                // The whole list was rebuilt, so every row is redrawn instead of notifying single
                // positions.
                adapter.notifyDataSetChanged() // Notify adapter about the data change

                // The empty-state text also shows when the node has no children at all.
                if (this@HomeFragment.chatList.isEmpty()) {
                    tvNoChat.visibility = View.VISIBLE
                } else {
                    tvNoChat.visibility = View.GONE
                }
            }

            // A read error is only logged, so the list keeps whatever it last showed.
            override fun onCancelled(error: DatabaseError) {
                // Handle failure to read from the database
                Log.e("FirebaseChat", "Error: ${error.message}")
            }
        })


        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The stored reference and listener object from onCreateView must be used here, because a
        // new listener instance would not match the registered one.
        sentMessagesRef.removeEventListener(chatListener)
    }

    override fun onChatAction(item: ChattingListModelClass) {
        // context is nullable here, and the item travels under the key chatItem.
        val intent = Intent(context, ChattingActivity::class.java).apply {
            putExtra("chatItem", item)
        }
        startActivity(intent)
    }
}
