/*
 * Stand-in for the B4A runtime's ListView (written for this project), over Android's ListView:
 * rows are built from a row template (its Label, ImageView and item height), and a click on a row
 * raises <event>_itemclick(position, value), a long click <event>_itemlongclick.
 */
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class ListViewWrapper extends ViewWrapper<ListView> {
    /** Each row: {template, text, bitmap or null, value}. */
    private final ArrayList<Object[]> rows = new ArrayList<Object[]>();
    private ItemLayout singleLine, twoLinesAndBitmap;
    private BaseAdapter adapter;

    public void Initialize(final BA ba, final String eventName) {
        final Context context = ba.context;
        singleLine = new ItemLayout(context);
        twoLinesAndBitmap = new ItemLayout(context);
        adapter = new BaseAdapter() {
            public int getCount() {
                return rows.size();
            }

            public Object getItem(int position) {
                return rows.get(position)[3];
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                Object[] row = rows.get(position);
                ItemLayout layout = (ItemLayout) row[0];
                AbsoluteLayout view = new AbsoluteLayout(context);
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, layout.itemHeight));
                TextView template = layout.Label.getObject();
                // Only colour, gravity, typeface and background are taken from the template Label,
                // so a TextSize set on SingleLineLayout.Label has no effect in this stub, unlike
                // B4A's ListView, where rows take the template label's text size.
                TextView label = new TextView(context);
                label.setText((CharSequence) row[1]);
                label.setTextColor(template.getTextColors());
                label.setGravity(template.getGravity());
                label.setTypeface(template.getTypeface());
                if (template.getBackground() != null)
                    label.setBackground(template.getBackground().getConstantState().newDrawable());
                view.addView(label, copyOf(template.getLayoutParams()));
                if (row[2] != null) {
                    ImageView image = new ImageView(context);
                    image.setImageBitmap((Bitmap) row[2]);
                    view.addView(image, copyOf(layout.ImageView.getObject().getLayoutParams()));
                }
                return view;
            }
        };
        setObject(new ListView(context));
        getObject().setAdapter(adapter);
        getObject().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ba.raiseEvent(getObject(), eventName + "_itemclick", position, adapter.getItem(position));
            }
        });
        getObject().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ba.raiseEvent(getObject(), eventName + "_itemlongclick", position, adapter.getItem(position));
                return true;
            }
        });
    }

    private static AbsoluteLayout.LayoutParams copyOf(ViewGroup.LayoutParams params) {
        AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) params;
        return new AbsoluteLayout.LayoutParams(p.width, p.height, p.x, p.y);
    }

    public ItemLayout getSingleLineLayout() {
        return singleLine;
    }

    public ItemLayout getTwoLinesAndBitmap() {
        return twoLinesAndBitmap;
    }

    private void add(ItemLayout layout, CharSequence text, Bitmap bitmap, Object value) {
        rows.add(new Object[] {layout, text, bitmap, value});
        adapter.notifyDataSetChanged();
    }

    public void AddSingleLine(CharSequence text) {
        add(singleLine, text, null, text.toString());
    }

    public void AddSingleLine2(CharSequence text, Object value) {
        add(singleLine, text, null, value);
    }

    /** This stand-in has no template for the second line, so text2 is not shown. */
    public void AddTwoLinesAndBitmap2(CharSequence text1, CharSequence text2, Bitmap bitmap, Object value) {
        add(twoLinesAndBitmap, text1, bitmap, value);
    }

    public void RemoveAt(int index) {
        rows.remove(index);
        adapter.notifyDataSetChanged();
    }

    public void Clear() {
        rows.clear();
        adapter.notifyDataSetChanged();
    }

    public int getSize() {
        return rows.size();
    }

    public void SetSelection(int position) {
        getObject().setSelection(position);
    }

    /** A row template: its Label and ImageView style every row added with it. */
    public static class ItemLayout {
        public final LabelWrapper Label = new LabelWrapper();
        public final ImageViewWrapper ImageView = new ImageViewWrapper();
        private int itemHeight = AbsListView.LayoutParams.WRAP_CONTENT;

        ItemLayout(Context context) {
            Label.setObject(new TextView(context));
            Label.SetLayout(0, 0, AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT);
            ImageView.setObject(new ImageView(context));
            ImageView.SetLayout(0, 0, AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT);
        }

        public void setItemHeight(int height) {
            itemHeight = height;
        }
    }
}
