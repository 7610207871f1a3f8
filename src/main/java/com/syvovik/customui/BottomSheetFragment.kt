/*
 * Shows a language picker as a bottom sheet dialog. newInstance packs a Language list into the
 * arguments, onCreate reads it back, and setupDialog inflates the sheet, feeds the list to a
 * LanguageAdapter in a vertical RecyclerView and wires the callbacks. A pick from the adapter goes
 * to the listener set through setLanguageListener and closes the sheet, as do the close button and
 * hiding the sheet. onStart then opens the sheet fully expanded.
 */
package com.syvovik.customui

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.syvovik.adapter.LanguageAdapter
import com.syvovik.datamodel.Language
import com.syvovik.queqstaff.R
import kotlin.properties.Delegates

class BottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * These Delegates.notNull fields throw if read before setupDialog assigns them.
     */
    private var mRecyclerLanguage: RecyclerView by Delegates.notNull()
    private var layoutSelectLanguage: LinearLayout by Delegates.notNull()
    var btnClose: ImageView by Delegates.notNull()

    private var bottomSheetBehavior: BottomSheetBehavior<LinearLayout> by Delegates.notNull()
    var masterLanguage: ArrayList<Language>?=null
    private lateinit var languageItemAdapter: LanguageAdapter
    private var languageListener:((Language)->Unit)?=null

    companion object {
        @JvmStatic
        fun newInstance(languageList:ArrayList<Language>) :BottomSheetFragment{
            val args = Bundle().apply {
                putSerializable("MASTER_LANGUAGE", languageList)
            }
            return BottomSheetFragment().apply {
                arguments = args
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppThemeBottomSheet)
        // Reads back the list that newInstance stored under the same key; setupDialog needs it
        // non-null.
        masterLanguage = arguments?.getSerializable("MASTER_LANGUAGE") as ArrayList<Language>
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        val view = LayoutInflater.from(this.context).inflate(R.layout.bottom_sheet_language, null)

        mRecyclerLanguage = view.findViewById(R.id.recyclerLanguage)
        layoutSelectLanguage = view.findViewById(R.id.layoutSelectLanguage)
        btnClose = view.findViewById(R.id.btClose)

        languageItemAdapter = LanguageAdapter(context!!,
            masterLanguage!!
        )
        mRecyclerLanguage.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRecyclerLanguage.adapter = languageItemAdapter
        dialog.setContentView(view)

        // The dialog's own sheet container is made transparent, so only the inflated layout's
        // background is seen.
        val bottomSheet =
            dialog.window!!.findViewById<FrameLayout>(com.syvovik.queqstaff.R.id.design_bottom_sheet)
        bottomSheet.setBackgroundColor(Color.TRANSPARENT)


        // The behavior is attached to the inner layout, which must be a CoordinatorLayout child
        // with a bottom sheet behavior, or from() throws.
        bottomSheetBehavior =
                BottomSheetBehavior.from(layoutSelectLanguage)
        bottomSheetBehavior.setBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {

                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {

                    }
                    // Swiping the sheet hidden closes the dialog; the other states need no action.
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        dismiss()
                    }
                }
            }
        })
        // The listener gets the pick first, then the sheet closes; setLanguageListener must have
        // been called before any pick.
        languageItemAdapter.setDialogDismissListener({
            languageListener!!.invoke(it)
            dismiss()
        })

        btnClose.setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Relies on setupDialog having already assigned bottomSheetBehavior.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun setLanguageListener(dialogDismiss:(language:Language)->Unit){
        languageListener = dialogDismiss
    }
}
