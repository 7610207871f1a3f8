/*
 * Draws each counter as a card with its number, a closed overlay, the current queue number and the
 * list of services it serves. onBindViewHolder sets the bottom margin, then hands the item to the
 * holder's setView. setView rebuilds the service labels on every bind. It uses setCustomerType for
 * the queue-number icon and, through getImageRes and getResId, looks up each service icon by name
 * with reflection on R.drawable.
 */
package com.syvovik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovik.customui.TextViewCustomRSU;
import com.syvovik.datamodel.M_Counter;
import com.syvovik.datamodel.M_Service;
import com.syvovik.helper.SharedPref;
import com.syvovik.queqstaff.R;

import java.lang.reflect.Field;

public class CounterItemAdapter extends CounterAdapter<CounterItemAdapter.CounterViewHolder> {
    /**
     * Used for resources and for creating service labels, and passed on to every holder.
     */
    private Context context;

    public CounterItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public CounterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent without attaching makes the XML layout params apply, and the cast in
        // onBindViewHolder depends on that.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_counter, parent, false);
        return new CounterViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(CounterViewHolder holder, int position) {
        // The cast assumes the parent produces MarginLayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();

        // Only the last row gets the extra bottom margin; the else branch resets it because a
        // recycled view may have been the last row before.
        if (position == getItemCount() - 1) {
            layoutParams.setMargins(0, 0, 0, (int) context.getResources().getDimension(R.dimen.margin_15));
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        holder.setView(getItem(position), position);

    }

    /**
     * A non-static inner class, so it can call the adapter's setCustomerType.
     */
    public class CounterViewHolder extends RecyclerView.ViewHolder {
        private int position = 0;
        private Context context;
        private TextViewCustomRSU tvNumCounter, tvQueueNo;
        private TextViewCustomRSU tvNameService1, tvNameService2, tvNameService3;
        private LinearLayout layoutClose, layoutServices;

        public CounterViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            tvNumCounter = itemView.findViewById(R.id.tvNumCounter);
            tvNameService1 = itemView.findViewById(R.id.tvNameService1);
            tvNameService2 = itemView.findViewById(R.id.tvNameService2);
            tvNameService3 = itemView.findViewById(R.id.tvNameService3);
            tvQueueNo = itemView.findViewById(R.id.tvQueueNo);
            layoutClose = itemView.findViewById(R.id.layoutClose);
            layoutServices = itemView.findViewById(R.id.layoutServices);
        }

        public void setView(M_Counter m_counter, int position) {
            tvNumCounter.setText(String.valueOf(m_counter.getCounter_no()));
            // Status 1 hides the closed overlay; every other value shows it.
            layoutClose.setVisibility(m_counter.getCounter_status() == 1 ? View.GONE : View.VISIBLE);

            setCustomerType(tvQueueNo, m_counter);

            // The three fixed service labels stay hidden; services appear only as the views
            // generated into layoutServices.
            tvNameService1.setVisibility(View.GONE);
            tvNameService2.setVisibility(View.GONE);
            tvNameService3.setVisibility(View.GONE);

            // Holders are recycled, so views from the previous bind must go, or the services would
            // pile up. The addView calls below trigger the layout pass.
            layoutServices.removeAllViewsInLayout();

            for (int i = 0; i < m_counter.getService_list().size(); i++) {

                TextViewCustomRSU textView = new TextViewCustomRSU(context);
                textView.setVisibility(View.VISIBLE);
                try {
                    // A missing language key returns null and trim throws; any exception falls
                    // back to the default service name. For example, an empty alt map leads to the
                    // catch branch.
                    textView.setText(m_counter.getService_list().get(i).getService_name_alt_list().get(SharedPref.INSTANCE.getLanguageCode()).trim());
                }catch (Exception e){
                    textView.setText(m_counter.getService_list().get(i).getService_name().trim());
                }

                textView.setGravity(Gravity.CENTER_VERTICAL);
                // 20sp, one line, ellipsized at the end, so long names cannot widen the row.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                textView.setSingleLine();
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextColor(context.getResources().getColor(R.color.colorGrayText));
                // A drawable id of 0 means no left icon, which is what getImageRes returns when no
                // drawable matches.
                textView.setCompoundDrawablesWithIntrinsicBounds(getImageRes(m_counter.getService_list().get(i).getIcon_id()), 0, 0, 0);
                layoutServices.addView(textView);
            }

        }


    }

    /**
     * A null or empty type shows "-" with no icon. "MOBILE", in any case, shows the queue number
     * with the mobile icon, and any other type shows it with the offline icon.
     */
    private void setCustomerType(TextView textView, M_Counter m_counter) {
        if (m_counter.getCustomer_type() == null || m_counter.getCustomer_type().equals("")) {
            textView.setText("-");
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else if (m_counter.getCustomer_type().toUpperCase().equals("MOBILE")) {
            textView.setText(m_counter.getQueue_number());
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_mobile, 0, 0, 0);
        } else {
            textView.setText(m_counter.getQueue_number());
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_offline, 0, 0, 0);
        }
    }

    public static int getImageRes(int icon_id) {
        // For example, icon_id 3 builds the name "icon3", and the result is the id stored in
        // R.drawable.icon3.
        return getResId("icon" + String.valueOf(icon_id), R.drawable.class);
    }

    // Looks up a resource id by its field name via reflection; 0, no resource, if not found
    public static int getResId(String variableName, Class<?> c) {

        try {
            Field idField = c.getDeclaredField(variableName);
            // Resource ids are static fields, so the object passed to getInt is ignored; only
            // fields declared directly on c are found, and any failure returns 0.
            return idField.getInt(idField);
        } catch (NoSuchFieldException e) {
            // A missing field and any other failure are handled the same way.
            e.printStackTrace();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
