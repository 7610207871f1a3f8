/*
 * Shows Language entries as rows. When a row is tapped, it saves that entry's language_code to
 * SharedPref and passes the entry to the listener set with setDialogDismissListener.
 * LanguageListViewHolder styles each row and gets the last index so it can treat the final row
 * differently.
 */
package com.syvovik.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.syvovik.datamodel.Language
import com.syvovik.helper.SharedPref
import com.syvovik.queqstaff.R

class LanguageAdapter (
        var context: Context,
        private val languageList: List<Language>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mIdItem: ArrayList<Int> = ArrayList<Int>()
    private var dialogDismiss: ((Language) -> Unit)? = null

    override fun getItemCount(): Int {
        return languageList!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent, false)
        return LanguageListViewHolder(context,inflatedView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data  = languageList!!.get(position)
        (holder as LanguageListViewHolder).setItemView(data,languageList!!.lastIndex)
        holder.layoutItem.setOnClickListener {
            SharedPref.languageCode = data.language_code
            // Throws if no listener was set, so setDialogDismissListener must be called before any
            // row is tapped. The code is saved first so the listener sees it.
            dialogDismiss!!.invoke(data)
        }
    }
    // attach dialog dismiss listener
    fun setDialogDismissListener(dialogDismiss: (Language) -> Unit) {
        this.dialogDismiss = dialogDismiss
    }
}
