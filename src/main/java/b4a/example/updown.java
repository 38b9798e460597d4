/*
 * Implements a numeric up/down control inside a panel, with a value label between two round drawn
 * buttons: the one with the plus sign sits at the left and the minus one at the right.
 * _designercreateview builds the views and reads Min, Max, Value and StepIncremental from the
 * property map, using defaults when a key is absent. The button click handlers move _value by
 * _step within [_min, _max], refresh the label and call the owner's <eventname>_ChangeValue sub if
 * it exists. _initialize must run first, because it creates the BA instance and stores the
 * callback and event name that the handlers use.
 */
package b4a.example;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class updown extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
	/**
	 * Creates the BA once per instance. The reflected sub map is loaded only when the static
	 * htSubs is still null, so every instance shares it. Then class_globals runs, reflectively in
	 * shell mode and otherwise as a raised event.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "b4a.example.updown");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", b4a.example.updown.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public String _eventname = "";
public Object _callback = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel = null;
public int _backcolor = 0;
public anywheresoftware.b4a.objects.LabelWrapper _label = null;
public int _value = 0;
public int _min = 0;
public int _max = 0;
public int _step = 0;
public Object _tag = null;
public String  _bn_click() throws Exception{
// A step that would go below _min is ignored, and no event fires. Example: value 3, step 2, min 1
// gives 1, but a further click would give -1, which is skipped.
if (_value-_step>=_min) { 
_value = (int) (_value-_step);
_label.setText(BA.ObjectToCharSequence(_value));
// The handler name is built from the event name, so "Qty" gives "Qty_ChangeValue". The existence
// check means a callback without that sub is simply not called.
if (__c.SubExists(ba,_callback,_eventname+"_ChangeValue")) { 
__c.CallSubNew(ba,_callback,_eventname+"_ChangeValue");};
 };
return "";
}
public String  _bp_click() throws Exception{
// Example: value 9, step 2, max 10 gives 11, which is greater than 10, so the value stays at 9.
if (_value+_step<=_max) { 
_value = (int) (_value+_step);
_label.setText(BA.ObjectToCharSequence(_value));
if (__c.SubExists(ba,_callback,_eventname+"_ChangeValue")) { 
__c.CallSubNew(ba,_callback,_eventname+"_ChangeValue");};
 };
return "";
}
/**
 * Resets every field to its zero default; the real limits and step are only assigned in
 * _designercreateview.
 */
public String  _class_globals() throws Exception{
_eventname = "";
_callback = new Object();
_panel = new anywheresoftware.b4a.objects.PanelWrapper();
_backcolor = (int) (0xfff0f8ff);
_label = new anywheresoftware.b4a.objects.LabelWrapper();
_value = 0;
_min = 0;
_max = 0;
_step = 0;
_tag = new Object();
return "";
}
public anywheresoftware.b4a.objects.drawable.ColorDrawable  _makebackground(int _color) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// Rounded-rectangle drawable with a 20 dip corner radius, used as the label background.
_cd.Initialize(_color,__c.DipToCurrent((int) (20)));
return _cd;
}
public String  _designercreateview(anywheresoftware.b4a.objects.PanelWrapper _base,anywheresoftware.b4a.objects.LabelWrapper _l,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _b1 = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _b2 = null;
anywheresoftware.b4a.objects.ButtonWrapper _bn = null;
anywheresoftware.b4a.objects.ButtonWrapper _bp = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cv1 = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cv2 = null;
int _p = 0;
double _w1 = 0;
double _w2 = 0;
int _xw = 0;
double _pp = 0;
_b1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_b2 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bn = new anywheresoftware.b4a.objects.ButtonWrapper();
_bp = new anywheresoftware.b4a.objects.ButtonWrapper();
_cv1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_cv2 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_p = 0;
_w1 = 0;
_w2 = 0;
_xw = 0;
_pp = 0;
// _xw is the circle stroke width and _pp is how far each sign bar is inset from the bitmap edges.
_xw = __c.DipToCurrent((int) (6));
_pp = (double) (__c.DipToCurrent((int) (16)));
// Keeps the base so _getpanel can return it.
_panel = _base;
_base.setColor(__c.Colors.Transparent);
// Defaults are Min 1, Max 10, Value 1 and step 1. The values are not checked against each other.
if (_props.ContainsKey((Object)("Min"))) { 
_min = (int) (BA.ObjectToNumber(_props.Get((Object)("Min"))));}
else {
_min = (int) (1);};
if (_props.ContainsKey((Object)("Max"))) { 
_max = (int) (BA.ObjectToNumber(_props.Get((Object)("Max"))));}
else {
_max = (int) (10);};
if (_props.ContainsKey((Object)("Value"))) { 
_value = (int) (BA.ObjectToNumber(_props.Get((Object)("Value"))));}
else {
_value = (int) (1);};
if (_props.ContainsKey((Object)("StepIncremental"))) { 
_step = (int) (BA.ObjectToNumber(_props.Get((Object)("StepIncremental"))));}
else {
_step = (int) (1);};
// button size: the panel height, or a 3.5th of the width if that is smaller
if (_base.getWidth()/(double)3.5>_base.getHeight()) { 
_p = _base.getHeight();
 }else {
_p = (int) (_base.getWidth()/(double)3.5);
 };
// Example: width 210 and height 80 give 210/3.5 = 60, so _p is 60 and _w1 is 20, and a top of
// _w1/2 = 10 centres the buttons vertically.
_w1 = _base.getHeight()-_p;
// The radius leaves half the stroke inside the 2p bitmap. With _p 60 and _xw 6 the radius is 57,
// and the stroke reaches exactly 60.
_w2 = _p-_xw/(double)2;
_b1.InitializeMutable((int) (2*_p),(int) (2*_p));
_cv1.Initialize2((android.graphics.Bitmap)(_b1.getObject()));
// A filled grey circle first, then a dark outline drawn over it.
_cv1.DrawCircle((float) (_p),(float) (_p),(float) (_w2),__c.Colors.RGB((int) (188),(int) (185),(int) (185)),__c.True,(float) (_xw));
_cv1.DrawCircle((float) (_p),(float) (_p),(float) (_w2),__c.Colors.RGB((int) (60),(int) (60),(int) (60)),__c.False,(float) (_xw));
// A horizontal bar 2*_xw thick gives the minus sign; the plus bitmap below adds a vertical bar.
_cv1.DrawLine((float) (_pp),(float) (_p),(float) (2*_p-_pp),(float) (_p),__c.Colors.Black,(float) (2*_xw));
// The "Bn" and "Bp" event prefixes route clicks to _bn_click and _bp_click.
_bn.Initialize(ba,"Bn");
_bn.SetBackgroundImageNew((android.graphics.Bitmap)(_cv1.getBitmap().getObject()));
_b2.InitializeMutable((int) (2*_p),(int) (2*_p));
_cv2.Initialize2((android.graphics.Bitmap)(_b2.getObject()));
_cv2.DrawCircle((float) (_p),(float) (_p),(float) (_w2),__c.Colors.RGB((int) (188),(int) (185),(int) (185)),__c.True,(float) (_xw));
_cv2.DrawCircle((float) (_p),(float) (_p),(float) (_w2),__c.Colors.RGB((int) (60),(int) (60),(int) (60)),__c.False,(float) (_xw));
_cv2.DrawLine((float) (_pp),(float) (_p),(float) (2*_p-_pp),(float) (_p),__c.Colors.Black,(float) (2*_xw));
_cv2.DrawLine((float) (_p),(float) (_pp),(float) (_p),(float) (2*_p-_pp),__c.Colors.Black,(float) (2*_xw));
_bp.Initialize(ba,"Bp");
_bp.SetBackgroundImageNew((android.graphics.Bitmap)(_cv2.getBitmap().getObject()));
_label.Initialize(ba,"");
_label.setText(BA.ObjectToCharSequence(_value));
_label.setBackground(_makebackground(__c.Colors.RGB((int) (188),(int) (185),(int) (185))).getObject());
_label.setTextColor(__c.Colors.Black);
_label.setGravity(__c.Gravity.CENTER);
// Text size scales with the button: _p 60 at a density of 2 gives 60/4 = 15.
_label.setTextSize((float) (_p/(double)__c.DipToCurrent((int) (2))));
// The label fills the space between the two p-wide buttons, at the same vertical offset.
_base.AddView((android.view.View)(_label.getObject()),(int) (_p),(int) (_w1/(double)2),(int) (_base.getWidth()-(2*_p)),(int) (_p));
_base.AddView((android.view.View)(_bp.getObject()),__c.DipToCurrent((int) (0)),(int) (_w1/(double)2),(int) (_p),(int) (_p));
_base.AddView((android.view.View)(_bn.getObject()),(int) (_base.getWidth()-_p),(int) (_w1/(double)2),(int) (_p),(int) (_p));
return "";
}
public anywheresoftware.b4a.objects.PanelWrapper  _getpanel() throws Exception{
return _panel;
}
public int  _getvalue() throws Exception{
return _value;
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
this._eventname = _eventname;
this._callback = _callback;
return "";
}
/**
 * Stores the value as given and updates the label, without applying the limits or raising
 * ChangeValue.
 */
public String  _setvalue(int _newvalue) throws Exception{
_value = _newvalue;
_label.setText(BA.ObjectToCharSequence(_value));
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender and reports SubNotFound for every name.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
