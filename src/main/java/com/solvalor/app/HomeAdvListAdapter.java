/*
 * Shows a list of RecipeSpec items as rows holding an image and a title. Each getView call
 * inflates a new row, wraps it in a RecipeListHolder that finds the two views, and has the holder
 * fill them from the item picked for that position.
 */
package com.solvalor.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvalor.R;
import com.solvalor.model.RecipeSpec;

import java.util.List;

public class HomeAdvListAdapter extends ArrayAdapter<RecipeSpec> {

	private Context context;
	private int textViewResourceId;

	public HomeAdvListAdapter(Context context, int textViewResourceId,
			List<RecipeSpec> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.textViewResourceId = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.v_main_adv_listitem, null);
		RecipeListHolder holder = new RecipeListHolder(view);
		try {
			// Wraps the position around the item count, so with 3 items position 4 shows item 1.
			int index = position % this.getCount();
			RecipeSpec recipeSpec = getItem(index);
			holder.fillUp(recipeSpec);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	public class RecipeListHolder {
		private ImageView iv;
		private TextView tvTitle;

		public RecipeListHolder(View v) {
			iv = (ImageView) v.findViewById(R.id.recipeImg);
			tvTitle = (TextView) v.findViewById(R.id.recipeName);
		}

		public void fillUp(RecipeSpec recipeSpec) {
			// small_pic must hold a decimal resource id; otherwise parseInt throws and getView's
			// catch leaves the row unfilled.
			iv.setImageResource(Integer.parseInt(recipeSpec.small_pic));
			tvTitle.setText(recipeSpec.title);
		}

	}
}
