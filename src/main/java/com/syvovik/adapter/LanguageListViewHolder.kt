/*
 * Fills one language row. It hides the underline on the last row, highlights the row whose code
 * equals SharedPref.languageCode, and sets the displayed name.
 */
package com.syvovik.adapter

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.syvovik.customui.TextViewCustomRSU
import com.syvovik.datamodel.Language
import com.syvovik.helper.SharedPref
import com.syvovik.queqstaff.R

class LanguageListViewHolder(
    var context: Context,
    itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

    /**
     * Looked up once per holder on first access. The adapter attaches the row's click listener to
     * this view.
     */
    val layoutItem by lazy{itemView.findViewById<ConstraintLayout>(R.id.layoutItem)}

    fun setItemView(data: Language, lastPosition:Int){
        // Compares the holder's position with the list's last index. For example, with three
        // languages lastPosition is 2, so only the third row loses its underline. Both branches
        // set visibility because recycled holders keep their old state.
        if(lastPosition==adapterPosition){
            itemView.findViewById<View>(R.id.underline).visibility = View.GONE
        }else{
            itemView.findViewById<View>(R.id.underline).visibility = View.VISIBLE
        }
        // Only the row whose code matches the saved language gets the tint and the check mark;
        // other rows get the layout's colour and no mark back, since holders are reused.
        if(SharedPref.languageCode == data.language_code){
            (itemView.findViewById<TextViewCustomRSU>(R.id.tvSelectLanguage)).setTextColor(ContextCompat.getColor(context, R.color.colorTypeA))
            itemView.findViewById<ImageView>(R.id.icCheckMark).visibility = View.VISIBLE
        }else{
            (itemView.findViewById<TextViewCustomRSU>(R.id.tvSelectLanguage)).setTextColor(ContextCompat.getColor(context, R.color.colorGrayText))
            itemView.findViewById<ImageView>(R.id.icCheckMark).visibility = View.GONE
        }
        (itemView.findViewById<TextViewCustomRSU>(R.id.tvSelectLanguage)).text = data.language_name
    }
}
