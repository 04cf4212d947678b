/*
 * Connects fifteen view fields of XinHuaFragment to views in its inflated layout. The constructor
 * looks each field up by id in the given root view and casts it to the field's type: seven
 * RelativeLayouts, five TextViews and three ImageViews. The binding keeps the fragment until
 * unbind, which nulls the same fifteen fields and then refuses a second call. Create one binding
 * per inflated view, and call unbind once, before that view is dropped.
 */
package cn.xl.zidian.XinHua.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.xl.zidian.R;

/**
 * Binds the fragment's view fields to views of its inflated layout by id and clears them again in unbind.
 */
public class XinHuaFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null is the marker that the bindings are already
   * cleared.
   */
  private XinHuaFragment target;

  @UiThread
  public XinHuaFragment_ViewBinding(XinHuaFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type, and its error message names the quoted field, so a layout change fails here at bind
    // time rather than later.
    target.Rl_Read6 = Utils.findRequiredViewAsType(source, R.id.Rl_Read6, "field 'Rl_Read6'", RelativeLayout.class);
    target.Rl_Read7 = Utils.findRequiredViewAsType(source, R.id.Rl_Read7, "field 'Rl_Read7'", RelativeLayout.class);
    target.Rl_Read8 = Utils.findRequiredViewAsType(source, R.id.Rl_Read8, "field 'Rl_Read8'", RelativeLayout.class);
    target.Rl_Read_PinYin1 = Utils.findRequiredViewAsType(source, R.id.Rl_Read_PinYin1, "field 'Rl_Read_PinYin1'", RelativeLayout.class);
    target.Rl_Read_PinYin2 = Utils.findRequiredViewAsType(source, R.id.Rl_Read_PinYin2, "field 'Rl_Read_PinYin2'", RelativeLayout.class);
    target.Rl_Read_PinYin3 = Utils.findRequiredViewAsType(source, R.id.Rl_Read_PinYin3, "field 'Rl_Read_PinYin3'", RelativeLayout.class);
    target.Rl_Read_PinYin4 = Utils.findRequiredViewAsType(source, R.id.Rl_Read_PinYin4, "field 'Rl_Read_PinYin4'", RelativeLayout.class);
    target.Tv_Comma3 = Utils.findRequiredViewAsType(source, R.id.Tv_Comma3, "field 'Tv_Comma3'", TextView.class);
    target.Tv_Comma4 = Utils.findRequiredViewAsType(source, R.id.Tv_Comma4, "field 'Tv_Comma4'", TextView.class);
    target.Tv_PinYin6 = Utils.findRequiredViewAsType(source, R.id.Tv_PinYin6, "field 'Tv_PinYin6'", TextView.class);
    target.Tv_PinYin7 = Utils.findRequiredViewAsType(source, R.id.Tv_PinYin7, "field 'Tv_PinYin7'", TextView.class);
    target.Tv_PinYin8 = Utils.findRequiredViewAsType(source, R.id.Tv_PinYin8, "field 'Tv_PinYin8'", TextView.class);
    // The Ib_ fields are bound as ImageView, so the layout's views for these ids must be ImageView
    // or a subclass of it.
    target.Ib_Horn6 = Utils.findRequiredViewAsType(source, R.id.Ib_Horn6, "field 'Ib_Horn6'", ImageView.class);
    target.Ib_Horn7 = Utils.findRequiredViewAsType(source, R.id.Ib_Horn7, "field 'Ib_Horn7'", ImageView.class);
    target.Ib_Horn8 = Utils.findRequiredViewAsType(source, R.id.Ib_Horn8, "field 'Ib_Horn8'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XinHuaFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the binding no longer refers to the fragment
    // even while the nulling below runs.
    this.target = null;

    // Nulling every bound field drops the fragment's references to the old views, so they can be
    // released while the fragment lives on; the list must match the constructor's.
    target.Rl_Read6 = null;
    target.Rl_Read7 = null;
    target.Rl_Read8 = null;
    target.Rl_Read_PinYin1 = null;
    target.Rl_Read_PinYin2 = null;
    target.Rl_Read_PinYin3 = null;
    target.Rl_Read_PinYin4 = null;
    target.Tv_Comma3 = null;
    target.Tv_Comma4 = null;
    target.Tv_PinYin6 = null;
    target.Tv_PinYin7 = null;
    target.Tv_PinYin8 = null;
    target.Ib_Horn6 = null;
    target.Ib_Horn7 = null;
    target.Ib_Horn8 = null;
  }
}
