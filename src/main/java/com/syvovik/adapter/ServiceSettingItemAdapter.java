/*
 * Lists services, each with a localized name, an icon chosen by icon id and a type badge chosen by
 * the service prefix. There is no selection or click handling. onBindViewHolder only forwards to
 * setView, which picks both drawables through the two getDrawable overloads.
 */
package com.syvovik.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvovik.customui.TextViewCustomRSU;
import com.syvovik.datamodel.M_Service;
import com.syvovik.helper.SharedPref;
import com.syvovik.queqstaff.R;

public class ServiceSettingItemAdapter extends ServiceAdapter<ServiceSettingItemAdapter.ServiceSettingViewHolder> {
    private Context context;
    private int modeLanguage;

    public ServiceSettingItemAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ServiceSettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_setting, parent, false);
        ServiceSettingViewHolder serviceSettingViewHolder = new ServiceSettingViewHolder(view, context);
        // Reads the int "list_language" from the private "settings" preferences, default 0, again
        // each time a holder is created.
        modeLanguage = context.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("list_language", 0);


        return serviceSettingViewHolder;
    }

    @Override
    public void onBindViewHolder(ServiceSettingViewHolder holder, int position) {
        // Unlike the other adapters, no margins are adjusted per position.
        holder.setView(getItem(position), position);
    }

    public class ServiceSettingViewHolder extends RecyclerView.ViewHolder {
        private int position = 0;
        private Context context;
        private TextViewCustomRSU tvNameService;
        private ImageView imService, imType;

        public ServiceSettingViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            imService = itemView.findViewById(R.id.imService);
            tvNameService = itemView.findViewById(R.id.tvNameService);
            imType = itemView.findViewById(R.id.imType);
        }

        public void setView(M_Service m_service, int position) {
            this.position = position;

            try {
                // A null entry or any exception falls back to the default service name.
                if (m_service.getService_name_alt_list().get(SharedPref.INSTANCE.getLanguageCode()) != null) {
                    tvNameService.setText(m_service.getService_name_alt_list().get(SharedPref.INSTANCE.getLanguageCode()));
                } else {
                    tvNameService.setText(m_service.getService_name());
                }

            } catch (Exception e) {
                tvNameService.setText(m_service.getService_name());
                e.printStackTrace();
            }

            // For id 99 the icon becomes INVISIBLE, which keeps its space, unlike GONE. Its
            // background is left as it was, but it cannot be seen.
            if (m_service.getIcon_id() == 99) {
                imService.setVisibility(View.INVISIBLE);
            } else {
                imService.setVisibility(View.VISIBLE);
                imService.setBackground(getDrawable(m_service.getIcon_id()));
            }

            // The type badge follows the prefix, separately from the service icon.
            imType.setBackground(getDrawable(m_service.getPrefix()));
        }

        /**
         * Ids 1 to 7 map to their own drawables; any other id, including 9001 and 9002, gets
         * icon8. There are no selected variants here.
         */
        public Drawable getDrawable(int icon_id) {
            if (icon_id == 1) {
                return context.getResources().getDrawable(R.drawable.icon1);
            } else if (icon_id == 2) {
                return context.getResources().getDrawable(R.drawable.icon2);
            } else if (icon_id == 3) {
                return context.getResources().getDrawable(R.drawable.icon3);
            } else if (icon_id == 4) {
                return context.getResources().getDrawable(R.drawable.icon4);
            } else if (icon_id == 5) {
                return context.getResources().getDrawable(R.drawable.icon5);
            } else if (icon_id == 6) {
                return context.getResources().getDrawable(R.drawable.icon6);
            } else if (icon_id == 7) {
                return context.getResources().getDrawable(R.drawable.icon7);
            } else {
                return context.getResources().getDrawable(R.drawable.icon8);
            }
        }

        /**
         * prefix must not be null because equals is called on it. The match is case-sensitive, so
         * "a" gets type_d1, like any value other than "A", "B" or "C".
         */
        public Drawable getDrawable(String prefix) {

            if (prefix.equals("A")) {
                return context.getResources().getDrawable(R.drawable.type_a1);
            } else if (prefix.equals("B")) {
                return context.getResources().getDrawable(R.drawable.type_b1);
            } else if (prefix.equals("C")) {
                return context.getResources().getDrawable(R.drawable.type_c1);
            } else {
                return context.getResources().getDrawable(R.drawable.type_d1);
            }
        }

    }
}
