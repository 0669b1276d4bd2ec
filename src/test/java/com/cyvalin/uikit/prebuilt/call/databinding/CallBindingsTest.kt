/*
 * Checks seven view-binding classes through reflection. Each class is inflated into a parent,
 * every public field must hold a view, and bind on the root must return a binding with the same
 * root. Then each view other than the root has its id cleared in turn, so bind must fail with an
 * error that names that view's resource.
 */
package com.cyvalin.uikit.prebuilt.call.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.viewbinding.ViewBinding

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import java.lang.reflect.InvocationTargetException

/** Each call binding finds every view of its layout and names a missing one. */
@RunWith(RobolectricTestRunner::class)
class CallBindingsTest {

    @Test
    fun bindingsFindEveryViewAndNameAMissingOne() {
        val context = RuntimeEnvironment.getApplication()
        val inflater = LayoutInflater.from(context)
        for (type in listOf(CallActivityPrebuiltBinding::class.java, CallFragmentCallBinding::class.java,
                CallLayoutIncomingBinding::class.java, CallLayoutMemberlistBinding::class.java,
                CallLayoutNotificationSmallBinding::class.java, CallLayoutOutgoingBinding::class.java,
                CallLayoutWaitingBinding::class.java)) {
            // bind is looked up once per class, because the per-view loop below calls it again for
            // every view.
            val bind = type.getMethod("bind", View::class.java)
            val parent = FrameLayout(context)
            // Inflating with attachToParent set to true must make the binding's root the parent's
            // first child, as the next assertion checks.
            val binding = type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java,
                Boolean::class.java).invoke(null, inflater, parent, true) as ViewBinding
            assertSame(binding.root, parent.getChildAt(0))
            // Every public field of a binding class is treated as a view of the layout, and none
            // of them may be null.
            val views = type.fields.map { it.get(binding) as View? }
            views.forEach { assertNotNull(type.simpleName, it) }
            assertSame(binding.root, (bind.invoke(null, binding.root) as ViewBinding).root)
            // The one-argument inflate overload must also return a binding.
            assertNotNull(type.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater))

            // Each lookup, its view taken away in turn, names that view's id.
            for (view in views.filter { it !== binding.root }) {
                val id = view!!.id
                // Clearing the id leaves the view in the layout, but bind can no longer find it by
                // id.
                view.id = View.NO_ID
                // Reflection wraps the binding's exception in InvocationTargetException, so its
                // cause is the real error. If bind succeeds, error stays null and the cast below
                // fails the test.
                val error = try {
                    bind.invoke(null, binding.root); null
                } catch (e: InvocationTargetException) {
                    e.cause
                }
                // The id is put back before asserting, so the next view's check starts from a
                // complete layout.
                view.id = id
                assertEquals("Missing required view with ID: " + context.resources.getResourceName(id),
                    (error as NullPointerException).message)
            }
        }
    }
}
