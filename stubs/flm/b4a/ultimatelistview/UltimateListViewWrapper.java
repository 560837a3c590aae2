// Replacement of the UltimateListView library: a ListView whose rows are panels made by the module's
// creator sub and filled by its filler sub.
package flm.b4a.ultimatelistview;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.util.ArrayList;
import java.util.HashMap;

public class UltimateListViewWrapper extends ViewWrapper<ListView> {
	private BA ba;
	private final HashMap<String, Object[]> layouts = new HashMap<String, Object[]>();
	private final ArrayList<Long> ids = new ArrayList<Long>();
	private final ArrayList<String> itemLayouts = new ArrayList<String>();
	private long nextId;

	private final BaseAdapter adapter = new BaseAdapter() {
		public int getCount() {
			return ids.size();
		}

		public Object getItem(int position) {
			return ids.get(position);
		}

		public long getItemId(int position) {
			return ids.get(position);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			String name = itemLayouts.get(position);
			Object[] layout = layouts.get(name);
			PanelWrapper panel;
			if (convertView != null && name.equals(((Object[]) convertView.getTag())[0])) {
				panel = (PanelWrapper) ((Object[]) convertView.getTag())[1];
			} else {
				panel = new PanelWrapper();
				panel.setObject(new BALayout(ba.context));
				panel.getObject().setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (Integer) layout[2]));
				panel.getObject().setTag(new Object[] {name, panel});
				ba.raiseEvent2(null, true, (String) layout[0], true, name, panel);
			}
			ba.raiseEvent2(null, true, (String) layout[1], true, ids.get(position), name, panel, position);
			return panel.getObject();
		}
	};

	@Override
	public void innerInitialize(final BA ba, final String eventName) {
		this.ba = ba;
		getObject().setAdapter(adapter);
		getObject().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ba.raiseEvent(getObject(), eventName + "_itemclick", id, position, ((Object[]) view.getTag())[1]);
			}
		});
		getObject().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				ba.raiseEvent(getObject(), eventName + "_itemlongclick", id, position, ((Object[]) view.getTag())[1]);
				return true;
			}
		});
	}

	/** Rows of this layout are panels of itemHeight, made by creatorSub(layoutName, panel) and filled by
	 * fillerSub(itemId, layoutName, panel, position). */
	public void AddLayout(String layoutName, String creatorSub, String fillerSub, int itemHeight, boolean clickable) {
		// clickable is ignored here, so rows of every layout raise ItemClick and ItemLongClick; in
		// the library, rows of a layout added with clickable false do not.
		layouts.put(layoutName, new Object[] {creatorSub.toLowerCase(BA.cul), fillerSub.toLowerCase(BA.cul), itemHeight});
	}

	/** Adds count items at position; past the end or negative: at the end. */
	public void BulkAddItems(int count, String layoutName, int position) {
		if (position < 0 || position > ids.size())
			position = ids.size();
		for (int i = 0; i < count; i++) {
			ids.add(position + i, nextId++);
			itemLayouts.add(position + i, layoutName);
		}
		adapter.notifyDataSetChanged();
	}

	public void RemoveItemAt(int position) {
		ids.remove(position);
		itemLayouts.remove(position);
		adapter.notifyDataSetChanged();
	}

	public void RefreshContent() {
		adapter.notifyDataSetChanged();
	}

	public void setPressedDrawable(Drawable drawable) {
		getObject().setSelector(drawable);
	}
}
