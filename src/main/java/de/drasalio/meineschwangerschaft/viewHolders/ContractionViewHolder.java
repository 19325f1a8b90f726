/*
 * Renders one contraction row with time, duration, frequency and intensity, and highlights the
 * first NB_HIGHT_LIGHT rows as a framed block with pink text. Rows after that block alternate two
 * background colours by parity. NB_HIGHT_LIGHT is static, so setNb_hight_light changes the block
 * size for every row drawn afterwards by any instance of this holder.
 */
package de.drasalio.meineschwangerschaft.viewHolders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;

import de.drasalio.meineschwangerschaft.R;
import de.drasalio.meineschwangerschaft.model.Contraction;
import de.drasalio.meineschwangerschaft.utils.NestleTimeUtils;

import framework.androidapp.adapter.AbstractViewHolder;

public class ContractionViewHolder extends AbstractViewHolder<Contraction>{
	private static int NB_HIGHT_LIGHT = 3;
	private static final String TAG = "ContractionViewHolder";

	@SuppressLint("SimpleDateFormat")
	@SuppressWarnings("deprecation")
	@Override
	public void setContent(Context context, int position, Contraction content, int listSize, Object optionalParameter) {
		get(R.id.border_top).setVisibility(position == 0 && NB_HIGHT_LIGHT > 0 ? View.VISIBLE : View.INVISIBLE);
		get(R.id.border_right).setVisibility(position < NB_HIGHT_LIGHT ? View.VISIBLE : View.INVISIBLE);
		get(R.id.border_left).setVisibility(position < NB_HIGHT_LIGHT ? View.VISIBLE : View.INVISIBLE);
		get(R.id.border_bottom).setVisibility(position == NB_HIGHT_LIGHT-1 ? View.VISIBLE : View.INVISIBLE );

		if(position <= NB_HIGHT_LIGHT-1){
			get(R.id.container_item).setBackgroundColor(context.getResources().getColor(R.color.contractor_uneven));	
			get(R.id.text_date).setTextColor(context.getResources().getColor(R.color.pink));
			get(R.id.text_duration).setTextColor(context.getResources().getColor(R.color.pink));
			get(R.id.text_frequency).setTextColor(context.getResources().getColor(R.color.pink));
			get(R.id.text_intencity).setTextColor(context.getResources().getColor(R.color.pink));
		} else if(position%2 !=0){
			get(R.id.container_item).setBackgroundColor(context.getResources().getColor(R.color.contractor_uneven));
			get(R.id.text_date).setTextColor(context.getResources().getColor(R.color.black));
			get(R.id.text_duration).setTextColor(context.getResources().getColor(R.color.black));
			get(R.id.text_frequency).setTextColor(context.getResources().getColor(R.color.black));
			get(R.id.text_intencity).setTextColor(context.getResources().getColor(R.color.black));
		} else {
			get(R.id.container_item).setBackgroundColor(context.getResources().getColor(R.color.contractor_even));
			get(R.id.text_date).setTextColor(context.getResources().getColor(R.color.black));
			get(R.id.text_duration).setTextColor(context.getResources().getColor(R.color.black));
			get(R.id.text_frequency).setTextColor(context.getResources().getColor(R.color.black));
			get(R.id.text_intencity).setTextColor(context.getResources().getColor(R.color.black));
		}

		get(R.id.text_date).setText(DateFormat.format("kk:mm dd/MM", content.getDate()));
		get(R.id.text_duration).setText(NestleTimeUtils.formatDuration(content.getDuration()));
		get(R.id.text_frequency).setText(NestleTimeUtils.formatDuration(content.getFrequency()));
		get(R.id.text_intencity).setText(Integer.toString(content.getIntencity()));
	}

	public static void setNb_hight_light(int nb_hight_light) {
		NB_HIGHT_LIGHT = nb_hight_light;
	}
}
