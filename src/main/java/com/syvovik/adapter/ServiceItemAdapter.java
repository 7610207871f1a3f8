/*
 * Shows service tiles that can be selected. Each one has a localized name, an icon chosen by icon
 * id, and highlighted or plain colours from the base class's isSelected. onBindViewHolder must
 * call setView before setSelectItem, because setSelectItem reads the icon id that setView stores
 * in the image's tag. A click on a tile goes to the hosting context, if it implements
 * QueueListener, together with the holder's last bound position and the adapter's isStandard flag.
 */
package com.syvovik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syvovik.customui.TextViewCustomRSU;
import com.syvovik.datamodel.M_Service;
import com.syvovik.helper.SharedPref;
import com.syvovik.queqstaff.R;
import com.syvovik.queqstaff.listener.QueueListener;

public class ServiceItemAdapter extends ServiceAdapter<ServiceItemAdapter.ServiceViewHolder> {
    private Context context;
    /**
     * Passed unchanged with every click callback.
     */
    private boolean isStandard = false;
    private int modeLanguage;

    public ServiceItemAdapter(Context context, boolean isStandard) {
        this.context = context;
        this.isStandard = isStandard;
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service, parent, false);
        ServiceViewHolder serviceViewHolder = new ServiceViewHolder(view, context);

        // Read on each holder creation into a single adapter field, so all holders use the value
        // read most recently: the service language chosen in the settings, default 0.
        modeLanguage = SharedPref.INSTANCE.getLanguageList();


        return serviceViewHolder;
    }

    @Override
    public void onBindViewHolder(ServiceViewHolder holder, int position) {
        // The cast assumes the parent produces MarginLayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();

        if (position == getItemCount() - 1) {
            layoutParams.setMargins(0, 0, 0, (int) context.getResources().getDimension(R.dimen.margin_90));
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        // setView runs first so the icon tag exists before setSelectItem reads it.
        holder.setView(getItem(position), position);

        // Selection is applied again on every bind, since a recycled holder may still show another
        // item's highlight.
        holder.setSelectItem(isSelected(position));

    }

    public class ServiceViewHolder extends RecyclerView.ViewHolder {
        /**
         * Updated by each setView, so a click reports the item bound now and not the one bound
         * when the holder was created.
         */
        private int position = 0;
        private Context context;
        private LinearLayout layoutItem;
        private TextViewCustomRSU tvNameService, tvNameServiceEn;
        private ImageView imService;
        private QueueListener queueListener;

        public ServiceViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;

            imService = itemView.findViewById(R.id.imService);
            layoutItem = itemView.findViewById(R.id.layoutItem);
            tvNameService = itemView.findViewById(R.id.tvNameService);
            tvNameServiceEn = itemView.findViewById(R.id.tvNameServiceEn);

            // The listener is assigned only when the context implements QueueListener.
            if (context instanceof QueueListener) {
                queueListener = (QueueListener) context;
            }

            layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    queueListener.onClickItemSelected(position, isStandard);
                }
            });

        }

        public void setView(M_Service m_service, int position) {
            this.position = position;

            try {
                // A null entry for the current language code falls back to the default name. So
                // does any exception, such as a missing alt map, which also prints its stack
                // trace.
                if(m_service.getService_name_alt_list().get(SharedPref.INSTANCE.getLanguageCode()) !=null){
                    tvNameService.setText(m_service.getService_name_alt_list().get(SharedPref.INSTANCE.getLanguageCode()));
                }else{
                    tvNameService.setText(m_service.getService_name());
                }

            }catch (Exception e){
                tvNameService.setText(m_service.getService_name());
                e.printStackTrace();
            }
            // The second name line is always hidden in this adapter.
            tvNameServiceEn.setVisibility(View.GONE);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // Icon id 99 hides the image and drops the name's left margin. Other ids get a
            // 20-pixel left margin next to the visible icon.
            if (m_service.getIcon_id() == 99) {
                params.setMargins(0, 0, 0, 0);
                tvNameService.setLayoutParams(params);
                imService.setVisibility(View.GONE);
            } else {
                params.setMargins(20, 0, 0, 0);
                tvNameService.setLayoutParams(params);
                imService.setVisibility(View.VISIBLE);
            }

            // Still runs for id 99, which falls to the last branch of getDrawable, though the
            // image is hidden.
            imService.setBackground(getDrawable(m_service.getIcon_id(), false));

            // Stores the id as a boxed Integer so setSelectItem can pick the matching variant
            // later.
            imService.setTag(m_service.getIcon_id());

        }

        /**
         * Ids 1 to 7 have a white variant for the selected state. 9001 and 9002 use a single
         * drawable either way, and every other id uses icon8 or icon8white.
         */
        public Drawable getDrawable(int icon_id, boolean isSelect) {
            if (icon_id == 1) {
                return context.getResources().getDrawable(isSelect ? R.drawable.icon1white : R.drawable.icon1);
            } else if (icon_id == 2) {
                return context.getResources().getDrawable(isSelect ? R.drawable.icon2white : R.drawable.icon2);
            } else if (icon_id == 3) {
                return context.getResources().getDrawable(isSelect ? R.drawable.icon3white : R.drawable.icon3);
            } else if (icon_id == 4) {
                return context.getResources().getDrawable(isSelect ? R.drawable.icon4white : R.drawable.icon4);
            } else if (icon_id == 5) {
                return context.getResources().getDrawable(isSelect ? R.drawable.icon5white : R.drawable.icon5);
            } else if (icon_id == 6) {
                return context.getResources().getDrawable(isSelect ? R.drawable.icon6white : R.drawable.icon6);
            } else if (icon_id == 7) {
                return context.getResources().getDrawable(isSelect ? R.drawable.icon7white : R.drawable.icon7);
            } else if(icon_id == 9001) {
                return context.getResources().getDrawable(R.drawable.icon9001);
            } else if(icon_id == 9002) {
                return context.getResources().getDrawable(R.drawable.icon9002);
            } else {
                return context.getResources().getDrawable(isSelect ? R.drawable.icon8white : R.drawable.icon8);
            }
        }

        public void setSelectItem(boolean isSelect) {

            layoutItem.setBackground(context.getResources().getDrawable(isSelect ? R.drawable.bg_service_select : R.drawable.bg_service2));

            // Selected names are always white; unselected ones use one fixed colour for language
            // modes 0 and 1 and another for all other modes.
            if (modeLanguage == 0 || modeLanguage == 1) {
                tvNameService.setTextColor(isSelect ? context.getResources().getColor(R.color.colorWhite) : Color.parseColor("#58585A"));
            } else {
                tvNameService.setTextColor(isSelect ? context.getResources().getColor(R.color.colorWhite) : Color.parseColor("#ef2f24"));
            }

            tvNameServiceEn.setTextColor(isSelect ? context.getResources().getColor(R.color.colorWhite) : Color.parseColor("#666A6A"));

            // Unboxes the tag set in setView and swaps to the selected or plain icon variant.
            imService.setBackground(getDrawable((Integer) imService.getTag(), isSelect));

        }
    }
}
