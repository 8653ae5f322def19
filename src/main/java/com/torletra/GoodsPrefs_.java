/*
 * Reads and writes the goods-record fields in a private SharedPreferences file chosen per Context
 * class. Each field accessor on the helper wraps one key with the default from GoodsPrefs. edit()
 * returns GoodsPrefsEditor_, whose accessors return chainable put targets on one shared editor.
 * Because the file name comes from the class of the Context passed in, two different activities
 * each get their own copy of the record, and values written through one are not seen by the other.
 */
package com.torletra;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class GoodsPrefs_ extends SharedPreferencesHelper {
  public GoodsPrefs_(Context context_) {
    // Each Context class gets its own file. For example, a context of class
    // com.torletra.activity.FooActivity opens the file "activity.FooActivity_GoodsPrefs".
    super(context_.getSharedPreferences(getLocalClassName(context_)+ "_GoodsPrefs", Context.MODE_PRIVATE));
  }

  /**
   * Each call creates a fresh editor over the same SharedPreferences, and writes queued on it are
   * not visible to readers until that editor chain is applied.
   */
  public GoodsPrefsEditor_ edit() {
    return new GoodsPrefsEditor_(getSharedPreferences());
  }

  /**
   * Strips the app package from the context's class name. With package "com.torletra", the
   * class "com.torletra.activity.FooActivity" becomes "activity.FooActivity".
   */
  private static String getLocalClassName(Context context) {
    String packageName = context.getPackageName();
    String className = context.getClass().getName();
    int packageLen = packageName.length();
    // The '.' check keeps a class such as "com.torletraX.Foo" from being cut to "X.Foo". A
    // class outside the package keeps its full name.
    if (!className.startsWith(packageName) || className.length() <= packageLen || className.charAt(packageLen) != '.') {
        return className;
    }
    // packageLen+1 skips the separating dot, so the returned name never starts with '.'.
    return className.substring(packageLen+1);
  }

  /**
   * Key strings here must stay equal to those in GoodsPrefsEditor_ and to the method names in
   * GoodsPrefs, or the editor would write a key the reader never looks at. A missing key reads as
   * the empty string.
   */
  public StringPrefField barcode() {
    return stringField("barcode", "");
  }

  public StringPrefField category_name() {
    return stringField("category_name", "");
  }

  public StringPrefField category_type_id() {
    return stringField("category_type_id", "");
  }

  public StringPrefField category_type_ids() {
    return stringField("category_type_ids", "");
  }

  public StringPrefField discount() {
    return stringField("discount", "");
  }

  public StringPrefField goods_brand() {
    return stringField("goods_brand", "");
  }

  public StringPrefField goods_locality() {
    return stringField("goods_locality", "");
  }

  public StringPrefField goods_spec() {
    return stringField("goods_spec", "");
  }

  public StringPrefField name() {
    return stringField("name", "");
  }

  public StringPrefField photo_path() {
    return stringField("photo_path", "");
  }

  public StringPrefField price() {
    return stringField("price", "");
  }

  public StringPrefField remark() {
    return stringField("remark", "");
  }

  /**
   * This is the only int field. An unset stock count reads as 0, so 0 cannot tell an empty stock
   * from a record that was never saved.
   */
  public IntPrefField set_num() {
    return intField("set_num", 0);
  }

  public StringPrefField set_price() {
    return stringField("set_price", "");
  }

  public StringPrefField thumbnail_path() {
    return stringField("thumbnail_path", "");
  }

  /**
   * This is the editor half of the helper. The type parameter makes each put return this editor,
   * so several fields can be set in one chain before applying.
   */
  public static final class GoodsPrefsEditor_ extends EditorHelper<GoodsPrefsEditor_> {
    /**
     * The constructor is package-private, so code outside com.torletra gets an editor only through
     * edit().
     */
    GoodsPrefsEditor_(SharedPreferences sharedPreferences_) {
      super(sharedPreferences_);
    }

    public StringPrefEditorField<GoodsPrefsEditor_> barcode() {
      return stringField("barcode");
    }

    public StringPrefEditorField<GoodsPrefsEditor_> category_name() {
      return stringField("category_name");
    }

    public StringPrefEditorField<GoodsPrefsEditor_> category_type_id() {
      return stringField("category_type_id");
    }

    public StringPrefEditorField<GoodsPrefsEditor_> category_type_ids() {
      return stringField("category_type_ids");
    }

    public StringPrefEditorField<GoodsPrefsEditor_> discount() {
      return stringField("discount");
    }

    public StringPrefEditorField<GoodsPrefsEditor_> goods_brand() {
      return stringField("goods_brand");
    }

    public StringPrefEditorField<GoodsPrefsEditor_> goods_locality() {
      return stringField("goods_locality");
    }

    public StringPrefEditorField<GoodsPrefsEditor_> goods_spec() {
      return stringField("goods_spec");
    }

    public StringPrefEditorField<GoodsPrefsEditor_> name() {
      return stringField("name");
    }

    public StringPrefEditorField<GoodsPrefsEditor_> photo_path() {
      return stringField("photo_path");
    }

    public StringPrefEditorField<GoodsPrefsEditor_> price() {
      return stringField("price");
    }

    public StringPrefEditorField<GoodsPrefsEditor_> remark() {
      return stringField("remark");
    }

    /**
     * This must stay an int field to match intField("set_num", 0) in the reader, since
     * SharedPreferences keeps each key's value type.
     */
    public IntPrefEditorField<GoodsPrefsEditor_> set_num() {
      return intField("set_num");
    }

    public StringPrefEditorField<GoodsPrefsEditor_> set_price() {
      return stringField("set_price");
    }

    public StringPrefEditorField<GoodsPrefsEditor_> thumbnail_path() {
      return stringField("thumbnail_path");
    }
  }
}
