/*
 * Backs a ListView of favorite locations, with one row per item showing its name, coordinates and
 * last-modified date. It keeps two lists: originalData, the full list passed in, and filteredData,
 * which the count, items and rows read from. ItemFilter builds a new list from originalData that
 * matches the constraint, swaps it into filteredData and refreshes the view. Tapping a row logs
 * the event and forwards the item to the callback. The options icon opens the favorite's options
 * through FavoritesHelper.
 */
package com.evlevo.chromecastapps.mapsonchromecast.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.evlevo.chromecastapps.mapsonchromecast.R;
import com.evlevo.chromecastapps.mapsonchromecast.database.FavoriteLocation;
import com.evlevo.chromecastapps.mapsonchromecast.utils.FAHelper;
import com.evlevo.chromecastapps.mapsonchromecast.utils.FavoritesHelper;
import com.evlevo.chromecastapps.mapsonchromecast.utils.MapHelper;

import java.util.ArrayList;
import java.util.List;

public class FavoritesListViewAdapter extends BaseAdapter implements Filterable {

	private final Activity activity;
	private final LayoutInflater mInflater;
	private List<FavoriteLocation> filteredData;
	private List<FavoriteLocation> originalData;
	private final ItemFilter mFilter = new ItemFilter();
	FavoritesHelper.FavoriteLocationUICallback callback;

	public FavoritesListViewAdapter(Activity activity, FavoritesHelper.FavoriteLocationUICallback callback, List<FavoriteLocation> list) {
		// Both fields start as the same list object, so until a filter runs the adapter shows the
		// caller's list directly.
		this.filteredData = list;
		this.originalData = list;
		this.activity = activity;
		this.callback = callback;
		mInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return filteredData.size();
	}

	@Override
	public Object getItem(int i) {
		return filteredData.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Uses the position as the id, so an item's id changes when filtering moves it.
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		// Only new rows are inflated. Recycled rows reuse the ViewHolder stored in the view's tag
		// and skip the findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.favorite_list_item, null);
			holder = new ViewHolder();
			holder.linlay_main = convertView.findViewById(R.id.linlay_pdf_main);
			holder.title = convertView.findViewById(R.id.tv_pdf_title);
			holder.location = convertView.findViewById(R.id.tv_gps_coords);
			holder.lastmodif = convertView.findViewById(R.id.tv_pdf_last_modif);
			holder.iv_options = convertView.findViewById(R.id.iv_pdf_options);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final FavoriteLocation favitem = filteredData.get(i);

		holder.title.setText(favitem.getName());
		holder.location.setText(MapHelper.getFormattedLatLonCoords(new LatLng(favitem.getLat(), favitem.getLng())));
		holder.lastmodif.setText(FavoritesHelper.getFormattedLastModificationDate(convertView.getContext(), favitem.getLastmodifieddate()));

		// Listeners are reassigned on every bind, so a recycled row acts on the item it currently
		// shows, not the one it was created for.
		holder.linlay_main.setOnClickListener(v -> {
			FAHelper.getInstance().logOpenFavoriteItem(favitem);
			if (callback != null) {
				callback.onShowClicked(favitem);
			}
		});

		holder.iv_options.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FavoritesHelper.showFavoriteOptions(activity, favitem, callback);
			}
		});
		return convertView;
	}

	@Override
	public Filter getFilter() {
		return mFilter;
	}

	private class ItemFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Matching is a case-insensitive substring test on the name. For example, "par" keeps
			// "Paris" and "Sparta". An empty constraint keeps every item.
			String filterString = constraint.toString().toLowerCase();
			FilterResults results = new FilterResults();
			final List<FavoriteLocation> list = FavoritesListViewAdapter.this.originalData;
			int count = list.size();
			// Sized to the full count because at most every item can match.
			final ArrayList<FavoriteLocation> nlist = new ArrayList<FavoriteLocation>(count);
			String filterableString;
			for (int i = 0; i < count; i++) {
				filterableString = list.get(i).getName();
				if (filterableString.toLowerCase().contains(filterString)) {
					nlist.add(list.get(i));
				}
			}
			results.values = nlist;
			results.count = nlist.size();
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// The Filter class calls this on the UI thread after performFiltering runs on a worker
			// thread. As a result, filteredData is replaced only on the main thread, while
			// originalData is never modified by filtering.
			filteredData = (ArrayList<FavoriteLocation>) results.values;
			notifyDataSetChanged();
		}

	}

	static class ViewHolder {
		LinearLayout linlay_main;
		TextView title;
		TextView location;
		TextView lastmodif;
		ImageView iv_options;
	}
}
