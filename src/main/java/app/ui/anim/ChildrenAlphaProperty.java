/*
 * Treats a ViewGroup's child alpha as one animatable float property. The value lives in a view tag
 * on the group and is copied to the alpha of each current child, so get returns the last value
 * that was set.
 */
package app.ui.anim;

import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

import com.one.digital.app.R;

import strings.StringLookup;

public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {

  public static final Property<ViewGroup, Float> CHILDREN_ALPHA =
      new ChildrenAlphaProperty(StringLookup.decode(""));

  public ChildrenAlphaProperty(String name) {
    super(Float.class, name);
  }

  @Override
  public Float get(ViewGroup object) {
    Float value = (Float) object.getTag(R.id.mtrl_internal_children_alpha_tag);
    // Returns 1.0 (fully opaque) when set has never been called on this group.
    return value != null ? value : 1.0f;
  }

  // Stores the alpha on the group and applies it to every child.
  @Override
  public void set(ViewGroup object, Float value) {
    float alpha = value;
    object.setTag(R.id.mtrl_internal_children_alpha_tag, alpha);
    int childCount = object.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = object.getChildAt(i);
      child.setAlpha(alpha);
    }
  }
}
