/*
 * An alphabetical list view with a letter index: items of text, return value and optional bitmap
 * are stored in _items, and _rebuildlist sorts them by Text and fills _listview with a header row
 * each time the first letter changes, followed by the item rows. The same pass fills
 * _indexlistview with one row per letter. Tapping a letter calls _getindexofprefix, which repeats
 * the header-counting walk to find that letter's row, and scrolls there. Item clicks are forwarded
 * to the callback, and header clicks are dropped. _initialize must run first, because it creates
 * the fields and initializes both list views and _items.
 */
package b4a.example;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class alfabetlistview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances and filled once, by the first instance's innerInitialize.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "b4a.example.alfabetlistview");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Both branches run _class_globals, which replaces every field with a fresh object.
        if (BA.isShellModeRuntimeCheck(ba))
			   this.getClass().getMethod("_class_globals", b4a.example.alfabetlistview.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public String _eventprefix = "";
public Object _eventsender = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel = null;
public anywheresoftware.b4a.objects.ListViewWrapper _listview = null;
public anywheresoftware.b4a.objects.ListViewWrapper _indexlistview = null;
public anywheresoftware.b4a.objects.collections.List _items = null;
/**
 * Each call sorts and redraws the whole list. To load many items, call _add_not_resfresh for each
 * one and then _rebuildlist once.
 */
public String  _additem(String _text,Object _return_value,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp) throws Exception{
_itemalv _it = null;
_it = new _itemalv();
_it.Initialize();
_it.Text = _text;
_it.ReturnValue = _return_value;
_it.Bmp = _bmp;
_items.Add((Object)(_it));
_rebuildlist();
return "";
}
/**
 * The item is stored but not shown until the next _rebuildlist, _additem or _designercreateview.
 */
public String  _add_not_resfresh(String _text,Object _return_value,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp) throws Exception{
_itemalv _it = null;
_it = new _itemalv();
_it.Initialize();
_it.Text = _text;
_it.ReturnValue = _return_value;
_it.Bmp = _bmp;
_items.Add((Object)(_it));
return "";
}
/**
 * Initialize gives Bmp an empty wrapper, which _rebuildlist treats as "no bitmap" through
 * IsInitialized.
 */
public static class _itemalv{
public boolean IsInitialized;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper Bmp;
public String Text;
public Object ReturnValue;
public void Initialize() {
IsInitialized = true;
Bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
Text = "";
ReturnValue = new Object();
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public String  _class_globals() throws Exception{
_eventprefix = "";
_eventsender = new Object();
_panel = new anywheresoftware.b4a.objects.PanelWrapper();
_listview = new anywheresoftware.b4a.objects.ListViewWrapper();
_indexlistview = new anywheresoftware.b4a.objects.ListViewWrapper();
_items = new anywheresoftware.b4a.objects.collections.List();
return "";
}
/**
 * The index column keeps its letters until the next _rebuildlist.
 */
public String  _clear() throws Exception{
_items.Clear();
_listview.Clear();
return "";
}
/**
 * The main list fills the panel, and the index sits on top of its right 30dip. The rebuild at the
 * end shows items that were added before the view existed.
 */
public String  _designercreateview(anywheresoftware.b4a.objects.PanelWrapper _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
_panel = _base;
_panel.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (220),(int) (220),(int) (220)));
_panel.AddView((android.view.View)(_listview.getObject()),(int) (0),(int) (0),_panel.getWidth(),_panel.getHeight());
// narrow letter index on the right edge
_panel.AddView((android.view.View)(_indexlistview.getObject()),(int) (_panel.getWidth()-__c.DipToCurrent((int) (30))),(int) (0),__c.DipToCurrent((int) (30)),_panel.getHeight());
_listview.setColor(__c.Colors.Transparent);
// letter header rows
_listview.getSingleLineLayout().Label.setColor(__c.Colors.LightGray);
_listview.getSingleLineLayout().Label.setTextColor(__c.Colors.DarkGray);
_listview.getSingleLineLayout().Label.setGravity(__c.Gravity.CENTER);
_listview.getSingleLineLayout().Label.setTypeface(__c.Typeface.DEFAULT_BOLD);
_listview.getSingleLineLayout().Label.setLeft((int) (0));
_listview.getSingleLineLayout().Label.setHeight(__c.DipToCurrent((int) (30)));
_listview.getSingleLineLayout().setItemHeight(__c.DipToCurrent((int) (30)));
// item rows
_listview.getTwoLinesAndBitmap().Label.setColor(__c.Colors.RGB((int) (220),(int) (220),(int) (220)));
_listview.getTwoLinesAndBitmap().Label.setTextColor(__c.Colors.DarkGray);
_listview.getTwoLinesAndBitmap().Label.setLeft(__c.DipToCurrent((int) (40)));
_listview.getTwoLinesAndBitmap().Label.setHeight(__c.DipToCurrent((int) (39)));
_listview.getTwoLinesAndBitmap().Label.setGravity(__c.Gravity.CENTER_VERTICAL);
_listview.getTwoLinesAndBitmap().setItemHeight(__c.DipToCurrent((int) (40)));
_listview.getTwoLinesAndBitmap().ImageView.SetLayout(__c.DipToCurrent((int) (5)),__c.DipToCurrent((int) (5)),__c.DipToCurrent((int) (30)),__c.DipToCurrent((int) (30)));
_indexlistview.setColor(__c.Colors.Transparent);
_indexlistview.getSingleLineLayout().Label.setColor(__c.Colors.Transparent);
_indexlistview.getSingleLineLayout().Label.setTextColor(__c.Colors.Black);
_indexlistview.getSingleLineLayout().Label.setGravity(__c.Gravity.CENTER);
_indexlistview.getSingleLineLayout().Label.setTypeface(__c.Typeface.DEFAULT_BOLD);
_indexlistview.getSingleLineLayout().Label.setLeft(__c.DipToCurrent((int) (0)));
_indexlistview.getSingleLineLayout().Label.setHeight(__c.DipToCurrent((int) (39)));
_indexlistview.getSingleLineLayout().setItemHeight(__c.DipToCurrent((int) (40)));
_rebuildlist();
return "";
}
public int  _getindexofprefix(String _prefix) throws Exception{
String _currentindex = "";
int _i = 0;
int _row = 0;
int _rowindex = -1;
_itemalv _it = null;
// Starting from Chr(27) makes the first item with text open a header, unless that text begins with
// Chr(27).
_currentindex = BA.ObjectToString(__c.Chr((int) (27)));
// _row counts list rows, including the letter header rows
{
final int step12 = 1;
final int limit12 = (int) (_items.getSize()-1);
for (_i = (int) (0) ; (step12 > 0 && _i <= limit12) || (step12 < 0 && _i >= limit12); _i = ((int)(0 + _i + step12)) ) {
_it = (_itemalv)(_items.Get(_i));
// Only the first match counts. For Apple, Avocado, Banana and prefix "B": Apple sets _row to 2,
// and Avocado sets it to 3, so Banana records 3. That is the "B" header row, placed above Banana's
// row 4. The result is correct only while _items stays in the order _rebuildlist sorted.
if (_it.Text.startsWith(_prefix) && _rowindex==-1) { 
_rowindex = _row;};
// A new first letter adds one header row on top of the item's own row; an item with no text
// opens none.
if (_it.Text.startsWith(_currentindex)==__c.False && _it.Text.length()>0) { 
_currentindex = _it.Text.substring((int) (0),(int) (1));
_row = (int) (_row+1);
 };
_row = (int) (_row+1);
 }
};
// -1 when no item starts with the prefix.
return _rowindex;
}
public anywheresoftware.b4a.objects.PanelWrapper  _getpanel() throws Exception{
return _panel;
}
public anywheresoftware.b4a.objects.ImageViewWrapper  _getimageview() throws Exception{
return _listview.getTwoLinesAndBitmap().ImageView;
}
public anywheresoftware.b4a.objects.LabelWrapper  _getlabel() throws Exception{
return _listview.getTwoLinesAndBitmap().Label;
}
/**
 * Counts displayed rows, header rows included. For example, three items under two letters give 5.
 */
public int  _getsize() throws Exception{
return _listview.getSize();
}
/**
 * The event names route clicks in the main list to _listview_itemclick and
 * _listview_itemlongclick, and clicks in the index to _listview2_itemclick.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
// Handlers are looked up on _eventsender as the event name followed by "_ItemClick" or
// "_ItemLongClick".
_eventprefix = _eventname+"_";
_eventsender = _callback;
_listview.Initialize(ba,"ListView");
_indexlistview.Initialize(ba,"ListView2");
_items.Initialize();
return "";
}
public String  _rebuildlist() throws Exception{
String _currentindex = "";
int _i = 0;
_itemalv _it = null;
// Chr(27) marks the values of the letter header rows
_currentindex = BA.ObjectToString(__c.Chr((int) (27)));
// Sorting keeps items with the same first letter next to each other, so each letter opens a single
// header.
_items.SortType("Text",__c.True);
_listview.Clear();
_indexlistview.Clear();
{
final int step3 = 1;
final int limit3 = (int) (_items.getSize()-1);
for (_i = (int) (0) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3)) ) {
_it = (_itemalv)(_items.Get(_i));
if (_it.Text.startsWith(_currentindex)==__c.False && _it.Text.length()>0) { 
_currentindex = _it.Text.substring((int) (0),(int) (1));
// The header's value is Chr(27) plus the letter, which the click handlers test for.
_listview.AddSingleLine2(BA.ObjectToCharSequence(_currentindex),BA.ObjectToString(__c.Chr((int) (27)))+_currentindex);
_indexlistview.AddSingleLine(BA.ObjectToCharSequence(_currentindex));
 };
// An item without a bitmap gets a row with no image, and its second line is always empty.
if (_it.Bmp.IsInitialized()) { 
_listview.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence(_it.Text),BA.ObjectToCharSequence(""),(android.graphics.Bitmap)(_it.Bmp.getObject()),_it.ReturnValue);
 }else {
_listview.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence(_it.Text),BA.ObjectToCharSequence(""),(android.graphics.Bitmap)(__c.Null),_it.ReturnValue);
 };
 }
};
// The index is 40dip per letter plus 4dip, capped at the panel height. For example, 5 letters give
// 204dip, so on a 300dip panel it gets 204dip; 10 letters would need 404dip, so it gets 300dip.
if (_panel.getHeight()>_indexlistview.getSize()*__c.DipToCurrent((int) (40))+__c.DipToCurrent((int) (4))) { 
_indexlistview.setHeight(_indexlistview.getSize()*__c.DipToCurrent((int) (40))+__c.DipToCurrent((int) (4)));
 }else {
_indexlistview.setHeight(_panel.getHeight());
 };
return "";
}
public String  _listview_itemclick(int _position,Object _value) throws Exception{
// header rows carry Chr(27) followed by their letter and raise no event
if (BA.ObjectToString(_value).startsWith(BA.ObjectToString(__c.Chr((int) (27))))==false) { 
if (__c.SubExists(ba,_eventsender,_eventprefix+"ItemClick")) { 
// The handler runs after this event returns. _position counts the header rows above the item, so
// it is not an index into _items.
__c.CallSubDelayed3(ba,_eventsender,_eventprefix+"ItemClick",(Object)(_position),_value);};
 };
return "";
}
public String  _listview_itemlongclick(int _position,Object _value) throws Exception{
if (BA.ObjectToString(_value).startsWith(BA.ObjectToString(__c.Chr((int) (27))))==false) { 
if (__c.SubExists(ba,_eventsender,_eventprefix+"ItemLongClick")) { 
__c.CallSubDelayed3(ba,_eventsender,_eventprefix+"ItemLongClick",(Object)(_position),_value);};
 };
return "";
}
/**
 * An index row's value is its letter, so that letter serves as the prefix.
 */
public String  _listview2_itemclick(int _position,Object _value) throws Exception{
String _abc = "";
_abc = BA.ObjectToString(_value);
_listview.SetSelection(_getindexofprefix(_abc));
return "";
}
/**
 * The index counts displayed rows, header rows included. Only the displayed row goes: _items keeps
 * the item, so the next rebuild shows it again.
 */
public String  _removeat(int _index) throws Exception{
_listview.RemoveAt(_index);
return "";
}
/**
 * Records the sender and reports SubNotFound for every name it is given.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
